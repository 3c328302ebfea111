package com.melmebex.crackthecode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.melmebex.R;
import com.melmebex.app.TBApplication;

/**
 * Explains the game. With the argument "show_start_game" true it offers a start button instead of
 * the close button; pressing it records that the user started the game, so the dialog no longer
 * opens by itself.
 */
public class CrackTheCode_HowToPlayDialog extends DialogFragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crackthecode_how_to_play_dialog, container, false);
		boolean showStartGame = getArguments() != null && getArguments().getBoolean("show_start_game");
		setCancelable(!showStartGame);
		View start = view.findViewById(R.id.btn_start_game);
		View close = view.findViewById(R.id.btn_close_how_to_play);
		start.setVisibility(showStartGame ? View.VISIBLE : View.GONE);
		close.setVisibility(showStartGame ? View.GONE : View.VISIBLE);
		start.setOnClickListener(this);
		close.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_start_game) {
			((TBApplication) getActivity().getApplicationContext()).setStartButtonClicked(true);
		}
		dismiss();
	}
}
