package com.melmebex.myshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Rows of My Contacts, attendees or speakers. Which of the two is shown is kept in isAttendee,
 * shared by every instance.
 */
public class MyShowMyContactsListAdapter extends BaseAdapter implements MyShowEditListener {

	/**
	 * true: the attendee contacts are shown; false: the speaker contacts.
	 */
	public static boolean isAttendee = true;

	public Context context;
	public ArrayList<MyContactsModel> myContactsList;
	public MyShowMyContactsListFragment fragment;

	public MyShowMyContactsListAdapter(Context context, ArrayList<MyContactsModel> myContactsList, MyShowMyContactsListFragment fragment) {
		this.context = context;
		this.myContactsList = myContactsList;
		this.fragment = fragment;
	}

	public void setcurrentId(int currentId) {
		throw new UnsupportedOperationException("#7");
	}

	public void getUserProfiles() {
		throw new UnsupportedOperationException("#7");
	}

	public void resetSelection() {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public int getCount() {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public Object getItem(int position) {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public long getItemId(int position) {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public void isEdit(boolean isEdit) {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public void showEdit(boolean show) {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public void toggleEdit() {
		throw new UnsupportedOperationException("#7");
	}
}
