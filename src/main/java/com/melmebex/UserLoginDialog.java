/*
 * Shows a no-title dialog that asks for an access code and checks the typed text against the
 * passCode given through setServiceInterface. On a match it reports true to the callback, passes
 * wesite_id to TBUtils.addGlobalPreferences under CHILD_EVENT_ACCESS and closes. onCreateView
 * fills the title and hint from TBConfiguration and sends both buttons to onClick. onClick uses
 * the values from setServiceInterface, so that method must be called before the dialog is shown.
 */
package com.melmebex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

public class UserLoginDialog extends DialogFragment implements View.OnClickListener {

	public final String TAG = UserLoginDialog.class.getName();
	public TextView title;
	public Button submitButton;
	public AppModuleInfo targetedModule;
	public EditText edtFirstName;
	public ServiceInterface<Boolean> serviceInterface;
	public TextView cancel;
	public String passCode;
	public String wesite_id;

	public ServiceInterface<Boolean> getServiceInterface() {
		return serviceInterface;
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by comparing the view id with the views bound in onCreateView.
		if (v.getId() == submitButton.getId()) {
			String passcode = edtFirstName.getText().toString();

			// An empty entry keeps the dialog open and only shows a toast, so the user can try
			// again.
			if (TextUtils.isEmpty(passcode)) {
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				TBToast.makeToast( getActivity(), "Please enter Password.", Toast.LENGTH_SHORT).show();
			} else {
				// The comparison ignores case, so with passCode "abc" the entry "ABC" also passes;
				// a null passCode never matches and falls to the invalid branch.
				if (passcode.equalsIgnoreCase(passCode)) {
					getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					// The callback runs before the preference write and the dismiss; a wrong code
					// closes the dialog without calling onComplete.
					serviceInterface.onComplete(true);

					TBUtils.addGlobalPreferences("CHILD_EVENT_ACCESS", wesite_id, getActivity());
					dismiss();
				} else {
					TBToast.makeToast( getActivity(), "You have entered an invalid passcode", Toast.LENGTH_SHORT).show();
					dismiss();
				}

			}

		} else if (v.getId() == cancel.getId()) {
			dismiss();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_details_for_login_dialog_layout, container, false);
        // The title feature has to be requested before the dialog window's content is set; the
        // layout brings its own title view instead.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		title = (TextView) view.findViewById(R.id.textview_submit_score_title);
		title.setText(TBConfiguration.getInstence(getActivity()).getAppConfig().getGeneral_AccessCodePopupHeader().getValue());

		edtFirstName = (EditText) view.findViewById(R.id.edtFirstName);
		edtFirstName.setHint(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getChildAccessCodeTip().getValue());

		submitButton = (Button) view.findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);

		cancel = (TextView) view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);

		return view;
	}

	/**
	 * Supplies the callback, the expected code and the website id in one call, and these are what
	 * onClick relies on.
	 */
	public void setServiceInterface(ServiceInterface<Boolean> serviceInterface, String passCode, String wesite_id) {
		this.serviceInterface = serviceInterface;
		this.passCode = passCode;
		this.wesite_id = wesite_id;
	}

}
