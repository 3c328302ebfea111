package com.melmebex.artwork;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterface;

/**
 * Downloads the event artwork and reports to the callback when done.
 */
public class DownloadArtworkTask extends AsyncTask<Void, Void, String> {

    public Context context;
    public ServiceInterface<String> callback;

    public DownloadArtworkTask(Context context, ServiceInterface<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        throw new UnsupportedOperationException("#4");
    }
}
