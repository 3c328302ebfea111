package com.melmebex.speaker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

/**
 * Shows one speaker: name, title, company and bio. Its caller sets speakerModel and also passes
 * the speaker as JSON under "arg_detail", which is shown when present.
 */
public class SpeakerDetailFragment extends Fragment {

	public static SpeakerModel speakerModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SpeakerModel model = speakerModel;
		if (getArguments() != null && getArguments().getString("arg_detail") != null) {
			model = new Gson().fromJson(getArguments().getString("arg_detail"), SpeakerModel.class);
		}
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
		view.setPadding(24, 24, 24, 24);
		if (model != null) {
			for (String line : new String[]{model.getFirst_name() + " " + model.getLast_name(), model.getTitle(), model.getCompany(), model.getBio()}) {
				if (!TextUtils.isEmpty(line)) {
					TextView text = new TextView(getActivity());
					text.setText(line);
					view.addView(text);
				}
			}
		}
		return view;
	}
}
