package com.melmebex.myprofile;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.db.handler.DatabaseHandler;

import java.util.ArrayList;

/**
 * Reads the matchmaking questions (tb_matchmaking) from the local database.
 */
public class MyProfileDAOImpl {

	private final Context context;

	public MyProfileDAOImpl(Context context) {
		this.context = context;
	}

	/**
	 * Never null; empty when there are no questions. In their sort order.
	 */
	public ArrayList<IndustriesModel> getMatchmakingItems() {
		ArrayList<IndustriesModel> items = new ArrayList<>();
		DatabaseHandler handler = new DatabaseHandler(context);
		try {
			Cursor cursor = handler.getReadableDatabase().rawQuery(
					"SELECT name, item_values FROM tb_matchmaking ORDER BY sort_order, matchmaking_id", null);
			try {
				while (cursor.moveToNext()) {
					items.add(new IndustriesModel(cursor.getString(0), cursor.getString(1)));
				}
			} finally {
				cursor.close();
			}
		} finally {
			handler.close();
		}
		return items;
	}
}
