package com.melmebex.customViews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Shows the current event's logo above the events list.
 */
public class EventLogoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("#4");
    }

    /**
     * Loads the event logo again, e.g. after new artwork was downloaded.
     */
    public void showEventLogo() {
        throw new UnsupportedOperationException("#4");
    }
}
