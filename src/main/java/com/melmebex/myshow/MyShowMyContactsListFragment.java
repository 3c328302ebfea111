/*
 * Shows the signed-in user's saved contacts as a list that switches between attendees and
 * speakers, and opens a detail or picker screen through the hosting activity. The current tab is
 * the static `MyShowMyContactsListAdapter.isAttendee` flag, so it is shared by every instance and
 * survives reloads. Each `onResume` calls `setData`, which reloads the chosen list from the
 * database and builds a new adapter. Edit mode lives in `isEdit` and is pushed to the current
 * adapter on every load. On tablets the fragment's own buttons drive edit, add and back; on phones
 * the activity is told through `showEdit`.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeDetailFragment;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerDetailFragment;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMyContactsListFragment extends MyShowBaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, MyShowEditListener,
		MyShowAddListener {

	public String TAG = MyShowMyContactsListFragment.class.getName();
	public MyShowMyContactsListAdapter myShowMyContactsListAdapter;
	public ArrayList<MyContactsModel> myContactsList;
	public ListView listView;
	public TextView empty;
	public Button btn_edit;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	/**
	 * `editListenerAdapter` is repointed at each freshly built adapter. `editListenerActivity` is
	 * only set on phones.
	 */
	public MyShowEditListener editListenerAdapter, editListenerActivity;

	public Context context;
	public CheckedTextView btnAttendee, btnSpeaker;
	/**
	 * `isEdit` is kept across list reloads, because each load method reapplies it to the new
	 * adapter.
	 */
	public boolean isTablet, isEdit = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// If the activity does not implement the interface, the listener stays null and every
		// navigation call below is skipped by its null check.
		try {
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
		} catch (ClassCastException castException) {

			Logger.d(TAG, "Activity: "
					+ getActivity().getClass().getName()
					+ " must implement: "
					+ MyShowFragmentTransitionListener.class
							.getName());
		}

		// `isTablet` is already set here, because `onCreateView` runs before `onActivityCreated`.
		// Only phones route edit visibility to the activity; tablets use the fragment's own
		// `btn_edit`.
		if (!isTablet) {
			try {
				editListenerActivity = (MyShowEditListener) getActivity();
			} catch (ClassCastException castException) {

				Logger.d(TAG, "Activity: "
						+ getActivity().getClass().getName()
						+ " must implement: "
						+ MyShowFragmentTransitionListener.class
								.getName());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myshow_mycontacts_layout,
				container, false);
		context = getActivity();
		isTablet = TBUtils.isTablet(context);

		listView = (ListView) view.findViewById(R.id.list);
		empty = (TextView) view.findViewById(R.id.empty);
		listView.setOnItemClickListener(this);

		String hasMySpeakersFlag = TBConfiguration.getInstence(context)
				.getAppConfig().getHasMySpeakers();

		// The attendee/speaker header is hidden when the flag is null, empty or "0". Any other
		// value shows it. `INVISIBLE` keeps the header's layout space.
		if (!TextUtils.isEmpty(hasMySpeakersFlag)
				&& !hasMySpeakersFlag.equals("0")) {
			view.findViewById(R.id.booth_header_conatiner).setVisibility(
					View.VISIBLE);
		} else {
			view.findViewById(R.id.booth_header_conatiner).setVisibility(
					View.INVISIBLE);
		}

		btnAttendee = (CheckedTextView) view.findViewById(R.id.btnAttendees);
		btnSpeaker = (CheckedTextView) view.findViewById(R.id.btnSpeakers);
		// On phones `btn_edit` stays null. `showEdit` null-checks it, while `isEdit` only touches
		// it when `isTablet` is true.
		if (isTablet) {
			btn_edit = (Button) view.findViewById(R.id.btn_edit);
			btn_edit.setOnClickListener(this);
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.btn_add).setOnClickListener(this);
		}
		view.findViewById(R.id.btnAttendees).setOnClickListener(this);
		view.findViewById(R.id.btnSpeakers).setOnClickListener(this);

		// Record a click count for MyContacts
		try {
			// A failed insert is only printed, so the view is still returned.
			new ClickCountDAOImpl(getActivity()).insertClickCount(66, 0,
					"MyContacts");
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared static flag so that the next instance starts on the attendee tab.
		MyShowMyContactsListAdapter.isAttendee = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// `position` indexes `myContactsList` directly. This holds because the adapter in use was
		// built from this same list reference by the last load.
		MyContactsModel myContactsModel = myContactsList.get(position);

		// The id must parse as an int or `parseInt` throws. The adapter uses it to mark the tapped
		// row before redrawing.
		myShowMyContactsListAdapter.setcurrentId(Integer
				.parseInt(myContactsList.get(position).getId()));
		myShowMyContactsListAdapter.notifyDataSetChanged();

		if (MyShowMyContactsListAdapter.isAttendee) {
			AttendeeDAOImpl attendeeDAOImpl = new AttendeeDAOImpl(context);
			AttendeeModel attendeeModel = attendeeDAOImpl
					.getAttendeesDetails(myContactsModel.getId());
			Bundle bundle = new Bundle();

			// The model reaches the detail screen twice: through the detail fragment's static
			// field and as JSON under "arg_detail". Only the attendee bundle carries
			// "if_source_is_myshow".
			AttendeeDetailFragment.attendeeModel = attendeeModel;
			bundle.putString("arg_detail",
					new Gson().toJson(attendeeModel));

			bundle.putBoolean("if_source_is_myshow", true);
			if (myShowFragmentTransitionListener != null) {
				myShowFragmentTransitionListener
						.navigateFragmentTo(
								MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCONTACTS_ATTENDEE_DETAIL,
								bundle);
			}

		} else {
			SpeakerDAOImpl speakerDAOImpl = new SpeakerDAOImpl(context);
			SpeakerModel speakerModel = speakerDAOImpl
					.getSpeakerDetails(myContactsModel.getId());
			Bundle bundle = new Bundle();

			SpeakerDetailFragment.speakerModel = speakerModel;
			bundle.putString("arg_detail",
					new Gson().toJson(speakerModel));

			if (myShowFragmentTransitionListener != null) {
				myShowFragmentTransitionListener
						.navigateFragmentTo(
								MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCONTACTS_SPEAKER_DETAIL,
								bundle);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (myShowFragmentTransitionListener != null) {
			myShowFragmentTransitionListener.setScreenTitle(TBConfiguration
					.getInstence(context).getAppConfig().getMyContacts()
					.getValue());
		}
		// Reloading on every resume makes contacts added on the picker screens appear when the
		// user returns.
		setData();
	}

	@Override
	public void setData() {
		// On the first resume the adapter is still null, so `getUserProfiles` is skipped.
		// `loadAttendees` then creates the adapter that `notifyDataSetChanged` is called on.
		if (MyShowMyContactsListAdapter.isAttendee) {
			if (myShowMyContactsListAdapter != null) {
				myShowMyContactsListAdapter.getUserProfiles();
			}
			btnAttendee.setChecked(true);
			btnSpeaker.setChecked(false);
			loadAttendees();
			myShowMyContactsListAdapter.notifyDataSetChanged();
		} else {
			btnAttendee.setChecked(false);
			btnSpeaker.setChecked(true);
			loadSpeakers();
		}
	}

	/**
	 * Replaces the list with a fresh database query keyed by the application's website and user
	 * ids. It wires a new adapter and reapplies edit state. `showEdit` is false when the result is
	 * null or empty.
	 */
	private void loadAttendees() {
		if (myContactsList != null) {
			myContactsList.clear();
		}
		String website_id = ((TBApplication) getActivity()
				.getApplicationContext()).getmWebsiteId();
		String userId = ((TBApplication) getActivity().getApplicationContext())
				.getMelmebexUserId();
		AttendeeDAOImpl attendeeDAOImpl = new AttendeeDAOImpl(getActivity());

		myContactsList = attendeeDAOImpl.getAttendeesInMyContacts(website_id,
				userId);
		myShowMyContactsListAdapter = new MyShowMyContactsListAdapter(
				getActivity(), myContactsList, this);
		// Pointing the edit listener at the new adapter keeps `isEdit()` from reaching an adapter
		// that is no longer shown.
		this.editListenerAdapter = myShowMyContactsListAdapter;
		listView.setAdapter(myShowMyContactsListAdapter);
		listView.setEmptyView(empty);
		isEdit(isEdit);
		showEdit(myContactsList != null && !myContactsList.isEmpty());
	}

	private void loadSpeakers() {
		// Speakers also override the activity title with a fixed "MySpeakers".
		getActivity().setTitle("MySpeakers");
		if (myContactsList != null) {
			myContactsList.clear();
		}

		String website_id = ((TBApplication) getActivity()
				.getApplicationContext()).getmWebsiteId();
		String userId = ((TBApplication) getActivity().getApplicationContext())
				.getMelmebexUserId();

		SpeakerDAOImpl speakerDAOImpl = new SpeakerDAOImpl(getActivity());
		myContactsList = speakerDAOImpl.getSpeakersInMyContacts(userId,
				website_id);

		myShowMyContactsListAdapter = new MyShowMyContactsListAdapter(
				getActivity(), myContactsList, this);
		this.editListenerAdapter = myShowMyContactsListAdapter;
		listView.setAdapter(myShowMyContactsListAdapter);
		listView.setEmptyView(empty);

		isEdit(isEdit);
		showEdit(myContactsList != null && !myContactsList.isEmpty());

	}

	@Override
	public void resetSelection() {
		if (myShowMyContactsListAdapter != null) {
			myShowMyContactsListAdapter.resetSelection();
		}
	}

	@Override
	public void toggleEdit() {
		// Flips edit mode and pushes it to the adapter and the tablet button, then redraws the
		// rows.
		this.isEdit = !isEdit;
		isEdit(isEdit);
		myShowMyContactsListAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAttendees:
			// The static flag is set before loading, so a later `setData` on resume stays on the
			// tab the user picked.
			MyShowMyContactsListAdapter.isAttendee = true;
			btnAttendee.setChecked(true);
			btnSpeaker.setChecked(false);
			loadAttendees();

			break;

		case R.id.btnSpeakers:
			MyShowMyContactsListAdapter.isAttendee = false;
			btnAttendee.setChecked(false);
			btnSpeaker.setChecked(true);
			loadSpeakers();
			break;
		case R.id.btn_add:
			addItem();
			break;
		case R.id.btn_edit:
			toggleEdit();
			break;
		case R.id.btn_back:
			if (myShowFragmentTransitionListener != null) {
				myShowFragmentTransitionListener
						.navigateFragmentTo(
								MyShowFragmentTransitionListener.MyShowModule.CLOSE_DETAIL_LAYER,
								null);
			}
			// The activity is first told to close the detail layer, then the back stack is popped
			// synchronously.
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			break;
		default:
			break;
		}
	}

	@Override
	public void addItem() {

		if (myShowFragmentTransitionListener != null) {

			// The picker opened matches the current tab.
			if (MyShowMyContactsListAdapter.isAttendee) {
				myShowFragmentTransitionListener
						.navigateFragmentTo(
								MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCONTACTS_PICK_ATTENDEE,
								null);
			} else {
				myShowFragmentTransitionListener
						.navigateFragmentTo(
								MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCONTACTS_PICK_SPEAKER,
								null);
			}
		}
	}

	@Override
	public void isEdit(boolean isEdit) {
		if (this.editListenerAdapter != null) {
			this.editListenerAdapter.isEdit(isEdit);
		}
		if (isTablet) {
			if (!isEdit) {
				btn_edit.setText(context.getString(R.string.edit));
			} else {
				btn_edit.setText(context.getString(R.string.done));
			}
		}
	}

	@Override
	public void showEdit(boolean show) {
		// Hiding the control also forces edit mode off. For example, an empty list calls
		// `showEdit(false)`, which leads to `isEdit` becoming false, the adapter leaving edit
		// mode, `btn_edit` becoming GONE and the activity hiding its menu item.
		if (!show) {
			this.isEdit = false;
			this.isEdit(isEdit);
		}

		if (this.btn_edit != null) {
			if (show) {
				btn_edit.setVisibility(View.VISIBLE);
			} else {
				btn_edit.setVisibility(View.GONE);
			}
		}

		if (this.editListenerActivity != null) {
			this.editListenerActivity.showEdit(show);
		}
	}

	@Override
	public void notifyDataSetChanged() {

	}
}
