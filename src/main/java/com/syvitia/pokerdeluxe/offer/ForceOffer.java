/*
 * Turns a JSON array of forced-offer rules into ForceOffer entries. A rule is kept only if it is
 * switched on, the player's register days have reached its threshold, the player's money does not
 * exceed its cap, its source is AppLovin, and its type is lobby, slot or receive-chip. A rule that
 * fails any check is dropped, while malformed JSON makes the whole parse return null.
 */
package com.syvitia.pokerdeluxe.offer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForceOffer {
    public IOffer.CurrentOffers id;
    IOffer.OfferType offerType;
    int frequency;
    int maxTimes;
    public long rewards;
    int registerDays;


    public static ForceOffer parse(JSONObject obj, int registerDays, long money) {
        // Enabled only when OfferControl is exactly "1". optString returns "" for a missing key,
        // which disables the rule.
        boolean isOfferAllowed = IOffer.OfferSwitch.ON.value.equals(obj.optString("OfferControl"));

        // Starts at 1, meaning not eligible, and becomes 0 only when FaceTypeForThree parses and
        // registerDays reaches it. For example, a threshold of 3 gives 0 with 5 days but stays 1
        // with 2 days. A missing or non-numeric value leaves 1, which rejects the rule.
        int faceTypeForThree = 1;
        try {
            faceTypeForThree = Integer.valueOf(obj.optString("FaceTypeForThree"));
            if (registerDays >= faceTypeForThree) {
                faceTypeForThree = 0;
            } else {
                faceTypeForThree = 1;
            }
        } catch (Exception e) {//fault tolerance
        }

        // only offered once the player has been registered for enough days
        if (!isOfferAllowed || faceTypeForThree != 0) return null;

        // A missing or non-numeric FaceType leaves the cap at 0, so any positive money rejects the
        // rule. Money equal to the cap passes: with a cap of 1000, money 1000 passes and 1001
        // fails.
        long faceType = 0;
        try {
            faceType = Long.valueOf(obj.optString("FaceType"));
        } catch (Exception e) {//fault tolerance
        }
        if (money > faceType) return null;

        ForceOffer offer = new ForceOffer();


        // Forced offers accept only the AppLovin source code "10". Every other source returns
        // null.
        String id = obj.optString("OfferSource");
        if (IOffer.CurrentOffers.APPLOVIN.value.equals(id))
            offer.id = IOffer.CurrentOffers.APPLOVIN;
        else
            return null;

        String type = obj.optString("OfferType");
        // "1" maps to LOBBY here, the same string that Offer reads as VIDEO. This chain checks
        // only LOBBY, SLOT and RECEIVE_CHIP, so the shared value always resolves to LOBBY.
        if (IOffer.OfferType.LOBBY.value.equals(type))
            offer.offerType = IOffer.OfferType.LOBBY;
        else if (IOffer.OfferType.SLOT.value.equals(type))
            offer.offerType = IOffer.OfferType.SLOT;
        else if (IOffer.OfferType.RECEIVE_CHIP.value.equals(type))
            offer.offerType = IOffer.OfferType.RECEIVE_CHIP;
        else
            return null;

        // A missing or non-numeric value in these fields rejects the offer.
        try {
            offer.frequency = Integer.valueOf(obj.optString("PopTimesPreSec"));
            offer.maxTimes = Integer.valueOf(obj.optString("MaxPopTimes"));
            offer.rewards = Long.valueOf(obj.optString("GetCounter"));
        } catch (NumberFormatException e) {
            return null;
        }


        return offer;
    }

    /**
     * Every element must be a JSON object. Any other element makes getJSONObject throw
     * JSONException, and the method then returns null instead of a partial list.
     */
    public static ArrayList<ForceOffer> parse(String offers, int registerDays, long money) {
        try {
            JSONArray data = new JSONArray(offers);
            ArrayList<ForceOffer> list = new ArrayList<ForceOffer>();
            for (int i = 0; i < data.length(); i++) {
                ForceOffer offer = parse(data.getJSONObject(i), registerDays, money);
                if (offer != null) {
                    list.add(offer);
                }
            }
            // The list is empty when every rule is rejected. null is returned only for malformed
            // JSON.
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
