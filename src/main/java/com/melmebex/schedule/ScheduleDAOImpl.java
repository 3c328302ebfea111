package com.melmebex.schedule;

import android.content.Context;
import android.database.DatabaseUtils;

import com.melmebex.db.handler.DatabaseHandler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.myshow.MyShowDb;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the schedule, personal events and check-ins from the local database.
 */
public class ScheduleDAOImpl {

    public Context mContext;

    public ScheduleDAOImpl(Context context) {
        mContext = context;
    }

    /**
     * Number of personal events stored locally.
     */
    public long getCountForPersonalEvent() {
        DatabaseHandler db = new DatabaseHandler(mContext);
        try {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "tb_personal_events");
        } finally {
            db.close();
        }
    }

    /**
     * Number of events on the user's schedule.
     */
    public long getCountForMySchedule() {
        DatabaseHandler db = new DatabaseHandler(mContext);
        try {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "tb_user_event_relation");
        } finally {
            db.close();
        }
    }

    /**
     * Number of check-ins waiting in the sync table.
     */
    public long getCountForSyncMyCheckins() {
        return MyShowDb.count(mContext, "SELECT COUNT(*) FROM tb_user_checkins_sync");
    }

    /**
     * The stored check-ins to upload, {"checkins": [rows of tb_user_checkins_sync]}, or null when
     * there is nothing to post.
     */
    public JSONObject getMyCheckinsData() {
        ArrayList<JsonObject> rows = MyShowDb.query(mContext, JsonObject.class, "SELECT * FROM tb_user_checkins_sync");
        if (rows.isEmpty()) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.add("checkins", new Gson().toJsonTree(rows));
        try {
            return new JSONObject(data.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
