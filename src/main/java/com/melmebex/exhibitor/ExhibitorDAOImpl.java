package com.melmebex.exhibitor;

import android.content.Context;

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
        throw new UnsupportedOperationException("#4");
    }
}
