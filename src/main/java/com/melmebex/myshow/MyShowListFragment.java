/*
 * Lists the "My Show" sections that the app configuration enables and forwards a tapped section to
 * the host activity for navigation. It also runs an export mode in which the selected sections are
 * written to a file and offered to an email app. onCreateView builds myshowList and the adapter.
 * onActivityCreated, which runs after it, picks the activity's listener roles from the isTablet
 * flag set there. The toExport flag is the shared mode state and is passed to both the adapter and
 * the activity on each change. exportMyshow hands myshowList to MyShowExportTask, whose callback
 * shares the written file and clears the adapter's selection.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.melmebex.AppModuleInfo;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

public class MyShowListFragment extends Fragment implements AdapterView.OnItemClickListener, MyShowExportListener, View.OnClickListener {
    public String TAG = MyShowListFragment.class.getName();
    /**
     * Sections in the order they were added in onCreateView. onItemClick indexes it by list
     * position, so it must stay in step with the list given to the adapter.
     */
    public ArrayList<MyShowModel> myshowList;
    public ListView listView;
    public Context context;

    /**
     * True while export selection is active. Only toggleExport and toggleExportCancel flip it.
     */
    public boolean toExport = false;
    /**
     * Looked up only on tablets, so it stays null otherwise; each use is guarded by isTablet.
     */
    public Button btn_export_header;
    public LinearLayout exportLabelContainer;
    /**
     * Taken from the host activity in onActivityCreated, and stays null if the activity does not
     * implement the interface.
     */
    public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
    /**
     * Assigned only on tablets.
     */
    public OnFragmentInteractionListener onFragmentInteractionListener;
    /**
     * Assigned only on non-tablets.
     */
    public MyShowExportListener exportListenerActivity;
    /**
     * Points to the same object as mlAdapter, set in onCreateView.
     */
    public MyShowExportListener exportListenerAdapter;
    public MyShowListAdapter mlAdapter;
    public boolean isTablet;

    /**
     * Starts the asynchronous export of myshowList. The callback receives the written file's path,
     * or null when writing failed. Nothing happens if the list was never built.
     */
    private void exportMyshow() {
        if (myshowList != null) {
            new MyShowExportTask(context, myshowList, new ServiceInterface<String>() {
                @Override
                public void onComplete(String results) {
                    // the screen may be gone by the time the file is written: nothing is shared then
                    if (!isAdded())
                        return;

                    if (results != null) {
                        File myFilePath = new File(results);
                        // File.length() is 0 both for an empty file and a missing one. An empty
                        // result means no section was selected, so the user is asked to pick
                        // sections and the file is removed.
                        if(myFilePath.length()>0) {
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("application/octet-stream");
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, TBConfiguration.getInstence(context).getAppConfig().getMyShowModuleInfo().getIcon_name());

                            // Exposes the file through the app's FileProvider, whose authority is
                            // the package name plus ".provider", so the receiving app gets a
                            // content URI instead of a raw file path.
                            Uri pdfUritemp = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", myFilePath);
                            emailIntent.putExtra(Intent.EXTRA_STREAM, pdfUritemp);
                            emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.body_myshow, TBConfiguration.getInstence(context).getAppConfig().getMyShowModuleInfo().getIcon_name()));
                            // Grants the chosen app read access to that content URI for this
                            // share.
                            emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(emailIntent, "Email:"));
                        }
                        else
                        {
                            TBToast.makeToast(context, "Please check off the sections you want to export.", Toast.LENGTH_SHORT).show();
                            myFilePath.delete();
                        }
                    } else {
                        // A null path means the export task did not produce a file.
                        TBToast.makeToast(context, "Error occure while exporting", Toast.LENGTH_SHORT).show();
                    }
                    // The selection is cleared after every outcome, whether the share started or
                    // not.
                    if (mlAdapter != null)
                        mlAdapter.resetSelection();
                }
            }).execute();
        }
    }

    /**
     * Decides from is_active whether a module's section may be listed. A value of 1 always passes.
     * A value of 2 passes unless the stored user_group contains "NoLogin". A value of 3 passes
     * when the stored PASSCODE equals the module's passcode, or when ENABLED_MODULES contains the
     * label upper-cased with a trailing comma. Any other value gives false. Example: label "Leads"
     * with ENABLED_MODULES "CITY,LEADS," matches on "LEADS,".
     */
    private boolean isEnabled(AppModuleInfo ModuleInfo) {
        if (ModuleInfo.getIs_active() == 1) {
            return true;

        } else if (ModuleInfo.getIs_active() == 2 && !(TBUtils.getPreferences("user_group", "", getActivity()).contains("NoLogin"))) {
            return true;

        } else {
            return ModuleInfo.getIs_active() == 3 && (TBUtils.getPreferences("PASSCODE", "", getActivity()).equals(ModuleInfo.getPasscode())
                    || TBUtils.getPreferences("ENABLED_MODULES", "", getActivity()).contains(ModuleInfo.getLabel().toUpperCase(Locale.getDefault()) + ","));
        }
    }

    /**
     * Runs after onCreateView, so isTablet is already set when choosing which interfaces to take
     * from the activity. A failed cast is only logged and leaves that field null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
        } catch (ClassCastException e) {
            Logger.d(TAG,
                    "Activity: " + getActivity().getClass().getName()
                            + " must implement: "
                            + MyShowFragmentTransitionListener.class.getName());
        }
        // In case of tablet main activity must be OnFragmentInteractionListener
        // activity
        if (isTablet) {
            try {
                onFragmentInteractionListener = (OnFragmentInteractionListener) getActivity();
            } catch (ClassCastException e) {
                Logger.d(TAG,
                        "Activity: " + getActivity().getClass().getName()
                                + " must implement: "
                                + OnFragmentInteractionListener.class.getName());
            }
        }
        // In case of mobile main activity must be MyShow Export Listener activity
        if (!isTablet) {
            try {
                exportListenerActivity = (MyShowExportListener) getActivity();
            } catch (ClassCastException e) {
                Logger.d(TAG,
                        "Activity: " + getActivity().getClass().getName()
                                + " must implement: "
                                + MyShowExportListener.class.getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // btn_export starts an export directly without changing toExport, while the header button
        // switches the mode.
        switch (v.getId()) {
            case R.id.btn_cancel:
                toggleExportCancel();
                break;
            case R.id.btn_export:
                exportMyshow();
                break;
            case R.id.btn_export_header:
                toggleExport();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.myshow_layout, container,
                false);
        // The activity is kept as context and reused later in the export callback and the toggle
        // methods.
        context = getActivity();
        isTablet = TBUtils.isTablet(context);

        listView = rootView.findViewById(R.id.list);
        // The empty view appears when no section passes the checks below.
        listView.setEmptyView(rootView.findViewById(R.id.empty));

        listView.setOnItemClickListener(this);
        // The layout's default tip is replaced only when the configuration provides non-empty
        // text.
        if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getMyShow_ExportTip().getValue())) {
            ((TextView) rootView.findViewById(R.id.exportText)).setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getMyShow_ExportTip().getValue());
        }

        exportLabelContainer = (LinearLayout) rootView
                .findViewById(R.id.exportTextContainer);

        if (isTablet) {
            btn_export_header = rootView.findViewById(R.id.btn_export_header);
            btn_export_header.setOnClickListener(this);
        }
        // Cancel and export buttons are wired on every device type; only the header button is
        // tablet-only.
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.btn_export).setOnClickListener(this);

        // Falls back to "Export" when the configuration has no export label.
        String text = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getMyShow_Export() != null ? TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getMyShow_Export().getValue() : "Export";
        if (isTablet)
            btn_export_header.setText(text);
        myshowList = new ArrayList<MyShowModel>();
        // Each block below adds one section when its configuration entry exists and its is_active
        // is 1. The list order follows the block order.
        if (TBConfiguration.getInstence(context).getAppConfig().getMySchedule() != null) {
            // Schedule is gated on its module's is_active being non-zero rather than on isEnabled,
            // so the login and passcode rules do not apply to it.
            if (TBConfiguration.getInstence(context).getAppConfig().getMySchedule().getIs_active() == 1 && TBConfiguration.getInstence(getActivity()).getAppConfig().
                    getScheduleModuleInfo().getIs_active() != 0) {
                MyShowModel model = new MyShowModel();
                model.setName(TBConfiguration.getInstence(context).getAppConfig().getMySchedule().getValue());
                model.setMyShowModule(MyShowModule.MYSHOW_MYSCHEDULE);
                myshowList.add(model);
            }
        }
        if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone() != null) {
            if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getIs_active() == 1 && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleCloneModuleInfo())) {
                MyShowModel model = new MyShowModel();
                model.setName(TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getValue());
                model.setMyShowModule(MyShowModule.MYSHOW_MYSCHEDULECLONE);
                myshowList.add(model);
            }
        }
        if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone() != null) {
            if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getIs_active() == 1 && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleSubCloneModuleInfo())) {
                MyShowModel model = new MyShowModel();
                model.setName(TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getValue());
                model.setMyShowModule(MyShowModule.MYSHOW_MYSCHEDULESUBCLONE);
                myshowList.add(model);
            }
        }
        if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive() != null) {
            if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getIs_active() == 1 && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleFiveModuleInfo())) {
                MyShowModel model = new MyShowModel();
                model.setName(TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getValue());
                model.setMyShowModule(MyShowModule.MYSHOW_MYSCHEDULEFIVE);
                myshowList.add(model);
            }
        }
        if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix() != null) {
            if (TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getIs_active() == 1 && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleSixModuleInfo())) {
                MyShowModel model = new MyShowModel();
                model.setName(TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getValue());
                model.setMyShowModule(MyShowModule.MYSHOW_MYSCHEDULESIX);
                myshowList.add(model);
            }
        }
        if (TBConfiguration.getInstence(context).getAppConfig().getMyContacts() != null) {
            if (TBConfiguration.getInstence(context).getAppConfig().getMyContacts().getIs_active() == 1 && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getAttendeeModuleInfo())) {
                MyShowModel model = new MyShowModel();
                model.setName(TBConfiguration.getInstence(context).getAppConfig().getMyContacts().getValue());
                model.setMyShowModule(MyShowModule.MYSHOW_MYCONTACTS);
                myshowList.add(model);
            }
        }
        if (TBConfiguration.getInstence(context).getAppConfig().getMyBooths() != null) {
            if (TBConfiguration.getInstence(context).getAppConfig().getMyBooths().getIs_active() == 1 && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getExhibitorModuleInfo())) {
                MyShowModel model = new MyShowModel();
                model.setName(TBConfiguration.getInstence(context).getAppConfig().getMyBooths().getValue());
                model.setMyShowModule(MyShowModule.MYSHOW_MYBOOTHS);
                myshowList.add(model);
            }
        }
        if (TBConfiguration.getInstence(context).getAppConfig().getMyCity() != null) {
            if (TBConfiguration.getInstence(context).getAppConfig().getMyCity().getIs_active() == 1 && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getCityModuleInfo())) {
                MyShowModel model = new MyShowModel();
                model.setName(TBConfiguration.getInstence(context).getAppConfig().getMyCity().getValue());
                model.setMyShowModule(MyShowModule.MYSHOW_MYCITY);
                myshowList.add(model);
            }
        }
        // Check-ins have no module check, only their own is_active value.
        if (TBConfiguration.getInstence(context).getAppConfig().getMyCheckIns() != null) {
            if (TBConfiguration.getInstence(context).getAppConfig().getMyCheckIns().getIs_active() == 1) {
                MyShowModel model = new MyShowModel();
                model.setName(TBConfiguration.getInstence(context).getAppConfig().getMyCheckIns().getValue());
                model.setMyShowModule(MyShowModule.MYSHOW_MYCHECKINS);
                myshowList.add(model);
            }
        }
        if (TBConfiguration.getInstence(context).getAppConfig().getMyLeads() != null) {
            if (TBConfiguration.getInstence(context).getAppConfig().getMyLeads().getIs_active() == 1 && isEnabled(TBConfiguration.getInstence(getActivity()).getAppConfig().getLeadModuleInfo())) {
                MyShowModel model = new MyShowModel();
                model.setName(TBConfiguration.getInstence(context).getAppConfig().getMyLeads().getValue());
                model.setMyShowModule(MyShowModule.MYSHOW_MYLEADS);
                myshowList.add(model);
            }
        }
        // Notes likewise depend only on their own is_active value.
        if (TBConfiguration.getInstence(context).getAppConfig().getMyNotes() != null) {
            if (TBConfiguration.getInstence(context).getAppConfig().getMyNotes().getIs_active() == 1) {
                MyShowModel model = new MyShowModel();
                model.setName(TBConfiguration.getInstence(context).getAppConfig().getMyNotes().getValue());
                model.setMyShowModule(MyShowModule.MYSHOW_MYNOTES);
                myshowList.add(model);
            }
        }
        // The adapter also receives export-mode changes through exportListenerAdapter.
        mlAdapter = new MyShowListAdapter(getActivity(), myshowList);
        exportListenerAdapter = mlAdapter;
        listView.setAdapter(mlAdapter);
        // A failure to record the click is only printed, and the view is returned either way.
        try {
            ClickCountDAOImpl clickCountDAOImpl = new ClickCountDAOImpl(getActivity());
            clickCountDAOImpl.insertClickCount(64, 0, "MyShow");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // An empty Bundle is passed, so the target screen gets no arguments from here.
        Bundle bundle = new Bundle();
        // Entries without a name or module are ignored on tap.
        if (!TextUtils.isEmpty(myshowList.get(position).getName()) && myshowList.get(position).getMyShowModule() != null) {
            myShowFragmentTransitionListener.navigateFragmentTo(myshowList.get(position).getMyShowModule(), bundle);
        }
        // On tablets the activity is notified after every tap, whether or not navigation happened.
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onFragmentInteraction(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because the activity may not implement the listener. The title is the configured
        // My Show module name.
        if (myShowFragmentTransitionListener != null) {
            myShowFragmentTransitionListener.setScreenTitle(TBConfiguration.getInstence(context).getAppConfig().getMyShowModuleInfo().getIcon_name());
        }
    }

    @Override
    public void toggleExport() {
        // The second press of the header button leaves export mode and sends. Hiding the label and
        // starting the export happen only when the mode switches off.
        toExport = !toExport;
        if (toExport) {
            exportLabelContainer.setVisibility(View.VISIBLE);
        } else {
            exportLabelContainer.setVisibility(View.GONE);
            exportMyshow();
        }


        // The adapter and the activity are told after each switch, so their display follows
        // toExport.
        if (exportListenerAdapter != null)
            exportListenerAdapter.enableExport(toExport);

        if (exportListenerActivity != null)
            exportListenerActivity.enableExport(toExport);
        String text = TBConfiguration.getInstence(context).getAppConfig().getMyShow_Export() != null ? TBConfiguration.getInstence(context).getAppConfig().getMyShow_Export().getValue() : "Export";
        // While in export mode the header shows the send label, and leaving the mode restores the
        // configured export text.
        if (isTablet) {
            if (!toExport)
                btn_export_header.setText(text);
            else
                btn_export_header.setText(context.getString(R.string.send));
        }
    }

    /**
     * Present only to satisfy MyShowExportListener; calls to it have no effect here.
     */
    @Override
    public void enableExport(boolean toExport) {

    }

    /**
     * Flips the mode like toggleExport but never starts an export, and it always clears the
     * adapter's selection.
     */
    public void toggleExportCancel() {
        toExport = !toExport;

        if (exportListenerAdapter != null)
            exportListenerAdapter.enableExport(toExport);

        if (exportListenerActivity != null)
            exportListenerActivity.enableExport(toExport);

        if (mlAdapter != null)
            mlAdapter.resetSelection();

        if (toExport) {
            exportLabelContainer.setVisibility(View.VISIBLE);
        } else {
            exportLabelContainer.setVisibility(View.GONE);
        }
        // Uses the same label fallback as onCreateView, so a cancelled export restores the same
        // header text.
        String text = TBConfiguration.getInstence(context).getAppConfig().getMyShow_Export() != null ? TBConfiguration.getInstence(context).getAppConfig().getMyShow_Export().getValue() : "Export";
        if (isTablet) {
            if (!toExport)
                btn_export_header.setText(text);
            else
                btn_export_header.setText(context.getString(R.string.send));
        }
    }

}
