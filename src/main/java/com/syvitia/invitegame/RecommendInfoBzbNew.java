/*
 * Splits the img value on '&' into several URLs; an empty value gives a one-element array holding
 * "".
 */
package com.syvitia.invitegame;

import org.json.JSONException;

public class RecommendInfoBzbNew extends RecommendInfoBzb {
    String[] imgUrls;

    public RecommendInfoBzbNew(String doc) throws JSONException {
        super(doc);
        this.imgUrls = this.imgUrl.split("&");
    }
}
