/*
 * Shows the login-combination choice screen: up to three buttons and an optional tip, each shown
 * only when the app configuration turns it on and labelled with the configured text. A click
 * records the chosen path in preferences. It then either calls back into LoginActivity for the
 * login-only or registration screen, or logs in without an account through LoginController. Two
 * click branches cast getActivity() to LoginActivity, so it must be hosted there.
 */
package com.melmebex.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class LoginCombinationFragment extends BaseFragment implements
	android.view.View.OnClickListener {

    public ViewGroup mRootElement = null;
    public Button btnNoLogin, btnCreateAccount, btnLoginOnly;

    public TextView comboTipTextView;

    @Override
    public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {
	// attachToRoot is false because the fragment manager attaches the returned view to the
	// container itself.
	mRootElement = (ViewGroup) inflater.inflate(
		R.layout.activity_login_combination, container, false);

	btnLoginOnly = (Button) mRootElement.findViewById(R.id.btnLoginOnly);
	btnCreateAccount = (Button) mRootElement
		.findViewById(R.id.btnCreateAccount);
	btnNoLogin = (Button) mRootElement.findViewById(R.id.btnNoLogin);

	// Must run after the three buttons are found, since it sets their text, visibility and
	// listeners.
	setUpViews();
	return mRootElement;
    }

    /**
     * A button appears only when its config entry has is_active == 1, labelled with that entry's
     * value. Any other value hides it with GONE and gives it no click listener.
     */
    private void setUpViews() {

	// button Login Only
	if (TBConfiguration.getInstence(getActivity().getApplicationContext())
		.getAppConfig().getLoginCombinatio_LoginOnly().getIs_active() == 1) {
	    btnLoginOnly.setText(TBConfiguration
		    .getInstence(getActivity().getApplicationContext())
		    .getAppConfig().getLoginCombinatio_LoginOnly().getValue());
	    btnLoginOnly.setVisibility(View.VISIBLE);
	    btnLoginOnly.setOnClickListener(this);
	} else {
	    btnLoginOnly.setVisibility(View.GONE);
	}

	// btnCreateAccount
	if (TBConfiguration.getInstence(getActivity().getApplicationContext())
		.getAppConfig().getLoginCombinatio_LoginAndRegister()
		.getIs_active() == 1) {
	    btnCreateAccount.setText(TBConfiguration
		    .getInstence(getActivity().getApplicationContext())
		    .getAppConfig().getLoginCombinatio_LoginAndRegister()
		    .getValue());
	    btnCreateAccount.setVisibility(View.VISIBLE);
	    btnCreateAccount.setOnClickListener(this);
	} else {
	    btnCreateAccount.setVisibility(View.GONE);
	}

	// button No Login
	if (TBConfiguration.getInstence(getActivity().getApplicationContext())
		.getAppConfig().getLoginCombinatio_NoLogin().getIs_active() == 1) {
	    btnNoLogin.setText(TBConfiguration
		    .getInstence(getActivity().getApplicationContext())
		    .getAppConfig().getLoginCombinatio_NoLogin().getValue());
	    btnNoLogin.setVisibility(View.VISIBLE);
	    btnNoLogin.setOnClickListener(this);
	} else {
	    btnNoLogin.setVisibility(View.GONE);
	}

	comboTipTextView = (TextView) mRootElement
		.findViewById(R.id.comboTipTextView);
	// Lets links inside the configured tip text respond to taps. The tip is hidden when its value
	// is null or empty.
	comboTipTextView.setMovementMethod(LinkMovementMethod.getInstance());
	if (!TextUtils.isEmpty(TBConfiguration
		.getInstence(getActivity().getApplicationContext())
		.getAppConfig().getLoginCombinationTip().getValue())) {

	    comboTipTextView.setVisibility(View.VISIBLE);
	    comboTipTextView
		    .setText(TBConfiguration
			    .getInstence(
				    getActivity().getApplicationContext())
			    .getAppConfig().getLoginCombinationTip()
			    .getValue());
	} else {
	    comboTipTextView.setVisibility(View.GONE);
	}

    }

    @Override
    public void onClick(View v) {

	// Only active buttons got this listener, so hidden buttons never reach these cases.
	switch (v.getId()) {
	case R.id.btnLoginOnly:
	    // Stores true, the opposite of what the create-account branch stores, before the login
	    // screen replaces this one.
	    TBUtils.addPreferences("LOGINONLY", true, getActivity());
	    ((LoginActivity) getActivity()).setUpLoginView();
	    break;
	case R.id.btnNoLogin:
	    TBUtils.addPreferences("LOGINTYPE_LOGIN_COMBO", "NoLogin",
		    getActivity());
	    // Created on the UI thread that runs onClick, so it posts to the main looper.
	    Handler mHandler = new Handler();
	    LoginController loginController = new LoginController(
		    getActivity(), mHandler);
	    loginController.doSelfLoginAndGoHome(CONSTANTS.LoginType.NO_LOGIN);
	    break;
	case R.id.btnCreateAccount:
	    // Only the no-login and create-account choices write LOGINTYPE_LOGIN_COMBO; login-only
	    // leaves it unchanged.
	    TBUtils.addPreferences("LOGINTYPE_LOGIN_COMBO", "RegisterAndLogin",
		    getActivity());
	    TBUtils.addPreferences("LOGINONLY", false, getActivity());
	    ((LoginActivity) getActivity()).setUpRegistrationView();
	    break;

	default:
	    break;
	}

    }
}
