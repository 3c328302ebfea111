package com.melmebex.myshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melmebex.leadretrieval.LeadModel;

import java.util.ArrayList;

/**
 * Rows of My Leads.
 */
public class MyShowMyLeadsListAdapter extends BaseAdapter implements MyShowEditListener {

	public Context context;
	public ArrayList<LeadModel> leadList;
	public MyShowMyLeadsListFragment fragment;

	public MyShowMyLeadsListAdapter(Context context, ArrayList<LeadModel> leadList, MyShowMyLeadsListFragment fragment) {
		this.context = context;
		this.leadList = leadList;
		this.fragment = fragment;
	}

	public void setcurrentcheckinId(int localLeadId) {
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
