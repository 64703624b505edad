package com.syvitia.sdk.email;

/**
 * One field of a support question, e.g. "Order number".
 */
public class QuestionItem {

	/**
	 * No setters: only code in this package can set these fields.
	 */
	int id;
	String item;
	int order;

	public String getItem() {
		return item;
	}

	@Override
	public String toString() {
		return "QuestionItem{id=" + id + ", item=" + item + ", order=" + order + "}";
	}
}
