package com.melmebex.myshow;

import android.content.Context;

import java.util.ArrayList;

/**
 * The user's notes, per module.
 */
public class MyNotesDAOImpl {

	/**
	 * The modules that can carry notes.
	 */
	public enum NotesModule {
		SCHEDULE,
		SCHEDULECLONE,
		SCHEDULESUBCLONE,
		SCHEDULEFIVE,
		SCHEDULESIX,
		EXHIBITOR,
		SPEAKER,
		ATTENDEE
	}

	public Context context;

	public MyNotesDAOImpl(Context context) {
		this.context = context;
	}

	/**
	 * Appends the user's notes for the module to notesList.
	 *
	 * @param websiteId may be null
	 */
	public void getNotes(ArrayList<NoteData> notesList, NotesModule module, String userId, String websiteId) {
		throw new UnsupportedOperationException("#7");
	}

	/**
	 * @return the note with that id, or null when there is none
	 */
	public NoteData getNotes(NotesModule module, String userId, int notesId) {
		throw new UnsupportedOperationException("#7");
	}
}
