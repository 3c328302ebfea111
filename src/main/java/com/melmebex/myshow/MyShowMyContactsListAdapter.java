package com.melmebex.myshow;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.speaker.SpeakerDAOImpl;

import java.util.ArrayList;

/**
 * Rows of My Contacts, attendees or speakers. Which of the two is shown is kept in isAttendee,
 * shared by every instance. The row whose detail is open is highlighted; in edit mode each row can
 * be removed from the contacts.
 */
public class MyShowMyContactsListAdapter extends BaseAdapter implements MyShowEditListener {

	/**
	 * true: the attendee contacts are shown; false: the speaker contacts.
	 */
	public static boolean isAttendee = true;

	public Context context;
	public ArrayList<MyContactsModel> myContactsList;
	public MyShowMyContactsListFragment fragment;
	public int currentId = -1;
	public boolean isEdit;

	public MyShowMyContactsListAdapter(Context context, ArrayList<MyContactsModel> myContactsList, MyShowMyContactsListFragment fragment) {
		this.context = context;
		this.myContactsList = myContactsList;
		this.fragment = fragment;
	}

	/**
	 * Highlights the contact with this id.
	 */
	public void setcurrentId(int currentId) {
		this.currentId = currentId;
	}

	/**
	 * The contacts shown.
	 */
	public ArrayList<MyContactsModel> getUserProfiles() {
		return myContactsList;
	}

	public void resetSelection() {
		currentId = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myContactsList.size();
	}

	@Override
	public Object getItem(int position) {
		return myContactsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.parseLong(myContactsList.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.myshow_list_item, parent, false);
		final MyContactsModel contact = myContactsList.get(position);
		((TextView) row.findViewById(R.id.item_title)).setText(contact.getName());
		TextView detail = (TextView) row.findViewById(R.id.item_detail);
		detail.setText(contact.getDetail());
		detail.setVisibility(contact.getDetail() == null ? View.GONE : View.VISIBLE);
		row.setBackgroundColor(String.valueOf(currentId).equals(contact.getId())
				? context.getResources().getColor(R.color.myshow_current_row) : Color.TRANSPARENT);
		View remove = row.findViewById(R.id.item_remove);
		remove.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove(contact);
			}
		});
		return row;
	}

	/**
	 * Takes the contact out of My Contacts; with none left, the edit control goes.
	 */
	private void remove(MyContactsModel contact) {
		String userId = ((TBApplication) context.getApplicationContext()).getMelmebexUserId();
		if (isAttendee) {
			new AttendeeDAOImpl(context).removeFromMyContacts(contact.getId(), userId);
		} else {
			new SpeakerDAOImpl(context).removeFromMyContacts(contact.getId(), userId);
		}
		myContactsList.remove(contact);
		notifyDataSetChanged();
		if (myContactsList.isEmpty()) {
			fragment.showEdit(false);
		}
	}

	@Override
	public void isEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public void showEdit(boolean show) {
		if (!show) {
			isEdit(false);
		}
	}

	@Override
	public void toggleEdit() {
		isEdit(!isEdit);
	}
}
