package com.melmebex.myshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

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
