package com.melmebex.topspot;

import android.content.Context;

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
        throw new UnsupportedOperationException("#4");
    }
}
