/*
 * Turns the JSON array of offers into Offer entries of the kind DialogOffers lists. A rule is kept
 * only if it is switched on, the player's money is within any positive cap, its source is one of
 * the four CurrentOffers codes, and its type is normal or video. Rejected rules are skipped, and
 * malformed JSON returns null.
 */
package com.syvitia.pokerdeluxe.offer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offer {
    public IOffer.CurrentOffers id;
    public IOffer.OfferType offerType;
    public String name;
    public boolean roomBannerControl;

    public static Offer parse(JSONObject obj, int registerDays, long money) {
        // The same OfferControl switch as ForceOffer: only "1" passes, and a missing key fails.
        boolean isOfferAllowed = IOffer.OfferSwitch.ON.value.equals(obj.optString("OfferControl"));
        if (!isOfferAllowed) return null;

        long faceType = 0;
        try {
            faceType = Long.valueOf(obj.optString("FaceType"));
        } catch (Exception e) {//fault tolerance
        }
        // The cap applies only when FaceType is positive. A missing, non-numeric or 0 value means
        // no cap. With a cap of 500, money 500 passes and 501 is rejected.
        if (money > faceType && faceType > 0) return null;

        Offer offer = new Offer();

        String id = obj.optString("OfferSource");
        // An OfferSource other than "1", "0", "10" or "15" drops the rule.
        if (IOffer.CurrentOffers.TAYPOY.value.equals(id))
            offer.id = IOffer.CurrentOffers.TAYPOY;
        else if (IOffer.CurrentOffers.FLURRY.value.equals(id))
            offer.id = IOffer.CurrentOffers.FLURRY;
        else if (IOffer.CurrentOffers.APPLOVIN.value.equals(id))
            offer.id = IOffer.CurrentOffers.APPLOVIN;
        else if (IOffer.CurrentOffers.FACEBOOK.value.equals(id))
            offer.id = IOffer.CurrentOffers.FACEBOOK;
        else
            return null;

        String type = obj.optString("OfferType");
        // "1" resolves to VIDEO here, because NORMAL and VIDEO are the only types this chain
        // checks.
        if (IOffer.OfferType.NORMAL.value.equals(type))
            offer.offerType = IOffer.OfferType.NORMAL;
        else if (IOffer.OfferType.VIDEO.value.equals(type))
            offer.offerType = IOffer.OfferType.VIDEO;
        else
            return null;

        // optString returns "" when OfferName is missing, so the dialog row shows empty text
        // rather than null.
        offer.name = obj.optString("OfferName");

        // Only the exact string "1" turns the banner flag on. Any other value, or a missing key,
        // leaves it false.
        offer.roomBannerControl = "1".equals(obj.optString("RoomBannerControl"));

        return offer;
    }

    /**
     * One non-object element causes a JSONException, which discards the whole array, and the
     * method returns null instead of the entries already parsed.
     */
    public static ArrayList<Offer> parse(String offers, int registerDays, long money) {
        try {
            JSONArray data = new JSONArray(offers);
            ArrayList<Offer> list = new ArrayList<Offer>();
            for (int i = 0; i < data.length(); i++) {
                Offer offer = parse(data.getJSONObject(i), registerDays, money);
                if (offer != null) {
                    list.add(offer);
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
