/*
 * Shows the leads returned by LeadDAOImpl.getMyLeads in a list, optionally narrowed by a qualifier
 * filter picked in a MultiSelectDialog. onCreateView builds the list and adapter, and on tablets
 * also the back, filter and edit buttons. onResume and each filter change call setData, which
 * refills the shared mItems list in place and lets the adapter redraw. Edit mode is a flag pushed
 * to the adapter through isEdit, and showEdit hides the edit and filter controls when the
 * unfiltered list is empty. The host activity is cast to the transition and edit listeners in
 * onActivityCreated, and onDestroy starts the lead and check-in sync tasks.
 */
package com.melmebex.myshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.customViews.MultiSelectDialog;
import com.melmebex.leadretrieval.LeadDAOImpl;
import com.melmebex.leadretrieval.LeadModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class MyShowMyLeadsListFragment extends MyShowBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, MyShowEditListener {

    public ListView mListView;
    public TextView mEmptyTextView;
    public MyShowMyLeadsListAdapter mAdapter;
    /**
     * The one list instance handed to the adapter; setData clears and refills it rather than
     * replacing it, so the adapter keeps drawing from the same object.
     */
    public ArrayList<LeadModel> mItems;
    /**
     * Assigned only on tablets, together with btn_filter; on phones both stay null, which is why
     * showEdit checks btn_edit before touching either button.
     */
    public Button btn_edit;
    public Button btn_filter;
    public MyShowEditListener editListenerAdapter;
    public MyShowEditListener editListenerActivity;
    public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
    public LeadDAOImpl daoImpl;
    public boolean isEdit = false;
    public boolean isTablet;
    /**
     * Request code given to the dialog through setTargetFragment; onActivityResult acts only on
     * results that carry it.
     */
    public int MULTIFILTER_CODE = 100;
    public String TAG = MyShowMyLeadsListFragment.class.getName();
    public Context mContext;
    /**
     * Empty means no filter; "All" is queried the same as empty but still shows the filter bar,
     * because showFilterText only tests for emptiness.
     */
    public String mSelectedFilter = "";
    public TextView filterTextView;
    public View filterView;

    /**
     * With no filter it shows the no-leads message and hides the bar; otherwise it switches the
     * empty text and renders "Filter: " in the main color followed by the selection in gray,
     * inserting the color resource ints into HTML font tags.
     */
    private void showFilterText() {
        if (TextUtils.isEmpty(mSelectedFilter)) {
            mEmptyTextView.setText(R.string.no_leads);
            filterView.setVisibility(View.GONE);
        } else {
            mEmptyTextView.setText(getString(R.string.empty_content_text));
            filterView.setVisibility(View.VISIBLE);
            filterTextView.setText(Html.fromHtml("<b><font color='" + getResources().getColor(R.color.main_color) + "'>Filter: </font></b><font color='"
                    + getResources().getColor(R.color.schedule_gray_font_color) + "'>" + mSelectedFilter + "</font>"));
        }
    }


    /**
     * Does not change the isEdit field; toggleEdit and showEdit set it before calling here. The
     * adapter is told first, then on tablets the button reads Edit or Done, then the list is
     * redrawn.
     */
    @Override
    public void isEdit(boolean isEdit) {
        if (editListenerAdapter != null)
            editListenerAdapter.isEdit(isEdit);

        if (isTablet) {
            if (!isEdit) {
                btn_edit.setText(mContext.getString(R.string.edit));
            } else {
                btn_edit.setText(mContext.getString(R.string.done));
            }
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the activity does not implement a listener, the cast fails, the error is logged, and
        // any field not yet assigned stays null.
        try {
            myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
            editListenerActivity = (MyShowEditListener) getActivity();
        } catch (ClassCastException e) {
            Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName());
        }
        // Records a click count labelled "My Leads"; a database error is printed and otherwise
        // ignored.
        try {
            new ClickCountDAOImpl(getActivity()).insertClickCount(120, 0, "My Leads");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the filter dialog is handled; the new selection is stored, the
        // list reloaded with it, and the filter bar updated.
        if (requestCode == MULTIFILTER_CODE && resultCode == Activity.RESULT_OK) {
            Logger.d(TAG, "Selected Item:.." + data.getStringExtra("RESULT_SELECTE_ITEMS"));
            mSelectedFilter = data.getStringExtra("RESULT_SELECTE_ITEMS");
            setData();
            showFilterText();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (myShowFragmentTransitionListener != null) {
                    myShowFragmentTransitionListener.navigateFragmentTo(
                            MyShowFragmentTransitionListener.MyShowModule.CLOSE_DETAIL_LAYER, null);
                }
                // Runs after the detail layer is closed, and runs even when the transition
                // listener is null.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;

            case R.id.btn_edit:
                toggleEdit();
                break;

            case R.id.btn_filter:
                showFilterPopup();
                break;

            // Clearing the filter to empty makes setData query without a qualifier and makes
            // showFilterText hide the bar.
            case R.id.reset_filter:
                mSelectedFilter = "";
                setData();
                showFilterText();
                break;

            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myshow_myleads, container, false);
        mContext = getActivity();
        isTablet = TBUtils.isTablet(mContext);

        mListView = (ListView) view.findViewById(R.id.list);
        // The empty view is the same TextView later kept in mEmptyTextView, so showFilterText
        // changes what an empty list displays.
        mListView.setEmptyView(view.findViewById(R.id.list_empty_view));
        mListView.setOnItemClickListener(this);

        daoImpl = new LeadDAOImpl(mContext);

        mItems = new ArrayList<>();
        mAdapter = new MyShowMyLeadsListAdapter(mContext, mItems, this);
        // The adapter also serves as the edit listener, so isEdit reaches it through this field.
        editListenerAdapter = mAdapter;
        mListView.setAdapter(mAdapter);


        mEmptyTextView = (TextView) view.findViewById(R.id.list_empty_view);
        mEmptyTextView.setText(R.string.no_leads);

        if (isTablet) {
            view.findViewById(R.id.btn_back).setOnClickListener(this);
            btn_filter = (Button) view.findViewById(R.id.btn_filter);
            btn_filter.setOnClickListener(this);
            LeadDAOImpl leadDAOImpl = new LeadDAOImpl(getActivity());
            // With no qualifiers to choose from, the filter button is hidden from the start.
            if (leadDAOImpl.getQualifiers() == null) {
                btn_filter.setVisibility(View.GONE);
            }
            btn_edit = (Button) view.findViewById(R.id.btn_edit);
            btn_edit.setOnClickListener(this);
        }

        view.findViewById(R.id.reset_filter).setOnClickListener(this);
        filterTextView = (TextView) view.findViewById(R.id.filter_text);
        filterView = view.findViewById(R.id.filter_container);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sync tasks get the application context rather than the activity. When offline, the toast
        // appears only once: the preference defaults to true and is set false after the first
        // warning.
        if (TBUtils.isNetworkAvailable(mContext)) {
            new MyShowLeadsSyncUtilTask(mContext.getApplicationContext()).execute((Void) null);
            new MyShowCheckinsSyncUtilTask(mContext.getApplicationContext()).execute((Void) null);
        } else if (TBUtils.getPreferences("is_first_personal_event_sync_fail", true, mContext)) {
            TBToast.makeToast(mContext, getString(R.string.leads_fail), Toast.LENGTH_LONG).show();
            TBUtils.addPreferences("is_first_personal_event_sync_fail", false, mContext);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LeadModel lead = mItems.get(position);
        // The adapter records the tapped lead's local id before redrawing, then the lead itself is
        // passed in a Parcelable to the add-lead module.
        mAdapter.setcurrentLeadId(mItems.get(position).getLocal_lead_id());
        mAdapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_LEAD_MODEL", lead);
        bundle.putBoolean("if_source_is_myshow", true);
        myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYLEADS_ADD_LEAD, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myShowFragmentTransitionListener != null)
            myShowFragmentTransitionListener.setScreenTitle(TBConfiguration.getInstence(mContext).getAppConfig().getMyLeads().getValue());
        // Reloads on each resume, so leads changed on other screens appear when returning here.
        setData();
    }

    @Override
    public void resetSelection() {
        if (mAdapter != null)
            mAdapter.resetSelection();
    }

    /**
     * Example: filter "All" calls getMyLeads(""), the same as no filter; any other value is passed
     * unchanged. Only an unfiltered result decides edit visibility, so a filter that matches
     * nothing does not hide the filter button.
     */
    @Override
    public void setData() {
        mItems.clear();
        if ("All".equalsIgnoreCase(mSelectedFilter)) {
            mItems.addAll(daoImpl.getMyLeads(""));
        } else {
            mItems.addAll(daoImpl.getMyLeads(mSelectedFilter));
        }

        if (TextUtils.isEmpty(mSelectedFilter)) {
            showEdit(!mItems.isEmpty());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEdit(boolean show) {
        // Hiding edit controls also leaves edit mode, so the adapter is never left editing with no
        // Done button.
        if (!show) {
            isEdit = false;
            isEdit(false);
        }

        if (btn_edit != null) {
            // The filter button shows only when show is true and qualifiers exist; on phones this
            // whole block is skipped.
            btn_filter.setVisibility(!show || new LeadDAOImpl(getActivity()).getQualifiers() == null ? View.GONE : View.VISIBLE);
            if (show) {
                btn_edit.setVisibility(View.VISIBLE);
            } else {
                btn_edit.setVisibility(View.GONE);
            }
        }
        if (editListenerActivity != null)
            editListenerActivity.showEdit(show);


    }

    @Override
    public void notifyDataSetChanged() {
    }

    /**
     * Sends the full qualifier string and the current selection to the dialog; its answer comes
     * back through onActivityResult with MULTIFILTER_CODE.
     */
    public void showFilterPopup() {

        Bundle b = new Bundle();
        String allItems = new LeadDAOImpl(mContext).getQualifiers();
        b.putString("EXTRA_ALL_ITEMS", allItems);
        b.putString("EXTRA_SELECTED_ITEMS", mSelectedFilter);
        b.putString(Intent.EXTRA_TITLE, "Select Qualifiers");
        MultiSelectDialog multiSelectDialog = new MultiSelectDialog();
        multiSelectDialog.setTargetFragment(this, MULTIFILTER_CODE);
        multiSelectDialog.setArguments(b);
        multiSelectDialog.show(getFragmentManager(), "multi_filter");
    }

    @Override
    public void toggleEdit() {
        // Flips the stored flag, then applies it through isEdit.
        isEdit = !isEdit;
        isEdit(isEdit);
    }
}
