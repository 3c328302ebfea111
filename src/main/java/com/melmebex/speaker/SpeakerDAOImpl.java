package com.melmebex.speaker;

import android.content.Context;

import com.melmebex.myshow.MyContactsModel;
import com.melmebex.myshow.MyShowDb;

import java.util.ArrayList;

/**
 * The event's speakers (tb_speakers) and those the user keeps in My Contacts
 * (tb_user_speaker_relation).
 */
public class SpeakerDAOImpl {

	public Context context;

	public SpeakerDAOImpl(Context context) {
		this.context = context;
	}

	/**
	 * The speaker with this id, or null.
	 */
	public SpeakerModel getSpeakerDetails(String speakerId) {
		ArrayList<SpeakerModel> rows = MyShowDb.query(context, SpeakerModel.class,
				"SELECT * FROM tb_speakers WHERE speaker_id = ?", speakerId);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * The speakers the user keeps in My Contacts, by last name. Note the order: user first, then website.
	 */
	public ArrayList<MyContactsModel> getSpeakersInMyContacts(String userId, String websiteId) {
		return MyShowDb.query(context, MyContactsModel.class, "SELECT s.speaker_id AS id,"
				+ " s.first_name || ' ' || s.last_name AS name, s.company AS detail FROM tb_speakers s"
				+ " JOIN tb_user_speaker_relation r ON r.speaker_id = s.speaker_id"
				+ " WHERE r.user_id = ? AND r.website_id = ? ORDER BY s.last_name, s.first_name", userId, websiteId);
	}

	/**
	 * Takes the speaker out of the user's My Contacts.
	 */
	public void removeFromMyContacts(String speakerId, String userId) {
		MyShowDb.execute(context, new String[]{"DELETE FROM tb_user_speaker_relation WHERE speaker_id = ? AND user_id = ?"},
				speakerId, userId);
	}
}
