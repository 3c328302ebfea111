package com.melmebex.artwork;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Times the timed splash ads. While observers are registered it checks at once and then every
 * minute for the latest timed splash (tb_artwork rows of type "timed_splash") whose show time has
 * come, and tells the observers about it (the argument is its ArtworkImageModel) unless that ad
 * was already shown at that time (its "name time" hash is in the global PREF_SHOWN_ADS, which
 * AdPopup writes). Observers are called on the timer's thread.
 */
public class AdvertiseObservable extends Observable {

    private static final long PERIOD_MS = 60000;
    private Timer timer;

    /**
     * Starts the checks over, replacing any running timer.
     */
    public synchronized void startAdsTask(final Context context) {
        stopAdsTimer();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                notifyDueAd(context);
            }
        }, 0, PERIOD_MS);
    }

    public synchronized void stopAdsTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void notifyDueAd(Context context) {
        if (countObservers() == 0) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TBConfiguration.getInstence(context).getTimeZoneObject());
        ArtworkImageModel ad = null;
        DatabaseHandler handler = new DatabaseHandler(context);
        try {
            Cursor cursor = handler.getReadableDatabase().rawQuery("SELECT artwork_id, image_name, show_time FROM tb_artwork"
                    + " WHERE artwork_type = ? AND show_time <= ? ORDER BY show_time DESC LIMIT 1",
                    new String[]{"timed_splash", format.format(new Date())});
            try {
                if (cursor.moveToFirst()) {
                    JsonObject row = new JsonObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        row.addProperty(cursor.getColumnName(i), cursor.getString(i));
                    }
                    ad = new Gson().fromJson(row, ArtworkImageModel.class);
                }
            } finally {
                cursor.close();
            }
        } finally {
            handler.close();
        }
        if (ad == null) {
            return;
        }
        String shown = TBUtils.getGlobalPreferences("PREF_SHOWN_ADS", "", context);
        String key = String.valueOf((ad.getImageName() + " " + ad.getShowTime()).hashCode());
        if (!Arrays.asList(shown.split(",")).contains(key)) {
            setChanged();
            notifyObservers(ad);
        }
    }
}
