/*
 * Adds an active flag and a check of this entry's id against a list of finished ids.
 */
package com.syvitia.invitegame;

import org.json.JSONException;

public class RecommendInfoBzb extends RecommendInfo {
    public boolean active;

    public RecommendInfoBzb(String doc) throws JSONException {
        super(doc);
        // Only the exact string "1" counts as active; a missing status yields "" and so false.
        this.active = "1".equals(optString("status"));
    }

    /**
     * Bytes are signed, so an id above 127 never matches; a non-numeric id returns false.
     */
    public boolean isMeId(byte[] finishId) {
        try {
            for (byte b : finishId) {
                if (Integer.valueOf(this.id).intValue() == b) {
                    return true;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }
}
