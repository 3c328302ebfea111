package com.melmebex.exhibitor;

import android.content.Context;
import android.database.DatabaseUtils;

import com.melmebex.db.handler.DatabaseHandler;

/**
 * Reads exhibitors and the user's booths from the local database.
 */
public class ExhibitorDAOImpl {

    public Context mContext;

    public ExhibitorDAOImpl(Context context) {
        mContext = context;
    }

    /**
     * Number of booths the user keeps in My Booths.
     */
    public long getCountForMyBooth() {
        DatabaseHandler db = new DatabaseHandler(mContext);
        try {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "tb_user_exhibitor_relation");
        } finally {
            db.close();
        }
    }
}
