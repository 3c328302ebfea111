/*
 * Holds process-wide state for the app: the active website id, per-website user id, token and
 * attendee id cached from preferences, cache directory paths, and database and preference names
 * derived from the website id. onCreate publishes the instance through a static field for
 * getContext, then sets up the image loader, the directories and the timed-splash observable.
 * Banner ads are loaded from the database into a list when user-group banner ads are active in the
 * configuration. A timer then calls the one registered listener every ten seconds while that list
 * is non-empty, and the listener steps through the list with increseBannerPosition, which wraps
 * back to zero.
 */
package com.melmebex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.artwork.AdvertiseObservable;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.customViews.OnBannerAdChangedListner;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class TBApplication extends Application {
    /**
     * Cached per-website user values; null or empty means the matching getter reads preferences
     * again on its next call.
     */
    String userId, userToken;
    String attendeeId;
    boolean inForegroundMode;
    String websiteId;
    Activity currentActivity;
    final String logTag = TBApplication.class.getName();

    /**
     * Assigned in onCreate, so getContext returns null if called before the Application has been
     * created.
     */
    static TBApplication mMelmeBexInstance;
    String directoryPath;

    private ArrayList<ArtworkImageModel> bannerAds;
    String bannerSize;
    boolean tablet;
    /**
     * Position in bannerAds; -1 means no ad has been picked since the last reset, so the next
     * increseBannerPosition gives 0.
     */
    int currentBannerAdIndex = -1;
    /**
     * A cancelled java.util.Timer cannot be rescheduled, so startBannerAdTask builds a new one
     * each time.
     */
    Timer bannerAdTimer;
    private AdvertiseObservable adsPageTime;

    /**
     * Only one listener is held; registering another fragment replaces the previous one.
     */
    OnBannerAdChangedListner bannerListener;


    /**
     * java.util.Timer runs this on its own background thread, not the UI thread, so the listener
     * must move any view changes to the UI thread itself.
     */
    class BannerAdTimerTask extends TimerTask {
        @Override
        public void run() {
            if (bannerListener != null) {
                bannerListener.onBannerAdChange();
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mMelmeBexInstance = this;
        Logger.d(logTag, "Application On create. Package Name: " + getApplicationContext().getPackageName());

        userId = null;
        attendeeId = null;
        websiteId = null;
        // Worked out once at startup; isTablet returns this stored value.
        tablet = TBUtils.isTablet(this);
        initImageLoader();
        initDirectories();
        adsPageTime = new AdvertiseObservable();
    }


    /**
     * moduleLabel keeps the last label passed in; bannerModule is the filter handed to the
     * database query, and it is empty when targeting is off.
     */
    String moduleLabel = "", bannerModule = "";

    public void setModuleLabelForBanner(String labels) {

        moduleLabel = labels;
        // A missing targeted-banner block counts as "0", and only the exact string "1" turns
        // module targeting on.
        String isEnableBasedOnModule = null == TBConfiguration.getInstence(TBApplication.this).getAppConfig().getTargetedBannerAds() ? "0" : TBConfiguration.getInstence(this).getAppConfig().getTargetedBannerAds().getIs_active();
        if (!TextUtils.isEmpty(isEnableBasedOnModule) && "1".equals(isEnableBasedOnModule)) {
            bannerModule = moduleLabel;
            // On non-tablets only the filter is stored here; it is used at the next reload, for
            // example when a fragment registers.
            if (isTablet())
                reloadBannerAds();
        } else {
            bannerModule = "";
        }

    }


    public void reloadBannerAds() {
        resetCurrBannerNumber();
        // For example, a width resource of 728 and a height of 90 give the size key "728x90".
        bannerSize = getResources().getInteger(R.integer.banner_width) + "x" + getResources().getInteger(R.integer.banner_height);
        // The user-group flag decides whether moduleLabel is used as the filter, overriding what
        // setModuleLabelForBanner stored in bannerModule.
        String isEnableTargtedAds = null == TBConfiguration.getInstence(TBApplication.this).getAppConfig().getUserGroupBasedBannerAds() ? "0" : TBConfiguration.getInstence(this).getAppConfig().getUserGroupBasedBannerAds().getIs_active();
        if (!TextUtils.isEmpty(isEnableTargtedAds) && "1".equals(isEnableTargtedAds)) {
            Logger.d(logTag, "Load banner ad for: " + bannerModule);
            bannerModule = moduleLabel;
        } else {
            bannerModule = "";
        }
        // When user-group ads are off, the list is set to an empty list rather than left null, so
        // the size() calls below and in the timer logic find a list.
        String isActive = null != TBConfiguration.getInstence(this).getAppConfig().getUserGroupBasedBannerAds() ? TBConfiguration.getInstence(this).getAppConfig().getUserGroupBasedBannerAds().getIs_active() : "0";
        if (isActive.equals("1"))
            bannerAds = DatabaseHandler.getDatabaseInstence(this).getBannerAds(isTablet(), bannerSize,bannerModule);
        else
            bannerAds = new ArrayList<>();
        // Restarts the ten-second cycle, or with no ads, tells the listener once straight away.
        startBannerAdTask();
        Logger.d(logTag, "reloadBannerAds: " + bannerAds.size() + " At " + currentBannerAdIndex);

    }

    /**
     * Method to load configuration from Database.
     */
    public void loadConfiguration() {

        // The website id comes from getmWebsiteId, which may fall back to preferences or the
        // resource default.
        TBWebsiteModel config = new DatabaseHandler(this).getConfiguration(getmWebsiteId());

        if (config != null) {
            TBConfiguration.getInstence(this).loadConfiguration(config);
        } else {
            Logger.d(logTag, "Config getting null from DB");
        }

        Logger.d(logTag, "Loading config in case of null");

    }


    /**
     * LIFO loads the most recently requested images first, worker threads run two steps below
     * normal priority, and disk cache files are named by MD5.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }


    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public void setDirectoryPath(String directoryPath) {
        this.directoryPath = directoryPath;
    }

    String pdfPath;

    public String getPdfPath() {
        // Paths are filled in lazily if they were never set or were cleared with an empty value.
        if (TextUtils.isEmpty(pdfPath)) {
            initDirectories();
        }
        return pdfPath;
    }

    //download image at cache
    @SuppressLint("SdCardPath")
    private void initDirectories() {
        // Falls back to the internal cache when external storage is not mounted; directoryPath has
        // no trailing separator here but has one in the external branch, while pdfPath ends in
        // "/pdfs/" in both.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            directoryPath = getApplicationContext().getCacheDir().getPath();
            pdfPath = getApplicationContext().getCacheDir().getPath() + "/pdfs/";
        } else {
            directoryPath = getApplicationContext().getExternalCacheDir().getPath() + "/";
            pdfPath = getApplicationContext().getExternalCacheDir().getPath() + "/pdfs/";
        }
    }

    public static TBApplication getContext() {
        return mMelmeBexInstance;
    }

    /**
     * Loads the list only on the first call, using the current bannerModule; later calls return
     * the same list until reloadBannerAds replaces it.
     */
    public ArrayList<ArtworkImageModel> getBannerAdList() {
        Logger.d(logTag, "getCurrBannerNumber" + currentBannerAdIndex);
        if (bannerAds == null) {
            bannerSize = getResources().getInteger(R.integer.banner_width) + "x" + getResources().getInteger(R.integer.banner_height);
            String isActive = null == TBConfiguration.getInstence(this).getAppConfig().getUserGroupBasedBannerAds() ? "0" : TBConfiguration.getInstence(this).getAppConfig().getUserGroupBasedBannerAds().getIs_active();
            if (isActive.equals("1"))
                bannerAds = DatabaseHandler.getDatabaseInstence(this).getBannerAds(isTablet(), bannerSize,bannerModule);
            else
                bannerAds = new ArrayList<>();

        }
        Logger.d(logTag, "getBannerAdList: " + bannerAds.size() + " At " + currentBannerAdIndex);
        return bannerAds;
    }


    /*
     * Reset current banner ad number or index to -1
     */
    public void resetCurrBannerNumber() {
        // -1 rather than 0, so the first increment lands on the first ad.
        currentBannerAdIndex = -1;
        Logger.d(logTag, "resetCurrBannerNumber" + currentBannerAdIndex);
    }

    /**
     * Method to get current banner ad number or index
     *
     * @return INT
     */
    public int getCurrBannerNumber() {
        Logger.d(logTag, "getCurrBannerNumber" + currentBannerAdIndex);
        return currentBannerAdIndex;
    }

    /**
     * Method to increment current banner ad number or index
     *
     * @return INT
     */
    public int increseBannerPosition() {
        // With 3 ads, index 2 becomes 3, which is not below the size, so it wraps to 0; bannerAds
        // must already be non-null.
        currentBannerAdIndex++;
        if (currentBannerAdIndex >= bannerAds.size()) {
            currentBannerAdIndex = 0;
        }

        Logger.d(logTag, "increseBannerPosition" + currentBannerAdIndex);
        return currentBannerAdIndex;
    }

    /**
     * Expects currentBannerAdIndex to have been moved into range by increseBannerPosition since
     * the last reset.
     */
    public ArtworkImageModel getCurrBannerAd() {
        if (bannerAds != null && bannerAds.size() > 0) {
            return bannerAds.get(currentBannerAdIndex);
        }

        return null;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public boolean isTopMostActivity(Activity context) {
        // Compares by identity, so only the exact instance last passed to setCurrentActivity
        // matches.
        return currentActivity == context;
    }

    public void setmWebsiteId(String websiteId) {
        this.websiteId = websiteId;
        // The user values kept below came from the previous website's preferences; they are read
        // again from this website's.
        userId = userToken = attendeeId = null;
    }

    public String getDirectoryPath() {
        if (TextUtils.isEmpty(directoryPath)) {
            initDirectories();
        }
        return directoryPath;
    }

    public String getHandoutDirectoryPath() {
        if (TextUtils.isEmpty(directoryPath)) {
            initDirectories();
        }

        return directoryPath + "/handouts/";
    }

    public String getmWebsiteId() {
        // Lookup order: cached field, then the global "website_id_571" preference, then the string
        // resource; the result is cached in the field.
        if (!TextUtils.isEmpty(websiteId))
            return websiteId;

        websiteId = TBUtils.getGlobalPreferences("website_id_571", "", this);

        if (TextUtils.isEmpty(websiteId)) {
            websiteId = getString(R.string.website_id);
        }

        return websiteId;
    }

    public void setmIsInForegroundMode(boolean isInForeground) {
        inForegroundMode = isInForeground;
    }

    public boolean ismIsInForegroundMode() {
        return inForegroundMode;
    }

    /**
     * Get Melmebex user id
     *
     * @return String
     */

    public String getMelmebexUserId() {
        // An empty string counts as missing, so an empty stored id is read from preferences again
        // on every call.
        if (!TextUtils.isEmpty(userId))
            return userId;

        userId = TBUtils.getPreferences("key_user_id", "", this);

        return userId;
    }

    /**
     * Set Melmebex user id
     *
     * @param userId String
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Get user token
     *
     * @return String
     */

    public String getUserToken() {
        // Same caching rule as the user id: a non-empty value is returned without touching
        // preferences.
        if (!TextUtils.isEmpty(userToken))
            return userToken;

        userToken = TBUtils.getPreferences("key_user_token", "", this);

        return userToken;
    }

    /**
     * Set user token
     *
     * @param userToken
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Get currently logged in attendee id
     *
     * @return String
     */

    public String getAttendeeId() {
        if (!TextUtils.isEmpty(attendeeId))
            return attendeeId;

        // Cached after the first non-empty read; setmWebsiteId clears it so the next call reads it
        // again.
        attendeeId = TBUtils.getPreferences("attendee_id", "", this);

        return attendeeId;
    }

    /**
     * Set attendee id
     *
     * @param attendeeId String
     */
    public void setAttendeeId(String attendeeId) {
        this.attendeeId = attendeeId;
    }

    public String getDatabaseName(String websiteId) {

        // Only the resource website id maps to "melmeBex". Every other id shares
        // "melmeBex_child". websiteId must not be null.
        if (websiteId.equals(getString(R.string.website_id))) {
            Logger.d(logTag, "DB: melmeBex");

            return "melmeBex";

        }
        Logger.d(logTag, "DB: melmeBex_child");
        return "melmeBex_child";

    }

    public String getDeltDatabaseName(String websiteId) {

        // Same split as getDatabaseName: the resource id maps to "melmeBexDelete" and every other
        // id maps to "melmeBexDelete_child".
        if (websiteId.equals(getString(R.string.website_id))) {
            Logger.d(logTag, "DB: melmeBexDelete");

            return "melmeBexDelete";

        }
        Logger.d(logTag, "DB: melmeBexDelete_child");
        return "melmeBexDelete_child";

    }

    public String getCurrDatabaseName() {
        return getDatabaseName(getmWebsiteId());
    }

    public String getCurrDelDatabaseName() {
        return getDeltDatabaseName(getmWebsiteId());
    }

    /**
     * Get preference name specific to the active website
     *
     * @return String {website id}_melmebex_pref
     */
    public String getCurrPrefName() {
        String pref = getPrefName(getmWebsiteId());
        Logger.d(logTag, "Pref: " + pref);
        return pref;
    }


    /**
     * For example, id "42" gives "42_melmebex_pref".
     */
    public String getPrefName(String websiteId) {
        return websiteId + "_melmebex_pref";
    }

    public boolean isTablet() {
        return tablet;
    }

    public void startStopTimeSplash() {
        String isEnableTimedSplash = TBConfiguration.getInstence(this).getAppConfig().getTimedSplash().getIs_active();
        // The timed-splash task runs only when the flag is exactly "1"; any other value stops it.
        if (!TextUtils.isEmpty(isEnableTimedSplash) && "1".equals(isEnableTimedSplash)) {
            adsPageTime.startAdsTask(this);
        } else {
            if (null != adsPageTime)
                adsPageTime.stopAdsTimer();
        }
    }

    public void startBannerAdTask() {
        if (bannerAdTimer != null) {
            // cancel stops future runs, and purge drops the cancelled task from the timer's queue.
            bannerAdTimer.cancel();
            bannerAdTimer.purge();
        }
        if (null != bannerAds && !bannerAds.isEmpty()) {
            bannerAdTimer = new Timer();
            // Delay 0 fires the listener at once, then every 10000 ms, which is every 10 seconds.
            bannerAdTimer.schedule(new BannerAdTimerTask(), 0, 10000);
        } else if (null != bannerListener) {
            bannerListener.onBannerAdChange();
        }
    }

    public void stopBannerAdsTimer() {
        if (bannerAdTimer != null) {
            bannerAdTimer.cancel();
            bannerAdTimer.purge();
        }
    }


    /**
     * @param obs
     * @see Observable#addObserver(Observer)
     */
    public void addTimeAdObserver(Observer obs) {
        if (null != adsPageTime) {
            adsPageTime.addObserver(obs);
        } else
            Logger.d(logTag, "observeable null");
    }

    /**
     * @see Observable#deleteObservers()
     */
    public void deleteAllObservers() {
        if (null != adsPageTime)
            adsPageTime.deleteObservers();
        else
            Logger.d(logTag, "observeable null");
    }

    /**
     * @param obs
     * @see Observable#deleteObserver(Observer)
     */
    public void deleteObserver(Observer obs) {
        if (null != adsPageTime) {
            adsPageTime.deleteObserver(obs);
        } else
            Logger.d(logTag, "observeable null");
    }

    public boolean isStartButtonClicked() {
        // Stored in global preferences under a key that includes the user id, so each user on the
        // device has a separate flag, defaulting to false.
        return TBUtils.getGlobalPreferences("crackthecode_how_to_play_user_id_" + getMelmebexUserId(), false, TBApplication.this);
    }

    public void setStartButtonClicked(boolean isStartButtonClicked) {
        TBUtils.addGlobalPreferences("crackthecode_how_to_play_user_id_" + getMelmebexUserId(), isStartButtonClicked, TBApplication.this);
    }

    /**
     * Registers first so that the reload or timer start below can already reach the new listener.
     */
    public void registerFragmentForBannerAd(OnBannerAdChangedListner listener) {
        bannerListener = listener;
        String isEnableBasedOnModule = null == TBConfiguration.getInstence(TBApplication.this).getAppConfig().getTargetedBannerAds() ? "0" : TBConfiguration.getInstence(this).getAppConfig().getTargetedBannerAds().getIs_active();
        if (!TextUtils.isEmpty(isEnableBasedOnModule) && "1".equals(isEnableBasedOnModule)) {
            reloadBannerAds();
        } else {
            // When targeting is off, this loads the list only if it has never been loaded, then
            // restarts the timer.
            getBannerAdList();
            startBannerAdTask();
        }
    }
}
