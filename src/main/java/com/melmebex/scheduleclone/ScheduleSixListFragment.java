package com.melmebex.scheduleclone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * The event list of a schedule clone, placed by ScheduleSixFragment, which feeds it the loaded
 * events: month groups (ScheduleSixListAdapter), all expanded. What it is fed before its view
 * exists is shown once the view is made. A parent event opens its sub-event list.
 */
public class ScheduleSixListFragment extends Fragment implements ExpandableListView.OnChildClickListener {

	/**
	 * Asked before an event is added to or removed from My Show: true when the permission it
	 * needs is already granted, otherwise false after requesting it.
	 */
	public interface OnScheduleCloneInteractionListener {
		boolean onPermissionRequest();
	}

	private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

	private ExpandableListView list;
	private View progress;
	private TextView message;
	private ScheduleSixListAdapter adapter;
	private ArrayList<ScheduleCloneModel> data = new ArrayList<>();
	private boolean showProgress;
	/** The message to show; null shows the no-data (or no-match) message when the list is empty. */
	private String messageText = "";
	private boolean isSearch;
	private int scrollPosition = -1;
	private int eventType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_schedule_six_list, container, false);
		list = (ExpandableListView) root.findViewById(R.id.schedule_list);
		progress = root.findViewById(R.id.schedule_progress);
		message = (TextView) root.findViewById(R.id.schedule_message);
		adapter = new ScheduleSixListAdapter(getActivity(), data, new OnScheduleCloneInteractionListener() {
			@Override
			public boolean onPermissionRequest() {
				return calendarAllowed();
			}
		});
		list.setAdapter(adapter);
		list.setOnChildClickListener(this);
		show();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// kept for getScrollPosition: the host asks for it once this view is gone
		scrollPosition = list.getFirstVisiblePosition();
		list = null;
	}

	private void show() {
		if (list == null) {
			return;
		}
		adapter.restore(data);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			list.expandGroup(i);
		}
		if (scrollPosition >= 0) {
			list.setSelection(scrollPosition);
		}
		progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
		String text = messageText;
		if (text == null) {
			text = data.isEmpty() ? getString(isSearch ? R.string.schedule_no_match : R.string.data_not_available) : "";
		}
		message.setText(text);
		message.setVisibility(showProgress || text.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * True when the calendar needs no permission (the setting is off or the permission was denied
	 * before) or has it; otherwise asks for it and returns false.
	 */
	private boolean calendarAllowed() {
		Context context = getActivity();
		if (!TBUtils.getPreferences("settingAddToCalendar", true, context) || TBUtils.getPreferences("CalendarPermissionDeny", false, context)
				|| (ContextCompat.checkSelfPermission(context, CALENDAR[0]) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, CALENDAR[1]) == PackageManager.PERMISSION_GRANTED)) {
			return true;
		}
		requestPermissions(CALENDAR, 1);
		return false;
	}

	/**
	 * A denial is remembered ("CalendarPermissionDeny"); the My Show change goes on either way.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
			}
		}
		adapter.grantedPermission();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ScheduleCloneModel event = (ScheduleCloneModel) adapter.getChild(groupPosition, childPosition);
		if (!event.isParent()) {
			return false;
		}
		Bundle args = new Bundle();
		args.putInt(ScheduleSixFragment.EXTRA_SCHEDULE_TYPE, eventType);
		args.putBoolean(ScheduleSixFragment.IS_PARENT, true);
		args.putString(ScheduleSixFragment.PARENT_NAME, event.getName());
		args.putInt(ScheduleSixFragment.PARENT_ID, event.getEventId());
		args.putString(ScheduleSixFragment.PARENT_DATE, event.getEventDate());
		ScheduleSixFragment subEvents = new ScheduleSixFragment();
		subEvents.setArguments(args);
		((HomeActivity) getActivity()).openScreen(subEvents);
		return true;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void clearListFragment() {
		data = new ArrayList<>();
		messageText = "";
		show();
	}

	public void showProgressOrMessage(boolean showProgress, String message) {
		this.showProgress = showProgress;
		messageText = message;
		show();
	}

	/**
	 * data may be null. An empty list shows the no-match message after a search, else the
	 * no-data message; scrollPosition (when not -1) is the first row shown.
	 */
	public void changeListItem(ArrayList<ScheduleCloneModel> data, boolean isSearch, int scrollPosition) {
		this.data = data == null ? new ArrayList<ScheduleCloneModel>() : data;
		this.isSearch = isSearch;
		this.scrollPosition = scrollPosition;
		showProgress = false;
		messageText = null;
		show();
	}

	public void resetSelection() {
		if (adapter != null) {
			adapter.resetSelection();
		}
	}

	public int getScrollPosition() {
		return list == null ? scrollPosition : list.getFirstVisiblePosition();
	}

	public void notifyDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
