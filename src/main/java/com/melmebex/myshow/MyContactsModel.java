package com.melmebex.myshow;

/**
 * An attendee or speaker the user keeps in My Contacts.
 */
public class MyContactsModel {

	/**
	 * The attendee or speaker id, a decimal integer.
	 */
	private String id;

	public String getId() {
		return id;
	}
}
