/*
 * Draws a row per MyShowModel with its name and, only in export mode, a checkbox. The box writes
 * straight into the model's selected flag, so any code reading the same models sees the choice.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melmebex.R;

import java.util.ArrayList;

/**
 * Rows of the My Show list. In export mode each row can be checked for the export; the check is
 * kept in its MyShowModel.
 */
public class MyShowListAdapter extends BaseAdapter implements MyShowExportListener {

	public Context context;
	public ArrayList<MyShowModel> myshowList;
	public boolean toExport;

	public MyShowListAdapter(Context context, ArrayList<MyShowModel> myshowList) {
		this.context = context;
		this.myshowList = myshowList;
	}

	@Override
	public int getCount() {
		return myshowList.size();
	}

	@Override
	public Object getItem(int position) {
		return myshowList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the previous row's checkbox, so visibility, checked state and
		// listener are all set again on every bind.
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.myshow_list_item, parent, false);
		final MyShowModel model = myshowList.get(position);
		((TextView) row.findViewById(R.id.item_title)).setText(model.getName());
		CheckBox check = (CheckBox) row.findViewById(R.id.item_check);
		check.setVisibility(toExport ? View.VISIBLE : View.GONE);
		check.setChecked(model.isSelected());
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is read after the click has toggled the box, so it stores the new state.
				model.setSelected(((CheckBox) v).isChecked());
			}
		});
		return row;
	}

	/**
	 * Unchecks every row.
	 */
	public void resetSelection() {
		for (MyShowModel model : myshowList) {
			model.setSelected(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public void toggleExport() {
		enableExport(!toExport);
	}

	@Override
	public void enableExport(boolean toExport) {
		// Changing the mode keeps existing checks; resetSelection clears them.
		this.toExport = toExport;
		notifyDataSetChanged();
	}
}
