/*
 * On each broadcast, this receiver decides whether a data sync must be flagged and separately
 * starts a message check, doing nothing at all while the configuration's parent website id is
 * empty. The sync part runs only when no sync is already flagged and a user id is stored. If every
 * local personal list count is zero and the notes badge flag is off, it asks the server through
 * CheckForUpdate and flags a sync only on a true result. Otherwise it flags one at once. Flagging
 * writes KEY_SYNC_REQUIRE, bumps the static count and broadcasts a SYNC message.
 */
package com.melmebex.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmebex.asynctask.CheckForMessageUpdate;
import com.melmebex.asynctask.CheckForUpdate;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.topspot.TopSpotDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBUtils;

public class CheckForUpdateReceiver extends BroadcastReceiver {

    public CheckForUpdate updateTask = null;
    public CheckForMessageUpdate messageUpdateTask = null;
    public String logTag = CheckForUpdateReceiver.class.getName();
    /**
     * Static, so it is shared by every receiver instance for the life of the process. It counts
     * flagged syncs; broadcastSyncMessage adds EXTRA_SYNC_REQUIRE only when it equals 1.
     */
    public static int count;
    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (TextUtils.isEmpty(TBConfiguration.getInstence(context).getParentWebsiteId())) {
            Logger.d(logTag, "Configuration not loaded. App is not running..");
        } else {
            Logger.d(logTag, "Intent: " + intent.hasExtra("FROM_HOME") + "   " + intent.getBooleanExtra("FROM_HOME", false));
            Logger.d(logTag, "on Check for update receiver");
            //If already a sync is pending then no need to call the Check for Update service.
            if (!TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, context)
                    && !TextUtils.isEmpty(TBUtils.getPreferences("key_user_id", "", context))) {
                // A check still running from an earlier broadcast is cancelled before the field is
                // pointed at a new task, so only the newest check can deliver a result.
                if (updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
                    updateTask.cancel(true);
                }
                // All five counts must be zero and the badge flag false to reach the server check.
                // For example, a single personal event or one saved contact skips the network call
                // and goes straight to the else branch.
                if(new ScheduleDAOImpl(context).getCountForPersonalEvent() <= 0 && new ScheduleDAOImpl(context).getCountForMySchedule() <= 0 && new TopSpotDAOImpl(context).getCountForMyCity() <= 0 && new ExhibitorDAOImpl(context).getCountForMyBooth() <= 0 && new AttendeeDAOImpl(context).getCountForMyContacts() <= 0 && !TBUtils.getPreferences("is_red_badge_for_notes", false , context)){
                    updateTask = new CheckForUpdate(context, new ServiceInterfaceNew<Boolean>() {
                        @Override
                        public void onComplete(Boolean result, String wsName, String parsedData) {
                            // Only a check that finds an update is counted, so a check that finds
                            // nothing leaves the count == 1 slot to the first flagged sync.
                            Logger.d("SYNC_REQ","Check for update called: " + (result ? ++count : count));
                            if (result) {
                                // The flag is written before broadcasting, so the guard above
                                // turns later broadcasts away from the sync part until something
                                // clears it.
                                TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, context);
                                broadcastSyncMessage(context, TBPushnotificationUtilities.BroadcastMessage.SYNC);
                            }
                        }
                    });
                    updateTask.execute();
                }else{
                    Logger.d(logTag, "personal event count > 0");
                    // Same flagging as a positive server result, but without a network call; the
                    // count is bumped here unconditionally.
                    TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, context);
                    Logger.d("SYNC_REQ","Check for update called: " + ++count);
                    broadcastSyncMessage(context, TBPushnotificationUtilities.BroadcastMessage.SYNC);
                }
            }
            // Runs whether or not a sync is already flagged; it needs only messaging enabled and a
            // stored attendee id.
            if(TBConfiguration.getInstence(context).isMessagingEnabled() && !TextUtils.isEmpty(TBUtils.getPreferences("attendee_id", "", context))){
                if (messageUpdateTask != null && messageUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
                    messageUpdateTask.cancel(true);
                }
                messageUpdateTask = new CheckForMessageUpdate(context, new ServiceInterface<Boolean>() {
                    @Override
                    public void onComplete(Boolean result) {
                        if (result) {
                        }
                    }
                });
                messageUpdateTask.execute();
            }
        }
    }

    /**
     * EXTRA_SYNC_REQUIRE is attached only when the shared count is exactly 1, so only the first
     * flagged sync in the process carries it. When count is 2 or more, the same SYNC message goes
     * out without it.
     */
    public void broadcastSyncMessage(Context context, TBPushnotificationUtilities.BroadcastMessage message) {
        Intent pushMessageIntent = new Intent("com.melmebex.DISPLAY_MESSAGE");
        pushMessageIntent.putExtra("message", message);
        if(count == 1)
            pushMessageIntent.putExtra("EXTRA_SYNC_REQUIRE", true);
        context.sendBroadcast(pushMessageIntent);
    }
}
