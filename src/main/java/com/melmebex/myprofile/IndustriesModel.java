package com.melmebex.myprofile;

/**
 * A matchmaking question: its name and its options, a URI-encoded list separated by "|".
 */
public class IndustriesModel {

	private final String name;
	private final String values;

	public IndustriesModel(String name, String values) {
		this.name = name;
		this.values = values;
	}

	public String getName() {
		return name;
	}

	public String getValues() {
		return values;
	}
}
