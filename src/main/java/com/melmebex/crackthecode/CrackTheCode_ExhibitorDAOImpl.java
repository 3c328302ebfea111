package com.melmebex.crackthecode;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.commonImpl.BaseDAOImpl;

import java.util.ArrayList;

/**
 * Reads the game's exhibitors (tb_exhibitors) and its minimum score (tb_crack_the_code) from the
 * local database.
 */
public class CrackTheCode_ExhibitorDAOImpl extends BaseDAOImpl<CrackTheCode_ExhibitorModel> {

	/** The game's minimum score while none is stored. */
	private static final int DEFAULT_MIN_SCORE = 5;

	public CrackTheCode_ExhibitorDAOImpl(Context context) {
		super(context);
	}

	/**
	 * The website's exhibitors, featured ones first (so each header's rows are adjacent), then by
	 * name.
	 */
	@Override
	public ArrayList<CrackTheCode_ExhibitorModel> getContent(CrackTheCode_ExhibitorModel model) {
		ArrayList<CrackTheCode_ExhibitorModel> exhibitors = new ArrayList<>();
		Gson gson = new Gson();
		try {
			open();
			Cursor cursor = mDatabase.rawQuery("SELECT * FROM tb_exhibitors WHERE website_id = ?"
					+ " ORDER BY featured_exhibitor = '1' DESC, exhibitor_name COLLATE NOCASE",
					new String[]{String.valueOf(model.getWebsiteId())});
			try {
				while (cursor.moveToNext()) {
					JsonObject row = new JsonObject();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						row.addProperty(cursor.getColumnName(i), cursor.getString(i));
					}
					exhibitors.add(gson.fromJson(row, CrackTheCode_ExhibitorModel.class));
				}
			} finally {
				cursor.close();
			}
		} finally {
			close();
		}
		return exhibitors;
	}

	public int getMinGameScore() {
		try {
			open();
			Cursor cursor = mDatabase.rawQuery("SELECT min_game_score FROM tb_crack_the_code", null);
			try {
				return cursor.moveToFirst() ? cursor.getInt(0) : DEFAULT_MIN_SCORE;
			} finally {
				cursor.close();
			}
		} finally {
			close();
		}
	}
}
