/*
 * Read-only speaker record; with no setters, Gson fills its fields from JSON whose keys match the
 * field names, as the detail fragment does.
 */
package com.melmebex.speaker;

/**
 * A speaker of the event.
 */
public class SpeakerModel {

	private String first_name;
	private String last_name;
	private String title;
	private String company;
	private String bio;

	public String getFirst_name() {
		return first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getTitle() {
		return title;
	}

	public String getCompany() {
		return company;
	}

	public String getBio() {
		return bio;
	}
}
