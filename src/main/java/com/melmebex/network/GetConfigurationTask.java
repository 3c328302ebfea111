package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterfaceNew;

/**
 * Fetches the configuration in the background. The callback gets the response's result, or
 * "LOAD_CONFIG_ERROR", and the status "0" or "1".
 */
public class GetConfigurationTask extends AsyncTask<Void, Void, String> {

    public Context context;
    public ServiceInterfaceNew<String> callback;

    public GetConfigurationTask(Context context, ServiceInterfaceNew<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        throw new UnsupportedOperationException("#3");
    }
}
