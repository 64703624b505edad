/*
 * Keeps one shared registry of offer providers plus two lists of offer settings, and sends
 * lifecycle events and display requests to the provider whose getId matches. Providers enter
 * through addOffer, which initializes each id only once. doPause, doResume and doDestory fan out
 * to every registered provider, and doDestory also empties all three lists. forceOfferEnable
 * decides whether a forced offer is due from a daily counter per user and per type, kept in
 * SharedPreferences; getTimes advances it and cancleOffer steps it back.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OfferMgr {
    /**
     * Created when the class loads; the field is public and not final, so getInstance returns
     * whatever it holds at the time.
     */
    public static OfferMgr instance = new OfferMgr();
    /**
     * Holds at most one provider per getId value, which addOffer enforces.
     */
    ArrayList<IOffer> offers = new ArrayList<IOffer>();//所有渠道的offer
    ArrayList<ForceOffer> forceOffers = new ArrayList<ForceOffer>();//强制offerwall
    ArrayList<Offer> normalOffers = new ArrayList<Offer>();//金币、回话缺金币时弹出的offerwall

    public static OfferMgr getInstance() {
        return instance;
    }

    public ArrayList<Offer> getNormalOffers() {
        return normalOffers;
    }

    /**
     * Copies into the existing list instead of replacing it, so a list obtained earlier from
     * getNormalOffers sees the new contents.
     */
    public void setNormalOffers(ArrayList<Offer> normalOffers) {
        this.normalOffers.clear();
        this.normalOffers.addAll(normalOffers);
    }

    public ArrayList<ForceOffer> getForceOffers() {
        return forceOffers;
    }

    public void setForceOffers(ArrayList<ForceOffer> forceOffers) {
        this.forceOffers.clear();
        this.forceOffers.addAll(forceOffers);
    }

    public void addOffer(Context c, IOffer o, HashMap<String, String> config) {
        // 同一渠道只初始化一次
        for (IOffer offer : offers) {
            // Ids are compared with ==, so a later provider reporting the same id is dropped and
            // its init is never called.
            if (o.getId() == offer.getId()) {
                return;
            }
        }
        // init runs before the provider is added, so a provider whose init throws is not
        // registered.
        o.init(c, config);
        offers.add(o);
    }

    public void doDestory() {
        for (IOffer o : offers) {
            o.onDestory();
        }
        // Once the lists are cleared, the same providers can be added and initialized again.
        offers.clear();
        normalOffers.clear();
        forceOffers.clear();
    }

    public void doPause() {
        for (IOffer o : offers) {
            o.onPause();
        }
    }

    public void doResume() {
        for (IOffer o : offers) {
            o.onResume();
        }
    }

    public void showOffer(Activity activity, Offer offer) {
        if (offer == null) {
            return;
        }

        for (IOffer o : offers) {
            // Only the first provider whose id matches offer.id is used; with no match, neither
            // the hook nor doOffer runs.
            if (o.getId() == offer.id) {
                onStartLoadOffer(activity);
                o.doOffer(activity, offer.offerType);
                break;
            }
        }

    }

    /**
     * Unlike the overload taking an Offer, this one does not call onStartLoadOffer before doOffer.
     */
    public void showOffer(Activity activity, IOffer.CurrentOffers currentOffers, IOffer.OfferType offerType) {
        for (IOffer io : offers) {
            if (io.getId() == currentOffers) {
                io.doOffer(activity, offerType);
                break;
            }
        }

    }

    public boolean forceOfferEnable(Context context, long userId, IOffer.CurrentOffers currentOffers,
            IOffer.OfferType offerType) {
        try {
            ForceOffer forceOffer = getForceOfferByType(offerType);
            if (forceOffer == null) {
                return false;
            }
            // getTimes returns this call's count and stores count+1, so every call counts as an
            // attempt, even one that returns false.
            int times = getTimes(context, userId, offerType);//次数

            // True on every frequency-th attempt of the day, up to frequency*maxTimes attempts.
            // Example: with frequency 3 and maxTimes 2 it is true at counts 3 and 6 and false from
            // 7 on. A frequency of 0 makes the modulo throw ArithmeticException, which is not
            // caught here.
            if (times <= forceOffer.frequency * forceOffer.maxTimes && times
                    % forceOffer.frequency == 0) {
                return true;
            }
            return false;
        } catch (OutOfMemoryError e) {
            return false;
        }
    }

    private SharedPreferences getEditor(Context context) {
        return context.getSharedPreferences("pokerdeluxe_offer_config",
                Context.MODE_PRIVATE);
    }

    /**
     * 次数+1
     * 
     * @param userId
     * @param offerType
     */
    private int getTimes(Context context, long userId, IOffer.OfferType offerType) {
        // The day string uses the device's default time zone, so the daily reset follows local
        // midnight.
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String date = sdf.format(dt);
        // The decimal user id followed by offerType.value, giving each user a separate counter per
        // type.
        String key = String.format("%d%s", userId, offerType.value);

        SharedPreferences settings = getEditor(context);
        String d = settings.getString("TODAY", "");//如果不是当天的，清空一下
        // A missing marker reads as an empty string and never equals the date; the clear then
        // wipes the whole file, for every user and type.
        if (!d.equals(date)) {
            settings.edit().clear().commit();
        }
        // A missing key reads as 1, so the first call of a day returns 1 and stores 2.
        int times = settings.getInt(key, 1);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("TODAY", date);
        editor.putInt(key, times + 1);
        editor.commit();
        return times;
    }

    public void cancleOffer(Context context, String userId, IOffer.OfferType offerType) {
        // Built with %s from a String id; it matches the key from getTimes when userId holds the
        // same decimal text.
        String key = String.format("%s%s", userId, offerType.value);

        SharedPreferences settings = getEditor(context);
        int times = settings.getInt(key, 1);
        if (times > 1) {//如果次数大于1，后退1次
            // TODAY is left unchanged here, so this step back never starts a new day.
            settings.edit().putInt(key, times - 1).commit();
        }
    }

    /**
     * The first entry with that type wins; null means none, which forceOfferEnable treats as not
     * enabled.
     */
    private ForceOffer getForceOfferByType(IOffer.OfferType type) {
        for (ForceOffer o : forceOffers) {
            if (o.offerType == type) {
                return o;
            }
        }

        return null;
    }

    private boolean mustShowOfferDialog() {
        if (normalOffers.size() > 1) {
            return true;
        }
        return false;
    }

    /**
     * 只有一个时，直接返回这个，多个时，会弹出对话框
     */
    private Offer getOnlyOneOffer() {
        // Null for an empty list as well as for two or more offers.
        if (normalOffers == null || normalOffers.size() != 1) {
            return null;
        }

        return normalOffers.get(0);
    }

    public void showNormalOffer(Activity activity) {
        // With two or more offers, DialogOffers lets the user choose. Otherwise the hook runs
        // here, and showOffer runs it again before doOffer when the single offer has a matching
        // provider; with no offers only the hook runs, because showOffer returns on null.
        if (mustShowOfferDialog()) {
            new DialogOffers(activity, normalOffers).show();
        } else {
            onStartLoadOffer(activity);
            showOffer(activity, getOnlyOneOffer());
        }
    }

    public boolean normalOfferEnable() {
        return normalOffers.size() > 0;
    }

    public Offer getOffer(IOffer.OfferType t) {
        for (Offer offer : normalOffers) {
            if (offer.offerType == t) {
                return offer;
            }
        }
        return null;
    }

    public static void onStartLoadOffer(Activity activity) {
        try {
            // getMethod finds only a public method with no parameters, declared or inherited. An
            // activity without one throws NoSuchMethodException, which is caught and printed, so
            // declaring the hook is optional.
            Method gMethod = activity.getClass().getMethod("onStartLoadOffer");
            gMethod.invoke(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
