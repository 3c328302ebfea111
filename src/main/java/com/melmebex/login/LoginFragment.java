/*
 * Builds the login form and turns the typed e-mail and password into a login. Empty fields stop at
 * an error. Otherwise loginWith saves both values encrypted under the app's preference name and
 * starts LoginController's parent-only login. loginWith is static and needs no instance of this
 * fragment, so RegistrationFragment calls it the same way.
 */
package com.melmebex.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.AES;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

/**
 * Login form of the login screen. The credentials are stored encrypted where the launch flow
 * keeps them, and LoginController logs in with them as it does for a parent login.
 */
public class LoginFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        final EditText email = (EditText) root.findViewById(R.id.login_email);
        final EditText password = (EditText) root.findViewById(R.id.login_password);
        root.findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either field is empty the login is blocked, and the error always goes on the
                // e-mail field, even when only the password is missing.
                if (TextUtils.isEmpty(email.getText()) || TextUtils.isEmpty(password.getText())) {
                    email.setError(getString(R.string.msg_fill_login));
                } else {
                    // The e-mail is trimmed but the password is passed as typed, so leading or
                    // trailing spaces stay part of the password.
                    loginWith(getActivity(), email.getText().toString().trim(), password.getText().toString());
                }
            }
        });
        root.findViewById(R.id.login_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) getActivity()).setUpResetPassView();
            }
        });
        return root;
    }

    /**
     * Stores the name and password encrypted in the app's own preferences, where
     * LoginController.doSelfLoginAndGoHome(ONLY_PARENT_LOGIN) reads them, and logs in with them.
     */
    public static void loginWith(FragmentActivity activity, String loginName, String password) {
        // The passphrase hash from the path configuration is the AES key for both values, so
        // reading them back needs that same configuration.
        String key = TBConfiguration.getInstence(activity).getPathConfig().getAndroid_passphrase_hash();
        String prefName = ((TBApplication) activity.getApplicationContext()).getPrefName(activity.getString(R.string.website_id));
        try {
            TBUtils.addPreferences(prefName, "KEY_LOGIN_NAME", AES.encryptStrAndToBase64(loginName, key), activity);
            TBUtils.addPreferences(prefName, "KEY_LOGIN_PASSWORD", AES.encryptStrAndToBase64(password, key), activity);
        } catch (Exception e) {
            // An encryption or storage failure is only logged, and the login below still runs.
            Logger.e("LoginFragment", e.getMessage());
        }
        // A Handler created this way binds to the calling thread's looper, so loginWith must be
        // called on a thread that has one, such as the main thread.
        new LoginController(activity, new Handler()).doSelfLoginAndGoHome(CONSTANTS.LoginType.ONLY_PARENT_LOGIN);
    }
}
