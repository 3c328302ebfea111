package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Syncs the configuration and the event data: it fetches the configuration (GetConfiguration),
 * asks the server which tables the event holds (sync_tables) and loads each of them through
 * LoadDatabaseTableTask: in full, or for an incremental sync only the rows newer than the
 * latest_time held when the sync began. The announcements come through LoadAlertsDatabaseTableTask.
 * The callback gets the number of tables loaded, or null when the sync failed. A failed sync puts
 * latest_time back, so the next incremental sync asks again for the rows it missed.
 */
public class SyncAsyncTask extends AsyncTask<Void, Void, String> {

    public Context context;
    public ServiceInterface<String> callback;
    /** null for a full sync, else the latest_time the app held when the sync began. */
    public String updatedSince;
    /** The latest_time the app held when the sync began. */
    public String latestTime;

    public SyncAsyncTask(Context context, ServiceInterface<String> callback, boolean fullSync) {
        this.context = context;
        this.callback = callback;
        this.latestTime = TBUtils.getPreferences("latest_time", "", context);
        this.updatedSince = fullSync ? null : latestTime;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = sync();
        if (result == null) {
            // the configuration fetch moved latest_time forward before the tables failed
            TBUtils.addPreferences("latest_time", latestTime, context);
        }
        return result;
    }

    private String sync() {
        GetConfiguration configuration = new GetConfiguration();
        configuration.getConfiguration(context);
        if (configuration.isHasError()) {
            return null;
        }
        String[] answer = HttpAsyncTaskNew.call(context.getString(R.string.server_url) + context.getString(R.string.sync_tables_url),
                new JSONObject().toString(), ((TBApplication) context.getApplicationContext()).getUserToken());
        if (!"0".equals(answer[2])) {
            return null;
        }
        try {
            JSONArray tables = "0".equals(answer[0]) ? new JSONArray() : new JSONArray(answer[0]);
            for (int i = 0; i < tables.length(); i++) {
                // doInBackground returns true on failure
                if (!"tb_announcements".equals(tables.getString(i)) && (updatedSince == null
                        ? new LoadDatabaseTableTask(context, null).doInBackground(tables.getString(i))
                        : new LoadDatabaseTableTask(context, null).doInBackground(tables.getString(i), null, updatedSince))) {
                    return null;
                }
            }
            TBApplication app = (TBApplication) context.getApplicationContext();
            String parentId = TBConfiguration.getInstence(context).getParentWebsiteId();
            String defaultId = parentId.isEmpty() || "0".equals(parentId) ? app.getmWebsiteId() : parentId;
            if (new LoadAlertsDatabaseTableTask(context, null).doInBackground(app.getmWebsiteId(), defaultId,
                    TBUtils.getPreferences(app.getPrefName(defaultId), "key_user_token", "", context), app.getUserToken())) {
                return null;
            }
            return String.valueOf(tables.length());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onComplete(result);
    }
}
