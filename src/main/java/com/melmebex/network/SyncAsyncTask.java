package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterface;

/**
 * Syncs the configuration and the event data. The callback gets null when the sync failed.
 */
public class SyncAsyncTask extends AsyncTask<Void, Void, String> {

    public Context context;
    public ServiceInterface<String> callback;
    public boolean fullSync;

    public SyncAsyncTask(Context context, ServiceInterface<String> callback, boolean fullSync) {
        this.context = context;
        this.callback = callback;
        this.fullSync = fullSync;
    }

    @Override
    protected String doInBackground(Void... voids) {
        throw new UnsupportedOperationException("#4");
    }
}
