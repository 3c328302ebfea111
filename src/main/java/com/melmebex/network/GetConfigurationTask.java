/*
 * Runs GetConfiguration off the main thread and maps its outcome to data, error and status for the
 * callback.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterfaceNew;

import org.json.JSONObject;

/**
 * Fetches the configuration in the background (GetConfiguration). The callback gets the
 * response's result, or "LOAD_CONFIG_ERROR", and the status "0" or "1".
 */
public class GetConfigurationTask extends AsyncTask<Void, Void, String> {

    public Context context;
    public ServiceInterfaceNew<String> callback;
    /**
     * Stays "1" unless the result field is parsed.
     */
    private String status = "1";

    public GetConfigurationTask(Context context, ServiceInterfaceNew<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        GetConfiguration configuration = new GetConfiguration();
        String response = configuration.getConfiguration(context);
        // The error flag is read after getConfiguration returns; when it is set, the raw response
        // goes out as both data and error, with status "1".
        if (configuration.isHasError()) {
            return response;
        }
        try {
            String result = new JSONObject(response).getString("result");
            status = "0";
            return result;
        } catch (Exception e) {
            return "LOAD_CONFIG_ERROR";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // For example, success gives (result, "", "0"), and a parse failure gives
        // ("LOAD_CONFIG_ERROR", "LOAD_CONFIG_ERROR", "1").
        callback.onComplete(result, "0".equals(status) ? "" : result, status);
    }
}
