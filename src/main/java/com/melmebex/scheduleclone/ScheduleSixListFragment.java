package com.melmebex.scheduleclone;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The event list of a schedule clone, placed by ScheduleSixFragment, which feeds it the loaded
 * events.
 */
public class ScheduleSixListFragment extends Fragment {

	/**
	 * Asked before an event is added to or removed from My Show: true when the permission it
	 * needs is already granted, otherwise false after requesting it.
	 */
	public interface OnScheduleCloneInteractionListener {
		boolean onPermissionRequest();
	}

	public void setEventType(int eventType) {
		throw new UnsupportedOperationException("#6");
	}

	public void clearListFragment() {
		throw new UnsupportedOperationException("#6");
	}

	public void showProgressOrMessage(boolean showProgress, String message) {
		throw new UnsupportedOperationException("#6");
	}

	/**
	 * data may be null.
	 */
	public void changeListItem(ArrayList<ScheduleCloneModel> data, boolean isSearch, int scrollPosition) {
		throw new UnsupportedOperationException("#6");
	}

	public void resetSelection() {
		throw new UnsupportedOperationException("#6");
	}

	public int getScrollPosition() {
		throw new UnsupportedOperationException("#6");
	}

	public void notifyDataChanged() {
		throw new UnsupportedOperationException("#6");
	}
}
