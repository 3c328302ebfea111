package com.melmebex.topspot;

import android.content.Context;
import android.database.DatabaseUtils;

import com.melmebex.db.handler.DatabaseHandler;

/**
 * Reads places and the user's city list from the local database.
 */
public class TopSpotDAOImpl {

    public Context mContext;

    public TopSpotDAOImpl(Context context) {
        mContext = context;
    }

    /**
     * Number of places the user keeps in My City.
     */
    public long getCountForMyCity() {
        DatabaseHandler db = new DatabaseHandler(mContext);
        try {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "tb_user_destination_relation");
        } finally {
            db.close();
        }
    }
}
