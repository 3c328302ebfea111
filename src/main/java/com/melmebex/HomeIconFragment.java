package com.melmebex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Home screen of single-event apps: one icon per module that the configuration marks active.
 */
public class HomeIconFragment extends Fragment {

    /**
     * Navigation targets of the home screen.
     */
    public enum Module {
        SCHEDULE,
        OPEN_EDIT_PROFILE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("#3");
    }
}
