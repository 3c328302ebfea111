package com.melmebex.crackthecode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Lets the user submit the game score. A successful submit is recorded per user and reported to
 * the target fragment as RESULT_OK.
 */
public class CrackTheCode_SubmitScoreDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		throw new UnsupportedOperationException("#5");
	}
}
