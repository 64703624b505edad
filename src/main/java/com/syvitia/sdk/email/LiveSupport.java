/*
 * A plain holder filled by DataParse: a contact email, client key/value pairs, and questions keyed
 * by id, each question carrying its own items.
 */
package com.syvitia.sdk.email;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveSupport {

	String email;
	Map<Integer, Question> questions = new HashMap<>();
	Map<String, String> clientInfo = new HashMap<>();

	public String getEmail() {
		return email;
	}
	
	public Map<String, String> getClientInfoMap() {
		return clientInfo;
	}
	
	public int getQuestionCount() {
		return questions.size();
	}
	
	/**
	 * Returns a new list, so sorting never changes the map; questions come out by order from
	 * highest to lowest, so orders 1, 5, 3 give 5, 3, 1.
	 */
	public List<Question> getQuestionList() {
		List<Question> values = new ArrayList<>();
		for (Integer key : questions.keySet()) {
			values.add(questions.get(key));
		}
		Collections.sort(values, new Comparator<Question>() {
			@Override
			public int compare(Question lhs, Question rhs) {
				return rhs.order - lhs.order;
			}
		});
		
		return values;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("email=" + email);
		sb.append("\nclientInfo=");
		sb.append(getClientInfo());
		sb.append("\n");
		
		for (Integer key : questions.keySet()) {
			sb.append(questions.get(key).toString());
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Starts with a newline and puts each pair on its own line as key=value, in the map's
	 * iteration order.
	 */
	public String getClientInfo() {
		StringBuilder sb = new StringBuilder("\n");
		for (String key : clientInfo.keySet()) {
			sb.append(key).append("=").append(clientInfo.get(key));
			sb.append("\n");
		}
		return sb.toString();
	}
	
}
