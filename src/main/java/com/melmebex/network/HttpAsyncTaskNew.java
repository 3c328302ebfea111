package com.melmebex.network;

import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterfaceNew;

import org.json.JSONObject;

/**
 * POSTs a JSON body to a url with a token: execute(url, body, token). The callback gets
 * (data, error, status): the answer's result, the failure message, and its error flag ("0" meaning
 * success, never null). A failed call gives a null result and status "1".
 */
public class HttpAsyncTaskNew extends AsyncTask<String, Void, String> {

    public ServiceInterfaceNew<String> callback;
    private String[] answer;

    public HttpAsyncTaskNew(ServiceInterfaceNew<String> callback) {
        this.callback = callback;
    }

    /**
     * Blocking call: returns {result, message, error} of the server's answer.
     */
    public static String[] call(String url, String body, String token) {
        try {
            JSONObject response = new JSONObject(HttpClientNew.POST(url, body, token));
            String error = response.optString("error", "1");
            String result = response.optString("result");
            return new String[]{result, "0".equals(error) ? "" : result, error};
        } catch (Exception e) {
            return new String[]{null, String.valueOf(e.getMessage()), "1"};
        }
    }

    @Override
    protected String doInBackground(String... params) {
        answer = call(params[0], params[1], params[2]);
        return answer[0];
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onComplete(answer[0], answer[1], answer[2]);
    }
}
