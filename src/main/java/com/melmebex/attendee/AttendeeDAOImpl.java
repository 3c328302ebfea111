package com.melmebex.attendee;

import android.content.Context;
import android.database.DatabaseUtils;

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
     * The attendee with this id, or null.
     */
    public AttendeeModel getAttendeesDetails(String attendeeId) {
        throw new UnsupportedOperationException("#5");
    }

    public ArrayList<MyContactsModel> getAttendeesInMyContacts(String websiteId, String userId) {
        throw new UnsupportedOperationException("#7");
    }
}
