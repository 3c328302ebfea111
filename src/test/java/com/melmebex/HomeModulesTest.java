/*
 * Drives the home screen of website 1 through the launch flow against the in-process EventServer,
 * then opens modules and checks their texts, taps, logged clicks and what the server received.
 * Tests change server.websiteRow or server.seed before home() so the first sync brings those rows,
 * or change them afterwards and pause and resume the shown activity to make the home sync again.
 * settle advances the main looper's clock for animations and delayed posts, while waitFor polls
 * for work done on background threads. The helpers find views by text, read the tb_click_count log
 * in insertion order and answer permission requests in place of the system.
 */
package com.melmebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.about.AboutFragment;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.crackthecode.CrackTheCodeFragment;
import com.melmebex.crackthecode.CrackTheCodeListAdapter;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.myprofile.MyProfileFragment;
import com.melmebex.network.HttpClientNew;
import com.melmebex.stubserver.EventServer;
import com.melmebex.utility.TBUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * About, My Profile, Crack the Code, banner ads and timed splash ads, reached from the
 * home screen of website 1 after its first sync with the replacement server.
 */
public class HomeModulesTest extends AppTestBase {

    /**
     * The shown-ads preference lists each shown ad by the decimal String hash of its image name
     * and time, each followed by a comma, so this key is what the splash tests expect to find or
     * pre-record.
     */
    private static final String SPLASH_KEY = String.valueOf("splash_welcome.png 2020-01-01 09:00".hashCode());

    /** Runs the launch flow and waits for the home's first sync. */
    private HomeActivity home() {
        // The cast holds because for website 1 the launch flow's first screen is HomeActivity;
        // launch returns null if no activity starts within ten seconds.
        HomeActivity home = (HomeActivity) launch();
        // is_synced is set only once the first sync has finished, so modules opened afterwards
        // read synced rows.
        assertTrue(waitFor(() -> TBUtils.getPreferences("is_synced", false, app())));
        return home;
    }

    private <T extends Fragment> T open(HomeActivity home, HomeIconFragment.Module module, Class<T> type) {
        home.navigateFragmentTo(module);
        // The fragment transaction and its animation run on the main looper, so the fragment can
        // be found only after settling.
        settle();
        // Fragments are looked up by their simple class name as tag; if none is found,
        // findFragmentByTag returns null and the cast passes it through.
        return type.cast(home.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** Runs the main looper for half a second of animation time. */
    private static void settle() {
        // idleFor moves the looper's clock forward, so tasks posted with a delay of up to 500 ms
        // run too, which idle alone would not do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Fragment dialog(HomeActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private List<String> clicks() {
        List<String> out = new ArrayList<>();
        // Each logged click comes back as its id and label joined by a space, e.g. "31 About This
        // Event", in rowid order; try-with-resources closes the cursor.
        try (Cursor c = new DatabaseHandler(app()).getReadableDatabase()
                .rawQuery("SELECT click_id || ' ' || label FROM tb_click_count ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    private static View withText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches;
        // the search is depth-first and returns the first match or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Answers the app's last permission request as the system's permission screen would. */
    private static void answerPermission(HomeActivity home, int result) {
        // Robolectric records the permission request as an activity started for result, carrying
        // the requested names under this extra.
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.getStringArrayExtra(names));
        // Replying with the names and one result per name delivers the answer to the activity as
        // the system's permission screen would.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(names, request.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        settle();
    }

    @Test
    public void aboutShowsItsTabsCountsThemAndAsksForTheCallPermission() {
        HomeActivity home = home();
        AboutFragment about = open(home, HomeIconFragment.Module.ABOUT, AboutFragment.class);
        // pagerAdapter is set only once the tabs have loaded, which happens off the main thread.
        assertTrue(waitFor(() -> about.pagerAdapter != null));
        assertEquals(Arrays.asList("About This Event", "About Us", "About This App"), texts(about.tabStrip));
        withText(about.tabStrip, "About Us").performClick();
        settle();
        assertEquals(1, about.viewPager.getCurrentItem());
        // Opening About logs its first tab, and tapping the second tab logs it as well.
        assertEquals(Arrays.asList("31 About This Event", "1 About Us"), clicks());

        AboutFragment aboutApp = new AboutFragment();
        Bundle args = new Bundle();
        // With ABOUT_APP set, the fragment opens on its third tab, index 2, as checked below.
        args.putBoolean("ABOUT_APP", true);
        aboutApp.setArguments(args);
        home.openScreen(aboutApp);
        assertTrue(waitFor(() -> aboutApp.pagerAdapter != null));
        settle();
        assertEquals(2, aboutApp.viewPager.getCurrentItem());
        // The fourth logged click is the third tab of the second fragment.
        assertEquals("3 About This App", clicks().get(3));

        View call = withText(aboutApp.viewPager, "Call 8005550100");
        call.performClick();
        // A denied request ends in a toast and places no call.
        answerPermission(home, PackageManager.PERMISSION_DENIED);
        assertEquals("Phone Call permission was NOT granted.", ShadowToast.getTextOfLatestToast());
        // Once the rationale flag is set, the next tap shows an explanation dialog instead of
        // asking straight away.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        call.performClick();
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(rationale).getMessage().toString().startsWith("Phone call permission has not been granted."));
        // The dialog's positive button sends the permission request again, which is answered next
        // with a grant.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        answerPermission(home, PackageManager.PERMISSION_GRANTED);
        Intent placed = shadowOf(app()).getNextStartedActivity();
        // Other activities can be queued ahead of the call intent, so they are skipped until an
        // ACTION_CALL intent comes up.
        while (!Intent.ACTION_CALL.equals(placed.getAction())) {
            placed = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CALL, placed.getAction());
        assertEquals("tel:8005550100", placed.getDataString());
    }

    @Test
    public void anInactiveAboutSectionIsLeftOut() {
        // The change is made before launch, so the first sync already delivers the About Us
        // section as inactive.
        server.websiteRow("1").getAsJsonObject("config").getAsJsonObject("AboutUs").addProperty("is_active", 0);
        HomeActivity home = home();
        AboutFragment about = open(home, HomeIconFragment.Module.ABOUT, AboutFragment.class);
        assertTrue(waitFor(() -> about.pagerAdapter != null));
        assertEquals(Arrays.asList("About This Event", "About This App"), texts(about.tabStrip));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void myProfileShowsTheSignedInAttendee() {
        HomeActivity home = home();
        View profile = open(home, HomeIconFragment.Module.MY_PROFILE, MyProfileFragment.class).getView();
        // texts skips views that are not visible, so the texts of a collapsed section are absent,
        // as the Organization Type check shows.
        assertTrue(texts(profile).containsAll(Arrays.asList("Dana Reyes", "dana.reyes@example.com",
                "Position", "Head of Partnerships", "Matchmaking")));
        assertFalse(texts(profile).contains("Organization Type"));
        // Tapping the header expands the matchmaking section; its multi-value fields show their
        // values joined by newlines.
        profile.findViewById(R.id.header_matchmaking).performClick();
        settle();
        assertTrue(texts(profile).containsAll(Arrays.asList("Organization Type", "Hotel\nAirline",
                "Region", "North", "Looking for", "Suppliers\nPartners")));
        // The basic info header toggles its section, here collapsing it.
        profile.findViewById(R.id.header_basic_info).performClick();
        settle();
        assertEquals(View.GONE, profile.findViewById(R.id.content_basic_info).getVisibility());

        // The website and LinkedIn values open an intent whose data is the stored URL.
        profile.findViewById(R.id.websiteValue).performClick();
        assertEquals("http://seabreeze.example", shadowOf(app()).getNextStartedActivity().getDataString());
        profile.findViewById(R.id.linkedinUrlValue).performClick();
        assertEquals("http://linkedin.com/in/danareyes", shadowOf(app()).getNextStartedActivity().getDataString());
        profile.findViewById(R.id.btn_profile_help).performClick();
        // The help dialog's message is the MyProfileTip value of the website config the server
        // sent.
        assertEquals(server.websiteRow("1").getAsJsonObject("config").getAsJsonObject("MyProfileTip").get("value").getAsString(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(clicks().contains("126 MyProfile"));
    }

    private static CrackTheCodeListAdapter.ItemHolder row(View view, String exhibitor) {
        // Each exhibitor row carries its ItemHolder as the view tag, so rows are found by the
        // exhibitor's name through a depth-first search.
        if (view.getTag() instanceof CrackTheCodeListAdapter.ItemHolder
                && ((CrackTheCodeListAdapter.ItemHolder) view.getTag()).exhibitor.getExhibitorName().equals(exhibitor)) {
            return (CrackTheCodeListAdapter.ItemHolder) view.getTag();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CrackTheCodeListAdapter.ItemHolder found = row(((ViewGroup) view).getChildAt(i), exhibitor);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the exhibitor's code editor, types the code and confirms it; returns the toast. */
    private static String enter(CrackTheCodeFragment game, String exhibitor, String code) {
        CrackTheCodeListAdapter.ItemHolder row = row(game.getView(), exhibitor);
        // The edit button slides the code editor out; settling lets that animation finish before
        // typing.
        row.showEditButton.performClick();
        settle();
        row.codeEditText.setText(code);
        row.okButton.performClick();
        settle();
        // If the confirmation shows no toast, the toast returned is the latest earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void crackTheCodeScoresCodesAndSubmitsTheScore() {
        HomeActivity home = home();
        CrackTheCodeFragment game = open(home, HomeIconFragment.Module.CRACK_THE_CODE, CrackTheCodeFragment.class);
        // adapter is set once the exhibitor list has loaded.
        assertTrue(waitFor(() -> game.adapter != null));
        settle();
        // The how-to dialog opens by itself while the start button has not been tapped; tapping
        // start sets a flag on the application.
        View howTo = dialog(home, "How_To_Play_Dialog_Fragment").getView();
        howTo.findViewById(R.id.btn_start_game).performClick();
        assertTrue(app().isStartButtonClicked());
        // Opened again from the help button, the dialog hides its start button.
        game.getView().findViewById(R.id.btn_crack_the_code_help).performClick();
        settle();
        howTo = dialog(home, "How_To_Play_Dialog_Fragment").getView();
        assertEquals(View.GONE, howTo.findViewById(R.id.btn_start_game).getVisibility());
        howTo.findViewById(R.id.btn_close_how_to_play).performClick();
        settle();

        // The total is the minimum game score from tb_crack_the_code, which the resume test raises
        // to 9.
        assertEquals("5", game.totalScoreView.getText().toString());
        assertTrue(texts(game.getView()).containsAll(Arrays.asList("Featured Exhibitors", "Acme Marine", "Blue Ocean Ltd", "Cedar Tools")));
        // An empty code is rejected with a toast and scores nothing.
        assertEquals("Please enter a code.", enter(game, "Acme Marine", ""));
        assertEquals("Correct Code", enter(game, "Acme Marine", "acme"));
        // A zero score shows as "0", while 3 and 5 show as "03" and "05"; reaching the minimum
        // score reveals the submit container.
        assertEquals("05", game.userScoreView.getText().toString());
        assertEquals(View.VISIBLE, game.submitScoreContainer.getVisibility());
        assertTrue(clicks().contains("32 Crack the code"));

        game.submitButton.performClick();
        settle();
        dialog(home, "Submit_Score_Dialog_Fragment").getView().findViewById(R.id.btn_submit_score).performClick();
        // The submit button is hidden only after the server has answered, so this waits for the
        // background request.
        assertTrue(waitFor(() -> game.submitButton.getVisibility() == View.GONE));
        // server.received holds the rows sent to the server, keyed by table name.
        JsonObject kept = server.received.get("tb_crackthecode_scores").get(0).getAsJsonObject();
        assertEquals("5", kept.get("score").getAsString());
        assertEquals(TBUtils.getPreferences("attendee_id", "", app()), kept.get("attendee_id").getAsString());
        // A per-user preference records that this user's score was submitted.
        assertTrue(TBUtils.getPreferences("crackthecode_user_id_" + app().getMelmebexUserId(), false, app()));
    }

    @Test
    public void aWrongCodeScoresNothingAndTheMinimumScoreFinishesTheGame() {
        HomeActivity home = home();
        // Setting the start flag beforehand keeps the how-to dialog from opening.
        app().setStartButtonClicked(true);
        CrackTheCodeFragment game = open(home, HomeIconFragment.Module.CRACK_THE_CODE, CrackTheCodeFragment.class);
        assertTrue(waitFor(() -> game.adapter != null));
        settle();
        assertNull(dialog(home, "How_To_Play_Dialog_Fragment"));
        row(game.getView(), "Acme Marine").showEditButton.performClick();
        row(game.getView(), "Acme Marine").codeEditText.setText("ac");
        row(game.getView(), "Blue Ocean Ltd").showEditButton.performClick();
        // Rebinding the rows after opening a second editor shows whether text typed in one row
        // carries over to another; it must not.
        game.adapter.notifyDataSetChanged();
        settle();
        assertEquals("", row(game.getView(), "Blue Ocean Ltd").codeEditText.getText().toString());
        // A code that is not this exhibitor's scores nothing and shows the wrong-code toast.
        assertEquals("Wrong code. Please try again.", enter(game, "Blue Ocean Ltd", "ACME"));
        assertEquals("0", game.userScoreView.getText().toString());
        CrackTheCodeListAdapter.ItemHolder ocean = row(game.getView(), "Blue Ocean Ltd");
        ocean.codeEditText.setText("OCEAN");
        // a second tap before the editor has slid out scores nothing more
        ocean.okButton.performClick();
        ocean.okButton.performClick();
        settle();
        // The double tap counted once, so the score is 3 and not 6.
        assertEquals("03", game.userScoreView.getText().toString());
        assertFalse(game.adapter.gameFinished);
        // Adding this exhibitor's points brings the score to 5, the minimum, which finishes the
        // game and hides each row's edit button.
        enter(game, "Cedar Tools", "cedar");
        assertEquals("05", game.userScoreView.getText().toString());
        assertTrue(game.adapter.gameFinished);
        settle();
        assertEquals(View.GONE, row(game.getView(), "Acme Marine").showEditButton.getVisibility());
        assertEquals(View.VISIBLE, game.submitScoreContainer.getVisibility());
    }

    @Test
    public void aRowChangedOnTheServerShowsOnceTheHomeIsResumed() {
        HomeActivity home = home();
        // The third exhibitor of website 1's seed is renamed, and its newer updated_date marks it
        // as changed for the next sync.
        JsonObject cedar = server.seed.getAsJsonObject("tables").getAsJsonObject("1").getAsJsonArray("tb_exhibitors").get(2).getAsJsonObject();
        cedar.addProperty("exhibitor_name", "Cedar Tools Ltd");
        cedar.addProperty("updated_date", "2026-12-20 10:00:00");
        // The website row's date is raised along with its config change, and the sync then
        // delivers the new module label.
        server.websiteRow("1").addProperty("updated_date", "2026-12-20 10:00:00");
        server.websiteRow("1").getAsJsonObject("config").getAsJsonObject("AboutModuleInfo").addProperty("label", "About the Expo");
        // rows of the one-row tables replace the ones held
        JsonObject aboutUs = new JsonObject();
        aboutUs.addProperty("about_us_content", "<p>Harbour Events moved to the east pier.</p>");
        aboutUs.addProperty("updated_date", "2026-12-20 10:00:00");
        // Replacing the seed's only About Us row gives the next sync new content for that table.
        server.seed.getAsJsonObject("tables").getAsJsonObject("1").getAsJsonArray("tb_aboutus").set(0, aboutUs);
        JsonObject minScore = new JsonObject();
        minScore.addProperty("min_game_score", 9);
        minScore.addProperty("updated_date", "2026-12-20 10:00:00");
        server.seed.getAsJsonObject("tables").getAsJsonObject("1").getAsJsonArray("tb_crack_the_code").set(0, minScore);
        // Pausing and resuming the home makes it sync again; the wait needs a second sync_tables
        // request and KEY_SYNC_REQUIRE cleared.
        shown.pause().resume();
        assertTrue(waitFor(() -> server.requests.stream().filter("sync_tables"::equals).count() == 2
                && !TBUtils.getPreferences("KEY_SYNC_REQUIRE", true, app())));
        // The first entry of the home list now shows the label changed on the server.
        assertEquals("About the Expo", texts(home.findViewById(R.id.home_modules)).get(0));
        AboutFragment about = open(home, HomeIconFragment.Module.ABOUT, AboutFragment.class);
        withText(about.tabStrip, "About Us").performClick();
        assertTrue(waitFor(() -> texts(about.viewPager).toString().contains("Harbour Events moved to the east pier.")));
        // Back closes About so the game opens from the home.
        home.onBackPressed();
        app().setStartButtonClicked(true);
        CrackTheCodeFragment game = open(home, HomeIconFragment.Module.CRACK_THE_CODE, CrackTheCodeFragment.class);
        assertTrue(waitFor(() -> game.adapter != null));
        settle();
        assertTrue(texts(game.getView()).containsAll(Arrays.asList("Acme Marine", "Cedar Tools Ltd")));
        assertFalse(texts(game.getView()).contains("Cedar Tools"));
        // The total follows the minimum score raised to 9 on the server.
        assertEquals("9", game.totalScoreView.getText().toString());
    }

    @Test
    public void aFailedSyncShowsTheErrorAndTheNextOneBringsTheRowsItMissed() {
        boolean[] down = {true};
        // The array lets the route's lambda see later changes; while down it fails, otherwise it
        // answers with the names of website 1's tables as a JSON array.
        server.route("sync_tables", (body, token) -> down[0] ? EventServer.fail("down")
                : EventServer.ok(new Gson().toJson(server.seed.getAsJsonObject("tables").getAsJsonObject("1").keySet())));
        HomeActivity home = (HomeActivity) launch();
        // A failed sync shows the sync error toast and leaves is_synced false.
        assertTrue(waitFor(() -> app().getString(R.string.some_error_in_sync).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(TBUtils.getPreferences("is_synced", false, app()));
        down[0] = false;
        // Resuming retries the sync, which now succeeds.
        shown.pause().resume();
        assertTrue(waitFor(() -> TBUtils.getPreferences("is_synced", false, app())));

        // the attendee changes before the event's configuration does; the sync after it is refused
        JsonObject dana = server.seed.getAsJsonObject("tables").getAsJsonObject("1").getAsJsonArray("tb_attendees").get(0).getAsJsonObject();
        dana.addProperty("title", "Harbour Master");
        // Removing the website key should leave the profile's website value empty once the change
        // is synced.
        dana.remove("website");
        dana.addProperty("updated_date", "2026-12-20 08:00:00");
        server.websiteRow("1").addProperty("updated_date", "2026-12-20 10:00:00");
        down[0] = true;
        // Clearing the toasts makes the wait below see a new error toast, not the one from the
        // first failure.
        ShadowToast.reset();
        shown.pause().resume();
        assertTrue(waitFor(() -> app().getString(R.string.some_error_in_sync).equals(ShadowToast.getTextOfLatestToast())));
        down[0] = false;
        shown.pause().resume();
        // KEY_SYNC_REQUIRE is cleared only after a sync that succeeds.
        assertTrue(waitFor(() -> !TBUtils.getPreferences("KEY_SYNC_REQUIRE", true, app())));
        View profile = open(home, HomeIconFragment.Module.MY_PROFILE, MyProfileFragment.class).getView();
        assertTrue(texts(profile).contains("Harbour Master"));
        assertEquals("", ((TextView) profile.findViewById(R.id.websiteValue)).getText().toString());
    }

    /** Chooses the entry of the home list that shows the label. */
    private static void choose(HomeActivity home, String label) {
        ListView modules = home.findViewById(R.id.home_modules);
        for (int i = 0; i < modules.getAdapter().getCount(); i++) {
            // Items of the home list adapter are compared as their labels; if none matches,
            // nothing is clicked.
            if (label.equals(modules.getAdapter().getItem(i))) {
                // performItemClick takes the position and id; a null view is passed since no row
                // view is needed.
                modules.performItemClick(null, i, i);
            }
        }
        settle();
    }

    @Test
    public void aLockedModuleOpensAfterItsPasscodeAndThenDirectly() {
        HomeActivity home = home();
        // Each attempt picks the module again, so the passcode dialog opens for the wrong code and
        // again for the right one.
        for (String attempt : new String[]{"WRONG", "crack7"}) {
            choose(home, "Crack the Code");
            UserPasscodeDialog passcode = (UserPasscodeDialog) dialog(home, "user_passcode_dialog");
            assertEquals("Enter the passcode you were given for this section.", passcode.txt_tip1.getText().toString());
            passcode.edit_passcode.setText(attempt);
            passcode.btn_submit.performClick();
            settle();
            if (attempt.equals("WRONG")) {
                assertEquals("Incorrect password. Please try again.", ShadowToast.getTextOfLatestToast());
                // The dialog helper also finds the module fragment by its tag; after a wrong code
                // it is absent.
                assertNull(dialog(home, "CrackTheCodeFragment"));
            }
        }
        assertNotNull(dialog(home, "CrackTheCodeFragment"));
        home.onBackPressed();
        settle();
        assertNull(dialog(home, "CrackTheCodeFragment"));
        // Once the passcode has been accepted, choosing the module opens it directly without the
        // dialog.
        choose(home, "Crack the Code");
        assertNull(dialog(home, "user_passcode_dialog"));
        assertNotNull(dialog(home, "CrackTheCodeFragment"));
    }

    private List<String> bannerNames() {
        List<String> names = new ArrayList<>();
        // The list holds the banner ads that apply to the current screen and user group.
        for (ArtworkImageModel ad : app().getBannerAdList()) {
            names.add(ad.getImageName());
        }
        return names;
    }

    @Test
    public void homeShowsTheBannerAdsOfTheDeviceModuleAndUserGroup() {
        HomeActivity home = home();
        ImageView banner = home.findViewById(R.id.banner_ad_image);
        // The banner image loads in the background, so the check waits for a drawable.
        assertTrue(waitFor(() -> banner.getDrawable() != null));
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_ads_container).getVisibility());
        assertEquals(Arrays.asList("banner_harbour.png", "banner_garden.png", "banner_about.png"), bannerNames());
        assertEquals("banner_harbour.png", app().getCurrBannerAd().getImageName());
        home.navigateFragmentTo(HomeIconFragment.Module.ABOUT);
        settle();
        // Opening About narrows the list to that module's banner.
        assertEquals(Arrays.asList("banner_about.png"), bannerNames());
        // After the VIP user group is set, going back to the home rebuilds the list, which then
        // also holds the VIP banner.
        TBUtils.addPreferences("user_group", "VIP", app());
        home.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(Arrays.asList("banner_harbour.png", "banner_garden.png", "banner_about.png", "banner_vip.png"), bannerNames());
    }

    @Test
    public void theBannerIndexWraps() {
        HomeActivity home = home();
        // With the timer stopped, only the explicit calls below move the banner on, and the index
        // starts over.
        app().stopBannerAdsTimer();
        app().resetCurrBannerNumber();
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            home.onBannerAdChange();
            settle();
            shown.add(app().getCurrBannerNumber());
        }
        // With three banners the index runs 0, 1, 2 and then wraps back to 0.
        assertEquals(Arrays.asList(0, 1, 2, 0), shown);
    }

    private static Fragment popup(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("ad_popup");
    }

    @Test
    public void aDueTimedSplashAdIsShownOnTheScreenOnTop() {
        // TimedSplash is switched on in the config before launch, so the first sync brings it
        // active.
        server.websiteRow("1").getAsJsonObject("config").getAsJsonObject("TimedSplash").addProperty("is_active", "1");
        HomeActivity home = home();
        // The shown-ads preference is written when the popup shows, so the wait ends once the ad
        // has been shown.
        app().startStopTimeSplash();
        assertTrue(waitFor(() -> !TBUtils.getGlobalPreferences("PREF_SHOWN_ADS", "", app()).isEmpty()));
        assertEquals(SPLASH_KEY + ",", TBUtils.getGlobalPreferences("PREF_SHOWN_ADS", "", app()));
        View popup = popup(home).getView();
        assertNotNull(((ImageView) popup.findViewById(R.id.adevimage)).getDrawable());
        // Tapping the popup's title view closes it; an impression click and a second click are
        // logged.
        popup.findViewById(R.id.textview_submit_score_title).performClick();
        settle();
        assertNull(popup(home));
        assertEquals(Arrays.asList("229 TimedSplash Impression", "237 Client Challange"), clicks());
    }

    @Test
    public void anAdAlreadyShownAtThatTimeIsSkipped() throws InterruptedException {
        server.websiteRow("1").getAsJsonObject("config").getAsJsonObject("TimedSplash").addProperty("is_active", "1");
        // Pre-recording the ad's key makes the app treat it as already shown at that time.
        TBUtils.addGlobalPreferences("PREF_SHOWN_ADS", SPLASH_KEY + ",", app());
        HomeActivity home = home();
        // About half a second of real time and five seconds of looper time pass without a popup.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            settle();
        }
        assertNull(popup(home));
        // With the record cleared, the ad is due again.
        TBUtils.addGlobalPreferences("PREF_SHOWN_ADS", "", app());
        // the server answers one request at a time: a held request holds the ad's image back
        CountDownLatch held = new CountDownLatch(1);
        // This route blocks until the latch is released, keeping the server busy and so holding
        // back the image download.
        server.route("hold", (body, token) -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return EventServer.ok("");
        });
        // The POST runs on its own thread because it blocks until the latch is released.
        new Thread(() -> {
            try {
                HttpClientNew.POST(app().getString(R.string.server_url) + "hold", "{}", "");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        // Waiting until the server has the held request ensures the image request has to queue
        // behind it.
        assertTrue(waitFor(() -> server.requests.contains("hold")));
        app().startStopTimeSplash();
        // The popup shows before its image has arrived.
        assertTrue(waitFor(() -> popup(home) != null));
        popup(home).getView().findViewById(R.id.textview_submit_score_title).performClick();
        settle();
        // Releasing the held request lets the image download finish and the file be written.
        held.countDown();
        assertTrue(waitFor(() -> new File(app().getDirectoryPath() + "splash_welcome.png").exists()));
        Thread.sleep(300);
        settle();
        assertNull(popup(home));
        // The popup closed before its image arrived is neither shown again nor recorded as shown.
        assertEquals("", TBUtils.getGlobalPreferences("PREF_SHOWN_ADS", "", app()));
    }
}
