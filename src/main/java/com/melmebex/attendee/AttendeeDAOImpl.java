package com.melmebex.attendee;

import android.content.Context;
import android.database.DatabaseUtils;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.myshow.MyContactsModel;

import java.util.ArrayList;

/**
 * Reads attendees and the user's contacts from the local database.
 */
public class AttendeeDAOImpl {

    public Context mContext;

    public AttendeeDAOImpl(Context context) {
        mContext = context;
    }

    /**
     * Number of attendees the user keeps in My Contacts.
     */
    public long getCountForMyContacts() {
        DatabaseHandler db = new DatabaseHandler(mContext);
        try {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "tb_user_attendee_relation");
        } finally {
            db.close();
        }
    }

    /**
     * The attendee with this id (tb_attendees), or null.
     */
    public AttendeeModel getAttendeesDetails(String attendeeId) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        try {
            Cursor cursor = handler.getReadableDatabase().rawQuery(
                    "SELECT * FROM tb_attendees WHERE attendee_id = ?", new String[]{attendeeId});
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                JsonObject row = new JsonObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.addProperty(cursor.getColumnName(i), cursor.getString(i));
                }
                return new Gson().fromJson(row, AttendeeModel.class);
            } finally {
                cursor.close();
            }
        } finally {
            handler.close();
        }
    }

    public ArrayList<MyContactsModel> getAttendeesInMyContacts(String websiteId, String userId) {
        throw new UnsupportedOperationException("#7");
    }
}
