package com.melmebex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. It tells TBApplication which activity is on top and in the
 * foreground, and shows AdPopup when the timed splash observable fires.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("#3");
    }
}
