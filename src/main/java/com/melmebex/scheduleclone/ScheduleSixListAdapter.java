/*
 * Drives an expandable list of schedule events grouped by month, and lets the user add an event to
 * or remove it from a personal schedule ("MyShow") with a row checkbox. The item list is kept
 * flat, and groupOffsets holds the start index of each run of same-month items, so group and child
 * positions are turned into flat indexes. A checkbox click stores the row position and view in
 * shared fields, then grantedPermission reads them and calls toggleMyShow. toggleMyShow updates
 * the local DAO, the device calendar and the server, and shows a conflict dialog before adding an
 * overlapping event.
 */
package com.melmebex.scheduleclone;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ScheduleSixListAdapter extends BaseExpandableListAdapter {

	public final String TAG=ScheduleSixListAdapter.class.getName();
	public ArrayList<ScheduleCloneModel> items;

	/* Start index of each month group in items */
	public int groupOffsets[]=new int[]{};

	public LayoutInflater inflater;
	public Context context;

	/**
	 * The position and view of the last clicked checkbox. They are kept here because
	 * grantedPermission takes no arguments and acts on whatever these hold.
	 */
	public int groupPosition = 0, childPosition = 0;
	public View clickedView;

	/**
	 * Event id drawn as activated on tablets; resetSelection sets it to -1.
	 */
	public int selectedEventId=0;
	public boolean tablet;
	/**
	 * Module labels shared by all rows. They are reloaded each time a child row is inflated, and
	 * getChildView reads the event-number label from them.
	 */
	public JsonObject labels;
	
	public boolean readOnly = false;
	public boolean showChecks = true;
	public boolean hideControls = false;

	public ScheduleSixListFragment.OnScheduleCloneInteractionListener listener;

	public ScheduleSixListAdapter (Context context, ArrayList<ScheduleCloneModel> items,
								   ScheduleSixListFragment.OnScheduleCloneInteractionListener listener) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.tablet=TBUtils.isTablet(context);
		this.listener = listener;
		// readOnly still has its initial false here, so only a null or empty list skips computing
		// offsets. computeGroupOffsets needs at least one item.
		if(this.items != null && !this.items.isEmpty() && !readOnly){
			groupOffsets=computeGroupOffsets();
		}
	}
	
	/**
	 * Drops the grouping but keeps the items and does not notify the list, so the view changes
	 * only on the next notifyDataSetChanged.
	 */
	public void clearList(){
		groupOffsets=new int[]{};
	}
	
	public void clear() {
		groupOffsets=new int[]{};
		if (items != null) {
			items.clear();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Takes over the given list as the backing data. An empty or null list goes through clear,
	 * which empties it in place if it is not null.
	 */
	public void restore(ArrayList<ScheduleCloneModel> items) {
		this.items = items;
		if (this.items != null && !this.items.isEmpty()) {
			groupOffsets = computeGroupOffsets();
			notifyDataSetChanged();
		} else {
			clear();
		}
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With computed offsets groupOffsets[0] is 0, so both branches give the same index. Child
		// 1 of group 1 in the example offsets is items[2 + 1] = items[3].
		if (groupPosition == 0) {
			return items.get(childPosition);
		} else {
			return items.get(childPosition + groupOffsets[groupPosition]);
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View rowView, ViewGroup parent) {
		final ScheduleCloneModel details = (ScheduleCloneModel) getChild(groupPosition, childPosition);

		// Labels are loaded only when a new row is inflated; recycled rows reuse the last loaded
		// labels. The default object supplies empty strings for the two keys read here.
		if (rowView == null) {
			LayoutInflater li = inflater;
			rowView = li.inflate(R.layout.schedule_six_list_item, null);
			JsonObject defaultLabelObject = new JsonObject();
			defaultLabelObject.addProperty("ScheduleSix_EventNumber", "");
			defaultLabelObject.addProperty("ScheduleSix_EventDate", "");
			labels = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(defaultLabelObject);
		}

		final TextView listText = (TextView) rowView.findViewById(R.id.txt_name);
		final TextView eventDate = (TextView) rowView.findViewById(R.id.txt_schedule_date);
		final TextView eventRoom = (TextView) rowView.findViewById(R.id.txt_event_room);
		final TextView eventTime = (TextView) rowView.findViewById(R.id.txt_event_time);
		final TextView txt_event_location = (TextView) rowView.findViewById(R.id.txt_event_location);
		final CheckBox alarmCheck = ((CheckBox) rowView.findViewById(R.id.check_add_toschedule));

		// Names and event numbers are URL-decoded before HTML parsing; the date string is only
		// HTML-parsed.
		listText.setText(Html.fromHtml(Uri.decode(details.getName())));
		if (details.getEventDateItems() != null && !TextUtils.isEmpty(details.getEventDateItems())) {
			eventDate.setVisibility(View.VISIBLE);
			eventDate.setText(Html.fromHtml(details.getEventDateItems()));
		} else {
			eventDate.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(details.getStartTime())) {
			eventTime.setVisibility(View.VISIBLE);
			// Shows "start - end" when both times exist, only the start when the end is empty, and
			// hides the view when the start is empty.
			if (!TextUtils.isEmpty(details.getEndTime())) {
				eventTime.setText(Uri.decode(details.getStartTime() + " - " + details.getEndTime()));
			} else {
				eventTime.setText(Uri.decode(details.getStartTime()));
			}
		} else {
			eventTime.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(details.getLocation())) {
			txt_event_location.setVisibility(View.VISIBLE);
			txt_event_location.setText(details.getLocation());
		} else {
			txt_event_location.setVisibility(View.GONE);
		}

		// A new listener is set on each bind because recycled rows change position.
		alarmCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				ScheduleSixListAdapter.this.groupPosition = groupPosition;
				ScheduleSixListAdapter.this.childPosition = childPosition;
				ScheduleSixListAdapter.this.clickedView = view;

				// The action goes on only when the listener reports the permission as already
				// granted; otherwise nothing more happens here.
				if (listener.onPermissionRequest()) {
					grantedPermission();
				}
			}
		});

		// Parent rows show the parent icon in place of the checkbox, and child rows show a
		// checkbox that reflects isAddedToMyshow. The checked state is set on every bind so
		// recycled rows don't keep stale ticks.
		if (!readOnly && showChecks) {
			if (details.isParent()) {
				rowView.findViewById(R.id.icn_parent).setVisibility(View.VISIBLE);
				rowView.findViewById(R.id.icn_parent).setTag(childPosition);
				alarmCheck.setVisibility(View.INVISIBLE);

			} else {
				rowView.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
				alarmCheck.setVisibility(View.VISIBLE);
				alarmCheck.setTag(childPosition);
				if (details.isAddedToMyshow()) {
					alarmCheck.setChecked(true);
				} else {
					alarmCheck.setChecked(false);
				}

			}
		} else {
			alarmCheck.setVisibility(View.GONE);
		}

		// These cases override the block above. Parent rows with checks off keep the icon, and
		// hideControls removes both views. Child rows with checks off keep their space but show
		// nothing. Example: a child row with showChecks false, readOnly false and hideControls
		// false gets the last branch, so both views are invisible.
		if (details.isParent() && !showChecks && !readOnly) {
			rowView.findViewById(R.id.icn_parent).setVisibility(View.VISIBLE);
			alarmCheck.setVisibility(View.INVISIBLE);
		} else if (hideControls == true) {
			rowView.findViewById(R.id.icn_parent).setVisibility(View.GONE);
			alarmCheck.setVisibility(View.GONE);
		} else if (!details.isParent() && !showChecks && !readOnly) {
			rowView.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
			alarmCheck.setVisibility(View.INVISIBLE);
		}

		if(readOnly){
			rowView.findViewById(R.id.list_item).setBackgroundColor(Color.WHITE);
		}

		if (TextUtils.isEmpty(details.getEventSem())) {
			eventRoom.setVisibility(View.GONE);
		} else {
			eventRoom.setVisibility(View.VISIBLE);
			// The label is prefixed only when it isn't blank after trimming. Concatenation turns
			// the parsed HTML into plain text.
			if(!TextUtils.isEmpty(labels.get("ScheduleSix_EventNumber").getAsString().trim())){
				eventRoom.setText(labels.get("ScheduleSix_EventNumber").getAsString() + Html.fromHtml(Uri.decode(details.getEventSem())));
			}else{
				eventRoom.setText(Html.fromHtml(Uri.decode(details.getEventSem())));
			}
		}

		// Only tablets highlight the row whose event id equals selectedEventId; a selectedEventId
		// of -1 highlights none.
		if(!readOnly && tablet) {
			if (details.getEventId() == selectedEventId) {
				TBUtils.setActivatedCompat(context, rowView, true);
			} else {
				TBUtils.setActivatedCompat(context, rowView, false);
			}
		}

		return rowView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View rowView, ViewGroup parent) {
		// A group's title is the month of its first item.
		final String headerTitle = (String) getGroup(groupPosition);
		if (rowView == null) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = li.inflate(R.layout.schedule_six_header_item, null);
		}

		TextView lblListHeader = (TextView) rowView.findViewById(R.id.txt_list_header);
		lblListHeader.setTypeface(null, Typeface.BOLD);

		lblListHeader.setText(headerTitle);
		if (isExpanded) {
			((ImageView) rowView.findViewById(R.id.indicator)).setImageResource(R.drawable.collapse_arrow);
		} else {
			((ImageView) rowView.findViewById(R.id.indicator)).setImageResource(R.drawable.expand_arrow);
		}

		return rowView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group but the last ends where the next starts, and the last runs to the end of
		// items. With offsets [0, 2, 5] over 6 items, group 1 has 5 - 2 = 3 children and group 2
		// has 6 - 5 = 1.
		if (groupPosition != groupOffsets.length - 1) {
			return groupOffsets[groupPosition + 1] - groupOffsets[groupPosition];
		} else {
			return items.size() - groupOffsets[groupPosition];
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupOffsets[groupPosition]).getMonth();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return groupOffsets.length;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Acts on the item at the stored groupPosition and childPosition and on clickedView, so the
	 * click listener must set them first. A clicked view that isn't a CheckBox makes the cast
	 * fail.
	 */
	public void grantedPermission() {

		final ScheduleCloneModel details = (ScheduleCloneModel) getChild(
				groupPosition, childPosition);
		// An empty user id gives 0; otherwise the id string must parse as an int. The user and
		// website ids are written onto the model before toggling, so DAO and sync calls see them.
		if (!TextUtils.isEmpty(((TBApplication) context.getApplicationContext())
				.getMelmebexUserId())) {
			details.setUserId(Integer.parseInt(((TBApplication) context
					.getApplicationContext()).getMelmebexUserId()));
		} else {
			details.setUserId(0);
		}
		details.setWebsiteId(((TBApplication) context.getApplicationContext())
				.getmWebsiteId());
		final CheckBox alarmCheck = CheckBox.class.cast(clickedView);

		Log.d("Event Type:- ", "" + details.getEventType());
		toggleMyShow(details, alarmCheck);
		// Runs right after toggleMyShow returns. On a conflict the dialog is still open at this
		// point, so the change has not yet happened.
		if (context instanceof HomeActivity) {
			((HomeActivity) context).onDetailDataChanged();
		}

		Logger.d(TAG, "Status " + alarmCheck.isChecked());
	}

	/* Clears the highlighted event */
	public void resetSelection(){
		selectedEventId=-1;
		notifyDataSetChanged();
	}

	/* Computes the Groups of Month from a our Array List */
	public final int[] computeGroupOffsets() {
		// Builds offsets in one pass. A new group starts at each index whose month differs,
		// ignoring case, from the month of the group before it. Months that come back after a
		// different month form a new group: [Jan, Feb, Jan] gives [0, 1, 2].
		ArrayList<Integer> offset=new ArrayList<Integer>();
		String currentGroup;
		String month;
		currentGroup=getMonthKey(items.get(0));
		offset.add(0);


		for(int i=1;i<items.size();i++){
			month=getMonthKey(items.get(i));
			if(!month.equalsIgnoreCase(currentGroup)){
				offset.add(i);
				currentGroup=month;

			}
		}

		int[] offsets=new int[offset.size()];
		for(int i=0;i<offset.size();i++){
			offsets[i]=offset.get(i);
		}
		return offsets;
	}

	public final String getMonthKey(ScheduleCloneModel details){
		return details.getMonth();
	}

	/* Adds/Removes item from MyShow */
	public final void toggleMyShow(final ScheduleCloneModel details, final CheckBox alarmCheck) {
		final ScheduleSixDAOImpl dao;
		try {
			dao = new ScheduleSixDAOImpl(context);

			String type = null;
			// Picks the display name for the toast from the app config by event type; an unmatched
			// type leaves it null.
			if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULECLONE)
				type = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getValue();
			if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULESUBCLONE)
				type = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getValue();
			if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULEFIVE)
				type = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getValue();
			if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULESIX)
				type = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getValue();

			if (details.isAddedToMyshow()) {

				// Calendar removal needs the add-to-calendar setting on (default true), the deny
				// flag unset (default false), and both read and write calendar permissions
				// granted.
				if (TBUtils.getPreferences("settingAddToCalendar", true, context.getApplicationContext())
						&& !TBUtils.getPreferences("CalendarPermissionDeny", false, context)) {
					if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
							ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
						TBDateUtils.removeEventfromCalendar(context, details);
					}
				}


				// The server delete runs asynchronously. When its response is empty or "0", a
				// delete operation for this event and user is recorded in the DAO. The toast, flag
				// change and local delete below don't wait for it.
				new SyncDeleteMyShowOnline(context, new GetRelData(
						"tb_user_event_relation",
						((TBApplication) context.getApplicationContext()).getMelmebexUserId(),
						"event_id", details.getEventId().toString()),
						new ServiceInterface<String>() {
							@Override
							public void onComplete(String response) {

								if (TextUtils.isEmpty(response) || "0".equals(response)) {
									dao.insertOperation(
											"tb_user_event_relation",
											"event_id", details.getEventId().toString(),
											"delete", details.getUserId().toString());
								}
							}

						}).execute();

				TBToast.makeToast(context, context.getString(R.string.remove_from_myschedule, type), "Removed", Toast.LENGTH_SHORT).show();
				details.setAddedToMyshow(false);
				dao.delete(details);
			} else {
				// The click count uses one code per event type; any failure there is printed and
				// does not stop the add.
				try {
					if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULECLONE)
						new ClickCountDAOImpl(context).insertClickCount(240, details.getEventId(), "ScheduleClone AddMyShow");
					else if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULESUBCLONE)
						new ClickCountDAOImpl(context).insertClickCount(241, details.getEventId(), "ScheduleSubClone AddMyShow");
					else if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULEFIVE)
						new ClickCountDAOImpl(context).insertClickCount(243, details.getEventId(), "ScheduleFive AddMyShow");
					else if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULESIX)
						new ClickCountDAOImpl(context).insertClickCount(244, details.getEventId(), "ScheduleSix AddMyShow");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Conflict
				if (dao.hasConflict(details)) {
					showConflictDialog(details, alarmCheck);
				} else {
					// Unlike removal, insertion checks only the add-to-calendar setting, not the
					// deny flag or permissions.
					if (TBUtils.getPreferences("settingAddToCalendar", true, context)) {
						TBDateUtils.insertEvetsToCalendar(context, details);
					}
					// The server insert is asynchronous; an empty or "0" response records an
					// insert operation in the DAO, the same way removal records a delete.
					new SyncInsertMyShowOnline(context, new GetRelData(
							"tb_user_event_relation",
							((TBApplication) context.getApplicationContext()).getMelmebexUserId(),
							"event_id", details.getEventId().toString()),
							new ServiceInterface<String>() {

								@Override
								public void onComplete(String response) {

									if (TextUtils.isEmpty(response) || "0".equals(response)) {
										dao.insertOperation(
												"tb_user_event_relation",
												"event_id", details.getEventId().toString(),
												"insert", details.getUserId().toString());
									}
								}

							}).execute();

					TBToast.makeToast(context, context.getString(R.string.add_to_myschedule, type), "Added", Toast.LENGTH_SHORT).show();
					details.setAddedToMyshow(true);
					dao.addToMyShow(details);

				}
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed; the model is left as it was at that point and
			// the checkbox shows it.
			e.printStackTrace();
			alarmCheck.setChecked(details.isAddedToMyshow());
		}

	}

	/**
	 * "Yes" runs the same add steps as toggleMyShow's no-conflict path and then notifies
	 * HomeActivity. "No" only unticks the checkbox, leaving the model and storage as they were.
	 */
	public final void showConflictDialog(final ScheduleCloneModel details,
									final CheckBox alarmCheck) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// A new DAO is made here because the dialog callback runs after
							// toggleMyShow has returned.
							final ScheduleSixDAOImpl dao = new ScheduleSixDAOImpl(context);
							if (TBUtils.getPreferences("settingAddToCalendar", true, context)) {
								TBDateUtils.insertEvetsToCalendar(context, details);
							}
							new SyncInsertMyShowOnline(context, new GetRelData(
									"tb_user_event_relation",
									((TBApplication) context.getApplicationContext()).getMelmebexUserId(),
									"event_id", details.getEventId().toString()),
									new ServiceInterface<String>() {

										@Override
										public void onComplete(
												String response) {

											if (TextUtils.isEmpty(response) || "0".equals(response)) {
												dao.insertOperation(
														"tb_user_event_relation",
														"event_id", details.getEventId().toString(),
														"insert", details.getUserId().toString());
											}
										}

									}).execute();

							String type = null;
							if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULECLONE)
								type = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getValue();
							if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULESUBCLONE)
								type = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getValue();
							if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULEFIVE)
								type = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getValue();
							if (details.getEventType() == ScheduleSixFragment.TYPE_SCHEDULESIX)
								type = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getValue();

							TBToast.makeToast(context, context.getString(R.string.add_to_myschedule, type), "Added", Toast.LENGTH_SHORT).show();
							details.setAddedToMyshow(true);
							dao.addToMyShow(details);
							if (context instanceof HomeActivity) {
								((HomeActivity) context).onDetailDataChanged();
							}
						}
					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if (alarmCheck.isChecked()) {
								alarmCheck.setChecked(false);
							}
						}
					});
			AlertDialog alert = builder.create();
			alert.setTitle("Confirm Action");
			alert.setMessage("The time for this event conflicts with an event already on your Schedule."
					+ " Would you still like to add this event?");
			// Touching outside can't dismiss it, so the user must pick Yes or No for the checkbox
			// to end up matching the stored state.
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
