/*
 * Parses the promotion server's reply into an error code, a message, an optional result and an
 * extra string.
 */
package com.syvitia.invitegame;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseIgg extends JSONObject {
    private int errorCode = -1;
    private String extra;
    private String msg;
    private RecommendInfoIgg result;

    public ResponseIgg(String doc) throws JSONException {
        super(doc);
        // optInt gives 0 when the key is missing, so the -1 default is replaced and hasError is
        // true only for positive codes.
        this.errorCode = optInt("error");
        this.msg = optString("msg");
        JSONObject obj = optJSONObject("result");
        if (obj != null) {
            this.result = new RecommendInfoIgg(obj.toString());
        }
        this.extra = optString("extra");
    }

    public boolean hasError() {
        return this.errorCode > 0;
    }

    public String getMessage() {
        String str = this.msg;
        // Android's optString turns a JSON null into the text "null", so that text also falls back
        // to a message carrying the error code.
        return (str == null || "null".equals(str)) ? "connect jdoe errorCode=" + this.errorCode : this.msg;
    }

    public RecommendInfo getResult() {
        return this.result;
    }

    public String getExtra() {
        return this.extra;
    }
}
