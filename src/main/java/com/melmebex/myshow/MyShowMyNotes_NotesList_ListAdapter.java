package com.melmebex.myshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Rows of one module's notes. It keeps the list it is given, which MyNotesDAOImpl.getNotes fills.
 */
public class MyShowMyNotes_NotesList_ListAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<NoteData> notesList;

	public MyShowMyNotes_NotesList_ListAdapter(Context context, ArrayList<NoteData> notesList) {
		this.context = context;
		this.notesList = notesList;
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
}
