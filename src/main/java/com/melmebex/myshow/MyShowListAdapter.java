package com.melmebex.myshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Rows of the My Show list. In export mode each row can be checked for the export.
 */
public class MyShowListAdapter extends BaseAdapter implements MyShowExportListener {

	public Context context;
	public ArrayList<MyShowModel> myshowList;

	public MyShowListAdapter(Context context, ArrayList<MyShowModel> myshowList) {
		this.context = context;
		this.myshowList = myshowList;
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

	public void resetSelection() {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public void toggleExport() {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public void enableExport(boolean toExport) {
		throw new UnsupportedOperationException("#7");
	}
}
