package com.melmebex.myshow;

import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;

/**
 * One row of the My Show list: the section's name, the screen it opens and
 * whether it is checked for the export.
 */
public class MyShowModel {

	private String name;
	private MyShowModule myShowModule;
	/**
	 * Checked for the export.
	 */
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MyShowModule getMyShowModule() {
		return myShowModule;
	}

	public void setMyShowModule(MyShowModule myShowModule) {
		this.myShowModule = myShowModule;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
