/*
 * Shows the name of each MyShowMyNotesModel in the given list, using only the title view of the
 * shared row layout. The list is read live, so whoever changes it must call notifyDataSetChanged.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.R;

import java.util.ArrayList;

/**
 * Rows of the notes screen, one per module.
 */
public class MyShowMyNotesListAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<MyShowMyNotesModel> myShowMyNotesList;

	public MyShowMyNotesListAdapter(Context context, ArrayList<MyShowMyNotesModel> myShowMyNotesList) {
		this.context = context;
		this.myShowMyNotesList = myShowMyNotesList;
	}

	@Override
	public int getCount() {
		return myShowMyNotesList.size();
	}

	@Override
	public Object getItem(int position) {
		return myShowMyNotesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no id of their own, so the position serves and changes when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.myshow_list_item, parent, false);
		((TextView) row.findViewById(R.id.item_title)).setText(myShowMyNotesList.get(position).getName());
		return row;
	}
}
