/*
 * Shows the list of events the user can open and routes a chosen event to a web view, an
 * admin-access dialog, a login dialog or a full child switch. The list comes from the server and
 * is cached in the local database. onCreateView picks the plain multi-event layout or the passcode
 * layout. onActivityCreated then either loads the list and refreshes configuration, or runs a full
 * sync first. loadEvents posts one JSON request, stores every returned row in tb_websites,
 * collects passcode logos and SSO child ids, and refreshes the adapter; onItemClick applies SSO
 * and child-access-code checks before handing the model to openEvent. The syncing, destroyed and
 * itemClicked flags are shared with the async callbacks, which keeps syncs from overlapping and
 * stops UI work after the fragment is gone.
 */
package com.melmebex.multievent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.TBConfig;
import com.melmebex.TBPathConfig;
import com.melmebex.TBWebsiteModel;
import com.melmebex.UserLoginDialog;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.DownloadArtworkTask;
import com.melmebex.asynctask.CheckForUpdate;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.WebViewFragment;
import com.melmebex.customViews.EventLogoFragment;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.login.LoginActivity;
import com.melmebex.login.LoginController;
import com.melmebex.network.GetConfigurationTask;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.network.SyncAsyncTask;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List taps arrive in onItemClick and button taps in onClick, because the fragment registers
 * itself as both listeners in onCreateView.
 */
public class EventsListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Log tag passed to Logger throughout the class.
     */
    public final String tag = EventsListFragment.class.getName();
    /**
     * Backing list of the adapter; loadEvents clears and refills this same instance and then calls
     * notifyDataSetChanged, so it must stay the list the adapter was built with.
     */
    public ArrayList<TBWebsiteModel> events;

    public Context context;
    public ListView listView;
    /**
     * Static, so the adapter built by the most recent onCreateView is the one that loadEventData
     * filters.
     */
    public static EventsListAdapter adapter;
    public HttpAsyncTaskNew httpTask;

    /**
     * Maps website_id to the logo file names for that event; rebuilt on every non-empty loadEvents
     * response and read by switchChild's background work to pick a logo for the new child.
     */
    public static Map<String, EventLogoForPasscode> passcodeLogos;

    /**
     * Flips between a progress bar and a message text; in message state it becomes clickable, and
     * a tap reaches onClick as R.id.progress to retry loadEvents.
     */
    public ViewFlipper progressFlipper;
    /**
     * Switches between the passcode entry and the event list; showUp and a successful passcode
     * load both advance it.
     */
    public ViewFlipper passcodeFlipper;
    public Handler handler;
    public CheckForUpdate updateTask;

    /**
     * Set when a SyncAsyncTask starts and cleared either on a failed sync or when the artwork
     * download finishes, so sync() ignores calls made in between.
     */
    public boolean syncing = false;
    /**
     * Set in onDestroy; async callbacks check it before touching views or starting new work.
     */
    public boolean destroyed = false;
    /**
     * Once an event has been tapped, a later update check no longer starts a sync.
     */
    public boolean itemClicked = false;

    public boolean multiEventApp = false;
    public boolean passcodeApp = false;

    /**
     * Child event ids parsed from the first row's child_events field when SSO is active.
     */
    public String[] childEventIds = new String[1];
    /**
     * Events whose ids are listed here open without the SSO prompt in onItemClick.
     */
    public ArrayList<String> authorisedChildIds = new ArrayList<>();
    /**
     * "1" means single sign-on is active; refreshed from the app config in onItemClick and
     * loadEvents, and the initial "0" makes loadEvents send sso "no".
     */
    public String ssoFlag = "0";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored for the callbacks below, which run after this method has returned.
        context = getActivity();
        handler = new Handler();

        /**
         * Checking whether Application type is MultiEventPassCode or normal MultiEvent.
         * It handles all the visual variation between MultiEventPassCode and MultiEvent.
         */
        passcodeApp = TBConfiguration.getInstence(context).getCuppAppType() == CONSTANTS
                .ApplicationType.MelmeBex_MultiEvent_PASSCODE;
        // True for both multi-event types, so the passcode app also takes the sync path in
        // onActivityCreated and shows the powered-by link.
        multiEventApp = passcodeApp || TBConfiguration.getInstence(context).getCuppAppType() == CONSTANTS
                .ApplicationType.MelmeBex_MultiEvent;
        View view = inflater.inflate(R.layout.fragment_events_lsit, container, false);
        passcodeFlipper = (ViewFlipper) view.findViewById(R.id.passcodeFilpper);
        listView = (ListView) view.findViewById(R.id.list);
        // A fresh list and adapter on every view creation, so any earlier list contents are not
        // shown.
        events = new ArrayList<>();
        adapter = new EventsListAdapter(context, events);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        progressFlipper = (ViewFlipper) view.findViewById(R.id.progress);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        // Plain multi-event mode skips passcode entry: the flipper is advanced once so the list is
        // visible right away, and no request is made here.
        if (!passcodeApp) {
            // for multiEvent
            listView.setDividerHeight(12);
            listView.setPadding(0, 20, 0, 0);
            passcodeFlipper.showNext();

            passcodeFlipper.setBackground(getResources().getDrawable(R.drawable.bg_home_item_normal));
        } else {
            // for multievent with passcode
            hideProgressOrMessage();
            // Nothing is loaded until a passcode is submitted, so the progress view is hidden and
            // the configured passcode texts are applied instead.
            applyLabels(view);
            passcodeFlipper.setBackgroundColor(getResources().getColor(R.color.WHITE));
            view.findViewById(R.id.event_search).setVisibility(View.VISIBLE);
            // Declares an options menu only in passcode mode; fetchConfiguration later calls
            // invalidateOptionsMenu after a configuration change.
            setHasOptionsMenu(true);
            final EditText editText = (EditText)view.findViewById(R.id.editPassCode);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any of the three codes submits the passcode; returning true reports the
                    // action as handled, and other actions fall through to the default behaviour.
                    if (actionId == R.id.eventCode
                            || actionId == EditorInfo.IME_NULL
                            || actionId == KeyEvent.KEYCODE_ENTER) {
                        submitPasscode();
                        return true;
                    }
                    return false;
                }
            });
        }
        // The powered-by view is shown and made clickable only for the two multi-event types;
        // onClick opens it in a browser.
        if (multiEventApp) {
            view.findViewById(R.id.powered_by_tb).setVisibility(View.VISIBLE);
            view.findViewById(R.id.powered_by_tb).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Decision table: if is_synced is true and KEY_SYNC_REQUIRE is false, plain multi-event
        // loads the list now, passcode waits for a code, and both refresh configuration and check
        // for updates. Otherwise sync() runs, and its callback loads the list. Non-multi-event
        // apps load the list immediately.
        super.onActivityCreated(savedInstanceState);
        if (multiEventApp) {
            if (TBUtils.getPreferences("is_synced", false,
                    context) && !TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, context)) {
                if (!passcodeApp) {
                    loadEvents(null);
                }
                fetchConfiguration();
                checkForUpdate();
            } else {
                sync();
            }
        } else {
            loadEvents(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A running update check is cancelled when the fragment pauses; a new one is created only
        // from onActivityCreated.
        if (updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
            updateTask.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before the request is cancelled, so a callback that still arrives sees
        // the fragment as destroyed and skips its view updates.
        destroyed = true;
        if (httpTask != null) {
            httpTask.cancel(true);
        }
    }

    /**
     * This will open event corresponding to selected item.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // Set first so an update check finishing later does not start a sync while this event is
        // opening.
        itemClicked = true;
        final TBWebsiteModel model = (TBWebsiteModel) parent
                .getItemAtPosition(position);

        // ssoFlag is refreshed only when an SSO block exists in the config; otherwise it keeps its
        // previous value.
        if(TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn() != null){
            ssoFlag = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn().getIs_active();
        }
        final String hasChildEventAccessCode = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasChildEventAccessCode();

        // Three-way choice: active SSO checks authorisedChildIds; otherwise an active child access
        // code checks the stored id; otherwise the event opens directly. Example: with
        // authorisedChildIds ["12","15"], tapping id "15" opens at once, while "20" shows the SSO
        // tip dialog first.
        if(ssoFlag != null && !TextUtils.isEmpty(ssoFlag) && "1".equals(ssoFlag)){
            if(authorisedChildIds.contains(model.getWebsite_id())){
                // AUTHORISED_CHILD_EVENT is stored as a global preference only on this path; the
                // dialog path below opens without setting it.
                TBUtils.addGlobalPreferences("AUTHORISED_CHILD_EVENT", true,getActivity().getApplicationContext());
                openEvent(model,false);
            }
            else{
                // The tip and header come from the app config; okay still opens the event, and
                // cancel does nothing.
                TBDialog.show(getActivity(),
                        TBConfiguration.getInstence(getActivity()).getAppConfig().getSingleSignOnTip().getValue(),
                        TBConfiguration.getInstence(getActivity()).getAppConfig().getGeneralSingleSignOnHeader().getValue(),
                        "okay", "cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                openEvent(model,false);
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            }
        }
        else if(hasChildEventAccessCode != null && !TextUtils.isEmpty(hasChildEventAccessCode) && "1".equals(hasChildEventAccessCode)){
            // CHILD_EVENT_ACCESS is a global preference holding a website id, and the event opens
            // without a login only when it equals the tapped event's id.
            String childEventUserNameAndPassword = TBUtils.getGlobalPreferences("CHILD_EVENT_ACCESS", "", getActivity());
            if(childEventUserNameAndPassword.equals(model.getWebsite_id())){
                openEvent(model, false);
            }
            else{
                // The login dialog receives the event's access code and website id; its callback
                // opens the event on true and dismisses the dialog on false.
                final UserLoginDialog userLoginDialog = new UserLoginDialog();
                final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                userLoginDialog.show(ft, "user_details_dialog_fragment");
                userLoginDialog.setServiceInterface(new ServiceInterface<Boolean>() {
                    @Override
                    public void onComplete(Boolean aBoolean) {

                        if(aBoolean) {
                            openEvent(model,false);
                        }else{
                            userLoginDialog.dismiss();
                        }
                    }
                },model.getAccess_code(),model.getWebsite_id());
            }

        }
        else  {
            openEvent(model,false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 matches the request code passed to setTargetFragment in openEvent, so only the
        // admin-access dialog's result is handled here.
        if (requestCode == 999 &&
                resultCode == Activity.RESULT_OK) {
            // if admin access allowed
            boolean allow = data.getBooleanExtra("IS_ALLOW", true);
            // The model returned under CONFIG_ARRAYLIST is opened with admin true, which skips the
            // is_live check in openEvent.
            if (allow) {
                // get clicked model where it was left off
                TBWebsiteModel model = data.getParcelableExtra("CONFIG_ARRAYLIST");
                openEvent(model, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The R.id.progress case fires only after showProgressOrMessage has attached this listener
        // in message state, so tapping the error text reloads the list with no passcode.
        int id = v.getId();
        switch (id) {
            case R.id.btn_submit:
                submitPasscode();
                break;
            case R.id.progress:
                loadEvents(null);
                break;

            case R.id.powered_by_tb:
                // Opens a fixed external page through whatever app handles ACTION_VIEW for that
                // address.
                Uri page = Uri.parse("http://www.eventsponsor.example");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(page);
                startActivity(intent);
                break;
        }
    }

    /**
     * Applies the configured passcode header, placeholder and description texts.
     * @param view root view holding the passcode widgets
     */
    public final void applyLabels(View view) {
        // The keys are passed to getModuleLabels with empty values, and each label is applied only
        // when its returned text is non-empty, so otherwise the layout's own texts stay.
        JsonObject headerDefaults = new JsonObject();
        headerDefaults.addProperty("General_PasscodeHeader", "");
        headerDefaults.addProperty("General_PasscodePlaceHolder", "");
        JsonObject headerObject = TBConfiguration.getInstence(
                getActivity().getApplicationContext()).
                getModuleLabels(headerDefaults);
        JsonElement valueObject = headerObject.get("General_PasscodeHeader");
        if (!TextUtils.isEmpty(valueObject.getAsString())) {
            TextView textView = (TextView) view.findViewById(R.id.passcode_header);
            textView.setText(valueObject.getAsString());
        }
        JsonElement pPlaceHolder = headerObject.get("General_PasscodePlaceHolder");
        if (!TextUtils.isEmpty(pPlaceHolder.getAsString())) {
            TextView textView = (TextView) view.findViewById(R.id.editPassCode);
            textView.setHint(pPlaceHolder.getAsString());
        }
        // The description comes from module messages rather than labels, and passcode_hint is made
        // visible only when that text is non-empty.
        JsonObject pDesc = new JsonObject();
        pDesc.addProperty("PasscodeDescription", "");

        JsonObject messageObject = TBConfiguration.getInstence(
                getActivity().getApplicationContext()).
                getModuleMessages(pDesc);

        JsonElement pDescription = messageObject.get("PasscodeDescription");
        if (!TextUtils.isEmpty(pDescription.getAsString())) {
            TextView textView = (TextView) view.findViewById(R.id.passcode_hint);
            textView.setText(pDescription.getAsString());
            view.findViewById(R.id.passcode_hint).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks whether an update is available; if so, marks a sync as required
     * and starts it unless the fragment is gone or an event was already picked.
     */
    public final void checkForUpdate() {
        // A true result persists KEY_SYNC_REQUIRE, so even if no sync starts now, the next
        // onActivityCreated takes the sync branch instead of the fast path.
        updateTask = new CheckForUpdate(context, new ServiceInterfaceNew<Boolean>() {
            @Override
            public void onComplete(Boolean value, String msg, String code) {
                if (value) {
                    TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, context);
                    // No sync once the fragment is destroyed or an event was tapped; the stored
                    // flag defers it to a later launch.
                    if (!destroyed && !itemClicked)
                        sync();
                }
            }
        });
        updateTask.execute();
    }

    /**
     * Syncing process. it will get all related sync url and sync the config and data.
     */
    public void sync() {
        // Without a network only a toast is shown; with one, the syncing flag allows a single
        // SyncAsyncTask at a time.
        if (TBUtils.isNetworkAvailable(context)) {
            if (!syncing) {
                syncing = true;
                new SyncAsyncTask(context,
                        new ServiceInterface<String>() {
                            @Override
                            public void onComplete(String result) {
                                // is_synced is still false on the first sync, so the list is
                                // loaded here, on success or failure, before the flag is written
                                // below; passcode mode waits for a code instead.
                                if (!TBUtils.getPreferences("is_synced",
                                        false, context)) {
                                    if (!passcodeApp) {
                                        loadEvents(null);
                                    }
                                }
                                // A null result means the sync failed: syncing is cleared here so
                                // sync() can be called again, and is_synced stays as it was.
                                if (result == null) {
                                    syncing = false;
                                    TBToast.makeToast(context, getString(R.string.some_error_in_sync),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // On success both flags are set so the next onActivityCreated
                                    // takes the fast path; syncing stays true until
                                    // downloadArtwork's callback clears it.
                                    TBUtils.addPreferences("is_synced", true,
                                            context.getApplicationContext());
                                    TBUtils.addPreferences("KEY_SYNC_REQUIRE", false,
                                            context.getApplicationContext());
                                    downloadArtwork();
                                }
                            }
                        }, true).execute();
            }
        } else {
            TBToast.makeToast(context,
                    getString(R.string.intetnet_connection_is_required),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Just fetch the configuration and will apply all the configuration,
     * it will not affect ALL syncing process.
     *
     */
    public final void fetchConfiguration() {
        // Result handling: empty, "0" or "false" mean nothing changed; "app_logout" signs the user
        // out; "LOAD_CONFIG_ERROR" is only logged; any other text means the configuration changed
        // and is applied. Results that arrive after onDestroy are ignored.
        new GetConfigurationTask(context, new ServiceInterfaceNew<String>() {
            @SuppressLint("NewApi")
            @Override
            public void onComplete(String result, String msg, String code) {
                if(!destroyed) {
                    if (!TextUtils.isEmpty(result) && !("0".equals(result)) && !("false".equals(result))) {
                        if ("app_logout".equalsIgnoreCase(result)) {
                            TBToast.makeToast(context.getApplicationContext(), "app_logout from event list", Toast.LENGTH_LONG).show();
                            // The user's preferences are reset under the current website's
                            // preference name, including is_synced, so after signing in again the
                            // app syncs anew.
                            String webSiteId = ((TBApplication) context.getApplicationContext()).getmWebsiteId();
                            String prefName = ((TBApplication) context.getApplicationContext()).getPrefName(webSiteId);
                            TBUtils.addPreferences(prefName, "key_user_token", "", context);
                            TBUtils.addPreferences(prefName, "attendee_id", "", context);
                            TBUtils.addPreferences(prefName, "is_synced", false, context);
                            TBUtils.addPreferences(prefName, "KEY_MSG_COUNT", 0, context);
                            TBUtils.addPreferences(prefName, "isAttendeeListFirstTime", false, context.getApplicationContext());
                            TBUtils.addPreferences(prefName, "Syncsuccessfirsttime", false, context.getApplicationContext());
                            TBUtils.addPreferences(prefName, "KEY_USER_EMAIL", "", context.getApplicationContext());

                            // CLEAR_TOP plus finish() removes this screen, so back navigation from
                            // login does not return to the event list.
                            Intent intent = new Intent(EventsListFragment.this.getActivity(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("login_view", LoginActivity.LoginView.Login);
                            startActivity(intent);
                            getActivity().finish();

                        } else if (result.equalsIgnoreCase("LOAD_CONFIG_ERROR")) {
                            Logger.d(tag, "Error while loading configuration");
                        } else {
                            TBDialog.showOKDialogue(getActivity(), R.string.config_changed, R.string.config_changed_header);
                            Logger.d(tag, result);
                            // Cached modules are cleared first; the menu is then rebuilt and the
                            // passcode labels are reread against the new configuration.
                            TBConfiguration.getInstence(context).clearAllModules();
                            getActivity().invalidateOptionsMenu();
                            applyLabels(getView());
                        }
                    }
                }
            }
        }).execute();
    }

    /**
     * Load all user accessible events for
     * respective API Key and build the event list.
     *
     * @param passCode only if it's passcode app.
     */
    public final void loadEvents(final String passCode) {
        // Returned events are stored as children of this website id, and the list is read back by
        // the same id.
        final String websiteId = ((TBApplication) context.getApplicationContext()).getmWebsiteId();
        String token = ((TBApplication) context.getApplicationContext()).getUserToken();

        if(TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn() != null){
            ssoFlag = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasSingleSignOn().getIs_active();
        }

        // Only the value "1" maps to "yes"; any other value sends "no".
        String sso = (ssoFlag.equals("1"))? "yes" : "no";
        String url = getString(R.string.server_url)
                + getString(R.string.get_data_utf8_url);
        // Body example: passcode "AB12" with SSO off gives
        // {"getConfig":"yes","multievents":"1","sso":"no","passcode":"AB12"}; the passcode key is
        // added only in passcode mode with a non-empty code.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("getConfig", "yes");
            jsonObject.put("multievents", "1");
            jsonObject.put("sso", sso);
            if (passcodeApp && !TextUtils.isEmpty(passCode)) {
                jsonObject.put("passcode", passCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d(tag, url);
        // Any earlier request is cancelled, so only the latest one refills the list; the field is
        // reset to null once a non-empty response arrives.
        if (httpTask != null)
            httpTask.cancel(true);
        showProgressOrMessage(true, null);
        httpTask = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
            @Override
            public void onComplete(String result, String msg, String code) {
                // An empty result while the fragment is alive switches the flipper to the retry
                // message; after destroy nothing is touched.
                if (TextUtils.isEmpty(result) || destroyed) {
                    if (!destroyed) {
                        showProgressOrMessage(false, getString(R.string.error_retry));
                    }
                } else {
                    hideProgressOrMessage();
                    // Replaced before the "0" check, so a passcode with no match leaves the map
                    // empty.
                    passcodeLogos = new HashMap<>();//This will contain assets for particular passcode
                    httpTask = null;
                    Logger.d(tag, result);
                    // For a submitted passcode, "0" means no event matches: a dialog is shown and
                    // the list and database are left as they were.
                    if (passcodeApp && !TextUtils.isEmpty(passCode)
                            && "0".equals(result)) {
                        TBDialog.show(getActivity(), R.string.msg_noevent_for_passcode);
                        return;
                    }
                    try {
                        // A response that is not a JSON array throws and is only logged; an empty
                        // array changes nothing.
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            hideProgressOrMessage();
                            DatabaseHandler dbHandler = new DatabaseHandler(context);
                            try {
                                // Existing children of the website are deleted before the rows are
                                // inserted, so the table holds only this response's events.
                                dbHandler.deleteChildOf(websiteId);
                                dbHandler.open();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    dbHandler.insertRecordsNormally(jsonArray.
                                            getJSONObject(i), "tb_websites");
                                    // this will add all the event logo to current logo pool in application
                                    if (passcodeApp && !TextUtils.isEmpty(passCode)
                                            && jsonArray.getJSONObject(i).has("event_logo")) {
                                        // Each size is copied only when its key is present, so
                                        // missing sizes stay unset and switchChild skips them.
                                        JSONObject logoObject = jsonArray.getJSONObject(i).
                                                getJSONObject("event_logo");
                                        EventLogoForPasscode logo = new EventLogoForPasscode();
                                        if (logoObject.has("devicetype_android_1600x180")) {
                                            logo.setDevicetype_android_1600x180(logoObject.
                                                    getString("devicetype_android_1600x180"));
                                        }
                                        if (logoObject.has("devicetype_android_2560x180")) {
                                            logo.setDevicetype_android_2560x180(logoObject.
                                                    getString("devicetype_android_2560x180"));
                                        }
                                        if (logoObject.has("devicetype_android_800x200")) {
                                            logo.setDevicetype_android_800x200(logoObject.
                                                    getString("devicetype_android_800x200"));
                                        }
                                        if (logoObject.has("devicetype_android_1080x270")) {
                                            logo.setDevicetype_android_1080x270(logoObject.
                                                    getString("devicetype_android_1080x270"));
                                        }
                                        if (logoObject.has("devicetype_android_1440x357")) {
                                            logo.setDevicetype_android_1440x357(logoObject.
                                                    getString("devicetype_android_1440x357"));
                                        }
                                        // Keyed by website_id, so a later row with the same id
                                        // replaces the earlier logo.
                                        passcodeLogos.put(jsonArray.getJSONObject(i).
                                                getString("website_id"), logo);
                                    }
                                }
                                // With SSO active, the first row's child_events is split on "|":
                                // "12|15|20" gives ["12","15","20"] and "12" gives ["12"]. If the
                                // field is empty, the previous authorised list stays.
                                if((ssoFlag != null && !TextUtils.isEmpty(ssoFlag) && "1".equals(ssoFlag))) {
                                    String eventIds = jsonArray.getJSONObject(0).getString("child_events");
                                    Log.d("child events",eventIds);
                                    if (!eventIds.isEmpty() && !eventIds.equals("")) {
                                        if(eventIds.contains("|")) {
                                            childEventIds = eventIds.split("\\|");
                                        }else{
                                            childEventIds = new String[]{eventIds};
                                        }

                                        authorisedChildIds = new ArrayList<String>(Arrays.asList(childEventIds));
                                    }
                                }
                                // A passcode that matched is remembered as passcode_single_event.
                                // The flipper moves to the list, the up button and toolbar are
                                // shown, and the logo and empty views are hidden; showUp undoes
                                // the flipper and up-button changes.
                                if (passcodeApp && !TextUtils.isEmpty(passCode)) {
                                    TBUtils.addPreferences("passcode_single_event",
                                            true, context);
                                    passcodeFlipper.showNext();
                                    if (getActivity() instanceof AppCompatActivity) {
                                        AppCompatActivity activity = (AppCompatActivity) getActivity();
                                        ActionBar actionBar = activity.getSupportActionBar();
                                        actionBar.setHomeButtonEnabled(true);
                                        actionBar.setDisplayHomeAsUpEnabled(true);
                                        getActivity().findViewById(R.id.tb_toolbar).setVisibility(View.VISIBLE);
                                        getActivity().findViewById(R.id.event_logo_fragment).
                                                setVisibility(View.GONE);
                                        getActivity().findViewById(R.id.emptyView).
                                                setVisibility(View.GONE);
                                    }
                                    events.clear();
                                    events.addAll(dbHandler
                                            .getAllEvents(((TBApplication) context.getApplicationContext())
                                                    .getmWebsiteId()));
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            } finally {
                                dbHandler.close();
                            }
                            // In every mode the list is refilled once more from the database for
                            // websiteId after the insert block.
                            events.clear();
                            events.addAll(dbHandler
                                    .getAllEvents(websiteId));
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        Logger.d(tag, e.getMessage());
                    }
                }
            }
        });
        httpTask.execute(url, jsonObject.toString(), token);
    }

    /**
     * This will handle opening event and all further corresponding functionality.
     */
    public final void openEvent(TBWebsiteModel model,boolean admin) {
        // config and path_config arrive as JSON strings on the model and are parsed here, before
        // loadConfiguration reads the model.
        Gson gson = new Gson();
        model.setConfiguration(gson.fromJson(model.getConfig(), TBConfig.class));
        model.setPathConfiguration(gson.fromJson(model.getPath_config(), TBPathConfig.class));

        Logger.d(tag, "Event Selected: " + model.getAppName());



        // Only admin access or is_live 1 opens the event. The checks go in order: a non-empty
        // Google map key is loaded as a page, then a PDF name, then a text description, and only
        // an event with none of these loads fully.
        if (admin || model.getIs_live() == 1) {
            if (!TextUtils.isEmpty(model.getGoogle_map_key())) {
                openWebView(model.getGoogle_map_key(), model.getEvent_name(), null);
            }

            else if (!TextUtils.isEmpty(model.getChild_pdf_name())) {
                // The document address is the base path, then the child-event PDF path, then the
                // file name, appended to a document viewer address and shown in a web view.
                openWebView("http://docs.google.com/gview?url="+
                        TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path()+TBConfiguration.getInstence(getActivity()).getPathConfig().getChild_event_pdf()+model.getChild_pdf_name(), model.getEvent_name(),null);
            }
            else if(!TextUtils.isEmpty(model.getChild_text_description())){
                // A null url with non-null data makes the web view show the description text.
                openWebView(null, model.getEvent_name(),model.getChild_text_description());
            }
            else {
                // The token is read before the configuration is replaced, so it belongs to the
                // user of the previously loaded configuration.
                String currUser = ((TBApplication) context.getApplicationContext()).getUserToken();

                TBConfiguration.getInstence(context).clearConfiguration();
                TBConfiguration.getInstence(context).loadConfiguration(model);
                TBConfiguration.getInstence(context).displayConfig();
                String newChild = model.getWebsite_id();
                // curr_child holds the id of the last child opened, and a different non-empty
                // value means a real switch. Example: old "12", new "15" calls
                // switchChild("15","12"); old "15", new "15" compares the current token with the
                // parent token stored for "15".
                String oldChild = TBUtils.getGlobalPreferences("curr_child", "", context);
                // If child is different then old
                if(!TextUtils.isEmpty(oldChild) &&
                        !oldChild.equalsIgnoreCase(newChild)) {
                    // Seems like child is changed
                    switchChild(newChild, oldChild);
                    TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_CHILD_USER", false, context);
                } else {
                    // Same child going to be opened
                    TBUtils.addGlobalPreferences("first_launch", true, context.getApplicationContext());
                    TBUtils.addGlobalPreferences("curr_child", newChild, context);

                    String parentUser = TBUtils.getPreferences(((TBApplication) context.getApplicationContext()).getPrefName(oldChild),
                            "key_parent_user_token", "", context.getApplicationContext());
                    // A match means the parent user is signed in, so only the database instance is
                    // reset and login runs directly, keeping the current data; otherwise the
                    // child's data is rebuilt through switchChild.
                    if (currUser.equals(parentUser)) {
                        // Seems like Current user is parent
                        DatabaseHandler.clearDatabaseInstence();
                        new LoginController(getActivity(), handler).doLogin();
                    } else {
                        // Current user is not the parent user.
                        switchChild(newChild,oldChild);
                    }
                }
            }
        } else {
             /*show popup
             * ask for admin password
             * if ok,
             * open event info
             * if cancel, just return.
             * */
            Log.d(tag,model.getPopupText());
            // The dialog gets the popup text, the admin access code and the model; the target
            // request code 999 routes its result back to onActivityResult.
            AdminAccessDialog dialog = new AdminAccessDialog();
            final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("POPUP_TEXT", model.getPopupText());
            bundle.putString("ADMIN_ALLOW_ACCESS_CODE", model.getAdmin_access_code());
            /* EventInfo after allow access.*/
            bundle.putParcelable("CONFIG_ARRAYLIST", model);
            dialog.setArguments(bundle);
            dialog.setTargetFragment(EventsListFragment.this, 999);
            dialog.show(ft, "dialog_schedule_checking_fragment");

        }
    }

    /**
     * Shows the given url or text in a web view: as a fragment on tablets,
     * otherwise in its own activity.
     *
     * @param url   page to load, may be null
     * @param title title of the view
     * @param data  text to show instead of a url, may be null
     */
    public final void openWebView(String url, String title, String data) {
        // Both targets receive the same title, url, data and "eventslist" origin: on tablets a
        // WebViewFragment replaces the main pane, and on phones a separate activity opens.
        if (TBUtils.isTablet(context)) {
            Fragment fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Intent.EXTRA_TITLE, title);
            bundle.putString("extra_url", url);
            bundle.putString("extra_data", data);
            bundle.putString("extra_from", "eventslist");
            fragment.setArguments(bundle);
            showMainFragment(fragment, true, null);
        } else {
            Intent intent = new Intent(context, TBWebViewActivity.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_data", data);
            intent.putExtra("extra_from", "eventslist");
            intent.putExtra(Intent.EXTRA_TITLE, title);
            startActivity(intent);
        }
    }

    /**
     * This will provide animation to the event list fragment
     * to the corresponding fragment.
     */
    public final void showMainFragment(Fragment fragment, boolean addToBack, Bundle args) {
        // With addToBack true, back returns to the list; args replace the fragment's arguments
        // only when non-null. The same animations are used for enter, exit and the reverse pop.
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        if (addToBack) {
            ft.addToBackStack(null);
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        ft.setCustomAnimations(R.anim.anim_fragment_in
                , R.anim.anim_fragment_out, R.anim.anim_fragment_in
                , R.anim.anim_fragment_out);
        ft.replace(R.id.left_container, fragment, "main_fragmnent");
        ft.commit();
    }

    /**
     * This will show Progress i.e based on param show or hide it.
     *
     * @param show    : whether to show progress, if true show else hide
     * @param message : message to pass the view.
     */
    public final void showProgressOrMessage(boolean show, CharSequence message) {
        // The flipper is made visible and switches only when its current child differs from the
        // requested state. Example: show false while the progress bar is showing moves to the
        // message and attaches the retry click listener; show true while the message is showing
        // moves back to the progress bar.
        if (progressFlipper != null) {
            progressFlipper.setVisibility(View.VISIBLE);
            // The message text is updated only when one is given, so a call with null keeps the
            // previous text.
            if (!TextUtils.isEmpty(message)) {
                TextView tv = (TextView) progressFlipper.findViewById(R.id.noitems_text);
                tv.setText(message);
            }
            if (show && progressFlipper.getCurrentView() ==
                    progressFlipper.findViewById(R.id.noitems_text)) {
                progressFlipper.showNext();
            } else if (!show &&
                    progressFlipper.getCurrentView() == progressFlipper.findViewById(R.id.progress_bar)) {
                progressFlipper.showNext();
                progressFlipper.setOnClickListener(this);
            }
        }
    }

    /**
     * This will hide progress view. do not call this or either use this wisely if instance will be
     * changed.
     */
    public void hideProgressOrMessage() {
        // Hides progress and message together; the next showProgressOrMessage call makes the
        // flipper visible again.
        if (progressFlipper != null) {
            progressFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Filters the event list by the given text.
     *
     * @param text filter text
     */
    public void loadEventData(String text) {
        // Delegates to the adapter's Filter, which filters asynchronously and then updates the
        // list.
        adapter.getFilter().filter(text);
    }

    /**
     * Downloads the event artwork and refreshes the dependent views when done.
     */
    public void downloadArtwork() {
        // Holds the syncing state: the flag set by sync() is cleared only here, once the artwork
        // has downloaded.
        final ProgressDialog progressDialog =
                ProgressDialog.show(context, null, "Downloading Artwork..");
        new DownloadArtworkTask(context, new ServiceInterface<String>() {
            @Override
            public void onComplete(String result) {
                syncing = false;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // After new artwork, banner ads are reloaded and the event logo fragment, if
                // present, redraws its logo.
                updateOtherViews();
            }
        }).execute();
    }

    /**
     * As just update app we need to update the
     * app artwork and other views, it will search event logo
     * fragment and try to load event specific logo from the asset and
     * also request to the application to re-load advt. assets.
     */
    public void updateOtherViews(){
        TBApplication app = (TBApplication) getActivity().getApplicationContext();
        app.reloadBannerAds();

        EventLogoFragment fragment = (EventLogoFragment) getActivity().getSupportFragmentManager()
            .findFragmentById(R.id.event_logo_fragment);
        if ( fragment != null) {
            fragment.showEventLogo();
        }
    }

    /***
     * Goes back from the event list to the passcode view and hides the up button.
     */
    public void showUp() {
        // Acts only while the event list is showing: the flipper leaves the list and the up button
        // is disabled, reversing what a successful passcode load enabled.
        if (passcodeFlipper.getCurrentView().getId() == R.id.event_list) {
            passcodeFlipper.showNext();
            if (getActivity() instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                ActionBar actionBar = activity.getSupportActionBar();
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    /*submit method of passcodeEditText*/
    public final void submitPasscode() {
        // The code is trimmed before use: " AB12 " is sent and saved as "AB12"; blank input only
        // sets an error on the field and sends no request.
        EditText  editText = (EditText) getView().findViewById(R.id.editPassCode);
        String passcode = editText.getText().toString();
        if (TextUtils.isEmpty(passcode.trim())) {
            editText.setError(getString(R.string.msg_provide_code));
        } else {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the request so the progress view and list are not
            // covered.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            loadEvents(passcode.trim());
            TBUtils.addPreferences("saved_pass_code",editText.getText().toString().trim(), context);
        }
    }

    /**
     * This will switch the child.
     *
     * @param newChild child which has to be switched.
     * @param oldChild current child which has to be off
     */
    @SuppressLint("StaticFieldLeak")
    public final void switchChild(final String newChild, final String oldChild) {

        // In the background, every table except android_metadata and the user tables listed below
        // is emptied, so user notes, relations, personal events and scores survive a child switch.
        // Each table is opened and closed on its own, and a failure is logged before the next
        // table is tried.
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog;

            @Override
            protected Void doInBackground(Void... voids) {
                Logger.d(tag, "Clear Database..");
                DatabaseHandler dbHandler = new DatabaseHandler(context);
                for(String tableName : dbHandler.getTableNames()) {
                    // user data tables are kept
                    if("android_metadata".equals(tableName) ||
                        "tb_personal_events".equals(tableName) ||
                        "tb_user_attendee_notes".equals(tableName) ||
                        "tb_user_attendee_relation".equals(tableName) ||
                        "tb_user_contest_score".equals(tableName) ||
                        "tb_user_destination_relation".equals(tableName) ||
                        "tb_user_event_notes".equals(tableName) ||
                        "tb_user_event_relation".equals(tableName) ||
                        "tb_user_exhibitor_notes".equals(tableName) ||
                        "tb_user_exhibitor_relation".equals(tableName) ||
                        "tb_user_poster_notes".equals(tableName) ||
                        "tb_user_speaker_notes".equals(tableName) ||
                        "tb_user_speaker_relation".equals(tableName)) {
                        continue;
                    }
                    else {
                        try {
                            dbHandler.open();
                            Logger.d(tag, "Table to delete" + tableName);
                            dbHandler.deleteAllRecordsNormally(tableName);
                        } catch (Exception sql) {
                            Logger.e(tag, sql.getMessage());
                        } finally {
                            dbHandler.close();
                        }
                    }
                }
                // Logos are handled only in the passcode app once some have been loaded, and only
                // when the picked event's row had one.
                if(passcodeApp && passcodeLogos != null && passcodeLogos.size() > 0 && passcodeLogos.get(newChild) != null){
                    // Logo choice: tablets use 1600x180; phones wider than 800 pixels use 1440x357
                    // when it is set, otherwise 800x200. Example: a 1080-pixel-wide phone with a
                    // 1440x357 name gets base path, then artwork path, then that name. A landscape
                    // 2560x180 url is also built.
                    String url = "";
                    if(TBUtils.isTablet(getActivity())){
                        if(!TextUtils.isEmpty(passcodeLogos.get(newChild).getDevicetype_android_1600x180()))
                        {
                            url = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() +
                                    TBConfiguration.getInstence(getActivity()).getPathConfig().getArtwork_android() +
                                    passcodeLogos.get(newChild).getDevicetype_android_1600x180();
                        }
                    }else{
                        if((context.getResources().getDisplayMetrics().widthPixels) > 800
                                && !TextUtils.isEmpty(passcodeLogos.get(newChild).getDevicetype_android_1440x357())) {
                            url = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() +
                                    TBConfiguration.getInstence(getActivity()).getPathConfig().getArtwork_android() +
                                    passcodeLogos.get(newChild).getDevicetype_android_1440x357();
                        }
                        else if(!TextUtils.isEmpty(passcodeLogos.get(newChild).getDevicetype_android_800x200())) {
                            url = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() +
                                    TBConfiguration.getInstence(getActivity()).getPathConfig().getArtwork_android() +
                                    passcodeLogos.get(newChild).getDevicetype_android_800x200();
                        }
                    }

                    String url_land = "";
                    if(!TextUtils.isEmpty(passcodeLogos.get(newChild).getDevicetype_android_2560x180())) {
                        url_land = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() +
                                TBConfiguration.getInstence(getActivity()).getPathConfig().getArtwork_android() +
                                passcodeLogos.get(newChild).getDevicetype_android_2560x180();
                    }


                    // Only one image is fetched: the portrait url when present, otherwise the
                    // landscape one. The text after the last "/" is stored as the logo file name
                    // in the matching preference key.
                    if(!TextUtils.isEmpty(url)){
                        String name = url.substring(url.lastIndexOf("/")+1);
                        TBUtils.addPreferences("CONTAINER_EVENT_LOGO", name, context);
                        downloadImage(name,url);
                    }
                    else if(!TextUtils.isEmpty(url_land)) {
                        String name = url_land.substring(url_land.lastIndexOf("/") + 1);
                        TBUtils.addPreferences("CONTAINER_EVENT_LOGO_LANDSCAPE", name, context);
                        downloadImage(name,url_land);
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the clearing starts, and is dismissed in
                // onPostExecute.
                progressDialog = ProgressDialog.show(context, null,
                        "Setting up data..");
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // After clearing, the new child becomes curr_child. The user id, attendee and sync
                // preferences and the application's in-memory user id, token and attendee are
                // blanked. With is_synced false, the next list screen takes the sync branch, and
                // login then starts against a fresh database instance.
                TBUtils.addGlobalPreferences("first_launch", true, context.getApplicationContext());
                TBUtils.addGlobalPreferences("curr_child", newChild, context);
                TBUtils.addPreferences("key_user_id", "", context);
                TBUtils.addPreferences("attendee_id", "", context);
                TBUtils.addPreferences("is_synced", false, context);
                TBUtils.addPreferences("KEY_MSG_COUNT", 0, context);
                TBUtils.addPreferences("isAttendeeListFirstTime", false, context);
                ((TBApplication) context.getApplicationContext()).setUserId("");
                ((TBApplication) context.getApplicationContext()).setUserToken("");
                ((TBApplication) context.getApplicationContext()).setAttendeeId("");
                DatabaseHandler.clearDatabaseInstence();
                new LoginController(getActivity(), handler).doLogin();
            }
        }.execute(null, null, null);
    }

    /**
     * Downloads an image into the app directory unless it is bundled in the
     * assets or already stored there.
     *
     * @param imageName file name of the image
     * @param url       where to download it from
     */
    public final void downloadImage(String imageName, String url) {
        // The asset check only tests whether the name exists: a successful open leaves stream
        // non-null, and an IOException leaves it null.
        String directoryPath = ((TBApplication) context.getApplicationContext()).getDirectoryPath();
        InputStream stream = null;
        try {
            stream = context.getAssets().open(imageName);
            stream.close();
        } catch (IOException e) {
            // not bundled in the assets
        }
        // Downloads only when the image is neither among the assets nor already a file at
        // getDirectoryPath() followed directly by the name.
        if (stream == null && !new File(directoryPath + imageName).exists()) {
            TBUtils.downloadImageFile(url, directoryPath, imageName);
        }
    }
}
