/*
 * Runs the startup sign-in flow for a hosting activity. It gets a refresh token and site
 * configuration from the server, then either opens a login screen or registers the device and
 * opens the home or events list screen. doLogin is the entry point. It goes to goHome when an
 * earlier launch has finished and a user token exists; otherwise it requests a token and then
 * calls getConfigurationFromServer. goHome loads the stored configuration into goLogin, and both
 * fall back to the server fetch when nothing usable is found. Steps pass their results through
 * shared preferences and the mConfigTask and mRegTask fields, which the callbacks and the error
 * dialog reset to null.
 */
package com.melmebex.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.network.DeviceIdRegisterTask;
import com.melmebex.network.GetConfigurationTask;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.AES;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController {

    /**
     * Context for dialogs, preferences and intents; the routing branches finish this activity
     * after starting the next screen.
     */
    public FragmentActivity mActivity;
    /**
     * Held configuration task. getConfigurationFromServer builds a new one only while this is
     * null, and only its success callback and the error dialog buttons set it back to null.
     */
    public GetConfigurationTask mConfigTask = null;
    /**
     * Pending registration task. While it is non-null, doSelfLoginAndGoHome only does its
     * credential step, and the task's callback clears it before anything else.
     */
    public DeviceIdRegisterTask mRegTask = null;
    public String TAG = LoginController.class.getSimpleName();
    /**
     * Filled from preferences before registration and, for parent login, overwritten from the
     * server response before being written back.
     */
    public String fullName = null;

    /**
     * Key read from the token response in doLogin.
     */
    public String TOKEN = "token";
    public String email = null;

    public LoginController(FragmentActivity activity, Handler messageHandler) {
        mActivity = activity;
    }

    /**
     * Has three outcomes. On a first launch with no network, it shows the error dialog. After a
     * finished first launch with a stored user token, it goes straight to goHome without any
     * request. Otherwise it posts the website identifier to server_url plus generate_token. A
     * reply with status "0" and a body stores the token as refresh_token, clears latest_time and
     * fetches configuration. For example, a first launch with network available takes the token
     * request path.
     */
    @SuppressLint("StaticFieldLeak")
    public void doLogin() {
        if (TBUtils.getGlobalPreferences("first_launch", true, mActivity) && !TBUtils.isNetworkAvailable(mActivity)) {
            showErrorDialog(mActivity.getString(R.string.no_internet_connection), mActivity.getString(R.string.checkr_internet_connection));
        } else {
            // first_launch defaults to true, so a fresh install always takes the token request
            // path here.
            if (!TBUtils.getGlobalPreferences("first_launch", true, mActivity) && !TextUtils.isEmpty(((TBApplication) mActivity.getApplicationContext()).getUserToken())) {
                goHome();
            } else {
                final ProgressDialog mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.getting_config_detail));
                JSONObject params = new JSONObject();

                try {
                    // A JSONException is only logged, and the request is still sent with whatever
                    // params were built.
                    params.put("identifier", ((TBApplication) mActivity.getApplicationContext()).getmWebsiteId());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpAsyncTaskNew refreshTask = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
                    @Override
                    public void onComplete(String data, String error, String status) {

                        // Any status other than "0", or an empty body, closes the progress dialog
                        // and shows the retry dialog.
                        if (status.equals("0") && !TextUtils.isEmpty(data)) {

                            try {
                                JSONObject object = new JSONObject(data);
                                // A body without the token key is logged here, and the flow still
                                // goes on to fetch configuration below.
                                TBUtils.addPreferences("refresh_token", object.getString(TOKEN), mActivity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            mProgressDialog.dismiss();
                            TBUtils.addPreferences("latest_time", "", mActivity);
                            getConfigurationFromServer();

                        } else {
                            mProgressDialog.dismiss();
                            showErrorDialog(mActivity.getString(R.string.error), mActivity.getString(R.string.error_msg));
                        }
                    }
                });
                refreshTask.execute(mActivity.getString(R.string.server_url) + mActivity.getString(R.string.generate_token), params.toString(), "");
            }
        }

        // Runs synchronously on every call, in all branches, before any network callback above has
        // fired.
        TBUtils.addGlobalPreferences("website_id_571", ((TBApplication) mActivity.getApplicationContext()).getmWebsiteId(), mActivity);
    }

    /**
     * Prefers the configuration stored in the database for the current website id. Only when none
     * exists does it go to the server, whose success callback calls goHome again.
     */
    private void goHome() {
        DatabaseHandler db = DatabaseHandler.getDatabaseInstence(mActivity);
        TBWebsiteModel model = db.getConfiguration(((TBApplication) mActivity.getApplicationContext()).getmWebsiteId());
        if (model != null) {
            goLogin(model);
        } else {
            getConfigurationFromServer();
        }
    }

    /**
     * Each call shows a new progress dialog, which the callback dismisses only if it is still
     * showing. Success needs status "0", non-empty data and data other than LOAD_CONFIG_ERROR. It
     * then sets first_launch to false and re-enters goHome; data equal to exactly "0" also clears
     * latest_time. On failure mConfigTask stays set until an error dialog button clears it and
     * retries.
     */
    private void getConfigurationFromServer() {
        final ProgressDialog mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.getting_config_detail));
        if (mConfigTask == null) {
            mConfigTask = new GetConfigurationTask(mActivity, new ServiceInterfaceNew<String>() {
                @Override
                public void onComplete(String data, String error, String status) {
                    if (status.equals("0") && !TextUtils.isEmpty(data) && !data.equals("LOAD_CONFIG_ERROR")) {
                        mConfigTask = null;
                        if ("0".equals(data)) {
                            TBUtils.addPreferences("latest_time", "", mActivity);
                        }
                        TBUtils.addGlobalPreferences("first_launch", false, mActivity);
                        goHome();
                    } else {
                        showErrorDialog(mActivity.getString(R.string.error), mActivity.getString(R.string.error_config_response));
                    }
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
        // Runs whether the task was just built or was already held from an earlier call.
        mConfigTask.execute();
    }

    /**
     * Clears the database singleton before loading the model into TBConfiguration. If the load
     * reports failure, it fetches configuration from the server again instead of routing.
     */
    private void goLogin(TBWebsiteModel model) {

        DatabaseHandler.clearDatabaseInstence();

        boolean loaded = TBConfiguration.getInstence(mActivity.getApplicationContext()).loadConfiguration(model);

        if (loaded) {

            // With no value from getMelmebexUserId, the login type picks the route. Otherwise the
            // application type picks the screen to open.
            if (TextUtils.isEmpty(((TBApplication) mActivity.getApplicationContext()).getMelmebexUserId())) {
                // With AUTHORISED_CHILD_EVENT set and a parent website id other than "0", the
                // login type is forced to ONLY_PARENT_LOGIN, so the self-login branch below is
                // taken.
                if (TBUtils.getGlobalPreferences("AUTHORISED_CHILD_EVENT", false, mActivity.getApplicationContext()) && !"0".equals(TBConfiguration.getInstence(mActivity).getParentWebsiteId())) {
                    TBConfiguration.getInstence(mActivity).setAppLoginType(CONSTANTS.LoginType.ONLY_PARENT_LOGIN);
                }

                CONSTANTS.LoginType loginType = TBConfiguration.getInstence(mActivity).getAppLoginType();

                if (loginType == CONSTANTS.LoginType.NO_LOGIN || loginType == CONSTANTS.LoginType.ONLY_PARENT_LOGIN) {
                    doSelfLoginAndGoHome(loginType);
                } else {
                    String parentWebsiteId = TBConfiguration.getInstence(mActivity.getApplicationContext()).getParentWebsiteId();
                    // Copies key_user_token from the parent site's preference file into this
                    // site's key_parent_user_token, or an empty string when none is stored.
                    TBUtils.addPreferences("key_parent_user_token", TBUtils.getPreferences(((TBApplication) mActivity.getApplicationContext()).getPrefName(parentWebsiteId), "key_user_token", "", mActivity.getApplicationContext()), mActivity.getApplicationContext());

                    Intent intent = new Intent(mActivity, LoginActivity.class);

                    // Registration is the default: LOGIN_ONLY maps to Login and LOGIN_COMBMINATION
                    // to LoginCombination, and any other type reaching this branch opens
                    // Registration.
                    LoginActivity.LoginView loginView = LoginActivity.LoginView.Registration;
                    if (loginType == CONSTANTS.LoginType.LOGIN_ONLY) {
                        loginView = LoginActivity.LoginView.Login;
                    } else if (loginType == CONSTANTS.LoginType.LOGIN_COMBMINATION) {
                        loginView = LoginActivity.LoginView.LoginCombination;
                    }
                    intent.putExtra("login_view", loginView);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }

                // Runs after either route, even after finish(), so a top-level site (parent id
                // empty or "0") still records its website type as application_type.
                String parentId = TBConfiguration.getInstence(mActivity).getParentWebsiteId();

                if (TextUtils.isEmpty(parentId) || parentId.equalsIgnoreCase("0")) {
                    TBUtils.addGlobalPreferences("application_type", model.getWebsite_type_id(), mActivity);
                }
            } else {

                String parentId = TBConfiguration.getInstence(mActivity).getParentWebsiteId();

                if (TextUtils.isEmpty(parentId) || parentId.equalsIgnoreCase("0")) {
                    TBUtils.addGlobalPreferences("application_type", model.getWebsite_type_id(), mActivity);
                }

                // Chosen by the stored model's website type. For example, a MultiEvent type opens
                // EventsListActivity, while a type not listed hits default and starts nothing,
                // leaving this activity open.
                switch (CONSTANTS.getApplicationType(model.getWebsite_type_id())) {
                    case MelmeBex_EventMobile:
                    case MelmeBex_ExhibitorMobile:
                        mActivity.startActivity(new Intent(mActivity, HomeActivity.class));
                        mActivity.finish();
                        break;

                    case MelmeBex_MultiEvent:
                    case MelmeBex_MultiEvent_PASSCODE:
                        mActivity.startActivity(new Intent(mActivity, EventsListActivity.class));
                        mActivity.finish();
                        break;
                    case MelmeBex_MultiParentHome:

                        Intent intent = null;

                        if (TBUtils.isTablet(mActivity)) {
                            intent = new Intent(mActivity, HomeActivity.class);

                        } else {
                            // parent_back works once: it is reset to false before the events list
                            // opens with can_back, so the next pass opens HomeActivity. Tablets
                            // always open HomeActivity and leave the flag unchanged.
                            if (TBUtils.getGlobalPreferences("parent_back", false, mActivity)) {
                                TBUtils.addGlobalPreferences("parent_back", false, mActivity);
                                intent = new Intent(mActivity, EventsListActivity.class);
                                intent.putExtra("can_back", true);
                            } else {
                                intent = new Intent(mActivity, HomeActivity.class);
                            }
                        }
                        mActivity.startActivity(intent);
                        mActivity.finish();
                        break;
                    default:
                        break;
                }
            }
        } else {
            getConfigurationFromServer();
        }
    }

    /**
     * Registers this device with DeviceIdRegisterTask. The default credentials are the device
     * ANDROID_ID with a fixed domain as the name and a string resource as the password. On success
     * it registers push notifications with the returned token, saves the session to preferences
     * and calls getConfigurationAndGoHome.
     */
    public void doSelfLoginAndGoHome(CONSTANTS.LoginType type) {
        String key_login_password = mActivity.getString(R.string.tripbuilderpwd);
        String key_login_name = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID) + "@device-login.example";
        String key_user_token = null;
        if (type == CONSTANTS.LoginType.ONLY_PARENT_LOGIN) { // case for parent login
            String encryptionKey = TBConfiguration.getInstence(mActivity).getPathConfig().getAndroid_passphrase_hash();
            String prefName = ((TBApplication) mActivity.getApplicationContext()).getPrefName(mActivity.getString(R.string.website_id));

            try {
                // If either decryption throws, that value keeps its device-derived default; if
                // only the second throws, the name is decrypted while the password stays the
                // default.
                key_login_name = AES.decryptStrAndFromBase64(String.valueOf(TBUtils.getPreferences(prefName, "KEY_LOGIN_NAME", "", mActivity)), encryptionKey);
                key_login_password = AES.decryptStrAndFromBase64(String.valueOf(TBUtils.getPreferences(prefName, "KEY_LOGIN_PASSWORD", "", mActivity)), encryptionKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String parentWebsiteId = TBConfiguration.getInstence(mActivity.getApplicationContext()).getParentWebsiteId();
            key_user_token = TBUtils.getPreferences(((TBApplication) mActivity.getApplicationContext()).getPrefName(parentWebsiteId), "key_user_token", "", mActivity.getApplicationContext());
            // The parent's user token, or an empty string, is sent with the registration and also
            // kept as key_parent_user_token.
            TBUtils.addPreferences("key_parent_user_token", key_user_token, mActivity.getApplicationContext());

        } else {
            // case for self/child login
            String encryptionKey = TBConfiguration.getInstence(mActivity).getPathConfig().getAndroid_passphrase_hash();
            try {
                // Stores the device credentials encrypted with the configured passphrase hash and
                // Base64 encoded.
                TBUtils.addPreferences("KEY_LOGIN_NAME", AES.encryptStrAndToBase64(key_login_name, encryptionKey), mActivity);
                TBUtils.addPreferences("KEY_LOGIN_PASSWORD", AES.encryptStrAndToBase64(key_login_password, encryptionKey), mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With a registration already pending, the call ends after the credential step and shows
        // no dialog.
        if (mRegTask == null) {
            final ProgressDialog dialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.getting_config_detail));

            String key_user_group = null;
            // A user group is sent only for LOGIN_COMBMINATION; otherwise null goes to the task.
            if (TBConfiguration.getInstence(mActivity).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION) {
                key_user_group = TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", mActivity);
            }

            fullName = TBUtils.getPreferences("KEY_USER_NAME", "", mActivity);
            email = TBUtils.getPreferences("KEY_USER_EMAIL", "", mActivity);
            final CONSTANTS.LoginType loginType = type;
            mRegTask = new DeviceIdRegisterTask(mActivity, new ServiceInterfaceNew<String>() {

                @Override
                public void onComplete(String data, String error, String status) {
                    mRegTask = null;
                    boolean isStarted = false;
                    // A null result shows the task's own error text; a status other than "0", an
                    // empty body or "false" falls to the generic error below.
                    if ((data == null || !(data instanceof String))) {
                        showErrorDialog(mActivity.getString(R.string.error), error);
                    } else if (status.equals("0") && !TextUtils.isEmpty(data) && !data.equalsIgnoreCase("false")) {
                        try {
                            JSONObject object = new JSONObject(data);
                            String token = object.getString("token");
                            String user_id = object.getString("attendee_id");
                            // Null when the key is absent or holds JSON null.
                            String user_group = object.isNull("user_group") ? null: object.getString("user_group");

                            String firstName = null, lastName = null;
                            if (loginType == CONSTANTS.LoginType.ONLY_PARENT_LOGIN) {

                                if (!object.isNull("first_name")) {
                                    firstName = object.getString("first_name");
                                }

                                if (!object.isNull("last_name")) {
                                    lastName = object.getString("last_name");
                                }

                                // email is always replaced here, possibly with null. fullName is
                                // replaced only when both names are non-empty, joined by one
                                // space, and otherwise keeps the preference value.
                                email = object.isNull("email") ? null : object.getString("email");

                                if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                                    fullName = firstName + " " + lastName;
                                }
                            }

                            // An attendee id of "0" counts as none, so the attendee_id preference
                            // is left as it was.
                            if ("0".equals(user_id)) {
                                user_id = null;
                            }

                            // Setting this hands dismissal of the progress dialog to the push
                            // callback; the check at the end dismisses it only when that callback
                            // was never set up.
                            isStarted = true;
                            final String finalAttendeeId = user_id;
                            final String finalUserGroup = user_group;
                            final String finalUserToken = token;

                            TBPushnotificationUtilities utilities = TBPushnotificationUtilities.getInstence(mActivity.getApplicationContext());
                            utilities.registerPushNotification(token, new ServiceInterface<Boolean>() {
                                @Override
                                public void onComplete(Boolean status) {

                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // On success it writes the token, sets key_user_id to "0" and
                                    // writes user_group even when null. It clears latest_time only
                                    // when a group came back, then loads configuration. On failure
                                    // it shows the generic error after the dialog has already
                                    // closed.
                                    if (status) {
                                        if (CONSTANTS.LoginType.ONLY_PARENT_LOGIN == loginType) {
                                            TBUtils.addPreferences("KEY_USER_NAME",  fullName, mActivity);

                                            TBUtils.addPreferences("KEY_USER_EMAIL", email, mActivity);
                                        }
                                        TBUtils.addPreferences("key_user_token", finalUserToken, mActivity);
                                        TBUtils.addPreferences("key_user_id", "0", mActivity);
                                        if (!TextUtils.isEmpty(finalAttendeeId)) {
                                            TBUtils.addPreferences("attendee_id", finalAttendeeId, mActivity);
                                        }
                                        TBUtils.addPreferences("user_group", finalUserGroup, mActivity);
                                        if (!TextUtils.isEmpty(finalUserGroup)) {
                                            TBUtils.addPreferences("latest_time", "", mActivity);
                                        }
                                        getConfigurationAndGoHome();

                                    } else {
                                        TBDialog.show(mActivity, R.string.error_msg);
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            // A response missing token or attendee_id ends here, with a generic
                            // error and no retry.
                            Logger.d("loginfragment", e.getMessage());
                            isStarted = false;
                            TBDialog.show(mActivity, R.string.error_msg);
                        }
                    } else {
                        showErrorDialog(mActivity.getString(R.string.error), mActivity.getString(R.string.error_msg));
                    }

                    if (!isStarted) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            });
            mRegTask.execute(key_login_name, key_login_password, key_user_token, key_user_group);
        }
    }


    /**
     * Builds a new task on each call and never stores it in mConfigTask. It uses the same success
     * test as getConfigurationFromServer and then routes by getCuppAppType: both multi-event types
     * open EventsListActivity, and every other type opens HomeActivity. Unlike goLogin's switch,
     * it has no tablet or parent_back handling, and its failure dialog offers no retry.
     */
    private void getConfigurationAndGoHome() {
        final ProgressDialog dialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.getting_config_detail));
        GetConfigurationTask mConfigurationTask = new GetConfigurationTask(mActivity, new ServiceInterfaceNew<String>() {
            @Override
            public void onComplete(String data, String error, String status) {
                if (status.equals("0") && !TextUtils.isEmpty(data) && !data.equals("LOAD_CONFIG_ERROR")) {
                    TBToast.makeToast(mActivity, mActivity.getString(R.string.logged_in_successful), Toast.LENGTH_SHORT).show();
                    if (TBConfiguration.getInstence(mActivity).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent
                            || TBConfiguration.getInstence(mActivity).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
                        mActivity.startActivity(new Intent(mActivity, EventsListActivity.class));
                    } else {
                        mActivity.startActivity(new Intent(mActivity, HomeActivity.class));
                    }
                    mActivity.finish();
                } else {
                    com.melmebex.customViews.TBDialog.show(mActivity,
                            mActivity.getString(R.string.error_config_response), mActivity.getString(R.string.error));
                }


                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        mConfigurationTask.execute();
    }

    /**
     * Both buttons clear mConfigTask and call getConfigurationFromServer. Every error shown here,
     * including the no-network case and a failed token request, therefore retries the
     * configuration fetch rather than the step that failed.
     */
    public void showErrorDialog(String title, String message) {
        com.melmebex.customViews.TBDialog.show(mActivity, message, title, "Try Again", null, new ISimpleDialogListener() {
            @Override
            public void onNegativeButtonClicked(int i) {
                mConfigTask = null;
                getConfigurationFromServer();
            }

            @Override
            public void onPositiveButtonClicked(int i) {
                mConfigTask = null;
                getConfigurationFromServer();
            }
        });
    }

}
