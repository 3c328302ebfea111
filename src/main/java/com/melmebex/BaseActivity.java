package com.melmebex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melmebex.app.TBApplication;
import com.melmebex.artwork.AdPopup;
import com.melmebex.artwork.ArtworkImageModel;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the app's screens. It tells TBApplication which activity is on top and in the
 * foreground, and shows AdPopup when the timed splash observable fires.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Registered with the timed splash observable while this activity is resumed. The observable
     * calls it on its timer thread; the popup is shown on the UI thread, only by the activity on
     * top and when no ad popup is already showing.
     */
    private final Observer timedAdObserver = new Observer() {
        @Override
        public void update(Observable observable, final Object ad) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTimedAd((ArtworkImageModel) ad);
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        TBApplication app = (TBApplication) getApplicationContext();
        app.setCurrentActivity(this);
        app.setmIsInForegroundMode(true);
        app.addTimeAdObserver(timedAdObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((TBApplication) getApplicationContext()).setmIsInForegroundMode(false);
        ((TBApplication) getApplicationContext()).deleteObserver(timedAdObserver);
    }

    private void showTimedAd(ArtworkImageModel ad) {
        TBApplication app = (TBApplication) getApplicationContext();
        if (!app.isTopMostActivity(this) || !app.ismIsInForegroundMode() || getSupportFragmentManager().isStateSaved()
                || getSupportFragmentManager().findFragmentByTag("ad_popup") != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("KEY_IMAGE_NAME", ad.getImageName());
        args.putInt("KEY_IMAGE_ID", ad.getArtworkId());
        args.putString("KEY_ADS_TIME", ad.getShowTime());
        AdPopup popup = new AdPopup();
        popup.setArguments(args);
        popup.show(getSupportFragmentManager(), "ad_popup");
    }
}
