package com.melmebex.myshow;

/**
 * One note: the id of the item it is about, and its text.
 */
public class NoteData {

	private int id;
	private String notes;

	public int getId() {
		return id;
	}

	public String getNotes() {
		return notes;
	}
}
