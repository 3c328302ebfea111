/*
 * Sends the trimmed e-mail as JSON to the reset-password URL, together with the stored
 * refresh_token preference, or an empty string when none is saved. All the work happens in the
 * submit listener set up in onCreateView.
 */
package com.melmebex.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.TBDialog;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.TBUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to reset the password of an e-mail address, then returns to the login form.
 */
public class ResetPasswordFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_reset_password, container, false);
        final EditText email = (EditText) root.findViewById(R.id.reset_email);
        root.findViewById(R.id.reset_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty address stops here with an error on the field, and no request is made.
                if (TextUtils.isEmpty(email.getText())) {
                    email.setError(getString(R.string.msg_fill_login));
                    return;
                }
                JSONObject body = new JSONObject();
                try {
                    body.put("email", email.getText().toString().trim());
                } catch (JSONException e) {
                    return;
                }
                new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
                    @Override
                    public void onComplete(String data, String error, String status) {
                        // The response is ignored once the fragment is detached, since both the
                        // dialog and the back-stack pop need getActivity.
                        if (getActivity() == null) {
                            return;
                        }
                        if ("0".equals(status)) {
                            // The confirmation is shown first, then the activity's most recent
                            // back-stack entry is popped.
                            TBDialog.show(getActivity(), getString(R.string.msg_reset_password_sent));
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            // Any status other than "0" keeps the form open and shows the server's
                            // error text in a dialog.
                            TBDialog.show(getActivity(), error, getString(R.string.error));
                        }
                    }
                }).execute(getString(R.string.server_url) + getString(R.string.reset_password_url), body.toString(),
                        TBUtils.getPreferences("refresh_token", "", getActivity()));
            }
        });
        return root;
    }
}
