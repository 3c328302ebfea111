package com.melmebex;

import android.app.Activity;

import com.melmebex.utility.TBUtils;

import org.junit.Test;

/**
 * The start command: runs the replacement server and the app from its launcher under
 * Robolectric, and prints each screen the launch flow reaches with the texts it shows.
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dwebsite=ID]
 */
public class AppStart extends AppTestBase {

    @Test
    public void printScreens() {
        String website = System.getProperty("website");
        if (website != null && !website.isEmpty()) {
            TBUtils.addGlobalPreferences("website_id_571", website, app());
        }
        for (Activity screen = launch(); screen != null; screen = nextActivity()) {
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : texts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
    }
}
