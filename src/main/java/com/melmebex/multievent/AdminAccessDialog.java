package com.melmebex.multievent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Asks for the admin access code of an event that is not live. Arguments: "POPUP_TEXT",
 * "ADMIN_ALLOW_ACCESS_CODE" and the event under "CONFIG_ARRAYLIST". It answers the target
 * fragment's onActivityResult with "IS_ALLOW" and the same event.
 */
public class AdminAccessDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("#4");
    }
}
