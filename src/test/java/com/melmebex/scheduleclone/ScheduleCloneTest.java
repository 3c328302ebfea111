/*
 * Robolectric tests cover the schedule lists (Sessions, Workshops, Seminars, Meetups): dates and
 * months, search, the three-column filter, date stepping and sub-events. They also cover the My
 * Show check box, which writes to the local relation table, the server and the device calendar,
 * and the date utilities and the next-session lookup. A calendar content provider registered under
 * com.android.calendar keeps events in memory and counts reminder inserts, so calendar writes can
 * be checked without a real calendar. Seed data on the stub server is changed before launch, and
 * static schedule state and the database handler are cleared around each test.
 */
package com.melmebex.scheduleclone;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.CalendarContract.Events;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmebex.AppTestBase;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.schedule.CheckForCurrentTime;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The class-wide qualifier gives a tall phone layout to every test, and the filter test overrides
 * it with a tablet width.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ScheduleCloneTest extends AppTestBase {

    /** An in-memory calendar: the device's calendar is the host's. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Events are kept by id in insertion order, so the first value is the first event
         * inserted.
         */
        final Map<Long, ContentValues> events = new LinkedHashMap<>();
        /**
         * Reminder inserts are only counted, never stored.
         */
        int reminders;
        /**
         * Events and reminders draw ids from the same counter. A session event gets 1, its
         * reminder 2 and the next event 3, so an event id never repeats.
         */
        long next = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A calendars query returns one row with "1" in every requested column, so any
            // calendar lookup finds calendar 1.
            if (uri.getPath().startsWith("/calendars")) {
                MatrixCursor calendars = new MatrixCursor(projection);
                calendars.addRow(java.util.Collections.nCopies(projection.length, "1"));
                return calendars;
            }
            // An events query ignores selection and order and returns every stored event with its
            // id, title and location.
            MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, Events.TITLE, Events.EVENT_LOCATION});
            for (Map.Entry<Long, ContentValues> e : events.entrySet()) {
                c.addRow(new Object[]{e.getKey(), e.getValue().getAsString(Events.TITLE), e.getValue().getAsString(Events.EVENT_LOCATION)});
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().startsWith("/reminders")) {
                reminders++;
            } else {
                events.put(next, values);
            }
            // The returned URI ends in the id used, and the counter moves on only after that.
            return ContentUris.withAppendedId(uri, next++);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The id is parsed from the URI's last segment, the selection is ignored, and 1 or 0
            // rows are reported as deleted.
            return events.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Static state outlives a test: the saved search and filters, the shared database handler. */
    @Before
    @After
    public void forgetStaticState() {
        // Clearing before and after each test keeps a search or filter saved by another test class
        // from reaching the first test here.
        ScheduleSixFragment.mScheduleSavedData = null;
        DatabaseHandler.clearDatabaseInstence();
    }

    private CalendarProvider calendar() {
        // Both calendar permissions are granted so the app's calendar code can read and write.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registering under com.android.calendar, the CalendarContract authority, routes the app's
        // calendar URIs to this in-memory provider.
        return Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
    }

    /** Back on the home screen, chooses the entry. */
    private static void choose(HomeActivity home, String label) {
        // The whole back stack is popped and the looper idled, so the module list is on screen
        // before the entry is looked up.
        home.getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        shadowOf(Looper.getMainLooper()).idle();
        ListView modules = home.findViewById(R.id.home_modules);
        for (int i = 0; i < modules.getAdapter().getCount(); i++) {
            // Adapter items are compared as label strings, and every matching row is clicked.
            if (label.equals(modules.getAdapter().getItem(i))) {
                modules.performItemClick(null, i, i);
            }
        }
    }

    /** Back on the home screen, chooses the entry and waits for the event list. */
    private static void open(HomeActivity home, String label) {
        choose(home, label);
        // The wait ends only once the expandable list exists and has laid out at least one child.
        assertTrue(waitFor(() -> home.findViewById(R.id.schedule_list) != null
                && ((ExpandableListView) home.findViewById(R.id.schedule_list)).getChildCount() > 0));
    }

    private static List<String> shown(HomeActivity home) {
        return texts(home.findViewById(R.id.home_container));
    }

    private static View find(View view, String text) {
        // The search is depth-first, returning the first TextView whose text matches exactly, or
        // null when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The event's My Show check box in the list. */
    private static CheckBox check(HomeActivity home, String event) {
        // The title text is assumed to sit two levels below its row, so its grandparent holds the
        // check box.
        return ((View) find(home.findViewById(R.id.schedule_list), event).getParent().getParent())
                .findViewById(R.id.check_add_toschedule);
    }

    private void search(HomeActivity home, String text) {
        EditText search = home.findViewById(R.id.edit_search_text);
        search.setText(text);
        // Sending IME_ACTION_SEARCH takes the same path as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Opens the filter dialog (its button on tablets, the menu on phones), checks the values and applies them. */
    private static void filter(HomeActivity home, String... values) {
        // Tablet layouts have a filter button, and phone layouts use the menu item instead.
        if (home.findViewById(R.id.btn_schedule_filter) != null) {
            home.findViewById(R.id.btn_schedule_filter).performClick();
        } else {
            shadowOf(home).clickMenuItem(HomeActivity.MENU_SCHEDULE_FILTER);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((ScheduleFilterDialog) home.getSupportFragmentManager().findFragmentByTag("filter")).getView();
        for (String value : values) {
            ((View) find(dialog, value).getParent()).performClick();
        }
        dialog.findViewById(R.id.filter_apply).performClick();
    }

    private int count(String sql) {
        // try-with-resources closes the cursor, and the count is the first column of the first
        // row.
        try (Cursor c = new DatabaseHandler(app()).getReadableDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Lists the event in the website's survey table on the server. */
    private void survey(String eventId) {
        server.seed.getAsJsonObject("tables").getAsJsonObject("1").add("tb_surveys", new Gson().fromJson(
                "[{survey_id: 1, event_id: '" + eventId + "', survey_url: 'http://survey.example/" + eventId + "'}]", JsonArray.class));
    }

    private int serverRelations() {
        JsonArray rows = server.received.get("tb_user_event_relation");
        // An empty count means the server holds no rows for the user-event relation table.
        return rows == null ? 0 : rows.size();
    }

    @Test
    public void scheduleListsShowDatesMonthsSearchAndSubEvents() {
        HomeActivity home = (HomeActivity) launch();
        open(home, "Sessions");
        assertTrue(waitFor(() -> shown(home).containsAll(asList("June 2026", "Opening Keynote", "Cloud Workshop", "Marketing Panel", "Design Talk"))));
        // Summer Networking falls on a later date, so only the first date's sessions are listed.
        assertFalse(shown(home).contains("Summer Networking"));

        search(home, "Keynote");
        // The search covers every date, and its results are grouped under month headings, here
        // June and July 2026.
        assertTrue(waitFor(() -> shown(home).containsAll(asList("June 2026", "Opening Keynote", "July 2026", "Closing Keynote"))
                && !shown(home).contains("Design Talk")));
        // the reopened list restores the saved search, and on phones hides the date bar as the typed search did
        open(home, "Sessions");
        // The search box text "Keynote" returns along with its results.
        assertTrue(waitFor(() -> shown(home).containsAll(asList("Keynote", "Opening Keynote", "Closing Keynote"))));
        assertEquals(View.GONE, home.findViewById(R.id.date_view_to_hide).getVisibility());
        home.findViewById(R.id.cancel_search).performClick();
        assertTrue(waitFor(() -> shown(home).contains("Design Talk") && !shown(home).contains("July 2026")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.date_view_to_hide).getVisibility());

        ExpandableListView list = home.findViewById(R.id.schedule_list);
        View parent = (View) find(list, "Cloud Workshop").getParent().getParent();
        // Clicking a session that has sub-events opens a sub-list headed by its main session and
        // date, without the date step buttons.
        list.performItemClick(parent, list.getPositionForView(parent), 0);
        assertTrue(waitFor(() -> shown(home).containsAll(asList("Main session: Cloud Workshop", "Monday, Jun. 15", "Cloud Lab Part 1", "Cloud Lab Part 2"))
                && !shown(home).contains("Design Talk") && !shown(home).contains("Next")));
        home.findViewById(R.id.btn_back).performClick();
        assertTrue(waitFor(() -> shown(home).contains("Design Talk") && !shown(home).contains("Cloud Lab Part 1")));

        String today = DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString();
        // The added row is dated today, and the server keeps it for the next fetch.
        JsonObject row = new Gson().fromJson("{website_id: '1', event_id: 150, event_type: 3, parent_id: 0, name: 'Today Briefing',"
                + " event_date: '" + today + "', start_time: '8:00 AM', end_time: '8:30 AM', location: 'Hall', room: ''}", JsonObject.class);
        server.keep("tb_schedule_clone", row);
        open(home, "Sessions");
        // Once a session falls on today, the reopened list starts at today's date instead of the
        // first date, so Design Talk is not shown.
        assertTrue(waitFor(() -> shown(home).contains("Today Briefing") && !shown(home).contains("Design Talk")));

        for (String[] entry : new String[][]{{"Workshops", "Mobile Apps Workshop"}, {"Seminars", "Data Privacy Seminar"}, {"Meetups", "Open Source Meetup"}}) {
            open(home, entry[0]);
            assertTrue(waitFor(() -> shown(home).contains(entry[1])));
        }
        // each list leaves with its screen
        home.getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        shadowOf(Looper.getMainLooper()).idle();
        // After the full pop, no fragment tagged schedule_list remains.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("schedule_list"));
    }

    @Test
    public void aListLeftBeforeItsDatesArriveShowsNothing() throws Exception {
        // with no sessions the date request finds no dates
        server.seed.getAsJsonObject("tables").getAsJsonObject("1").getAsJsonArray("tb_schedule_clone").asList()
                .removeIf(row -> row.getAsJsonObject().get("event_type").getAsInt() == 3);
        HomeActivity home = (HomeActivity) launch();
        choose(home, "Sessions");
        // Running pending transactions creates the list fragment and starts its date request, and
        // the pop below leaves before the dates come back.
        home.getSupportFragmentManager().executePendingTransactions();
        home.getSupportFragmentManager().popBackStackImmediate();
        CountDownLatch loaded = new CountDownLatch(1);
        // Tasks on the serial executor run in order, so this countdown happens only after the date
        // request queued earlier.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling delivers the late result, and the home list stays on screen.
        assertTrue(shown(home).contains("Sessions"));
    }

    @Test
    public void dateStepsShowTheNextDatesSessions() {
        HomeActivity home = (HomeActivity) launch();
        open(home, "Sessions");
        // The first date shows only a Next step, and the last date shows only Previous.
        assertTrue(shown(home).containsAll(asList("Monday, Jun. 15", "Next")) && !shown(home).contains("Previous"));
        home.findViewById(R.id.btn_next_date).performClick();
        assertTrue(waitFor(() -> shown(home).containsAll(asList("Previous", "Monday, Jul. 20", "Next", "Summer Networking"))
                && !shown(home).contains("Design Talk")));
        home.findViewById(R.id.btn_next_date).performClick();
        assertTrue(waitFor(() -> shown(home).containsAll(asList("Tuesday, Jul. 21", "Closing Keynote")) && !shown(home).contains("Next")));
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1600dp")
    public void filterDialogNarrowsByTheThreeColumns() {
        HomeActivity home = (HomeActivity) launch();
        open(home, "Sessions");
        // The three values are taken one from each filter column, and only sessions matching all
        // three stay.
        filter(home, "Technology", "Beginner", "Talk");
        assertTrue(waitFor(() -> shown(home).contains("Design Talk") && !shown(home).contains("Cloud Workshop")
                && !shown(home).contains("Opening Keynote")));
        // The summary lists each column's choice as "Track: ..., Level: ..., Format: ...".
        assertTrue(shown(home).contains("Track: Technology, Level: Beginner, Format: Talk"));
    }

    @Test
    public void myShowAddAndRemoveWithCalendarAndServer() {
        CalendarProvider calendar = calendar();
        // a stored name is URL-encoded; a session without a survey URL gets its survey from the survey table
        JsonObject keynote = server.seed.getAsJsonObject("tables").getAsJsonObject("1").getAsJsonArray("tb_schedule_clone").get(0).getAsJsonObject();
        // The stored name is URL-encoded, and both the list and the calendar event show it decoded
        // as "Opening Keynote".
        keynote.addProperty("name", "Opening%20Keynote");
        keynote.remove("survey_url");
        survey("101");
        HomeActivity home = (HomeActivity) launch();
        assertTrue(waitFor(() -> TBUtils.getPreferences("is_synced", false, app())));
        open(home, "Sessions");
        check(home, "Opening Keynote").performClick();
        assertTrue(waitFor(() -> serverRelations() == 1));
        assertEquals(1, count("SELECT COUNT(*) FROM tb_user_event_relation WHERE event_id = '101'"));
        assertEquals("Opening Keynote", calendar.events.values().iterator().next().getAsString(Events.TITLE));
        // Checking the session adds two calendar events, the session and a survey event, with one
        // reminder each.
        assertEquals(2, calendar.events.size());
        assertEquals(2, calendar.reminders);

        // Unchecking removes the server relation, the local relation and both calendar events.
        check(home, "Opening Keynote").performClick();
        assertTrue(waitFor(() -> serverRelations() == 0));
        assertEquals(0, count("SELECT COUNT(*) FROM tb_user_event_relation"));
        assertTrue(calendar.events.isEmpty());
        // The server accepted both operations, so none is left pending.
        assertEquals(0, count("SELECT COUNT(*) FROM tb_pending_operations"));
    }

    @Test
    public void dateUtilsFormatAndWriteTheCalendar() {
        CalendarProvider calendar = calendar();
        survey("8");
        launch();
        assertTrue(waitFor(() -> TBUtils.getPreferences("is_synced", false, app())));
        assertEquals("Monday, Jun. 15", TBDateUtils.formateDate("2026-06-15"));
        // A slash date is read too. May needs no abbreviation, so it has no dot.
        assertEquals("Friday, May 15", TBDateUtils.formateDate("2026/05/15"));
        assertEquals("Monday, Jun 15 2026", TBDateUtils.formateNewsDate("2026-06-15"));
        assertEquals("Jul 20, 2026", TBDateUtils.formateScheduleCloneDate("2026-07-20"));
        assertEquals("07", TBDateUtils.twoDigit(7));
        // twoDigit keeps the last two digits: 7 gives "07" and 2024 gives "24".
        assertEquals("24", TBDateUtils.twoDigit(2024));
        // Times are given in 12-hour form with no space before the AM or PM marker.
        assertEquals("2:05PM", TBDateUtils.formateTime("14:05"));

        ScheduleModel tour = new Gson().fromJson("{event_id: 7, name: 'Harbour%20Tour', long_desc: 'A%20walk', event_date: '2026-06-15',"
                + " start_time: '9:30 AM', end_time: '10:30 AM', location: 'Pier 4', room: '', survey_url: 'http://survey.example/7'}", ScheduleModel.class);
        TBDateUtils.insertToCalendar(app(), tour);
        List<ContentValues> events = new ArrayList<>(calendar.events.values());
        Calendar start = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the expected start is exactly 9:30 on June
        // 15 in the device's default time zone.
        start.clear();
        start.set(2026, Calendar.JUNE, 15, 9, 30);
        assertEquals(start.getTimeInMillis(), (long) events.get(0).getAsLong(Events.DTSTART));
        assertEquals("A walk", events.get(0).getAsString(Events.DESCRIPTION));
        // The survey event begins 10 minutes after the 10:30 end, at 10:40, which is 70 minutes
        // after the 9:30 start.
        assertEquals(start.getTimeInMillis() + 70 * 60000, (long) events.get(1).getAsLong(Events.DTSTART));
        assertEquals("Please rate this session", events.get(1).getAsString(Events.DESCRIPTION));
        assertEquals(2, calendar.reminders);

        TBDateUtils.removefromCalendar(app(), tour);
        assertTrue(calendar.events.isEmpty());
        // no survey URL, but the survey table lists the session
        ScheduleModel talk = new Gson().fromJson("{event_id: 8, name: 'Dock Talk', long_desc: '', event_date: '2026-06-15',"
                + " start_time: '11:00 AM', end_time: '11:30 AM', location: 'Pier 4', room: ''}", ScheduleModel.class);
        TBDateUtils.insertToCalendar(app(), talk);
        // Dock Talk has no survey URL but is listed in the survey table for event 8, so it still
        // gets a survey event.
        assertEquals(2, calendar.events.size());
        TBDateUtils.removefromCalendar(app(), talk);
        TBDateUtils.insertPersonalToCalendar(app(), "Lunch", "2026-06-15", "12:00", "13:00", "Cafe", "With%20team");
        assertEquals("With team", calendar.events.values().iterator().next().getAsString(Events.DESCRIPTION));
        // The personal event starts at 12:00, which is 150 minutes after the 9:30 reference.
        assertEquals(start.getTimeInMillis() + 150 * 60000, (long) calendar.events.values().iterator().next().getAsLong(Events.DTSTART));
    }

    @Test
    public void currentTimeGivesTheNextSession() {
        server.websiteRow("1").getAsJsonObject("config").addProperty("TimeZone", "America/Chicago");
        launch();
        TimeZone device = TimeZone.getDefault();
        // Kiritimati is UTC+14 and Chicago is UTC-6 or UTC-5. If the session times were read on
        // the device's clock, each would move 19 or 20 hours earlier, the session in 2 hours would
        // look past, and index 2 would result.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        try {
            // sessions 30 hours ago, in 2 hours and in 30 hours, on the event's clock
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), time = new SimpleDateFormat("h:mm aa", Locale.US);
            day.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
            time.setTimeZone(day.getTimeZone());
            ArrayList<ScheduleModel> list = new ArrayList<>();
            for (int hours : new int[]{-30, 2, 30}) {
                Date at = new Date(System.currentTimeMillis() + hours * 3600000L);
                // Every session ends at 11:59 PM, so only the start times tell them apart.
                list.add(new Gson().fromJson("{event_date: '" + day.format(at) + "', start_time: '" + time.format(at)
                        + "', end_time: '11:59 PM'}", ScheduleModel.class));
            }
            Integer[] index = new Integer[1];
            new CheckForCurrentTime(app(), result -> index[0] = result).execute(list);
            assertTrue(waitFor(() -> index[0] != null));
            // Index 1 is the session starting in 2 hours, the first one not yet started on the
            // event's clock.
            assertEquals(1, (int) index[0]);
        } finally {
            // The device zone is restored in finally, so a failing assertion does not leave it
            // changed for other tests.
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void searchWithNoMatchSaysSo() {
        HomeActivity home = (HomeActivity) launch();
        open(home, "Sessions");
        search(home, "Zeppelin");
        assertTrue(waitFor(() -> shown(home).contains("No sessions match your search")));
        assertFalse(shown(home).contains("Design Talk"));
    }

    @Test
    public void filterResetShowsEverySessionAgain() {
        HomeActivity home = (HomeActivity) launch();
        open(home, "Sessions");
        filter(home, "Business");
        assertTrue(waitFor(() -> shown(home).contains("Marketing Panel") && !shown(home).contains("Design Talk")));
        home.findViewById(R.id.reset_filter).performClick();
        assertTrue(waitFor(() -> shown(home).containsAll(asList("Marketing Panel", "Design Talk", "Cloud Workshop"))));
        // Resetting also hides the filter summary.
        assertEquals(View.GONE, home.findViewById(R.id.filter_text_container).getVisibility());
    }

    @Test
    public void conflictDeclinedLeavesTheSessionOut() {
        HomeActivity home = (HomeActivity) launch();
        // The calendar setting is off, so only the local table and the server are written.
        TBUtils.addPreferences("settingAddToCalendar", false, app());
        open(home, "Sessions");
        check(home, "Marketing Panel").performClick();
        assertTrue(waitFor(() -> serverRelations() == 1));
        check(home, "Design Talk").performClick();
        // Design Talk conflicts with the already-checked Marketing Panel, so checking it brings up
        // a dialog.
        AlertDialog conflict = ShadowAlertDialog.getLatestAlertDialog();
        conflict.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(check(home, "Design Talk").isChecked());
        // Declining leaves Design Talk, event 106, out of the local table, and the server keeps
        // just the first relation.
        assertEquals(0, count("SELECT COUNT(*) FROM tb_user_event_relation WHERE event_id = '106'"));
        assertEquals(1, serverRelations());
    }

    @Test
    public void serverRefusalLeavesAPendingOperation() {
        HomeActivity home = (HomeActivity) launch();
        TBUtils.addPreferences("settingAddToCalendar", false, app());
        open(home, "Sessions");
        // Clearing the server's sessions makes it refuse the request, so the insert of event 101
        // is kept as a pending operation.
        server.sessions.clear();
        check(home, "Opening Keynote").performClick();
        assertTrue(waitFor(() -> count("SELECT COUNT(*) FROM tb_pending_operations WHERE operation = 'insert' AND column_value = '101'") == 1));
        // The local relation is saved even though the server refused.
        assertEquals(1, count("SELECT COUNT(*) FROM tb_user_event_relation WHERE event_id = '101'"));
        assertEquals(0, serverRelations());
    }
}
