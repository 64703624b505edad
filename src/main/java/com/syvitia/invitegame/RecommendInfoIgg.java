/*
 * Adds points and pointName, both read from this object's JSON, with an empty string when the key
 * is missing.
 */
package com.syvitia.invitegame;

import org.json.JSONException;

public class RecommendInfoIgg extends RecommendInfo {
    public String pointName;
    public String points;

    public RecommendInfoIgg(String doc) throws JSONException {
        super(doc);
        this.points = optString("point_name");
        this.pointName = optString("point_name");
    }
}
