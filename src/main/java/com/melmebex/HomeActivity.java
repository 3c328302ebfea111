package com.melmebex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melmebex.myshow.MyShowEditListener;
import com.melmebex.myshow.MyShowExportListener;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.recevier.CheckForUpdateReceiver;
import com.melmebex.scheduleclone.ScheduleSixFragment;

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
