package com.melmebex.asynctask;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Asks the server for new messages of the logged-in attendee.
 */
public class CheckForMessageUpdate extends AsyncTask<Void, Void, Boolean> {

    public Context context;
    public ServiceInterface<Boolean> callback;

    public CheckForMessageUpdate(Context context, ServiceInterface<Boolean> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        throw new UnsupportedOperationException("#4");
    }
}
