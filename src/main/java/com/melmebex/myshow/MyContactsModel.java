package com.melmebex.myshow;

/**
 * An attendee or speaker the user keeps in My Contacts.
 */
public class MyContactsModel {

	/**
	 * The attendee or speaker id, a decimal integer.
	 */
	private String id;
	private String name;
	/**
	 * The company, shown under the name.
	 */
	private String detail;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}
}
