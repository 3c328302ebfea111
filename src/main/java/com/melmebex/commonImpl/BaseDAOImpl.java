package com.melmebex.commonImpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melmebex.db.handler.DatabaseHandler;

import java.util.ArrayList;

/**
 * Base of the DAOs that read the current website's database. A DAO method calls open(), queries
 * mDatabase and calls close() in a finally block.
 */
public abstract class BaseDAOImpl<T> {

	protected Context mContext;
	protected SQLiteDatabase mDatabase;
	private final DatabaseHandler mHandler;

	public BaseDAOImpl(Context context) {
		mContext = context;
		mHandler = new DatabaseHandler(context);
	}

	/**
	 * Opens the current website's database for writing into mDatabase.
	 */
	public void open() {
		mDatabase = mHandler.getWritableDatabase();
	}

	public void close() {
		mHandler.close();
		mDatabase = null;
	}

	/**
	 * The rows matching the model (which may be null when the DAO needs no filter). GetServiceImpl
	 * runs it in the background.
	 */
	public abstract ArrayList<T> getContent(T model);
}
