package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.utility.TBUtils;

import org.json.JSONObject;

/**
 * Registers the device as a user: execute(loginName, password, userToken, userGroup), the last
 * two nullable. The callback gets (data, error, status), status never null; data is null when
 * the server could not be reached.
 */
public class DeviceIdRegisterTask extends AsyncTask<String, Void, String> {

    public Context context;
    public ServiceInterfaceNew<String> callback;
    private String[] answer;

    public DeviceIdRegisterTask(Context context, ServiceInterfaceNew<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONObject body = new JSONObject();
            body.put("login_name", params[0]);
            body.put("password", params[1]);
            body.put("puser_token", params[2] == null ? "" : params[2]);
            body.put("user_group", params[3] == null ? "" : params[3]);
            body.put("platform", "android");
            answer = HttpAsyncTaskNew.call(context.getString(R.string.server_url) + context.getString(R.string.register_device_url),
                    body.toString(), TBUtils.getPreferences("refresh_token", "", context));
        } catch (Exception e) {
            answer = new String[]{null, String.valueOf(e.getMessage()), "1"};
        }
        return answer[0];
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onComplete(answer[0], answer[1], answer[2]);
    }
}
