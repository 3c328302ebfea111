package com.melmebex.attendee;

import android.content.Context;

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
        throw new UnsupportedOperationException("#4");
    }

    /**
     * The attendee with this id, or null.
     */
    public AttendeeModel getAttendeesDetails(String attendeeId) {
        throw new UnsupportedOperationException("#5");
    }

    /**
     * The attendees the user keeps in My Contacts (tb_user_attendee_relation), by last name.
     */
    public ArrayList<MyContactsModel> getAttendeesInMyContacts(String websiteId, String userId) {
        return MyShowDb.query(mContext, MyContactsModel.class, "SELECT a.attendee_id AS id,"
                + " a.first_name || ' ' || a.last_name AS name, a.company_name AS detail FROM tb_attendees a"
                + " JOIN tb_user_attendee_relation r ON r.attendee_id = a.attendee_id"
                + " WHERE r.website_id = ? AND r.user_id = ? ORDER BY a.last_name, a.first_name", websiteId, userId);
    }

    /**
     * Takes the attendee out of the user's My Contacts.
     */
    public void removeFromMyContacts(String attendeeId, String userId) {
        MyShowDb.execute(mContext, new String[]{"DELETE FROM tb_user_attendee_relation WHERE attendee_id = ? AND user_id = ?"},
                attendeeId, userId);
    }
}
