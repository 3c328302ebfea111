package com.melmebex.utility;

import android.content.Context;

import com.melmebex.asynctask.ServiceInterface;

/**
 * Registers the device for push messages and names the messages the app broadcasts.
 */
public class TBPushnotificationUtilities {

    /**
     * Messages carried by the "com.melmebex.DISPLAY_MESSAGE" broadcast under "message".
     */
    public enum BroadcastMessage {
        SYNC
    }

    private static TBPushnotificationUtilities instance;

    public Context context;

    private TBPushnotificationUtilities(Context context) {
        this.context = context;
    }

    public static TBPushnotificationUtilities getInstence(Context context) {
        if (instance == null) {
            instance = new TBPushnotificationUtilities(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Registers the user token for push messages; the callback gets true on success.
     */
    public void registerPushNotification(String userToken, ServiceInterface<Boolean> callback) {
        throw new UnsupportedOperationException("#3");
    }
}
