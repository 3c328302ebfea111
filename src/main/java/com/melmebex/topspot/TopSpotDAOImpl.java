package com.melmebex.topspot;

import android.content.Context;
import android.database.DatabaseUtils;

import com.melmebex.db.handler.DatabaseHandler;

import com.melmebex.myshow.MyShowDb;

import java.util.ArrayList;

/**
 * Reads places and the user's city list from the local database.
 */
public class TopSpotDAOImpl {

    public Context mContext;

    public TopSpotDAOImpl(Context context) {
        mContext = context;
    }

    /**
     * The places the user keeps in My City (tb_user_destination_relation), by name.
     */
    public ArrayList<DestinationContentModel> getMyCityPlaces(String websiteId, String userId) {
        return MyShowDb.query(mContext, DestinationContentModel.class, "SELECT d.* FROM tb_destinations d"
                + " JOIN tb_user_destination_relation r ON r.destination_id = d.destination_id"
                + " WHERE r.website_id = ? AND r.user_id = ? ORDER BY d.name", websiteId, userId);
    }

    /**
     * Takes the place out of the user's My City.
     */
    public void removeFromMyCity(String destinationId, String userId) {
        MyShowDb.execute(mContext, new String[]{"DELETE FROM tb_user_destination_relation WHERE destination_id = ? AND user_id = ?"},
                destinationId, userId);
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
