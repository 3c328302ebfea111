package com.melmebex.schedule;

/**
 * One choice in the schedule filter. The name reads "Header:Label".
 */
public class FilterItem {

	private String itemName;
	private boolean itemChecked;

	public FilterItem(String itemName, boolean itemChecked) {
		this.itemName = itemName;
		this.itemChecked = itemChecked;
	}

	public String getItemName() {
		return itemName;
	}

	public boolean isItemChecked() {
		return itemChecked;
	}

	public void setItemChecked(boolean itemChecked) {
		this.itemChecked = itemChecked;
	}
}
