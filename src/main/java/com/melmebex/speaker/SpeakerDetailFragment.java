package com.melmebex.speaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Shows one speaker. Its caller sets speakerModel and also passes the speaker as JSON under
 * "arg_detail".
 */
public class SpeakerDetailFragment extends Fragment {

	public static SpeakerModel speakerModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		throw new UnsupportedOperationException("#7");
	}
}
