package com.melmebex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.melmebex.myshow.MyShowEditListener;
import com.melmebex.myshow.MyShowExportListener;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.myshow.MyShowListFragment;
import com.melmebex.myshow.MyShowMyContactsListActivity;
import com.melmebex.myshow.MyShowMyLeadsListActivity;
import com.melmebex.myshow.MyShowSinglePaneBaseActivity;
import com.melmebex.myshow.MyShowSyncListener;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

/**
 * Home of single-event apps. It lists the active modules (HomeIconFragment) and opens their
 * screens, answering the navigation requests of the fragments it hosts.
 */
public class HomeActivity extends BaseActivity implements FragmentTransitionRequestListener,
        OnFragmentInteractionListener, MyShowFragmentTransitionListener, MyShowExportListener,
        MyShowEditListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_container, new HomeIconFragment(), "home").commit();
        }
        getSupportFragmentManager().addOnBackStackChangedListener(this::invalidateOptionsMenu);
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
        switch (module) {
            case ABOUT:
            case MY_PROFILE:
            case CRACK_THE_CODE:
                throw new UnsupportedOperationException("#5");
            case MY_SHOW:
                openScreen(new MyShowListFragment());
                break;
            default:
                throw new UnsupportedOperationException("#6");
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        throw new UnsupportedOperationException("#6");
    }

    /**
     * Called by the schedule lists when an item changed, so the detail pane can refresh.
     */
    public void onDetailDataChanged() {
        throw new UnsupportedOperationException("#6");
    }

    // ---- My Show: contacts and leads open in their activities on phones, the other screens here.
    // On phones the menu holds what tablets have as buttons: export on the My Show list, edit on
    // My City, sharing on My Notes.

    public static final int MENU_MYSHOW_EXPORT = 701, MENU_MYSHOW_EDIT = 702, MENU_MYSHOW_SYNC = 703;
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
