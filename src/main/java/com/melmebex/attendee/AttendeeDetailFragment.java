package com.melmebex.attendee;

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
 * Shows one attendee: name, title, company, e-mail and phone. Its caller sets attendeeModel and
 * also passes the attendee as JSON under "arg_detail", which is shown when present.
 */
public class AttendeeDetailFragment extends Fragment {

	public static AttendeeModel attendeeModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AttendeeModel model = attendeeModel;
		if (getArguments() != null && getArguments().getString("arg_detail") != null) {
			model = new Gson().fromJson(getArguments().getString("arg_detail"), AttendeeModel.class);
		}
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
		view.setPadding(24, 24, 24, 24);
		if (model != null) {
			for (String line : new String[]{model.getFirstName() + " " + model.getLastName(), model.getTitle(), model.getCompanyName(), model.getEmail(), model.getPhone()}) {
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
