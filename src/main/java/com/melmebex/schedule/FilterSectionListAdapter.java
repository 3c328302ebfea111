/*
 * Backs a sticky-header filter list whose item names may take the form "header:label". The part
 * before the first colon groups rows under headers and feeds the section index, while the rest is
 * the text shown. Data arrives through restore(), which builds the section index; alphaIndexer and
 * sections stay null until a non-empty list has been restored. Taps on a row or its checkbox write
 * the checked state back into the FilterItem.
 */
package com.melmebex.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.melmebex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class FilterSectionListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer, View.OnClickListener {

	public LayoutInflater inflater;
	public ArrayList<FilterItem> mItems;
	public HashMap<String, Integer> alphaIndexer;
	public String[] sections;

	public class HeaderViewHolder {
		public TextView text1;
	}

	public FilterSectionListAdapter(Context context, ArrayList<FilterItem> items) {
		inflater = LayoutInflater.from(context);
		mItems = items;
	}

	/**
	 * For example "Track:Mobile" gives "Track", "A:B:C" gives "A", and a name with no colon is its
	 * own header.
	 */
	private String getSectionHeader(FilterItem item) {
		String sectionHeader;

		if(item.getItemName().contains(":")){
			sectionHeader = item.getItemName().split(":")[0];
		}else{
			sectionHeader = item.getItemName();
		}

		return sectionHeader;
	}

	/**
	 * Each header maps to the first position where it appears, and sections holds the headers in
	 * String natural order. Example: "B:1", "A:2", "B:3" give {B=0, A=1} and sections ["A", "B"].
	 */
	private void setUpIndexer() {
		alphaIndexer = new HashMap<String, Integer>();
		for (int i=0; i<mItems.size(); i++) {
			String ch = getSectionHeader(mItems.get(i));
			if (!alphaIndexer.containsKey(ch)) {
				alphaIndexer.put(ch, i);
			}
		}

		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		for (int i = 0; i < sectionList.size(); i++) {
			sections[i] = sectionList.get(i);
		}
	}

	public void clear() {
		// restore(null) leaves an empty list
		if (mItems == null)
			mItems = new ArrayList<FilterItem>();
		mItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Turns an index into the sorted sections array into the first row of that header. With
		// the example above, section 1 ("B") gives row 0.
		return alphaIndexer.get(sections[sectionIndex]);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 1;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}
	
	public int getSectionStart(int position){
		return getPositionForSection(getSectionForPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.filter_list_item, null);
		}

		FilterItem item = mItems.get(position);
		TextView itemName = (TextView)convertView.findViewById(R.id.item_name);
		if(item.getItemName().contains(":")){
			// The -1 limit keeps trailing empty parts, so "Track:" shows an empty label instead of
			// failing on a missing element. "A:B:C" shows "B".
			itemName.setText(item.getItemName().split(":", -1)[1]);
		}else{
			itemName.setText(item.getItemName());
		}

		CheckBox isCheckedBox = (CheckBox)convertView.findViewById(R.id.item_checked_status);
		isCheckedBox.setChecked(item.isItemChecked());
		isCheckedBox.setOnClickListener(this);
		// The position goes in as a String because onClick parses the tag back with
		// Integer.parseInt. The row and the checkbox both carry it.
		isCheckedBox.setTag(String.valueOf(position));
		
		convertView.setOnClickListener(this);
		convertView.setTag(String.valueOf(position));

		return convertView;
	}

	@Override
	public void onClick(View v) {
		FilterItem item = mItems.get(Integer.parseInt((String) v.getTag()));
		switch (v.getId()) {
			// By the time onClick runs, the checkbox has already toggled itself, so isChecked() is
			// the new state.
			case R.id.item_checked_status:
				CheckBox cBox = (CheckBox)v;
				item.setItemChecked(cBox.isChecked());
				break;
			case R.id.item_container:
				// A tap on the row itself flips the checkbox by hand and then copies the result
				// into the item.
				CheckBox mCheckBox = (CheckBox)v.findViewById(R.id.item_checked_status);
				mCheckBox.setChecked(!mCheckBox.isChecked());
				item.setItemChecked(mCheckBox.isChecked());
				break;
		}
	}

	/**
	 * Keeps the given list itself, not a copy. An empty or null list goes through clear().
	 */
	public void restore(ArrayList<FilterItem> list) {
		mItems = list;
		if(mItems != null && !mItems.isEmpty()){
			// The index is rebuilt before notifying, so headers and section lookups match the new
			// list when the view redraws.
			setUpIndexer();
			notifyDataSetChanged();
		}else{
			clear();
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		// A recycled header keeps its holder in the tag, which avoids repeating findViewById.
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.list_header, parent, false);
			holder.text1 = (TextView) convertView .findViewById(R.id.txt_list_header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		holder.text1.setText(getSectionHeader(mItems.get(position)) + "");
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows with equal header text get equal ids, which is how the sticky list groups them
		// under one header.
		return getSectionHeader(mItems.get(position)).hashCode();
	}
}
