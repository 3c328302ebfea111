/*
 * Shows each note's text as the title of a row.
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
 * Rows of one module's notes. It keeps the list it is given, which MyNotesDAOImpl.getNotes fills.
 */
public class MyShowMyNotes_NotesList_ListAdapter extends BaseAdapter {

	public Context context;
	/**
	 * This list is read live on every call, so after getNotes refills it the owner must call
	 * notifyDataSetChanged.
	 */
	public ArrayList<NoteData> notesList;

	public MyShowMyNotes_NotesList_ListAdapter(Context context, ArrayList<NoteData> notesList) {
		this.context = context;
		this.notesList = notesList;
	}

	@Override
	public int getCount() {
		return notesList.size();
	}

	@Override
	public Object getItem(int position) {
		return notesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// This is the id of the item the note is about, so two notes on one item report the same
		// id.
		return notesList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.myshow_list_item, parent, false);
		((TextView) row.findViewById(R.id.item_title)).setText(notesList.get(position).getNotes());
		return row;
	}
}
