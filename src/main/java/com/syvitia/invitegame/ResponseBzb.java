package com.syvitia.invitegame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommendation list answer, shaped like ResponseIgg but with "result" holding an array of
 * recommend records.
 */
public class ResponseBzb extends JSONObject {
    private List<RecommendInfoBzb> recommends = new ArrayList<>();

    /**
     * A record that is not a JSON object throws, so one bad entry fails the whole list.
     */
    public ResponseBzb(String doc) throws JSONException {
        super(doc);
        // optJSONArray gives null when "result" is absent or not an array, which leaves the list
        // empty.
        JSONArray array = optJSONArray("result");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each record is handed over as JSON text, the form RecommendInfoBzb's constructor
                // takes.
                this.recommends.add(new RecommendInfoBzb(array.getJSONObject(i).toString()));
            }
        }
    }

    /**
     * Entries keep the order of the "result" array; an absent array gives an empty list.
     */
    public List<RecommendInfoBzb> getRecommends() {
        return this.recommends;
    }
}
