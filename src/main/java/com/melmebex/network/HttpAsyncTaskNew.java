package com.melmebex.network;

import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterfaceNew;

/**
 * POSTs a JSON body to a url with a token: execute(url, body, token). The callback gets
 * (data, error, status), status "0" meaning success; status is never null.
 */
public class HttpAsyncTaskNew extends AsyncTask<String, Void, String> {

    public ServiceInterfaceNew<String> callback;

    public HttpAsyncTaskNew(ServiceInterfaceNew<String> callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        throw new UnsupportedOperationException("#3");
    }
}
