package com.melmebex.common.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;

/**
 * Shows a page ("extra_url") or a text ("extra_data") under the title Intent.EXTRA_TITLE, in a
 * WebViewFragment given the intent's extras. "extra_from" names the opening screen.
 */
public class TBWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new WebViewFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
