package com.melmebex.myprofile;

import android.content.Context;

import java.util.ArrayList;

/**
 * Reads the matchmaking questions from the local database.
 */
public class MyProfileDAOImpl {

	private final Context context;

	public MyProfileDAOImpl(Context context) {
		this.context = context;
	}

	/**
	 * Never null; empty when there are no questions.
	 */
	public ArrayList<IndustriesModel> getMatchmakingItems() {
		throw new UnsupportedOperationException("#5");
	}
}
