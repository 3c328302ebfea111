/*
 * Builds one scrolling TextView listing the attendee's name, title, company, email, phone, website
 * and bio, one per line in that order. It skips empty values and URI-decodes each line.
 */
package com.melmebex.attendee;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

/**
 * Shows one attendee. Its caller sets attendeeModel and also passes the attendee as JSON under
 * "arg_detail"; the JSON is used when the field is not set.
 */
public class AttendeeDetailFragment extends Fragment {

	/**
	 * Static, so it is shared by every instance and stays set until reassigned. When set, it wins
	 * over "arg_detail".
	 */
	public static AttendeeModel attendeeModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AttendeeModel model = attendeeModel;
		// Gson returns null for a null string, so missing arguments or a missing key give an empty
		// page.
		if (model == null && getArguments() != null) {
			model = new Gson().fromJson(getArguments().getString("arg_detail"), AttendeeModel.class);
		}
		StringBuilder text = new StringBuilder();
		if (model != null) {
			String[] values = {model.getFirstName() + " " + model.getLastName(), model.getTitle(),
					model.getCompanyName(), model.getEmail(), model.getPhone(), model.getWebsite(),
					model.getAttendeeBio()};
			for (String value : values) {
				if (!TextUtils.isEmpty(value)) {
					// Uri.decode turns %XX escapes into characters, so "J%20Doe" becomes "J Doe".
					// A "+" is left as it is.
					text.append(Uri.decode(value)).append('\n');
				}
			}
		}
		TextView details = new TextView(getActivity());
		details.setPadding(24, 24, 24, 24);
		// trim drops the newline after the last value.
		details.setText(text.toString().trim());
		ScrollView page = new ScrollView(getActivity());
		page.addView(details);
		return page;
	}
}
