package com.melmebex.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's SQLite database. The schema is res/raw/schema.sql (CREATE TABLE statements separated
 * by ';'), run when the database file is created.
 *
 * There are two ways to use it:
 * - the "...Normally" methods and the transaction methods work on the handle opened by open(); the
 *   caller closes it with close();
 * - every other method opens the database itself when needed and leaves it open.
 * Inserted rows keep only the keys that are columns of the table; a row whose primary key (or unique
 * column, such as one_row of the one-row tables) already exists replaces the old one.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_WEBSITES = "tb_websites";

	private static DatabaseHandler instance;

	private final Context mContext;
	private SQLiteDatabase mDatabase;
	private final Map<String, Set<String>> columnsByTable = new HashMap<>();

	/** Handler on the current website's database (TBApplication.getCurrDatabaseName()). */
	public DatabaseHandler(Context context) {
		this(context, ((TBApplication) context.getApplicationContext()).getCurrDatabaseName());
	}

	/** Handler on the named database. */
	public DatabaseHandler(Context context, String databaseName) {
		super(context.getApplicationContext(), databaseName, null, DATABASE_VERSION);
		mContext = context.getApplicationContext();
	}

	/**
	 * The shared handler on the current website's database, made on first use.
	 */
	public static synchronized DatabaseHandler getDatabaseInstence(Context context) {
		if (instance == null) {
			instance = new DatabaseHandler(context);
		}
		return instance;
	}

	/**
	 * Forgets the shared handler, so the next getDatabaseInstence opens the database of the
	 * website that is current then.
	 */
	public static synchronized void clearDatabaseInstence() {
		instance = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String statement : readSchema().split(";")) {
			if (!statement.trim().isEmpty()) {
				db.execSQL(statement);
			}
		}
	}

	/**
	 * Rebuilds the database from the schema; its rows are downloaded again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
		List<String> tables = new ArrayList<>();
		try {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		for (String table : tables) {
			db.execSQL("DROP TABLE IF EXISTS " + quote(table));
		}
		onCreate(db);
	}

	private String readSchema() {
		InputStream in = mContext.getResources().openRawResource(R.raw.schema);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("schema.sql unreadable", e);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
				// nothing left to release
			}
		}
	}

	// ---- opened handle

	/**
	 * Opens the database for writing.
	 */
	public void open() throws java.sql.SQLException {
		try {
			mDatabase = getWritableDatabase();
		} catch (android.database.SQLException e) {
			throw new java.sql.SQLException(e.getMessage(), e);
		}
	}

	@Override
	public synchronized void close() {
		super.close();
		mDatabase = null;
	}

	public void beginTransaction() {
		mDatabase.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDatabase.setTransactionSuccessful();
	}

	/**
	 * Ends the transaction: it commits if setTransactionSuccessful was called, else rolls back.
	 */
	public void endTranscation() {
		mDatabase.endTransaction();
	}

	/** Whether this thread has a transaction open on the database. */
	public boolean inTransaction() {
		return mDatabase != null && mDatabase.inTransaction();
	}

	public void deleteAllRecordsNormally(String table) {
		mDatabase.delete(quote(table), null, null);
	}

	/** Inserts every JSON object of rows into table. */
	public void insertRecordsNormally(JsonArray rows, String table) {
		for (JsonElement row : rows) {
			insert(mDatabase, table, valuesOf(mDatabase, row.getAsJsonObject(), table));
		}
	}

	public void insertRecordsNormally(JSONObject row, String table) {
		insert(mDatabase, table, valuesOf(mDatabase, row, table));
	}

	// ---- self-opening

	public void deleteAllRecords(String table) {
		getWritableDatabase().delete(quote(table), null, null);
	}

	public void insertRecord(JSONObject row, String table) {
		SQLiteDatabase db = getWritableDatabase();
		insert(db, table, valuesOf(db, row, table));
	}

	/**
	 * The stored tb_websites row of the website, or null when there is none.
	 */
	public TBWebsiteModel getConfiguration(String websiteId) {
		List<TBWebsiteModel> rows = queryWebsites("website_id = ?", websiteId);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * The child events of the website (tb_websites rows whose parent_id is the website's id), in
	 * the order they were stored.
	 */
	public ArrayList<TBWebsiteModel> getAllEvents(String parentWebsiteId) {
		return queryWebsites("parent_id = ?", parentWebsiteId);
	}

	/**
	 * Deletes the child events of the website from tb_websites.
	 */
	public void deleteChildOf(String websiteId) {
		getWritableDatabase().delete(TABLE_WEBSITES, "parent_id = ?", new String[]{websiteId});
	}

	/**
	 * Names of all tables in the database, android_metadata included.
	 */
	public List<String> getTableNames() {
		List<String> names = new ArrayList<>();
		Cursor cursor = getWritableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
		try {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return names;
	}

	/**
	 * The banner ads (tb_artwork rows of type "banner") for the device type ("tablet" or "phone")
	 * and the banner size, for all user groups or the user's (preference user_group), and for the
	 * module label when one is given; in artwork id order.
	 */
	public ArrayList<ArtworkImageModel> getBannerAds(boolean isTablet, String bannerSize, String bannerModule) {
		ArrayList<ArtworkImageModel> ads = new ArrayList<>();
		String userGroup = TBUtils.getPreferences("user_group", "", mContext);
		List<String> args = new ArrayList<>(Arrays.asList("banner", isTablet ? "tablet" : "phone", bannerSize,
				userGroup == null ? "" : userGroup));
		String query = "SELECT * FROM tb_artwork WHERE artwork_type = ? AND device_type = ? AND banner_size = ?"
				+ " AND (IFNULL(user_group, '') = '' OR user_group = ?)";
		if (!TextUtils.isEmpty(bannerModule)) {
			query += " AND module = ?";
			args.add(bannerModule);
		}
		Gson gson = new Gson();
		Cursor cursor = getWritableDatabase().rawQuery(query + " ORDER BY artwork_id", args.toArray(new String[0]));
		try {
			while (cursor.moveToNext()) {
				ads.add(gson.fromJson(rowOf(cursor), ArtworkImageModel.class));
			}
		} finally {
			cursor.close();
		}
		return ads;
	}

	/**
	 * Every row of tb_personal_events as a JSON object of its non-null columns, for upload.
	 */
	public JSONArray getPersonalEventData() {
		JSONArray rows = new JSONArray();
		Cursor cursor = getWritableDatabase().query("tb_personal_events", null, null, null, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				rows.put(new JSONObject(rowOf(cursor).toString()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return rows;
	}

	// ---- helpers

	private ArrayList<TBWebsiteModel> queryWebsites(String selection, String arg) {
		ArrayList<TBWebsiteModel> models = new ArrayList<>();
		Gson gson = new Gson();
		Cursor cursor = getWritableDatabase().query(TABLE_WEBSITES, null, selection, new String[]{arg}, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				models.add(gson.fromJson(rowOf(cursor), TBWebsiteModel.class));
			}
		} finally {
			cursor.close();
		}
		return models;
	}

	private static JsonObject rowOf(Cursor cursor) {
		JsonObject row = new JsonObject();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			switch (cursor.getType(i)) {
				case Cursor.FIELD_TYPE_INTEGER:
					row.addProperty(cursor.getColumnName(i), cursor.getLong(i));
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					row.addProperty(cursor.getColumnName(i), cursor.getDouble(i));
					break;
				case Cursor.FIELD_TYPE_STRING:
					row.addProperty(cursor.getColumnName(i), cursor.getString(i));
					break;
				default:
					break;
			}
		}
		return row;
	}

	private static void insert(SQLiteDatabase db, String table, ContentValues values) {
		db.insertWithOnConflict(quote(table), null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private ContentValues valuesOf(SQLiteDatabase db, JsonObject row, String table) {
		Set<String> columns = columnsOf(db, table);
		ContentValues values = new ContentValues();
		for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
			if (!columns.contains(entry.getKey())) {
				continue;
			}
			JsonElement value = entry.getValue();
			if (value.isJsonNull()) {
				values.putNull(entry.getKey());
			} else if (value.isJsonPrimitive()) {
				JsonPrimitive primitive = value.getAsJsonPrimitive();
				values.put(entry.getKey(), primitive.getAsString());
			} else {
				values.put(entry.getKey(), value.toString());
			}
		}
		return values;
	}

	private ContentValues valuesOf(SQLiteDatabase db, JSONObject row, String table) {
		Set<String> columns = columnsOf(db, table);
		ContentValues values = new ContentValues();
		Iterator<String> keys = row.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!columns.contains(key)) {
				continue;
			}
			Object value = row.opt(key);
			if (value == null || value == JSONObject.NULL) {
				values.putNull(key);
			} else {
				values.put(key, value.toString());
			}
		}
		return values;
	}

	private synchronized Set<String> columnsOf(SQLiteDatabase db, String table) {
		Set<String> columns = columnsByTable.get(table);
		if (columns == null) {
			columns = new HashSet<>();
			Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
			try {
				int nameIndex = cursor.getColumnIndex("name");
				while (cursor.moveToNext()) {
					columns.add(cursor.getString(nameIndex));
				}
			} finally {
				cursor.close();
			}
			columnsByTable.put(table, columns);
		}
		return columns;
	}

	private static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}
}
