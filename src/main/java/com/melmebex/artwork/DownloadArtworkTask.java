package com.melmebex.artwork;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmebex.TBPathConfig;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

/**
 * Downloads the event artwork: the logo named by the configuration (EventLogo), from base_path +
 * artwork_android, into the app directory, and keeps its file name as CONTAINER_EVENT_LOGO for
 * the logo view. The callback gets the file name ("" when the event has no logo), or null when the
 * download failed.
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
        String name = TBConfiguration.getInstence(context).getAppConfig().getEventLogo();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        TBPathConfig paths = TBConfiguration.getInstence(context).getPathConfig();
        String directory = ((TBApplication) context.getApplicationContext()).getDirectoryPath();
        if (!TBUtils.downloadImageFile(paths.getBase_path() + paths.getArtwork_android() + name, directory, name)) {
            return null;
        }
        TBUtils.addPreferences("CONTAINER_EVENT_LOGO", name, context);
        return name;
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onComplete(result);
    }
}
