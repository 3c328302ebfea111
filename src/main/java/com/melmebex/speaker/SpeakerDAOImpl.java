package com.melmebex.speaker;

import android.content.Context;

import com.melmebex.myshow.MyContactsModel;

import java.util.ArrayList;

/**
 * The event's speakers.
 */
public class SpeakerDAOImpl {

	public Context context;

	public SpeakerDAOImpl(Context context) {
		this.context = context;
	}

	public SpeakerModel getSpeakerDetails(String speakerId) {
		throw new UnsupportedOperationException("#7");
	}

	/**
	 * The speakers the user keeps in My Contacts. Note the order: user first, then website.
	 */
	public ArrayList<MyContactsModel> getSpeakersInMyContacts(String userId, String websiteId) {
		throw new UnsupportedOperationException("#7");
	}
}
