package com.melmebex.multievent;

import android.os.Bundle;

import com.melmebex.BaseActivity;

/**
 * Hosts EventsListFragment. The boolean extra "can_back" lets Back return to the parent.
 */
public class EventsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("#4");
    }
}
