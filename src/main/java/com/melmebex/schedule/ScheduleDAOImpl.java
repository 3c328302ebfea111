package com.melmebex.schedule;

import android.content.Context;
import android.database.DatabaseUtils;

import com.melmebex.db.handler.DatabaseHandler;

import org.json.JSONObject;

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
        throw new UnsupportedOperationException("#7");
    }

    /**
     * The stored check-ins to upload, or null when there is nothing to post.
     */
    public JSONObject getMyCheckinsData() {
        throw new UnsupportedOperationException("#7");
    }
}
