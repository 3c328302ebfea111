/*
 * Hosts the login flow in one fragment container and swaps in a login, registration,
 * reset-password or login-combination screen. onCreate reads the "login_view" extra to pick the
 * first screen, and falls back to registration when the intent has no extras. Fragments call the
 * public setUp methods to move between screens. Login and registration join the back stack only
 * when the activity started in combination mode, so a plain Back can return to the choice screen.
 * Back on a child website (parent id other than "0") goes through goParentScreen instead, which
 * sets the app up for the parent and logs in again.
 */
package com.melmebex.login;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.BaseActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class LoginActivity extends BaseActivity {

    /**
     * Passed in the "login_view" intent extra; onCreate sets a first fragment for Login,
     * Registration and LoginCombination only.
     */
    public enum LoginView {
        Login,
        Registration,
        ForgotPassward,
        LoginCombination
    }

    /**
     * Set from the intent in onCreate and null when there are no extras; the setUp methods read it
     * to decide whether a screen joins the back stack.
     */
    public LoginView loginType;

    /**
     * Created in onCreate, so it is null before then; goParentScreen hands it to LoginController
     * for the new login.
     */
    public Handler mHandler;

    /**
     * Returns to the parent website. The parent id is read before clearConfiguration() because
     * clearing would lose it. It is then handed to the application, the database instance is reset
     * and a fresh login runs on the given handler. "parent_back" is recorded only for the multi-parent home
     * application type.
     */
    public static void goParentScreen(FragmentActivity activity, Handler handler) {
        if (CONSTANTS.getApplicationType(TBUtils.getGlobalPreferences("application_type", 1, activity)) == CONSTANTS.ApplicationType.MelmeBex_MultiParentHome) {
            TBUtils.addGlobalPreferences("parent_back", true, activity);
        }
        String id = TBConfiguration.getInstence(activity).getParentWebsiteId();
        TBConfiguration.getInstence(activity).clearConfiguration();
        ((TBApplication) activity.getApplicationContext()).setmWebsiteId(id);
        DatabaseHandler.clearDatabaseInstence();
        LoginController loginControler = new LoginController(activity, handler);
        loginControler.doLogin();
    }

    private void goParentScreen() {
        goParentScreen(this, mHandler);
    }

    @Override
    public void onBackPressed() {

        // "0".equals also covers a null parent id, which falls through to the normal Back. For
        // example, id "12" starts the parent login, while "0" pops the back stack or finishes the
        // activity.
        if (!"0".equals(TBConfiguration.getInstence(LoginActivity.this).getParentWebsiteId())) {
            goParentScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mHandler = new Handler();

        TBConfiguration.getInstence(LoginActivity.this).getAppConfig().getHasTermsOfUse();

        // The extra must be a LoginView or the cast fails. A missing key gives null, no branch
        // matches, and no fragment is placed.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().size() > 0) {
            loginType = (LoginView) getIntent().getExtras().get("login_view");
            if (loginType == LoginView.Login) {
                setUpLoginView();
            } else if (loginType == LoginView.Registration) {
                // Opening straight into registration clears LOGINONLY, the same value the
                // combination screen's create-account button stores.
                TBUtils.addPreferences("LOGINONLY", false, this);
                setUpRegistrationView();
            } else if (loginType == LoginView.LoginCombination) {
                setUpLoginComboView();
            }

        } else {
            // No extras default to registration, and loginType stays null, so this screen is not
            // put on the back stack.
            setUpRegistrationView();
        }
    }

    public void setUpLoginComboView() {
        LoginCombinationFragment loginFr = new LoginCombinationFragment();
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        // Not added to the back stack, so the choice screen is the root that later screens pop
        // back to.
        transaction.replace(R.id.login_fragment_container, loginFr, "member_view");
        transaction.commit();
    }

    public void setUpLoginView() {
        LoginFragment loginFr = new LoginFragment();

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.replace(R.id.login_fragment_container, loginFr, "login_view");
        // Only in combination mode does Back undo this replace and show the choice screen again.
        if (loginType == LoginView.LoginCombination) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void setUpRegistrationView() {
        RegistrationFragment reFr = new RegistrationFragment();

        FragmentTransaction transac = getSupportFragmentManager()
                .beginTransaction();
        transac.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transac.replace(R.id.login_fragment_container, reFr, "reg_view");
        if (loginType == LoginView.LoginCombination) {
            transac.addToBackStack(null);
        }
        transac.commit();
    }

    public void setUpResetPassView() {
        ResetPasswordFragment resPassFr = new ResetPasswordFragment();

        FragmentTransaction transac = getSupportFragmentManager()
                .beginTransaction();
        // The extra pop animations reverse the slide when Back removes this screen, which is
        // always on the back stack. It reuses the "login_view" tag of the login screen.
        transac.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transac.replace(R.id.login_fragment_container, resPassFr, "login_view");
        transac.addToBackStack(null);
        transac.commit();
    }

    public void showErrorDialog(String message, String title, int errorCode) {
        TBDialog.show(this, title, message);
    }

}
