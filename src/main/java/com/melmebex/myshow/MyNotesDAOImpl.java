package com.melmebex.myshow;

import android.content.Context;

import com.melmebex.scheduleclone.ScheduleSixFragment;

import java.util.ArrayList;

/**
 * The user's notes, per module: event notes (tb_user_event_notes, one schedule module per
 * event_type), exhibitor, speaker and attendee notes (tb_user_*_notes).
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
	 * The query of a module's notes, as id and notes, for the user; its arguments are args(module, userId).
	 */
	private static String notesQuery(NotesModule module) {
		switch (module) {
			case EXHIBITOR:
				return "SELECT exhibitor_id AS id, exhibitor_notes AS notes FROM tb_user_exhibitor_notes WHERE user_id = ?";
			case SPEAKER:
				return "SELECT speaker_id AS id, speaker_notes AS notes FROM tb_user_speaker_notes WHERE user_id = ?";
			case ATTENDEE:
				return "SELECT attendee_id AS id, attendee_notes AS notes FROM tb_user_attendee_notes WHERE user_id = ?";
			default:
				return "SELECT event_id AS id, event_notes AS notes FROM tb_user_event_notes WHERE user_id = ? AND event_type = ?";
		}
	}

	/** The user id, and the event type for the schedule modules. */
	private static String[] args(NotesModule module, String userId, String... more) {
		ArrayList<String> args = new ArrayList<>();
		args.add(userId);
		if (notesQuery(module).endsWith("event_type = ?")) {
			args.add(String.valueOf(eventType(module)));
		}
		args.addAll(java.util.Arrays.asList(more));
		return args.toArray(new String[0]);
	}

	private static int eventType(NotesModule module) {
		switch (module) {
			case SCHEDULECLONE:
				return ScheduleSixFragment.TYPE_SCHEDULECLONE;
			case SCHEDULESUBCLONE:
				return ScheduleSixFragment.TYPE_SCHEDULESUBCLONE;
			case SCHEDULEFIVE:
				return ScheduleSixFragment.TYPE_SCHEDULEFIVE;
			case SCHEDULESIX:
				return ScheduleSixFragment.TYPE_SCHEDULESIX;
			default:
				return ScheduleSixFragment.TYPE_SCHEDULE;
		}
	}

	/**
	 * Appends the user's notes for the module to notesList.
	 *
	 * @param websiteId may be null: the notes of every website
	 */
	public void getNotes(ArrayList<NoteData> notesList, NotesModule module, String userId, String websiteId) {
		if (websiteId == null) {
			notesList.addAll(MyShowDb.query(context, NoteData.class, notesQuery(module), args(module, userId)));
		} else {
			notesList.addAll(MyShowDb.query(context, NoteData.class, notesQuery(module) + " AND website_id = ?", args(module, userId, websiteId)));
		}
	}

	/**
	 * @return the note with that id, or null when there is none
	 */
	public NoteData getNotes(NotesModule module, String userId, int notesId) {
		ArrayList<NoteData> notes = MyShowDb.query(context, NoteData.class,
				"SELECT * FROM (" + notesQuery(module) + ") WHERE id = ?", args(module, userId, String.valueOf(notesId)));
		return notes.isEmpty() ? null : notes.get(0);
	}
}
