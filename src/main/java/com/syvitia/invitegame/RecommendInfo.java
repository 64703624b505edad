/*
 * Wraps one recommendation JSON object. The field initialisers run after super(doc), so each one
 * reads the parsed document, and a missing key yields an empty string.
 */
package com.syvitia.invitegame;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendInfo extends JSONObject {
    public String id = optString("id");
    public String title = optString("title");
    public String content = optString("content");
    public String imgUrl = optString("img");
    public String targetAppSign = optString("target_app_sign");
    public String clickUrl = optString("click_url");

    public RecommendInfo(String doc) throws JSONException {
        super(doc);
    }

    public boolean hasError() {
        return TextUtils.isEmpty(this.id) || TextUtils.isEmpty(this.imgUrl);
    }
}
