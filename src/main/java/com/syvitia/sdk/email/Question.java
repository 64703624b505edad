package com.syvitia.sdk.email;

import java.util.ArrayList;
import java.util.List;

/**
 * A support question ("qcName" entry) with the items ("qcItem") the user is asked to fill in.
 */
public class Question {

	int id;
	String name;
	int order;
	/**
	 * Never null. getItems returns this list itself, so changes made by callers show here.
	 */
	List<QuestionItem> items = new ArrayList<>();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Items keep the order they were added in.
	 */
	public List<QuestionItem> getItems() {
		return items;
	}

	public void addQuestionItem(QuestionItem item) {
		items.add(item);
	}

	@Override
	public String toString() {
		// order is only printed here; nothing in this class sorts by it.
		return "Question{id=" + id + ", name=" + name + ", order=" + order + ", items=" + items + "}";
	}
}
