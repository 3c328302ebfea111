package com.melmebex;

import android.content.ContentValues;
import android.content.Context;

import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Records clicks and impressions in tb_click_count of the current website's database: the click
 * id (what was clicked), the item id (0 when none), a label, the user id and the UTC time.
 */
public class ClickCountDAOImpl {

	private final Context mContext;

	public ClickCountDAOImpl(Context context) {
		mContext = context;
	}

	public void insertClickCount(int clickId, int itemId, String label) throws SQLException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		ContentValues values = new ContentValues();
		values.put("click_id", clickId);
		values.put("item_id", itemId);
		values.put("label", label);
		values.put("user_id", ((TBApplication) mContext.getApplicationContext()).getMelmebexUserId());
		values.put("click_time", format.format(new Date()));

		DatabaseHandler handler = new DatabaseHandler(mContext);
		try {
			handler.getWritableDatabase().insertOrThrow("tb_click_count", null, values);
		} catch (android.database.SQLException e) {
			throw new SQLException(e.getMessage(), e);
		} finally {
			handler.close();
		}
	}
}
