package com.melmebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.stubserver.EventServer;
import com.melmebex.utility.TBConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the replacement server in-process and drives the app's screens as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected EventServer server;
    /** The controller of the activity that nextActivity brought up last. */
    protected ActivityController<? extends Activity> shown;

    @Before
    public void startServer() throws Exception {
        // the app's singletons outlive the application of the previous test
        DatabaseHandler.clearDatabaseInstence();
        TBConfiguration.getInstence(app()).clearConfiguration();
        server = new EventServer().start();
    }

    @After
    public void stopServer() {
        // The ad timers would otherwise go on calling this test's activities.
        app().stopBannerAdsTimer();
        app().deleteAllObservers();
        server.stop();
    }

    protected TBApplication app() {
        return (TBApplication) RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the background tasks run until the condition holds (10 s at most). */
    protected static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits for the next activity the app starts and brings it up as the host would. */
    protected Activity nextActivity() {
        final Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null)) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            shown = Robolectric.buildActivity(type, next[0]).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return shown.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app from its launcher and returns the first screen the launch flow opens. */
    protected Activity launch() {
        start();
        return nextActivity();
    }

    /** Starts the app from its launcher. */
    protected void start() {
        Robolectric.buildActivity(StartActivity.class).setup();
    }

    /** The texts shown on a screen, in view order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
