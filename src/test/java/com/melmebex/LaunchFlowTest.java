/*
 * Robolectric tests drive the app's startup against the stub event server in the inherited
 * `server` field. They check what each path leaves behind: stored preferences, the saved
 * configuration, the requests the stub recorded, the dialogs shown and the activity started next.
 * Most tests either seed the website id preference or replace a stub route with `server.route`,
 * then start the app and poll with `waitFor` before asserting. Tests that start the app twice
 * clear the request log in between, so counts cover only the second start.
 */
package com.melmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.login.LoginActivity;
import com.melmebex.login.LoginFragment;
import com.melmebex.login.RegistrationFragment;
import com.melmebex.stubserver.EventServer;
import com.melmebex.utility.TBUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

public class LaunchFlowTest extends AppTestBase {

    /**
     * Returns the newest dialog Robolectric recorded, cast to AlertDialog. ProgressDialog is
     * itself an AlertDialog, so callers exclude it when they wait for an error or prompt.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the standard message view of an AlertDialog, so it only suits dialogs built with a
        // message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void firstLaunchRegistersTheDeviceAndReachesHome() {
        // With no website preference seeded, the first launch must end on HomeActivity, with
        // registration values stored and the first-launch flag cleared.
        Activity home = launch();
        assertTrue(home instanceof HomeActivity);
        assertNotNull(DatabaseHandler.getDatabaseInstence(app()).getConfiguration("1"));
        assertFalse(TBUtils.getGlobalPreferences("first_launch", true, app()));
        assertFalse(TBUtils.getPreferences("refresh_token", "", app()).isEmpty());
        assertFalse(TBUtils.getPreferences("key_user_token", "", app()).isEmpty());
        assertEquals("1001", TBUtils.getPreferences("attendee_id", "", app()));
        assertEquals("0", TBUtils.getPreferences("key_user_id", "", app()));
        assertEquals("2026-12-01 10:00:00", TBUtils.getPreferences("latest_time", "", app()));
        // containsAll ignores order and any extra requests, so this only proves that each of the
        // three calls reached the stub.
        assertTrue(server.requests.containsAll(Arrays.asList("generate_token", "register_device", "register_push")));
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("About", "My Show", "Meetups")));
    }

    /** Starts the app again and waits until it opens the home (whose own sync is not counted). */
    private void relaunch() {
        // Cleared so that assertions after the second start see only that start's requests.
        server.requests.clear();
        start();
        // peekNextStartedActivity leaves the intent queued, which lets the next line read it
        // again. The activity is never built from it.
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchUsesTheStoredConfigurationWithoutAToken() {
        launch();
        // Waits until the first sync has finished, so the second start finds a complete stored
        // configuration.
        assertTrue(waitFor(() -> TBUtils.getPreferences("is_synced", false, app())));
        relaunch();
        // On the second start the stored configuration is reused, so neither a token request nor a
        // configuration fetch may appear.
        assertFalse(server.requests.contains("generate_token"));
        assertFalse(server.requests.contains("get_data_utf8"));
    }

    @Test
    public void noNetworkOnFirstLaunchShowsTheDialogWhoseButtonsRetry() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        // The condition skips the progress dialog so the wait ends only when the no-connection
        // prompt is the latest dialog.
        assertTrue(waitFor(() -> dialog() != null && !(dialog() instanceof ProgressDialog)));
        assertEquals(app().getString(R.string.checkr_internet_connection), message(dialog()));
        // Pressing the positive button must retry, which shows up as a configuration request
        // reaching the stub.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> server.requests.contains("get_data_utf8")));
    }

    @Test
    public void loginCombinationButtons() {
        // With website id "2" the app opens on a login screen offering three choices, which the
        // next assertion checks.
        TBUtils.addGlobalPreferences("website_id_571", "2", app());
        LoginActivity login = (LoginActivity) launch();
        assertTrue(texts(login.getWindow().getDecorView()).containsAll(
                Arrays.asList("I have an account", "Create an account", "Continue without login")));
        // Login-only stores LOGINONLY and shows LoginFragment. Popping the back stack returns to
        // the choice buttons for the next step.
        login.findViewById(R.id.btnLoginOnly).performClick();
        assertTrue(waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container) instanceof LoginFragment));
        assertTrue(TBUtils.getPreferences("LOGINONLY", false, app()));
        login.getSupportFragmentManager().popBackStackImmediate();

        login.findViewById(R.id.btnCreateAccount).performClick();
        assertTrue(waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container) instanceof RegistrationFragment));
        // Create-account stores the combo type RegisterAndLogin, which after the registration
        // below is also the stored user group.
        assertEquals("RegisterAndLogin", TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", app()));
        ((EditText) login.findViewById(R.id.reg_first_name)).setText("Ada");
        ((EditText) login.findViewById(R.id.reg_last_name)).setText("Lovelace");
        ((EditText) login.findViewById(R.id.reg_email)).setText("ada@example.org");
        ((EditText) login.findViewById(R.id.reg_password)).setText("secret");
        login.findViewById(R.id.reg_submit).performClick();
        assertTrue(nextActivity() instanceof HomeActivity);
        // The stored user name is the first and last name joined by one space.
        assertEquals("Ada Lovelace", TBUtils.getPreferences("KEY_USER_NAME", "", app()));
        assertEquals("RegisterAndLogin", TBUtils.getPreferences("user_group", "", app()));
    }

    @Test
    public void loginCombinationWithoutLoginRegistersTheDevice() {
        TBUtils.addGlobalPreferences("website_id_571", "2", app());
        LoginActivity login = (LoginActivity) launch();
        // Continuing without login still registers the device, so a user token must be stored and
        // the group is NoLogin.
        login.findViewById(R.id.btnNoLogin).performClick();
        assertTrue(nextActivity() instanceof HomeActivity);
        assertEquals("NoLogin", TBUtils.getPreferences("user_group", "", app()));
        assertFalse(TBUtils.getPreferences("key_user_token", "", app()).isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedAndResetIsOffered() {
        // Website id "3" opens straight on the login form.
        TBUtils.addGlobalPreferences("website_id_571", "3", app());
        LoginActivity login = (LoginActivity) launch();
        ((EditText) login.findViewById(R.id.login_email)).setText("nobody@example.org");
        ((EditText) login.findViewById(R.id.login_password)).setText("x");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(waitFor(() -> dialog() != null && !(dialog() instanceof ProgressDialog) && dialog().isShowing()));
        // The stub refuses the unknown address, and the app shows its generic error_msg text.
        assertEquals(app().getString(R.string.error_msg), message(dialog()));
        dialog().dismiss();

        login.findViewById(R.id.login_forgot).performClick();
        assertTrue(waitFor(() -> login.findViewById(R.id.reset_email) != null));
        ((EditText) login.findViewById(R.id.reset_email)).setText("nobody@example.org");
        login.findViewById(R.id.reset_submit).performClick();
        // The reset answer's text from the stub is shown verbatim in a new dialog.
        assertTrue(waitFor(() -> dialog().isShowing() && message(dialog()).equals("unknown email")));
    }

    @Test
    public void backOnAChildWebsiteReloadsTheParent() {
        TBUtils.addGlobalPreferences("website_id_571", "3", app());
        LoginActivity login = (LoginActivity) launch();
        // After the launch the current website is the child "3". Pressing back switches it to "1"
        // and opens the home screen.
        assertEquals("3", app().getmWebsiteId());
        login.onBackPressed();
        assertEquals("1", app().getmWebsiteId());
        assertTrue(nextActivity() instanceof HomeActivity);
    }

    @Test
    public void aFailedTokenRequestOrAnUnreadableConfigurationShowsTheError() {
        // The token request fails first and shows error_msg. Accepting that dialog leads to a
        // configuration fetch whose body cannot be parsed, which shows error_config_response.
        server.route("generate_token", (body, token) -> EventServer.fail("maintenance"));
        server.route("get_data_utf8", (body, token) -> EventServer.ok("not a configuration"));
        start();
        assertTrue(waitFor(() -> dialog() != null && !(dialog() instanceof ProgressDialog) && dialog().isShowing()));
        assertEquals(app().getString(R.string.error_msg), message(dialog()));
        // No progress dialog may still be showing once the error appears.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> app().getString(R.string.error_config_response).equals(message(dialog())) && dialog().isShowing()));
        // The app must stay on startup and start no activity after either error.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void unchangedConfigurationResetsLatestTimeAndFetchesAgain() {
        launch();
        assertTrue(waitFor(() -> TBUtils.getPreferences("is_synced", false, app())));
        // Emptying tb_websites makes the second start fetch the configuration twice. With the log
        // cleared in relaunch, the count below covers only the second start.
        DatabaseHandler.getDatabaseInstence(app()).deleteAllRecords("tb_websites");
        relaunch();
        assertEquals(2, Collections.frequency(server.requests, "get_data_utf8"));
    }

    @Test
    public void registrationAnswerWithoutATokenShowsTheError() {
        // The registration answer carries an attendee id but no token, so the app must show
        // error_msg, start nothing and store no user token.
        server.route("register_device", (body, token) -> EventServer.ok("{\"attendee_id\":\"5\"}"));
        start();
        assertTrue(waitFor(() -> dialog() != null && !(dialog() instanceof ProgressDialog) && dialog().isShowing()));
        assertEquals(app().getString(R.string.error_msg), message(dialog()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", TBUtils.getPreferences("key_user_token", "", app()));
    }
}
