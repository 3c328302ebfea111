/*
 * Robolectric tests drive the My Show screen through the home activity and the stub event server
 * that AppTestBase provides. Each test launches the app and waits for the first sync flag. It then
 * taps list rows by their visible text and checks three things: the texts on screen, counts read
 * from the local database through MyShowDb.count, and the rows the server received. The home field
 * is shared by the helpers and is set either by a test's own launch or lazily by openMyShow. A
 * test that changes server config must do so before launching. Every UI step is followed by
 * settle() so that posted work has run before the next check.
 */
package com.melmebex.myshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmebex.AppTestBase;
import com.melmebex.HomeActivity;
import com.melmebex.attendee.AttendeeDetailFragment;
import com.melmebex.R;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.speaker.SpeakerDetailFragment;
import com.melmebex.stubserver.EventServer;
import com.melmebex.utility.TBUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MyShowTest extends AppTestBase {

    /**
     * Tests that call configure or set preferences launch the app themselves and store the
     * activity here, and openMyShow then reuses it instead of launching a second one.
     */
    private HomeActivity home;

    /** The contacts mode is static: it must not reach the next test. */
    @After
    public void resetContactsMode() {
        MyShowMyContactsListAdapter.isAttendee = true;
    }

    /** Sets a value in website 1's configuration on the server, before the app fetches it. */
    private void configure(String module, String key, Object value) {
        // The module object is taken from the seeded website row, so a key written here is in the
        // config the app downloads on its first sync.
        JsonObject config = server.websiteRow("1").getAsJsonObject("config").getAsJsonObject(module);
        // String.valueOf turns every value into a JSON string, so configure("LeadModuleInfo",
        // "is_active", 2) stores "2" rather than the number 2.
        config.addProperty(key, String.valueOf(value));
    }

    /** Starts the app, waits for the home's first sync, and opens My Show. */
    private ListView openMyShow() {
        if (home == null) {
            home = (HomeActivity) launch();
        }
        // Waiting for the is_synced preference means the My Show list is built from synced data
        // rather than an empty database.
        assertTrue(waitFor(() -> TBUtils.getPreferences("is_synced", false, app())));
        click(home.findViewById(R.id.home_modules), "My Show");
        // The returned list is the My Show section list inside the home activity, found by its id
        // after the tap has run.
        return home.findViewById(R.id.list);
    }

    private static void settle() {
        // The main looper is paused under Robolectric, so idling it for 100 ms runs every task due
        // in that window, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the list entry showing the text. */
    private static void click(ListView list, String text) {
        settle();
        // Each row view is built fresh from the adapter rather than taken from the laid-out
        // children, so rows scrolled off screen are found too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                // A null view is passed with position and id both i. The settle afterwards lets
                // the resulting navigation or fragment change run before the caller looks.
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The shown row holding the text. */
    private static View row(ListView list, String text) {
        // The index comes from labels, which flattens every text of every row. It matches the
        // adapter position only while each earlier row contributes exactly one text, and it is
        // used to scroll the row into the laid-out children.
        list.setSelection(labels(list).indexOf(text));
        settle();
        // Only laid-out children are searched, so the returned view is the one attached to the
        // list, unlike the detached copies that labels and click build.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The texts of every row of the list, shown or not. */
    private static List<String> labels(ListView list) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static List<String> screen(Activity activity) {
        settle();
        // The texts come from the activity's decor view, after settling so pending layout and data
        // updates are reflected.
        return texts(activity.getWindow().getDecorView());
    }

    private long count(String sql) {
        return MyShowDb.count(app(), sql);
    }

    /** Brings up the activity the app started, keeping its controller to end it. */
    private ActivityController<? extends Activity> startedActivity(Class<? extends Activity> type) {
        // A one-element array lets the waitFor lambda store the intent it finds.
        Intent[] next = {null};
        // getNextStartedActivity removes the intent from the shadow application's queue, so each
        // started activity can be taken only once.
        assertTrue(waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null));
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // Robolectric records the started intent but does not run it. Building the activity from
        // that same intent and calling setup takes it through create, start and resume, and the
        // controller is returned so tests can later pause, stop and destroy it to trigger work
        // done on leaving.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next[0]).setup();
        settle();
        return controller;
    }

    private ActivityController<? extends Activity> openLeads() {
        click(openMyShow(), "My Leads");
        return startedActivity(MyShowMyLeadsListActivity.class);
    }

    /** Picks the qualifiers in the filter dialog of the leads screen. */
    private static void filter(FragmentActivity leads, String... qualifiers) {
        // Menu item 555 is expected to show a dialog fragment tagged multi_filter.
        shadowOf(leads).clickMenuItem(555);
        settle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) leads.getSupportFragmentManager().findFragmentByTag("multi_filter")).getDialog();
        // The dialog's items are assumed to be in this alphabetical order, so "Partner" checks
        // position 2 and "Cold" position 0.
        List<String> all = Arrays.asList("Cold", "Hot", "Partner", "Warm");
        for (String q : qualifiers) {
            dialog.getListView().setItemChecked(all.indexOf(q), true);
        }
        // The positive button applies the checked qualifiers, and settle lets the list redraw.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private boolean received(String table, String key, String value) {
        // The server holds no entry for a table it never received rows for, so that case answers
        // false.
        if (server.received.get(table) == null) {
            return false;
        }
        for (JsonElement row : server.received.get(table)) {
            // Values are compared as strings, and getAsString on a JSON number gives its text, so
            // a local_lead_id sent as 1 matches "1".
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myShowListsTheEnabledSectionsAndOpensThem() {
        ListView list = openMyShow();
        // With the default config all eleven sections are shown, in this fixed order.
        assertEquals(Arrays.asList("My Schedule", "My Sessions", "My Workshops", "My Seminars", "My Meetups", "My Contacts",
                "My Booths", "My City", "My Check-ins", "My Leads", "My Notes"), labels(list));
        assertEquals("My Show", home.getTitle().toString());
        click(list, "My City");
        // My City opens as a fragment inside the home container, while My Contacts starts a
        // separate activity, which is taken from the started-activity queue below.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof MyShowMyCityListContainerFragment);
        home.onBackPressed();
        settle();
        // After going back, the list is looked up again by id instead of reusing the earlier
        // reference.
        click(home.findViewById(R.id.list), "My Contacts");
        startedActivity(MyShowMyContactsListActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void exportMailsTheCheckedSections() throws Exception {
        home = (HomeActivity) launch();
        // Turning off the add-to-calendar setting lets the session check boxes save without
        // touching the device calendar.
        TBUtils.addPreferences("settingAddToCalendar", false, app());
        click(home.findViewById(R.id.home_modules), "Sessions");
        assertTrue(waitFor(() -> labels(home.findViewById(R.id.schedule_list)).contains("Design Talk")));
        for (String session : new String[]{"Design Talk", "Opening Keynote"}) {
            // Design Talk is checked before Opening Keynote, but the export lists Opening Keynote
            // first, in start-time order.
            row(home.findViewById(R.id.schedule_list), session).findViewById(R.id.check_add_toschedule).performClick();
        }
        home.onBackPressed();
        ListView list = openMyShow();
        // The first export menu press shows the section check boxes, and the second one below runs
        // the export over the checked sections.
        shadowOf(home).clickMenuItem(HomeActivity.MENU_MYSHOW_EXPORT);
        // The sections are checked in a different order from the one the file uses. The expected
        // text follows the list order instead: Sessions, City, Check-ins, Leads.
        for (String section : new String[]{"My Leads", "My City", "My Sessions", "My Check-ins"}) {
            row(list, section).findViewById(R.id.item_check).performClick();
        }
        shadowOf(home).clickMenuItem(HomeActivity.MENU_MYSHOW_EXPORT);
        Intent[] chooser = {null};
        assertTrue(waitFor(() -> (chooser[0] = shadowOf(app()).getNextStartedActivity()) != null));
        // The started intent is a chooser that wraps the mail intent in EXTRA_INTENT, and the
        // attached file is that intent's EXTRA_STREAM.
        Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.melmebex.provider", file.getAuthority());
        // The export is written to export/myshow.txt in the app's cache directory and shared
        // through the com.melmebex.provider authority checked above.
        String text = new String(Files.readAllBytes(new File(app().getCacheDir(), "export/myshow.txt").toPath()), "UTF-8");
        assertTrue(text, text.startsWith("My Sessions\n  Opening Keynote, Jun 15, 2026, 9:00 AM - 10:00 AM\n  Design Talk, Jun 15, 2026, 2:30 PM - 3:30 PM\n\n"
                + "My City\n  Harbour Museum, 1 Quay Street\n  Lighthouse Cafe, 8 Pier Road\n\nMy Check-ins\n  Opening Keynote, 2026-12-10 09:30:00\n\nMy Leads\n"));
        // A lead line gives name, company and, in parentheses, its qualifiers joined by commas.
        assertTrue(text.contains("Omar Haddad, Haddad Freight (Warm,Partner)"));
        // An unchecked section leaves no heading in the file.
        assertFalse(text.contains("My Contacts"));
    }

    @Test
    public void myCityShowsPlacesOnListAndMapAndRemovesThem() {
        click(openMyShow(), "My City");
        View city = home.findViewById(R.id.top_spot_list_container_city);
        assertTrue(waitFor(() -> texts(city).contains("Lighthouse Cafe")));
        // Old Town Market is not in the user's list, so it must not appear even though other
        // places do.
        assertFalse(texts(city).contains("Old Town Market"));
        home.findViewById(R.id.btn_map_view).performClick();
        View map = home.findViewById(R.id.top_spot_map_container_city);
        // The map container labels each place with its name and its coordinates in parentheses.
        assertTrue(waitFor(() -> texts(map).contains("Harbour Museum (54.6, -5.92)")));
        home.findViewById(R.id.btn_list_view).performClick();
        // The edit menu item shows the remove buttons on the place rows.
        shadowOf(home).clickMenuItem(HomeActivity.MENU_MYSHOW_EDIT);
        ListView places = city.findViewById(R.id.list);
        row(places, "Harbour Museum").findViewById(R.id.item_remove).performClick();
        row(places, "Lighthouse Cafe").findViewById(R.id.item_remove).performClick();
        settle();
        assertEquals(Arrays.asList("No places in your list yet"), texts(city));
        // Removing both places also deletes their rows in the user-destination relation table.
        assertEquals(0, count("SELECT COUNT(*) FROM tb_user_destination_relation"));
    }

    @Test
    public void myContactsOpensSpeakersRemovesAndAsksThePasscodeToAdd() {
        configure("AttendeeModuleInfo", "is_active", 3);
        home = (HomeActivity) launch();
        // ENABLED_MODULES lists the attendees module here, so the add-contact item later opens no
        // passcode dialog.
        TBUtils.addPreferences("ENABLED_MODULES", "ATTENDEES,", app());
        click(openMyShow(), "My Contacts");
        FragmentActivity contacts = (FragmentActivity) startedActivity(MyShowMyContactsListActivity.class).get();
        assertTrue(screen(contacts).containsAll(Arrays.asList("Ada Byrne", "Byrne Logistics", "Tomas Reyes")));
        click(contacts.findViewById(R.id.list), "Ada Byrne");
        assertTrue(contacts.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof AttendeeDetailFragment);
        assertTrue(screen(contacts).toString().contains("Ada Byrne"));
        contacts.getSupportFragmentManager().popBackStackImmediate();
        // The speakers button switches the contacts list from attendees to speakers.
        contacts.findViewById(R.id.btnSpeakers).performClick();
        click(contacts.findViewById(R.id.list), "Maria Lopez");
        assertTrue(contacts.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SpeakerDetailFragment);
        assertTrue(screen(contacts).containsAll(Arrays.asList("Maria Lopez", "Head of Ports", "Maria runs the harbour's expansion programme.")));
        contacts.getSupportFragmentManager().popBackStackImmediate();
        // Menu item 999 is expected to show the remove buttons on the rows.
        shadowOf(contacts).clickMenuItem(999);
        row(contacts.findViewById(R.id.list), "Maria Lopez").findViewById(R.id.item_remove).performClick();
        assertFalse(screen(contacts).contains("Maria Lopez"));
        // Maria Lopez was the only speaker relation, so the table ends up empty.
        assertEquals(0, count("SELECT COUNT(*) FROM tb_user_speaker_relation"));

        shadowOf(contacts).clickMenuItem(889);
        settle();
        // With attendees in ENABLED_MODULES, menu item 889 opens no passcode dialog.
        assertNull(contacts.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment"));
        // another module's unlock leaves the attendees locked
        TBUtils.addPreferences("ENABLED_MODULES", "SCHEDULE,", app());
        shadowOf(contacts).clickMenuItem(889);
        settle();
        // With only SCHEDULE enabled, the same menu item now shows the passcode dialog.
        DialogFragment passcode = (DialogFragment) contacts.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment");
        ((EditText) passcode.getDialog().findViewById(R.id.edit_passcode)).setText("4321");
        passcode.getDialog().findViewById(R.id.btn_submit).performClick();
        settle();
        // Submitting stores the typed passcode in the PASSCODE preference and dismisses the
        // dialog.
        assertEquals("4321", TBUtils.getPreferences("PASSCODE", "", app()));
        assertNull(contacts.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment"));
    }

    @Test
    public void myLeadsFiltersRemovesAndUploadsOnLeaving() {
        ActivityController<? extends Activity> controller = openLeads();
        FragmentActivity leads = (FragmentActivity) controller.get();
        assertTrue(screen(leads).containsAll(Arrays.asList("Nina Park", "Omar Haddad", "Lena Vogel")));
        filter(leads, "Partner");
        List<String> shown = screen(leads);
        // The applied filter is shown as a "Filter:" line, and Nina Park drops out because she
        // lacks the Partner qualifier.
        assertTrue(shown.contains("Filter: Partner"));
        assertFalse(shown.contains("Nina Park"));
        assertTrue(shown.containsAll(Arrays.asList("Omar Haddad", "Lena Vogel")));
        leads.findViewById(R.id.reset_filter).performClick();
        assertTrue(screen(leads).contains("Nina Park"));

        shadowOf(leads).clickMenuItem(999);
        row(leads.findViewById(R.id.list), "Nina Park").findViewById(R.id.item_remove).performClick();
        assertFalse(screen(leads).contains("Nina Park"));
        // A removal is queued as a sync row marked is_deleted '1', and the lead stays until the
        // upload.
        assertEquals(1, count("SELECT COUNT(*) FROM tb_user_leads_sync WHERE is_deleted = '1'"));
        // Destroying the leads activity starts the upload. The wait ends only when the server has
        // received lead 1 and the local sync queue is empty.
        controller.pause().stop().destroy();
        assertTrue(waitFor(() -> received("tb_user_leads", "local_lead_id", "1")
                && count("SELECT COUNT(*) FROM tb_user_leads_sync") == 0));
        // Two of the three leads remain once the deletion has been uploaded.
        assertEquals(2, count("SELECT COUNT(*) FROM tb_user_leads"));
    }

    @Test
    public void checkinsUploadWhenTheLeadsScreenIsLeft() throws Exception {
        ActivityController<? extends Activity> controller = openLeads();
        // The check-in is written straight into the sync table, as if recorded while the leads
        // screen was open.
        DatabaseHandler.getDatabaseInstence(app()).insertRecord(new JSONObject().put("checkin_id", "c2").put("website_id", "1")
                .put("user_id", "0").put("event_id", "102").put("checkin_time", "2026-12-10 11:00:00"), "tb_user_checkins_sync");
        controller.pause().stop().destroy();
        assertTrue(waitFor(() -> received("tb_user_checkins", "checkin_id", "c2")
                && count("SELECT COUNT(*) FROM tb_user_checkins_sync") == 0));
        // After the upload, both c1 and the uploaded c2 are in the check-ins table.
        assertEquals(2, count("SELECT COUNT(*) FROM tb_user_checkins WHERE checkin_id IN ('c1', 'c2')"));
    }

    @Test
    public void unreadableUploadAnswersLeaveTheDatabaseWritable() throws Exception {
        for (String path : new String[]{"user_checkins.php", "user_leads.php", "personal_event.php"}) {
            // Each of the three upload endpoints answers success with an empty JSON object, a body
            // without the fields a normal answer carries.
            server.route(path, (body, token) -> EventServer.ok("{}"));
        }
        ActivityController<? extends Activity> controller = openLeads();
        DatabaseHandler.getDatabaseInstence(app()).insertRecord(new JSONObject().put("checkin_id", "c2").put("website_id", "1")
                .put("user_id", "0").put("event_id", "102").put("checkin_time", "2026-12-10 11:00:00"), "tb_user_checkins_sync");
        controller.pause().stop().destroy();
        // The wait covers only that both uploads were requested, whatever the app made of the
        // answers.
        assertTrue(waitFor(() -> server.requests.contains("user_checkins.php") && server.requests.contains("user_leads.php")));
        click(home.findViewById(R.id.list), "My Notes");
        shadowOf(home).clickMenuItem(HomeActivity.MENU_MYSHOW_SYNC);
        // The notes sync reports failure when personal_event.php returns the empty object.
        assertTrue(waitFor(() -> "Sync Notes Failed".equals(ShadowToast.getTextOfLatestToast())));
        home.onBackPressed();
        click(home.findViewById(R.id.list), "My Leads");
        FragmentActivity leads = (FragmentActivity) startedActivity(MyShowMyLeadsListActivity.class).get();
        shadowOf(leads).clickMenuItem(999);
        row(leads.findViewById(R.id.list), "Nina Park").findViewById(R.id.item_remove).performClick();
        // A removal after the unreadable answers is still recorded, so the database has been left
        // writable.
        assertEquals(1, count("SELECT COUNT(*) FROM tb_user_leads_sync WHERE is_deleted = '1'"));
    }

    @Test
    public void myNotesListsModulesAndNotesAndSharesThem() {
        click(openMyShow(), "My Notes");
        // The notes screen lists the modules notes can belong to, and choosing one lists that
        // module's notes.
        assertTrue(screen(home).containsAll(Arrays.asList("Schedule", "Sessions", "Exhibitors", "Speakers", "Attendees")));
        click(home.findViewById(R.id.list), "Speakers");
        assertEquals(Arrays.asList("Ask about the ferry terminal"), texts(home.findViewById(R.id.list)));
        home.onBackPressed();
        settle();
        shadowOf(home).clickMenuItem(HomeActivity.MENU_MYSHOW_SYNC);
        assertTrue(waitFor(() -> "Sync Notes completed successfully".equals(ShadowToast.getTextOfLatestToast())));
        // A successful sync sends speaker notes, event notes and personal events, each checked by
        // a value of one row.
        assertTrue(received("tb_user_speaker_notes", "speaker_id", "21"));
        assertTrue(received("tb_user_event_notes", "event_id", "101"));
        assertTrue(received("tb_personal_events", "title", "Dinner with partners"));
    }

    @Test
    public void sectionsOfNoLoginOnlyAndLockedModulesAreHidden() {
        configure("LeadModuleInfo", "is_active", 2);
        configure("CityModuleInfo", "is_active", 3);
        home = (HomeActivity) launch();
        // The NoLogin group is set after launch and before My Show is opened, so it applies when
        // the list is built.
        TBUtils.addPreferences("user_group", "NoLogin", app());
        List<String> sections = texts(openMyShow());
        // With these is_active values and the NoLogin group, contacts stay while leads and city
        // are hidden.
        assertTrue(sections.contains("My Contacts"));
        assertFalse(sections.contains("My Leads"));
        assertFalse(sections.contains("My City"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void exportWithNothingCheckedSaysSo() throws Exception {
        openMyShow();
        home.findViewById(R.id.btn_export_header).performClick();
        // The second press exports with nothing checked, which gives a toast and starts no
        // activity.
        home.findViewById(R.id.btn_export_header).performClick();
        assertTrue(waitFor(() -> "Please check off the sections you want to export.".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(app()).getNextStartedActivity());
        // a screen left while its export runs shares nothing
        home.findViewById(R.id.btn_export_header).performClick();
        row(home.findViewById(R.id.list), "My City").findViewById(R.id.item_check).performClick();
        home.findViewById(R.id.btn_export_header).performClick();
        home.getSupportFragmentManager().popBackStackImmediate();
        CountDownLatch exported = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this task has counted down,
        // the export task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(exported::countDown);
        assertTrue(exported.await(10, TimeUnit.SECONDS));
        // Settling delivers the export's result to the main thread, and no chooser is started
        // because the screen is gone.
        settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void leadsFilterWithNoMatchSaysSo() {
        FragmentActivity leads = (FragmentActivity) openLeads().get();
        filter(leads, "Cold");
        settle();
        // When no lead matches, the content holds just the filter line, the Reset button and the
        // empty message, in that order.
        assertEquals(Arrays.asList("Filter: Cold", "Reset", "Nothing matches this filter"), texts(leads.findViewById(android.R.id.content)));
    }

    @Test
    public void failedLeadsUploadIsToldOnce() {
        ActivityController<? extends Activity> controller = openLeads();
        // With the server stopped, the upload started by leaving the leads screen fails.
        server.stop();
        controller.pause().stop().destroy();
        assertTrue(waitFor(() -> "Your leads could not be synced.".equals(ShadowToast.getTextOfLatestToast())));
        // The preference is read with a default of true, so false means the failure has been
        // recorded and the toast is not shown again.
        assertFalse(TBUtils.getPreferences("is_first_personal_event_sync_fail", true, app()));
    }
}
