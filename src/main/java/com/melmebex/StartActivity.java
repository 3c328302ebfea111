package com.melmebex;

import android.os.Bundle;
import android.os.Handler;

import com.melmebex.login.LoginController;

/**
 * The launcher: runs the launch flow, which opens the screen that the configuration chooses.
 */
public class StartActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginController(this, new Handler()).doLogin();
    }
}
