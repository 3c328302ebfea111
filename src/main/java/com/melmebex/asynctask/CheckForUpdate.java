package com.melmebex.asynctask;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Asks the server whether the event data changed. True means a sync is required.
 */
public class CheckForUpdate extends AsyncTask<Void, Void, Boolean> {

    public Context context;
    public ServiceInterfaceNew<Boolean> callback;

    public CheckForUpdate(Context context, ServiceInterfaceNew<Boolean> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        throw new UnsupportedOperationException("#4");
    }
}
