/*
 * Builds the home list of single-event apps and hands a tap to the host activity. onCreateView
 * walks Module in declaration order, gets each target's configuration entry from moduleInfo and
 * keeps the ones whose is_active allows showing. It fills a module list and a label list side by
 * side, so one list position picks both. A tap goes through open, which may first ask for a
 * passcode, and the host, cast to FragmentTransitionRequestListener, does the navigation.
 */
package com.melmebex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Home screen of single-event apps: one entry per module that the configuration marks active,
 * under its configured name (is_active as MyShowListFragment.isEnabled reads it). Choosing one
 * asks the activity to open it.
 */
public class HomeIconFragment extends Fragment {

    /**
     * Navigation targets of the home screen.
     */
    public enum Module {
        /**
         * The declaration order is the order of the rows, because onCreateView iterates
         * Module.values(). SCHEDULE and OPEN_EDIT_PROFILE map to null in moduleInfo, so they never
         * get a row.
         */
        ABOUT,
        MY_PROFILE,
        CRACK_THE_CODE,
        MY_SHOW,
        SCHEDULE_CLONE,
        SCHEDULE_SUB_CLONE,
        SCHEDULE_FIVE,
        SCHEDULE_SIX,
        SCHEDULE,
        OPEN_EDIT_PROFILE
    }

    /**
     * The configuration entry of a home module, or null for targets that are not home entries.
     */
    public static AppModuleInfo moduleInfo(TBConfig config, Module module) {
        // The result is also null when the configuration lacks the key, because TBConfig's getters
        // return null for absent entries.
        switch (module) {
            case ABOUT:
                return config.getAboutModuleInfo();
            case MY_PROFILE:
                return config.getMyProfileModuleInfo();
            case CRACK_THE_CODE:
                return config.getCrackTheCodeModuleInfo();
            case MY_SHOW:
                return config.getMyShowModuleInfo();
            case SCHEDULE_CLONE:
                return config.getScheduleCloneModuleInfo();
            case SCHEDULE_SUB_CLONE:
                return config.getScheduleSubCloneModuleInfo();
            case SCHEDULE_FIVE:
                return config.getScheduleFiveModuleInfo();
            case SCHEDULE_SIX:
                return config.getScheduleSixModuleInfo();
            default:
                return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_icons, container, false);
        TBConfig config = TBConfiguration.getInstence(getActivity()).getAppConfig();
        // Both lists grow in the same step, so an adapter position indexes modules as well as
        // labels.
        final ArrayList<Module> modules = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (Module module : Module.values()) {
            AppModuleInfo info = moduleInfo(config, module);
            // && binds tighter than ||, so the user_group test applies only to is_active 2. For
            // example, is_active 2 with a group containing "NoLogin" is hidden, 0 is hidden, and 3
            // is shown and checked on tap. With no stored group the default "" shows the row.
            if (info != null && (info.getIs_active() == 1 || info.getIs_active() == 3 || info.getIs_active() == 2
                    && !TBUtils.getPreferences("user_group", "", getActivity()).contains("NoLogin"))) {
                modules.add(module);
                labels.add(info.getLabel());
            }
        }
        ListView list = (ListView) root.findViewById(R.id.home_modules);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(modules.get(position));
            }
        });
        return root;
    }

    /**
     * Opens a module; one locked behind a passcode (is_active 3) and not unlocked yet opens once
     * UserPasscodeDialog accepts its passcode.
     */
    private void open(final Module module) {
        AppModuleInfo info = moduleInfo(TBConfiguration.getInstence(getActivity()).getAppConfig(), module);
        // The dialog is skipped when the stored PASSCODE equals this module's passcode, or when
        // ENABLED_MODULES holds the upper-cased label followed by a comma. For example, label "My
        // Show" matches "MY SHOW," inside "ABOUT,MY SHOW,".
        if (info.getIs_active() == 3 && !TBUtils.getPreferences("PASSCODE", "", getActivity()).equals(info.getPasscode())
                && !TBUtils.getPreferences("ENABLED_MODULES", "", getActivity()).contains(info.getLabel().toUpperCase(Locale.getDefault()) + ",")) {
            UserPasscodeDialog dialog = new UserPasscodeDialog();
            dialog.setTargetedModule(info);
            dialog.setServiceInterface(new ServiceInterface<AppModuleInfo>() {
                @Override
                public void onComplete(AppModuleInfo result) {
                    // A null result opens nothing and leaves the module locked.
                    if (result != null) {
                        ((FragmentTransitionRequestListener) getActivity()).navigateFragmentTo(module);
                    }
                }
            });
            dialog.show(getParentFragmentManager(), "user_passcode_dialog");
        } else {
            ((FragmentTransitionRequestListener) getActivity()).navigateFragmentTo(module);
        }
    }
}
