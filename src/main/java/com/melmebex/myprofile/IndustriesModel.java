package com.melmebex.myprofile;

/**
 * A matchmaking question: its name and its options, a URI-encoded list separated by "|".
 */
public class IndustriesModel {

	private String name;
	private String values;

	public String getName() {
		return name;
	}

	public String getValues() {
		return values;
	}
}
