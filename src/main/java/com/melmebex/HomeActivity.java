package com.melmebex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melmebex.myshow.MyShowEditListener;
import com.melmebex.myshow.MyShowExportListener;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.recevier.CheckForUpdateReceiver;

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
    }

    /**
     * Asks CheckForUpdateReceiver to run the update and message checks whenever home shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent(this, CheckForUpdateReceiver.class).putExtra("FROM_HOME", true));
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
                throw new UnsupportedOperationException("#7");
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

    @Override
    public void navigateFragmentTo(MyShowModule module, Bundle args) {
        throw new UnsupportedOperationException("#7");
    }

    @Override
    public void setScreenTitle(String title) {
        throw new UnsupportedOperationException("#7");
    }

    @Override
    public void toggleExport() {
        throw new UnsupportedOperationException("#7");
    }

    @Override
    public void enableExport(boolean toExport) {
        throw new UnsupportedOperationException("#7");
    }

    @Override
    public void isEdit(boolean isEdit) {
        throw new UnsupportedOperationException("#7");
    }

    @Override
    public void showEdit(boolean show) {
        throw new UnsupportedOperationException("#7");
    }

    @Override
    public void toggleEdit() {
        throw new UnsupportedOperationException("#7");
    }
}
