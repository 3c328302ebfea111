package com.melmebex.crackthecode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Explains the game. With the argument "show_start_game" true it also offers a start button.
 */
public class CrackTheCode_HowToPlayDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		throw new UnsupportedOperationException("#5");
	}
}
