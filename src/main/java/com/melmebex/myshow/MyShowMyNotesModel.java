package com.melmebex.myshow;

import com.melmebex.myshow.MyNotesDAOImpl.NotesModule;

/**
 * One row of the notes screen: the module's name and the module whose notes it opens.
 */
public class MyShowMyNotesModel {

	private String name;
	private NotesModule notesModule;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public NotesModule getNotesModule() {
		return notesModule;
	}

	public void setNotesModule(NotesModule notesModule) {
		this.notesModule = notesModule;
	}
}
