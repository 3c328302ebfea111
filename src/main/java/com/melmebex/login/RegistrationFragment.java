/*
 * Collects first name, last name, e-mail and password and posts them as JSON to the registration
 * URL. On success it logs straight in through LoginFragment.loginWith with the same e-mail and
 * password. The four EditText fields are kept from onCreateView so register can read them on each
 * click.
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
 * Registration form: creates the account on the server, then logs in with it.
 */
public class RegistrationFragment extends BaseFragment {

    private EditText firstName, lastName, email, password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_registration, container, false);
        firstName = (EditText) root.findViewById(R.id.reg_first_name);
        lastName = (EditText) root.findViewById(R.id.reg_last_name);
        email = (EditText) root.findViewById(R.id.reg_email);
        password = (EditText) root.findViewById(R.id.reg_password);
        root.findViewById(R.id.reg_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        return root;
    }

    private void register() {
        // Only e-mail and password are required; empty names are sent as empty strings.
        if (TextUtils.isEmpty(email.getText()) || TextUtils.isEmpty(password.getText())) {
            email.setError(getString(R.string.msg_fill_login));
            return;
        }
        // These are final locals so the callback logs in with exactly the values that were sent,
        // even if the fields change while the request runs.
        final String name = email.getText().toString().trim();
        final String pass = password.getText().toString();
        JSONObject body = new JSONObject();
        try {
            body.put("first_name", firstName.getText().toString().trim());
            body.put("last_name", lastName.getText().toString().trim());
            body.put("email", name);
            body.put("password", pass);
        } catch (JSONException e) {
            // A JSON error here drops the submission without showing any message.
            return;
        }
        new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
            @Override
            public void onComplete(String data, String error, String status) {
                // The response can arrive after the fragment has left its activity, and then it is
                // ignored.
                if (getActivity() == null) {
                    return;
                }
                // Status "0" means the account was created; any other status shows the server's
                // error text in a dialog and leaves the form as it is.
                if ("0".equals(status)) {
                    LoginFragment.loginWith(getActivity(), name, pass);
                } else {
                    TBDialog.show(getActivity(), error, getString(R.string.error));
                }
            }
        }).execute(getString(R.string.server_url) + getString(R.string.register_url), body.toString(),
                TBUtils.getPreferences("refresh_token", "", getActivity()));
    }
}
