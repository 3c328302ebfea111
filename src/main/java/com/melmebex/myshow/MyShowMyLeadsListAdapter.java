/*
 * Lists LeadModel rows from a list the fragment passes in. The highlight and the item ids both use
 * the local lead id, so ListView ids and the highlighted row agree. Removing a lead deletes it
 * through LeadDAOImpl and leaves the refresh to the fragment's setData.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.R;
import com.melmebex.leadretrieval.LeadDAOImpl;
import com.melmebex.leadretrieval.LeadModel;

import java.util.ArrayList;

/**
 * Rows of My Leads: name, company and qualifiers. The tapped lead is highlighted; in edit mode each
 * lead can be removed, which the next leads upload sends.
 */
public class MyShowMyLeadsListAdapter extends BaseAdapter implements MyShowEditListener {

	public Context context;
	public ArrayList<LeadModel> leadList;
	public MyShowMyLeadsListFragment fragment;
	/**
	 * -1 stands for no highlighted lead.
	 */
	public int currentLeadId = -1;
	public boolean isEdit;

	public MyShowMyLeadsListAdapter(Context context, ArrayList<LeadModel> leadList, MyShowMyLeadsListFragment fragment) {
		this.context = context;
		this.leadList = leadList;
		this.fragment = fragment;
	}

	/**
	 * Highlights the lead with this local id.
	 */
	public void setcurrentLeadId(int localLeadId) {
		// This does not redraw; the highlight appears on the next notifyDataSetChanged or rebind.
		currentLeadId = localLeadId;
	}

	public void resetSelection() {
		currentLeadId = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return leadList.size();
	}

	@Override
	public Object getItem(int position) {
		return leadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return leadList.get(position).getLocal_lead_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.myshow_list_item, parent, false);
		final LeadModel lead = leadList.get(position);
		((TextView) row.findViewById(R.id.item_title)).setText(lead.getFirst_name() + " " + lead.getLast_name());
		TextView detail = (TextView) row.findViewById(R.id.item_detail);
		detail.setText(lead.getCompany() + " · " + lead.getQualifiers());
		detail.setVisibility(View.VISIBLE);
		// The background is set on every bind, because a recycled row may still show the previous
		// highlight.
		row.setBackgroundColor(lead.getLocal_lead_id() == currentLeadId
				? context.getResources().getColor(R.color.myshow_current_row) : Color.TRANSPARENT);
		View remove = row.findViewById(R.id.item_remove);
		remove.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// leadList itself is not changed here; the row goes away only if setData reloads
				// the list.
				new LeadDAOImpl(context).deleteLead(lead);
				fragment.setData();
			}
		});
		return row;
	}

	@Override
	public void isEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public void showEdit(boolean show) {
		// Only hiding forces edit mode off; showEdit(true) does nothing.
		if (!show) {
			isEdit(false);
		}
	}

	@Override
	public void toggleEdit() {
		isEdit(!isEdit);
	}
}
