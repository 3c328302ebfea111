package com.melmebex.myshow;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.db.handler.DatabaseHandler;

import java.util.ArrayList;

/**
 * Queries of the My Show DAOs on the current website's database. Each call opens the database and
 * closes it again; values go in as parameters.
 */
public final class MyShowDb {

	private MyShowDb() {
	}

	/**
	 * The rows of the query, each read into the type by column name (Gson).
	 */
	public static <T> ArrayList<T> query(Context context, Class<T> type, String sql, String... args) {
		ArrayList<T> rows = new ArrayList<>();
		Gson gson = new Gson();
		DatabaseHandler handler = new DatabaseHandler(context);
		try {
			Cursor cursor = handler.getWritableDatabase().rawQuery(sql, args);
			try {
				while (cursor.moveToNext()) {
					JsonObject row = new JsonObject();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
							row.addProperty(cursor.getColumnName(i), cursor.getLong(i));
						} else if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
							row.addProperty(cursor.getColumnName(i), cursor.getDouble(i));
						} else if (cursor.getType(i) == Cursor.FIELD_TYPE_STRING) {
							row.addProperty(cursor.getColumnName(i), cursor.getString(i));
						}
					}
					rows.add(gson.fromJson(row, type));
				}
			} finally {
				cursor.close();
			}
		} finally {
			handler.close();
		}
		return rows;
	}

	/**
	 * The number the query counts (its first column).
	 */
	public static long count(Context context, String sql, String... args) {
		DatabaseHandler handler = new DatabaseHandler(context);
		try {
			return DatabaseUtils.longForQuery(handler.getWritableDatabase(), sql, args);
		} finally {
			handler.close();
		}
	}

	/**
	 * Runs the statements in one transaction, each with the same arguments.
	 */
	public static void execute(Context context, String[] statements, String... args) {
		DatabaseHandler handler = new DatabaseHandler(context);
		try {
			SQLiteDatabase db = handler.getWritableDatabase();
			db.beginTransaction();
			try {
				for (String sql : statements) {
					db.execSQL(sql, args);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			handler.close();
		}
	}
}
