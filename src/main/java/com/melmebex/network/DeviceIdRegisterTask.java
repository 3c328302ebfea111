package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterfaceNew;

/**
 * Registers the device as a user: execute(loginName, password, userToken, userGroup), the last
 * two nullable. The callback gets (data, error, status), status never null.
 */
public class DeviceIdRegisterTask extends AsyncTask<String, Void, String> {

    public Context context;
    public ServiceInterfaceNew<String> callback;

    public DeviceIdRegisterTask(Context context, ServiceInterfaceNew<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        throw new UnsupportedOperationException("#3");
    }
}
