/*
 * Checks core application pieces on a fresh Robolectric application: what the application sets up
 * on start, how per-site and global preferences are kept apart, loading a stored website row into
 * the configuration singleton, inserting JSON objects as table rows, and AES encryption with a
 * passphrase. Each test relies on AppTestBase having cleared the database and configuration
 * singletons beforehand, so rows inserted here do not leak into later tests.
 */
package com.melmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.AES;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;

public class CoreTest extends AppTestBase {

    @Test
    public void applicationStartsWithManifestAndResources() {
        TBApplication app = app();
        // Starting the application must already have initialised the shared image loader; no test
        // code calls init.
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(app.getDirectoryPath().isEmpty());
        // With no website chosen, the current website id is the one from the string resource.
        assertEquals(app.getString(R.string.website_id), app.getmWebsiteId());
    }

    @Test
    public void perSitePreferencesStayApart() {
        TBApplication app = app();
        // The two-argument form writes to the preference file of the current website, which is
        // kept apart from the global file written next.
        TBUtils.addPreferences("latest_time", "site-1", app);
        TBUtils.addGlobalPreferences("latest_time", "global", app);
        // getPrefName("2") names the preference file of website 2, so this value goes there and
        // not to the current site.
        TBUtils.addPreferences(app.getPrefName("2"), "latest_time", "site-2", app);
        assertEquals("site-1", TBUtils.getPreferences("latest_time", "", app));
        assertEquals("global", TBUtils.getGlobalPreferences("latest_time", "", app));
        assertEquals("site-2", TBUtils.getPreferences(app.getPrefName("2"), "latest_time", "", app));
        // Once the current website id becomes "2", the short form reads website 2's file, so the
        // same key now yields "site-2".
        app.setmWebsiteId("2");
        assertEquals("site-2", TBUtils.getPreferences("latest_time", "", app));
    }

    @Test
    public void websiteRowLoadsIntoConfiguration() throws Exception {
        TBApplication app = app();
        // config and path_config are stored as JSON text inside the row; website_type_id 4 is the
        // value that loads as the multi-event passcode type checked below.
        JSONObject row = new JSONObject()
                .put("website_id", "7").put("parent_id", "3").put("website_type_id", 4)
                .put("config", "{\"AppLoginType\":\"LoginCombination\",\"AboutUs\":{\"is_active\":1,\"value\":\"About us\"}}")
                .put("path_config", "{\"base_path\":\"http://localhost/\",\"android_passphrase_hash\":\"k\"}");
        DatabaseHandler.getDatabaseInstence(app).insertRecord(row, "tb_websites");
        TBConfiguration conf = TBConfiguration.getInstence(app);
        // getConfiguration returns the stored row in a form loadConfiguration accepts; for an id
        // with no row it returns null, as the check for "8" shows.
        assertTrue(conf.loadConfiguration(DatabaseHandler.getDatabaseInstence(app).getConfiguration("7")));
        assertEquals("About us", conf.getAppConfig().getAboutUs().getValue());
        assertEquals("http://localhost/", conf.getPathConfig().getBase_path());
        assertEquals("3", conf.getParentWebsiteId());
        assertEquals(CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE, conf.getCuppAppType());
        assertEquals(CONSTANTS.LoginType.LOGIN_COMBMINATION, conf.getAppLoginType());
        assertNull(DatabaseHandler.getDatabaseInstence(app).getConfiguration("8"));
        // Clearing resets the configuration singleton, so the parent id reads back as an empty
        // string.
        conf.clearConfiguration();
        assertEquals("", conf.getParentWebsiteId());
    }

    @Test
    public void insertedJsonRowKeepsColumnsAndDropsUnknownKeys() throws Exception {
        // A separate handler is built and opened here rather than the shared instance, so it has
        // to be closed at the end.
        DatabaseHandler db = new DatabaseHandler(app());
        db.open();
        db.insertRecordsNormally(new JSONObject().put("announcement_id", 5).put("title", "Hello").put("unknown_key", "x"),
                "tb_announcements");
        Cursor c = db.getWritableDatabase().rawQuery("SELECT * FROM tb_announcements", null);
        assertTrue(c.moveToFirst());
        assertEquals("Hello", c.getString(c.getColumnIndex("title")));
        // getColumnIndex returns -1 for a column the table lacks, which shows the unknown key was
        // dropped instead of added as a column.
        assertEquals(-1, c.getColumnIndex("unknown_key"));
        c.close();
        db.close();
    }

    @Test
    public void aesRoundTripsOnlyWithTheRightKey() throws Exception {
        String secret = AES.encryptStrAndToBase64("device@device-login.example", "key-one");
        assertNotEquals("device@device-login.example", secret);
        assertEquals("device@device-login.example", AES.decryptStrAndFromBase64(secret, "key-one"));
        String wrong;
        // Decrypting with the wrong key may throw or may return other text; both cases end in a
        // value that differs from the plaintext.
        try {
            wrong = AES.decryptStrAndFromBase64(secret, "key-two");
        } catch (Exception e) {
            wrong = null;
        }
        assertNotEquals("device@device-login.example", wrong);
    }
}
