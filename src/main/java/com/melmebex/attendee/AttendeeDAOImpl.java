/*
 * Turns local attendee data into models and changes the contact list. The two direct queries open
 * their own DatabaseHandler and close it in finally, so no connection outlives a call. A single
 * attendee is mapped by copying every column as text into a JsonObject and letting Gson match
 * column names to AttendeeModel's serialized names. The contact list and its removal go through
 * MyShowDb with bound arguments.
 */
package com.melmebex.attendee;

import android.content.Context;
import android.database.DatabaseUtils;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.myshow.MyContactsModel;
import com.melmebex.myshow.MyShowDb;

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
            // With no selection, every row is counted, for all websites and all users.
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
                // No match gives null. With several matching rows, only the first is read.
                if (!cursor.moveToFirst()) {
                    return null;
                }
                JsonObject row = new JsonObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString gives null for a NULL column, which becomes a JSON null, and
                    // numeric columns arrive as text for the String fields.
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

    /**
     * The attendees the user keeps in My Contacts (tb_user_attendee_relation), by last name.
     */
    public ArrayList<MyContactsModel> getAttendeesInMyContacts(String websiteId, String userId) {
        // The aliases id, name and detail are what MyContactsModel is filled from. In SQLite a
        // NULL first or last name makes the joined name NULL. Ties on last name are ordered by
        // first name.
        return MyShowDb.query(mContext, MyContactsModel.class, "SELECT a.attendee_id AS id,"
                + " a.first_name || ' ' || a.last_name AS name, a.company_name AS detail FROM tb_attendees a"
                + " JOIN tb_user_attendee_relation r ON r.attendee_id = a.attendee_id"
                + " WHERE r.website_id = ? AND r.user_id = ? ORDER BY a.last_name, a.first_name", websiteId, userId);
    }

    /**
     * Takes the attendee out of the user's My Contacts.
     */
    public void removeFromMyContacts(String attendeeId, String userId) {
        // website_id is not in the condition, so the attendee leaves this user's contacts for
        // every website.
        MyShowDb.execute(mContext, new String[]{"DELETE FROM tb_user_attendee_relation WHERE attendee_id = ? AND user_id = ?"},
                attendeeId, userId);
    }
}
