package com.melmebex.attendee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Shows one attendee. Its caller sets attendeeModel and also passes the attendee as JSON under
 * "arg_detail".
 */
public class AttendeeDetailFragment extends Fragment {

	public static AttendeeModel attendeeModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		throw new UnsupportedOperationException("#5");
	}
}
