package com.melmebex.myshow;

import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;

/**
 * One row of the My Show list: the section's name and the screen it opens.
 */
public class MyShowModel {

	private String name;
	private MyShowModule myShowModule;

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
}
