package com.melmebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melmebex.about.AboutFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.crackthecode.CrackTheCodeFragment;
import com.melmebex.customViews.OnBannerAdChangedListner;
import com.melmebex.login.LoginActivity;
import com.melmebex.myprofile.MyProfileFragment;
import com.melmebex.myshow.MyShowEditListener;
import com.melmebex.myshow.MyShowExportListener;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.recevier.CheckForUpdateReceiver;
import com.melmebex.scheduleclone.ScheduleSixFragment;
import com.melmebex.utility.TBConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.myshow.MyShowListFragment;
import com.melmebex.myshow.MyShowMyContactsListActivity;
import com.melmebex.myshow.MyShowMyLeadsListActivity;
import com.melmebex.myshow.MyShowSinglePaneBaseActivity;
import com.melmebex.myshow.MyShowSyncListener;
import com.melmebex.network.SyncAsyncTask;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

/**
 * Home of single-event apps. It lists the active modules (HomeIconFragment) and opens their
 * screens, answering the navigation requests of the fragments it hosts.
 */
public class HomeActivity extends BaseActivity implements FragmentTransitionRequestListener,
        OnFragmentInteractionListener, MyShowFragmentTransitionListener, MyShowExportListener,
        MyShowEditListener, OnBannerAdChangedListner {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_container, new HomeIconFragment(), "home").commit();
        }
        // Back on the home list, the banner ads are no longer those of the module left.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    showBannerAdsFor("");
                }
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(this::invalidateOptionsMenu);
    }

    /** Guards against starting a second SyncAsyncTask. */
    private boolean syncing;

    /** The SYNC message of CheckForUpdateReceiver starts an incremental sync. */
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getSerializableExtra("message") == TBPushnotificationUtilities.BroadcastMessage.SYNC) {
                sync(false);
            }
        }
    };

    /**
     * Banner ads rotate while the home screen is shown, and the timed splash ads are checked
     * (BaseActivity shows them). The event's data syncs in full until it has synced once, and
     * incrementally when a sync is flagged. CheckForUpdateReceiver runs the update and message checks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TBApplication app = (TBApplication) getApplicationContext();
        app.registerFragmentForBannerAd(this);
        app.startStopTimeSplash();
        IntentFilter filter = new IntentFilter("com.melmebex.DISPLAY_MESSAGE");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(syncReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(syncReceiver, filter);
        }
        if (!TBUtils.getPreferences("is_synced", false, this)) {
            sync(true);
        } else if (TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, this)) {
            sync(false);
        }
        sendBroadcast(new Intent(this, CheckForUpdateReceiver.class).putExtra("FROM_HOME", true));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(syncReceiver);
        ((TBApplication) getApplicationContext()).stopBannerAdsTimer();
    }

    /**
     * Syncs the configuration and the event's data, one sync at a time. On success the banner ads
     * are reloaded and the home list is redrawn with the configuration just fetched.
     */
    public void sync(boolean fullSync) {
        if (!TBUtils.isNetworkAvailable(this)) {
            TBToast.makeToast(this, getString(R.string.intetnet_connection_is_required), Toast.LENGTH_SHORT).show();
            return;
        }
        if (syncing) {
            return;
        }
        syncing = true;
        new SyncAsyncTask(this, result -> {
            syncing = false;
            if (result == null) {
                TBToast.makeToast(this, getString(R.string.some_error_in_sync), Toast.LENGTH_SHORT).show();
                return;
            }
            TBUtils.addPreferences("is_synced", true, getApplicationContext());
            TBUtils.addPreferences("KEY_SYNC_REQUIRE", false, getApplicationContext());
            ((TBApplication) getApplicationContext()).reloadBannerAds();
            if (!isDestroyed() && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.home_container, new HomeIconFragment(), "home").commitAllowingStateLoss();
            }
        }, fullSync).execute();
    }

    /**
     * Called by TBApplication's banner rotation, on its timer thread: shows the next ad of the
     * rotation in banner_ads_container, or hides the container when there is none.
     */
    @Override
    public void onBannerAdChange() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TBApplication app = (TBApplication) getApplicationContext();
                View container = findViewById(R.id.banner_ads_container);
                if (app.getBannerAdList().isEmpty()) {
                    container.setVisibility(View.GONE);
                    return;
                }
                app.increseBannerPosition();
                container.setVisibility(View.VISIBLE);
                TBPathConfig path = TBConfiguration.getInstence(HomeActivity.this).getPathConfig();
                ImageLoader.getInstance().displayImage(path.getBase_path() + path.getArtwork_android()
                        + app.getCurrBannerAd().getImageName(), (ImageView) findViewById(R.id.banner_ad_image));
            }
        });
    }

    /** Reloads the banner ads for a module label ("" for the home list). */
    private void showBannerAdsFor(String moduleLabel) {
        TBApplication app = (TBApplication) getApplicationContext();
        app.setModuleLabelForBanner(moduleLabel);
        app.registerFragmentForBannerAd(this);
    }

    /**
     * Back on the home list of a child website returns to its parent, as on the login screen.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0
                && !"0".equals(TBConfiguration.getInstence(this).getParentWebsiteId())) {
            LoginActivity.goParentScreen(this, new Handler());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens a module's screen above the home list; Back returns to it.
     */
    public void openScreen(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null).commit();
    }

    @Override
    public void navigateFragmentTo(HomeIconFragment.Module module) {
        AppModuleInfo info = HomeIconFragment.moduleInfo(TBConfiguration.getInstence(this).getAppConfig(), module);
        if (info != null) {
            showBannerAdsFor(info.getLabel());
        }
        switch (module) {
            case ABOUT:
                openScreen(new AboutFragment());
                break;
            case MY_PROFILE:
                openScreen(new MyProfileFragment());
                break;
            case CRACK_THE_CODE:
                openScreen(new CrackTheCodeFragment());
                break;
            case OPEN_EDIT_PROFILE:
                // There is no profile edit screen: My Profile stays as it is.
                break;
            case MY_SHOW:
                openScreen(new MyShowListFragment());
                break;
            case SCHEDULE_CLONE:
                openSchedule(ScheduleSixFragment.TYPE_SCHEDULECLONE);
                break;
            case SCHEDULE_SUB_CLONE:
                openSchedule(ScheduleSixFragment.TYPE_SCHEDULESUBCLONE);
                break;
            case SCHEDULE_FIVE:
                openSchedule(ScheduleSixFragment.TYPE_SCHEDULEFIVE);
                break;
            case SCHEDULE_SIX:
                openSchedule(ScheduleSixFragment.TYPE_SCHEDULESIX);
                break;
            default:
                // SCHEDULE and OPEN_EDIT_PROFILE have no screen.
                break;
        }
    }

    private void openSchedule(int scheduleType) {
        Bundle args = new Bundle();
        args.putInt(ScheduleSixFragment.EXTRA_SCHEDULE_TYPE, scheduleType);
        ScheduleSixFragment schedule = new ScheduleSixFragment();
        schedule.setArguments(args);
        openScreen(schedule);
    }

    /**
     * A list on screen (re)loads its data: its selection is cleared.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (shown instanceof ListBaseFragment) {
            ((ListBaseFragment) shown).resetSelection();
        }
    }

    /**
     * Called by the schedule lists when an item changed (added to or removed from My Show): the
     * list on screen is redrawn.
     */
    public void onDetailDataChanged() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (shown instanceof ListBaseFragment) {
            ((ListBaseFragment) shown).notifyDataSetChanged();
        }
    }

    // ---- My Show: contacts and leads open in their activities on phones, the other screens here.
    // On phones the menu holds what tablets have as buttons: export on the My Show list, edit on
    // My City, sharing on My Notes.

    public static final int MENU_MYSHOW_EXPORT = 701, MENU_MYSHOW_EDIT = 702, MENU_MYSHOW_SYNC = 703, MENU_SCHEDULE_FILTER = 704;
    private boolean myShowExporting, myShowEditShown, myShowEditing;

    @Override
    public void navigateFragmentTo(MyShowModule module, Bundle args) {
        if (module == MyShowModule.MYSHOW_MYCONTACTS && !TBUtils.isTablet(this)) {
            startActivity(new Intent(this, MyShowMyContactsListActivity.class));
        } else if (module == MyShowModule.MYSHOW_MYLEADS && !TBUtils.isTablet(this)) {
            startActivity(new Intent(this, MyShowMyLeadsListActivity.class));
        } else {
            MyShowSinglePaneBaseActivity.open(this, R.id.home_container, module, args);
        }
    }

    @Override
    public void setScreenTitle(String title) {
        setTitle(title);
    }

    private Fragment shownScreen() {
        return getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Fragment screen = shownScreen();
        if (!TBUtils.isTablet(this) && screen instanceof MyShowListFragment) {
            TBConfig config = TBConfiguration.getInstence(this).getAppConfig();
            menu.add(0, MENU_MYSHOW_EXPORT, 0, myShowExporting ? getString(R.string.send)
                    : config.getMyShow_Export() != null ? config.getMyShow_Export().getValue() : "Export");
        } else if (!TBUtils.isTablet(this) && screen instanceof MyShowSyncListener) {
            menu.add(0, MENU_MYSHOW_SYNC, 0, R.string.myshow_sync);
        } else if (!TBUtils.isTablet(this) && screen instanceof MyShowEditListener && myShowEditShown) {
            menu.add(0, MENU_MYSHOW_EDIT, 0, myShowEditing ? R.string.done : R.string.edit);
        } else if (!TBUtils.isTablet(this) && screen instanceof ScheduleSixFragment) {
            // Tablets have the filter button on the schedule itself.
            menu.add(0, MENU_SCHEDULE_FILTER, 0, R.string.filter);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_MYSHOW_EXPORT) {
            toggleExport();
        } else if (item.getItemId() == MENU_MYSHOW_EDIT) {
            toggleEdit();
        } else if (item.getItemId() == MENU_MYSHOW_SYNC && shownScreen() instanceof MyShowSyncListener) {
            ((MyShowSyncListener) shownScreen()).sync();
        } else if (item.getItemId() == MENU_SCHEDULE_FILTER && shownScreen() instanceof ScheduleSixFragment) {
            ((ScheduleSixFragment) shownScreen()).showFilterView();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void toggleExport() {
        if (shownScreen() instanceof MyShowListFragment) {
            ((MyShowListFragment) shownScreen()).toggleExport();
        }
    }

    @Override
    public void enableExport(boolean toExport) {
        myShowExporting = toExport;
        invalidateOptionsMenu();
    }

    @Override
    public void isEdit(boolean isEdit) {
        myShowEditing = isEdit;
        invalidateOptionsMenu();
    }

    @Override
    public void showEdit(boolean show) {
        myShowEditShown = show;
        myShowEditing = myShowEditing && show;
        invalidateOptionsMenu();
    }

    @Override
    public void toggleEdit() {
        if (shownScreen() instanceof MyShowEditListener) {
            ((MyShowEditListener) shownScreen()).toggleEdit();
            isEdit(!myShowEditing);
        }
    }
}
