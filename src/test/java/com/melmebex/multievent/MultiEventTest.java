/*
 * Robolectric tests cover the multi-event flow, where a parent website lists child events in
 * EventsListFragment and each child can open in HomeActivity, in a web view or behind a passcode,
 * admin code, access code or sign-on check. Most tests call `open`, which seeds the website id,
 * launches the app, expects EventsListActivity and waits for its first sync. Tests change the
 * stub's `seed` tables and website rows before opening or between activity builds, so the next
 * request sees the new data. Row counts are read directly from the named databases, and dialogs,
 * toasts and started intents come from Robolectric shadows.
 */
package com.melmebex.multievent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmebex.AppTestBase;
import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.UserLoginDialog;
import com.melmebex.customViews.EventLogoFragment;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.login.LoginActivity;
import com.melmebex.network.LoadAlertsDatabaseTableTask;
import com.melmebex.network.LoadDatabaseTableTask;
import com.melmebex.stubserver.EventServer;
import com.melmebex.utility.TBUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiEventTest extends AppTestBase {

    /** Starts the app on a multi-event website and waits until its first sync and artwork are done. */
    private EventsListFragment open(String websiteId) {
        TBUtils.addGlobalPreferences("website_id_571", websiteId, app());
        Activity activity = launch();
        assertTrue(activity instanceof EventsListActivity);
        EventsListFragment list = (EventsListFragment) ((EventsListActivity) activity).getSupportFragmentManager().findFragmentByTag("events");
        // Both the fragment's syncing flag and the stored is_synced preference must settle before
        // a test may inspect the list.
        assertTrue(waitFor(() -> !list.syncing && TBUtils.getPreferences("is_synced", false, app())));
        return list;
    }

    private static List<String> names(EventsListFragment list) {
        List<String> names = new ArrayList<>();
        // Items are read from the adapter in position order, so after filtering the names reflect
        // only what the list currently shows.
        for (int i = 0; i < list.listView.getAdapter().getCount(); i++) {
            names.add(((TBWebsiteModel) list.listView.getAdapter().getItem(i)).getEvent_name());
        }
        return names;
    }

    private long rows(String database, String table) {
        // Opens the named database through its own handler and closes it in finally, so each count
        // leaves no connection open.
        DatabaseHandler db = new DatabaseHandler(app(), database);
        try {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
        } finally {
            db.close();
        }
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null until an alert has been shown, so wait conditions compare a constant string
        // with equals instead of calling a method on this result.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private void submitPasscode(EventsListFragment list, String code) {
        ((EditText) list.getView().findViewById(R.id.editPassCode)).setText(code);
        list.getView().findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void multiEventStartSyncsAndListsTheChildEvents() {
        EventsListFragment list = open("10");
        // Website "10" lists five child events. The next assertion fixes their order.
        assertTrue(waitFor(() -> list.listView.getAdapter().getCount() == 5));
        assertEquals(Arrays.asList("City Marathon", "Night Market", "Food Fair", "Harbour Walk", "Jazz Night"), names(list));
        // The first sync stores two announcement rows in the child database.
        assertEquals(2, rows("melmeBex_child", "tb_announcements"));
        // The parent's logo is saved as logo_10.png under the app's directory path and then shown
        // by the logo fragment.
        assertTrue(new File(app().getDirectoryPath() + "logo_10.png").exists());
        EventLogoFragment logo = (EventLogoFragment) list.getActivity().getSupportFragmentManager().findFragmentById(R.id.event_logo_fragment);
        assertNotNull(logo.logo.getDrawable());
        // The lower-case query "market" leaves only "Night Market", so the filter matches
        // regardless of case.
        list.loadEventData("market");
        assertTrue(waitFor(() -> names(list).equals(Arrays.asList("Night Market"))));

        // The powered-by view starts an intent carrying the sponsor address as its data.
        list.getView().findViewById(R.id.powered_by_tb).performClick();
        assertEquals("http://www.eventsponsor.example", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterRunsFetchTheConfigurationSyncWhenFlaggedAndLogOut() {
        open("10");
        // A newer updated_date on the stub's row for website "10" makes the next start report
        // config_changed.
        server.websiteRow("10").addProperty("updated_date", "2026-12-24 10:00:00");
        Robolectric.buildActivity(EventsListActivity.class).setup();
        assertTrue(waitFor(() -> app().getString(R.string.config_changed).equals(dialogMessage())));
        assertTrue(waitFor(() -> server.requests.contains("check_update")));
        // The changed configuration only leads to check_update, so sync_tables has still been
        // requested once.
        assertEquals(1, server.requests.stream().filter("sync_tables"::equals).count());

        // Setting KEY_SYNC_REQUIRE forces a table sync on the next start, which clears the flag
        // and raises the sync count to two.
        TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, app());
        Robolectric.buildActivity(EventsListActivity.class).setup();
        assertTrue(waitFor(() -> !TBUtils.getPreferences("KEY_SYNC_REQUIRE", true, app())));
        assertEquals(2, server.requests.stream().filter("sync_tables"::equals).count());

        // With every stub session marked logged out, the next start opens LoginActivity on its
        // Login view and clears is_synced.
        for (JsonObject user : server.sessions.values()) {
            user.addProperty("logged_out", "1");
        }
        Robolectric.buildActivity(EventsListActivity.class).setup();
        Activity login = nextActivity();
        assertTrue(login instanceof LoginActivity);
        assertEquals(LoginActivity.LoginView.Login, login.getIntent().getSerializableExtra("login_view"));
        assertFalse(TBUtils.getPreferences("is_synced", true, app()));
    }

    @Test
    public void passcodeShowsOnlyItsEventsAndUpFlipsBack() {
        // Website row "22" loses its logo before the first load, which the sign-on tip at the end
        // of this test relies on.
        server.websiteRow("22").remove("event_logo");
        EventsListFragment list = open("20");
        EventsListActivity activity = (EventsListActivity) list.getActivity();
        EditText code = list.getView().findViewById(R.id.editPassCode);
        // The passcode field shows the hint "Expo passcode" for website "20".
        assertEquals("Expo passcode", code.getHint().toString());

        // A code of one space counts as empty and sets msg_provide_code as the field's error
        // without showing the list.
        submitPasscode(list, " ");
        assertEquals(app().getString(R.string.msg_provide_code), code.getError().toString());
        // An unknown code shows msg_noevent_for_passcode and leaves the adapter empty.
        submitPasscode(list, "NOPE");
        assertTrue(waitFor(() -> app().getString(R.string.msg_noevent_for_passcode).equals(dialogMessage())));
        assertEquals(0, list.listView.getAdapter().getCount());

        submitPasscode(list, "EXPO");
        assertTrue(waitFor(() -> list.listView.getAdapter().getCount() == 2));
        assertEquals(Arrays.asList("Trade Expo", "Expo Gala"), names(list));
        // A matching code flips to the child whose id is event_list and turns on the Up affordance
        // in the action bar.
        assertEquals(R.id.event_list, list.passcodeFlipper.getCurrentView().getId());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Up flips back to child 0, the passcode form, and turns the Up affordance off again.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(0, list.passcodeFlipper.getDisplayedChild());
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // the gala's row has no logo: it opens once its sign-on tip is confirmed
        submitPasscode(list, "EXPO");
        assertTrue(waitFor(() -> list.passcodeFlipper.getDisplayedChild() == 1));
        // Position 1 is "Expo Gala". Its positive tip button leads to the home screen showing
        // "Gala Info".
        list.listView.performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(texts(nextActivity().getWindow().getDecorView()).contains("Gala Info"));
    }

    @Test
    public void openingAnEventLogsInToItAndKeepsOnlyTheUserTables() {
        // the event's server also holds messages, which the app reads through check_messages alone
        JsonObject message = new JsonObject();
        // The message belongs to child website "11" and attendee "1". It is added to the seed
        // before open so the stub already holds it.
        message.addProperty("website_id", "11");
        message.addProperty("attendee_id", "1");
        JsonArray messages = new JsonArray();
        messages.add(message);
        server.seed.getAsJsonObject("tables").getAsJsonObject("11").add("tb_messages", messages);
        EventsListFragment list = open("10");
        assertTrue(waitFor(() -> list.listView.getAdapter().getCount() == 5));
        // A relation row for website "10" and event "7" goes into the default database. After the
        // event opens, the child database must hold exactly one relation row.
        ContentValues relation = new ContentValues();
        relation.put("website_id", "10");
        relation.put("event_id", "7");
        new DatabaseHandler(app()).getWritableDatabase().insert("tb_user_event_relation", null, relation);

        // Position 0 is "City Marathon", which opens as website "11".
        list.listView.performItemClick(null, 0, 0);
        Activity home = nextActivity();
        assertTrue(home instanceof HomeActivity);
        // Opening the event makes "11" both the current website and the stored curr_child.
        assertEquals("11", app().getmWebsiteId());
        assertEquals("11", TBUtils.getGlobalPreferences("curr_child", "", app()));
        assertTrue(texts(home.getWindow().getDecorView()).contains("Marathon Info"));
        assertEquals(1, rows("melmeBex_child", "tb_user_event_relation"));
        // the event's home syncs its own data, and the parent's announcements
        assertTrue(waitFor(() -> TBUtils.getPreferences("is_synced", false, app())));
        // After the child's own sync, the parent's two announcements are still present in the
        // child database.
        assertEquals(2, rows("melmeBex_child", "tb_announcements"));
        ((HomeActivity) home).navigateFragmentTo(HomeIconFragment.Module.ABOUT);
        assertTrue(waitFor(() -> texts(home.getWindow().getDecorView()).contains("About the Race")
                && texts(home.getWindow().getDecorView()).toString().contains("The City Marathon starts at the town hall")));
    }

    @Test
    public void backFromAnOpenedEventReturnsToTheEventsListAndAnotherEventOpens() {
        // Row "13" ("Food Fair", position 2) gets row "11"'s config and path config and loses its
        // text description, so it opens in HomeActivity like the marathon.
        JsonObject fair = server.websiteRow("13");
        fair.remove("child_text_description");
        fair.add("config", server.websiteRow("11").get("config"));
        fair.add("path_config", server.websiteRow("11").get("path_config"));
        EventsListFragment list = open("10");
        assertTrue(waitFor(() -> list.listView.getAdapter().getCount() == 5));
        list.listView.performItemClick(null, 0, 0);
        // Back from the event's home restarts EventsListActivity with the website id set back to
        // "10".
        nextActivity().onBackPressed();
        EventsListActivity events = (EventsListActivity) nextActivity();
        assertEquals("10", TBUtils.getGlobalPreferences("website_id_571", "", app()));
        EventsListFragment again = (EventsListFragment) events.getSupportFragmentManager().findFragmentByTag("events");
        assertTrue(waitFor(() -> again.listView.getAdapter().getCount() == 5));
        // A different event, position 2, must then open and become curr_child "13".
        again.listView.performItemClick(null, 2, 2);
        assertTrue(nextActivity() instanceof HomeActivity);
        assertEquals("13", TBUtils.getGlobalPreferences("curr_child", "", app()));
    }

    @Test
    public void notLiveEventOpensOnlyWithTheAdminCode() {
        EventsListFragment list = open("10");
        assertTrue(waitFor(() -> list.listView.getAdapter().getCount() == 5));
        // Each attempt taps "Night Market" (position 1), which asks for an admin code. The wrong
        // code comes first, then the right one.
        for (String attempt : new String[]{"WRONG", "ADMIN12"}) {
            list.listView.performItemClick(null, 1, 1);
            // Running the main looper's pending tasks attaches the dialog fragment before it is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();
            AdminAccessDialog dialog = (AdminAccessDialog) list.getActivity().getSupportFragmentManager()
                    .findFragmentByTag("dialog_schedule_checking_fragment");
            assertTrue(texts(dialog.getView()).get(0).startsWith("The Night Market opens soon."));
            dialog.code.setText(attempt);
            dialog.getView().findViewById(R.id.admin_submit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After a wrong code a toast appears and nothing starts. After the right code the loop
            // ends and the web activity follows.
            if (attempt.equals("WRONG")) {
                assertEquals(app().getString(R.string.msg_wrong_admin_code), ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(app()).getNextStartedActivity());
            }
        }
        Activity web = nextActivity();
        assertEquals("Night Market", web.getTitle().toString());
        // The web view is loaded with the event's HTML through loadDataWithBaseURL, so its data
        // must contain the event's text.
        assertTrue(shadowOf(findWebView(web)).getLastLoadDataWithBaseURL().data.contains("Stalls open at 18:00"));
    }

    private static WebView findWebView(Activity activity) {
        // Takes the content view's first child as the web view.
        return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void mapKeyAndPdfEventsOpenInTheWebView() {
        EventsListFragment list = open("10");
        assertTrue(waitFor(() -> list.listView.getAdapter().getCount() == 5));
        // Position 4 ("Jazz Night") is a PDF event. Its start intent carries a viewer URL that
        // wraps the PDF's address in extra_url.
        list.listView.performItemClick(null, 4, 4);
        Intent pdf = shadowOf(app()).getNextStartedActivity();
        assertEquals("http://docs.google.com/gview?url=http://localhost:8089/pdf/jazz-night.pdf", pdf.getStringExtra("extra_url"));
        // Position 3 ("Harbour Walk") loads its map address directly and takes the event name as
        // the title.
        list.listView.performItemClick(null, 3, 3);
        Activity web = nextActivity();
        assertEquals("http://localhost:8089/map/harbour-walk", shadowOf(findWebView(web)).getLastLoadedUrl());
        assertEquals("Harbour Walk", web.getTitle().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsATextEventInPlaceOfTheList() {
        EventsListFragment list = open("10");
        assertTrue(waitFor(() -> list.listView.getAdapter().getCount() == 5));
        // On a sw600dp screen the text event at position 2 replaces the list inside left_container
        // instead of starting an activity.
        list.listView.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        EventsListActivity activity = (EventsListActivity) list.getActivity();
        WebView web = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.left_container).getView();
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Tastings all day"));
        // Back pops that web view and puts EventsListFragment back into left_container.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.left_container) instanceof EventsListFragment);
    }

    @Test
    public void singleSignOnOpensAuthorisedEventsAndTipsOnOthers() {
        // With sso set on row "22", both children matching the passcode are authorised.
        server.websiteRow("22").addProperty("sso", "1");
        EventsListFragment list = open("20");
        submitPasscode(list, "EXPO");
        assertTrue(waitFor(() -> list.authorisedChildIds.equals(Arrays.asList("21", "22"))));
        // a later load authorises the expo alone
        server.websiteRow("22").addProperty("sso", "0");
        // Up returns to the passcode form, so resubmitting reloads the children with the changed
        // sso value.
        list.getActivity().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        submitPasscode(list, "EXPO");
        assertTrue(waitFor(() -> list.passcodeFlipper.getDisplayedChild() == 1));
        assertEquals(Arrays.asList("21"), list.authorisedChildIds);
        // Position 1, event "22", is no longer authorised. A tip dialog appears, and its negative
        // button closes it without starting anything.
        list.listView.performItemClick(null, 1, 1);
        assertEquals("Sign in with your member account to open this event.", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Position 0, event "21", is authorised. AUTHORISED_CHILD_EVENT is set, and its logo is
        // stored as logo_21.png and recorded as CONTAINER_EVENT_LOGO.
        list.listView.performItemClick(null, 0, 0);
        assertTrue(TBUtils.getGlobalPreferences("AUTHORISED_CHILD_EVENT", false, app()));
        Activity home = nextActivity();
        assertTrue(texts(home.getWindow().getDecorView()).contains("Expo Info"));
        assertEquals("logo_21.png", TBUtils.getPreferences("CONTAINER_EVENT_LOGO", "", app()));
        assertTrue(new File(app().getDirectoryPath() + "logo_21.png").exists());
    }

    @Test
    public void accessCodeGateRejectsAWrongCodeAndOpensWithTheRightOne() {
        // Website "30" lists a single event, which asks for an access code through
        // UserLoginDialog.
        EventsListFragment list = open("30");
        assertTrue(waitFor(() -> list.listView.getAdapter().getCount() == 1));
        list.listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        UserLoginDialog cancelled = (UserLoginDialog) list.getActivity().getSupportFragmentManager()
                .findFragmentByTag("user_details_dialog_fragment");
        // Tapping the dialog title must leave it attached. Only the cancel button removes it.
        cancelled.title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isAdded());
        cancelled.getView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.isAdded());
        for (String attempt : new String[]{"WRONG", "open31"}) {
            list.listView.performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            UserLoginDialog dialog = (UserLoginDialog) list.getActivity().getSupportFragmentManager()
                    .findFragmentByTag("user_details_dialog_fragment");
            assertEquals("Event access", dialog.title.getText().toString());
            // The access code is typed into the dialog's first-name field.
            dialog.edtFirstName.setText(attempt);
            dialog.submitButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (attempt.equals("WRONG")) {
                assertEquals("You have entered an invalid passcode", ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(app()).getNextStartedActivity());
            }
        }
        // The right code "open31" stores child id "31" as CHILD_EVENT_ACCESS and opens that
        // event's home.
        assertEquals("31", TBUtils.getGlobalPreferences("CHILD_EVENT_ACCESS", "", app()));
        assertTrue(texts(nextActivity().getWindow().getDecorView()).contains("Dinner Info"));
    }

    @Test
    public void firstSyncThatFailsShowsItsErrorAndStaysUnsynced() {
        // With sync_tables failing, the first sync shows some_error_in_sync and leaves is_synced
        // false. The list still fills with all five events.
        server.route("sync_tables", (body, token) -> EventServer.fail("maintenance"));
        TBUtils.addGlobalPreferences("website_id_571", "10", app());
        EventsListFragment list = (EventsListFragment) ((EventsListActivity) launch()).getSupportFragmentManager().findFragmentByTag("events");
        assertTrue(waitFor(() -> !list.syncing));
        assertEquals(app().getString(R.string.some_error_in_sync), ShadowToast.getTextOfLatestToast());
        assertFalse(TBUtils.getPreferences("is_synced", false, app()));
        assertTrue(waitFor(() -> list.listView.getAdapter().getCount() == 5));
    }

    @Test
    public void homeBroadcastChecksForUpdatesAndMessages() {
        // HasMessaging set to "1" in website "1"'s config makes the home screen check for
        // messages.
        server.websiteRow("1").getAsJsonObject("config").addProperty("HasMessaging", "1");
        assertTrue(launch() instanceof HomeActivity);
        // the check of the first home screen finds nothing new
        assertTrue(waitFor(() -> app().getSharedPreferences(app().getCurrPrefName(), Context.MODE_PRIVATE).getInt("KEY_MSG_COUNT", -1) == 0));
        assertFalse(TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, app()));
        assertTrue(shadowOf(app()).getBroadcastIntents().stream()
                .noneMatch(i -> "com.melmebex.DISPLAY_MESSAGE".equals(i.getAction())));

        // A newer updated_date and a message for the current attendee make the next home start set
        // KEY_SYNC_REQUIRE. The message count becomes 1 and DISPLAY_MESSAGE is broadcast.
        server.websiteRow("1").addProperty("updated_date", "2026-12-24 10:00:00");
        JsonObject message = new JsonObject();
        message.addProperty("website_id", "1");
        message.addProperty("attendee_id", app().getAttendeeId());
        server.keep("tb_messages", message);
        // A fresh HomeActivity is built so its startup check runs again against the changed stub.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(waitFor(() -> TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, app())));
        assertTrue(waitFor(() -> app().getSharedPreferences(app().getCurrPrefName(), Context.MODE_PRIVATE).getInt("KEY_MSG_COUNT", -1) == 1));
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "com.melmebex.DISPLAY_MESSAGE".equals(i.getAction())));
    }

    @Test
    public void tableLoadsFullIncrementalAndAlertsFallback() {
        open("10");
        // The seed gains a copy of row 2 as id 3 with a later updated_date and loses its first
        // row. An incremental load since the given date adds id 3 to the two stored rows, giving
        // 3, while a full load replaces them with the stub's two rows.
        JsonArray seedRows = server.seed.getAsJsonObject("tables").getAsJsonObject("10").getAsJsonArray("tb_announcements");
        JsonObject late = seedRows.get(1).getAsJsonObject().deepCopy();
        late.addProperty("announcement_id", 3);
        late.addProperty("updated_date", "2026-11-25 09:00:00");
        seedRows.add(late);
        seedRows.remove(0);
        Boolean[] done = new Boolean[1];
        // The callback writes into a one-element array so the lambda can report back. A null entry
        // means the task has not finished.
        new LoadDatabaseTableTask(app(), ok -> done[0] = ok).execute("tb_announcements", null, "2026-11-15 00:00:00");
        assertTrue(waitFor(() -> done[0] != null) && done[0]);
        assertEquals(3, rows("melmeBex_child", "tb_announcements"));
        done[0] = null;
        // Given only the table name, the task does a full load, so the stored rows match the
        // stub's current two.
        new LoadDatabaseTableTask(app(), ok -> done[0] = ok).execute("tb_announcements");
        assertTrue(waitFor(() -> done[0] != null) && done[0]);
        assertEquals(2, rows("melmeBex_child", "tb_announcements"));

        // the default site answers nothing, so the alerts come with the user token into the default database
        String userToken = app().getUserToken();
        // The stub answers get_data_utf8 with the rows only when the user token is sent, and with
        // an empty body otherwise.
        server.route("get_data_utf8", (body, token) -> EventServer.ok(token.equals(userToken)
                ? server.tableRows("10", "tb_announcements").toString() : ""));
        done[0] = null;
        // Arguments are the website id "10", "1", a site token and the user token. Completion
        // stores two rows in the default database.
        new LoadAlertsDatabaseTableTask(app(), ok -> done[0] = ok).execute("10", "1", "default-site-token", userToken);
        assertTrue(waitFor(() -> done[0] != null) && done[0]);
        assertEquals(2, rows("melmeBex", "tb_announcements"));
    }
}
