package com.melmebex.multievent;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;

/**
 * Hosts EventsListFragment in left_container, under a toolbar (the support action bar) and the
 * event logo. The boolean extra "can_back" lets Back and the up button return to the parent's
 * home screen; otherwise the up button flips a passcode app's list back to the passcode entry.
 */
public class EventsListActivity extends BaseActivity {

    public boolean canBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_events_list);
        setSupportActionBar((Toolbar) findViewById(R.id.tb_toolbar));
        canBack = getIntent().getBooleanExtra("can_back", false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(canBack);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.left_container, new EventsListFragment(), "events").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (canBack || getSupportFragmentManager().getBackStackEntryCount() > 0) {
            onBackPressed();
        } else {
            ((EventsListFragment) getSupportFragmentManager().findFragmentByTag("events")).showUp();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (canBack && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
