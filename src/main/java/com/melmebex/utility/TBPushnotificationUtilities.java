/*
 * Registers the device with the server for push messages through one shared instance that holds an
 * application context. registerPushNotification builds a JSON body with the Android ID and
 * platform. It hands the server URL plus the register path, that body and the user token to
 * HttpAsyncTaskNew, then reports success or failure to the caller's callback.
 */
package com.melmebex.utility;

import android.content.Context;
import android.provider.Settings;

import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.network.HttpAsyncTaskNew;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Registers the device for push messages and names the messages the app broadcasts.
 */
public class TBPushnotificationUtilities {

    /**
     * Messages carried by the "com.melmebex.DISPLAY_MESSAGE" broadcast under "message".
     */
    public enum BroadcastMessage {
        /**
         * SYNC is the only message defined.
         */
        SYNC
    }

    private static TBPushnotificationUtilities instance;

    public Context context;

    private TBPushnotificationUtilities(Context context) {
        this.context = context;
    }

    public static TBPushnotificationUtilities getInstence(Context context) {
        if (instance == null) {
            // Holding the application context keeps the static instance from retaining an
            // activity.
            instance = new TBPushnotificationUtilities(context.getApplicationContext());
        }
        // The context is replaced on every call, including the first.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Registers the user token for push messages; the callback gets true on success.
     */
    public void registerPushNotification(String userToken, final ServiceInterface<Boolean> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            body.put("platform", "android");
        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever fields the body already
            // holds.
            Logger.e("push", e.getMessage());
        }
        new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
            @Override
            public void onComplete(String data, String error, String status) {
                // Only the status "0" counts as success; any other status, including null, gives
                // false, and data and error are ignored.
                callback.onComplete("0".equals(status));
            }
        }).execute(context.getString(R.string.server_url) + context.getString(R.string.register_push_url), body.toString(), userToken);
    }
}
