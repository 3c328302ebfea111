package com.melmebex.myshow;

import android.os.Bundle;

/**
 * Implemented by the activity that hosts the My Show screens: the fragments ask it to open a
 * section, a detail or a pick screen, and to show their title.
 */
public interface MyShowFragmentTransitionListener {

	/**
	 * The screens a My Show fragment can ask for. The MYSHOW_MY* sections get an empty Bundle;
	 * CLOSE_DETAIL_LAYER and the pick targets get null.
	 */
	enum MyShowModule {
		MYSHOW_MYSCHEDULE,
		MYSHOW_MYSCHEDULECLONE,
		MYSHOW_MYSCHEDULESUBCLONE,
		MYSHOW_MYSCHEDULEFIVE,
		MYSHOW_MYSCHEDULESIX,
		MYSHOW_MYCONTACTS,
		MYSHOW_MYBOOTHS,
		MYSHOW_MYCITY,
		MYSHOW_MYCHECKINS,
		MYSHOW_MYLEADS,
		MYSHOW_MYNOTES,
		CLOSE_DETAIL_LAYER,
		MYSHOW_MYCITY_PICK,
		MYSHOW_MYCONTACTS_ATTENDEE_DETAIL,
		MYSHOW_MYCONTACTS_SPEAKER_DETAIL,
		MYSHOW_MYCONTACTS_PICK_ATTENDEE,
		MYSHOW_MYCONTACTS_PICK_SPEAKER,
		MYSHOW_MYLEADS_ADD_LEAD,
		MYSHOW_MYNOTES_LIST
	}

	/**
	 * @param args the arguments for the target screen; may be null
	 */
	void navigateFragmentTo(MyShowModule module, Bundle args);

	void setScreenTitle(String title);
}
