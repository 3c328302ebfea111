package com.melmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.TBUtils;

import org.junit.Test;

public class LaunchFlowTest extends AppTestBase {

    @Test
    public void firstLaunchReachesHome() {
        Activity home = launch();
        assertTrue(home instanceof HomeActivity);
        assertNotNull(DatabaseHandler.getDatabaseInstence(app()).getConfiguration("1"));
        assertFalse(TBUtils.getGlobalPreferences("first_launch", true, app()));
        assertFalse(TBUtils.getPreferences("refresh_token", "", app()).isEmpty());
        assertFalse(TBUtils.getPreferences("key_user_token", "", app()).isEmpty());
        assertEquals("2026-12-01 10:00:00", TBUtils.getPreferences("latest_time", "", app()));
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("About", "My Show", "Meetups")));
    }
}
