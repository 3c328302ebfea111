package com.melmebex.common.ui;

import android.os.Bundle;

import com.melmebex.BaseActivity;

/**
 * Shows a page ("extra_url") or a text ("extra_data") under the title Intent.EXTRA_TITLE.
 * "extra_from" names the opening screen.
 */
public class TBWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("#4");
    }
}
