package com.melmebex.crackthecode;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

/**
 * Lets the user submit the game score of its target, the CrackTheCodeFragment, to the server
 * ("submit_score" with the score, the user id and the attendee id). A successful submit is
 * recorded per user ("crackthecode_user_id_" + user id) and reported to the target fragment as
 * RESULT_OK; a failure is shown and the submit can be tried again.
 */
public class CrackTheCode_SubmitScoreDialog extends DialogFragment implements View.OnClickListener {

	private int score;
	private View submitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crackthecode_submit_score_dialog, container, false);
		score = ((CrackTheCodeFragment) getTargetFragment()).adapter.score;
		((TextView) view.findViewById(R.id.txt_submit_score_message)).setText(getString(R.string.crackthecode_submit_score_message, score));
		submitButton = view.findViewById(R.id.btn_submit_score);
		submitButton.setOnClickListener(this);
		view.findViewById(R.id.btn_cancel_submit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() != R.id.btn_submit_score) {
			dismiss();
			return;
		}
		submitButton.setEnabled(false);
		final TBApplication app = (TBApplication) getActivity().getApplicationContext();
		JsonObject body = new JsonObject();
		body.addProperty("score", score);
		body.addProperty("user_id", app.getMelmebexUserId());
		body.addProperty("attendee_id", app.getAttendeeId());
		new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
			@Override
			public void onComplete(String data, String error, String status) {
				if ("0".equals(status)) {
					TBUtils.addPreferences("crackthecode_user_id_" + app.getMelmebexUserId(), true, app);
					if (isAdded()) {
						getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
						dismiss();
					}
				} else {
					TBToast.makeToast(app, error, Toast.LENGTH_SHORT).show();
					submitButton.setEnabled(true);
				}
			}
		}).execute(app.getString(R.string.server_url) + app.getString(R.string.submit_score_url), body.toString(), app.getUserToken());
	}
}
