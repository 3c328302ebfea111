package com.melmebex;

import androidx.appcompat.app.AppCompatActivity;

import com.melmebex.app.TBApplication;

/**
 * Base of the app's screens. It tells TBApplication which activity is on top and in the
 * foreground, and shows AdPopup when the timed splash observable fires.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        TBApplication app = (TBApplication) getApplicationContext();
        app.setCurrentActivity(this);
        app.setmIsInForegroundMode(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((TBApplication) getApplicationContext()).setmIsInForegroundMode(false);
    }
}
