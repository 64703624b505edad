package com.syvitia.sdk.email;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParse {
	
	/**
	 * Builds a LiveSupport from the JSON text. A JSONException stops parsing but keeps what was
	 * read so far. A missing array is skipped, and a null string from a failed download gives
	 * no question map, so EmailSystem drops the result and fetches again next time.
	 */
	public static LiveSupport parse(String jsonStr) {
		LiveSupport liveSupport = new LiveSupport();
		if (jsonStr == null) {
			liveSupport.questions = null;
			return liveSupport;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray qcNameArr = json.optJSONArray("qcName");
			for (int i = 0; qcNameArr != null && i < qcNameArr.length(); i++) {
				Question q = new Question();
				JSONObject liveSupportobj = qcNameArr.getJSONObject(i);
				q.id = liveSupportobj.optInt("id");
				q.name = liveSupportobj.optString("name");
				q.order = liveSupportobj.optInt("order");
				// A repeated id replaces the earlier question in the map.
				liveSupport.questions.put(q.id, q);
			}

			JSONArray qcItem = json.optJSONArray("qcItem");
			for (int i = 0; qcItem != null && i < qcItem.length(); i++) {
				JSONObject qcItemObj = qcItem.getJSONObject(i);
				int qcid = qcItemObj.optInt("qcid");
				// Items are attached by their qcid; a qcid with no matching question is
				// skipped.
				Question q = liveSupport.questions.get(qcid);
				if (q == null) {
					continue;
				}

				JSONArray questionArr = qcItemObj.optJSONArray("items");
				for (int j = 0; questionArr != null && j < questionArr.length(); j++) {
					QuestionItem questionItem = new QuestionItem();
					JSONObject questionObj = questionArr.getJSONObject(j);
					questionItem.id = questionObj.optInt("id");
					questionItem.item = questionObj.optString("item");
					questionItem.order = questionObj.optInt("order");
					q.addQuestionItem(questionItem);
				}
			}

			JSONArray diItem = json.optJSONArray("diItem");
			for (int i = 0; diItem != null && i < diItem.length(); i++) {
				JSONObject item = diItem.getJSONObject(i);
				// A repeated key keeps the last value.
				liveSupport.clientInfo.put(item.optString("key"), item.optString("val"));
			}
			liveSupport.email = json.optString("uEmail");
			System.out.println(liveSupport.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return liveSupport;
	}
	
}
