/*
 * Shows the user's city places either as a list or as a lazily created map, switching between them
 * inside a ViewFlipper and feeding both from one background load. onCreateView inflates the layout
 * and installs the list fragment, and onActivityCreated resolves the activity listeners and
 * applies currViewType, which starts a load through setData. Each setData call shows progress in
 * the visible child and starts a GetMyCityPlacesTask. A non-null result from that task goes to
 * loadNewItems, which updates whichever child fragments exist and shows or hides editing. Edit
 * state is held in isEdit and pushed to the list fragment, the edit button and, off tablets, the
 * host activity.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.topspot.TopSpotMapFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMyCityListContainerFragment extends MyShowBaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, MyShowEditListener, MyShowAddListener {

	/**
	 * The two children of the flipper; currViewType records the one changeViewType last selected.
	 */
	public enum ViewType {
		List, Map
	};

	public ViewFlipper mViewFlipper;
	/**
	 * Latest load task, kept so setData and onDestroyView can cancel it.
	 */
	public GetMyCityPlacesTask mLoadDataTask;
	public final String TAG_LIST = "listtagmycity";
	public final String TAG_MAP = "maptag";
	public static final String EXTRA_TOP_SPOT_TYPE = "topSpotViewType";
	public static final String EXTRA_VIEW_TYPE = "viewType";
	public final String TAG = MyShowMyCityListContainerFragment.class.getName();

	public ViewType currViewType = ViewType.List;

	public boolean isTablet = false;

	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;

	public View mRootView;

	public Button btn_edit;

	public CheckedTextView listViewBtn, mapViewBtn;

	public boolean isEdit = false;

	public MyShowMyCityListFragment myListFragment;

	/**
	 * The list fragment, which receives edit-mode changes from isEdit.
	 */
	public MyShowEditListener editListener;

	/**
	 * Host activity as edit listener, assigned only when not on a tablet; on tablets btn_edit is
	 * updated directly instead.
	 */
	public MyShowEditListener editListenerActivity;

	public Context mContext;

	/**
	 * Needs mRootView and mContext set first, since it looks up views and checks for a tablet. The
	 * edit, back and add buttons are wired only on tablets, so btn_edit stays null elsewhere and
	 * showEdit and isEdit check for that.
	 */
	private void setUpViews() {
		mViewFlipper = (ViewFlipper) mRootView.findViewById(R.id.top_spot_filper);

		myListFragment = new MyShowMyCityListFragment();
		myListFragment.setEditListener(this);
		editListener = myListFragment;
		// Registering under TAG_LIST lets the other methods reach the list through
		// findFragmentByTag.
		getFragmentManager().beginTransaction().replace(R.id.top_spot_list_container_city, myListFragment,TAG_LIST)
				.commit();

		listViewBtn = (CheckedTextView) mRootView.findViewById(R.id.btn_list_view);
		mapViewBtn = (CheckedTextView) mRootView.findViewById(R.id.btn_map_view);

		mapViewBtn.setOnClickListener(this);
		listViewBtn.setOnClickListener(this);
		if (TBUtils.isTablet(mContext)) {

			btn_edit = (Button) mRootView.findViewById(R.id.btn_edit);
			btn_edit.setOnClickListener(this);
			mRootView.findViewById(R.id.btn_back).setOnClickListener(this);
			mRootView.findViewById(R.id.btn_add).setOnClickListener(this);
		}
	}

	private void setViewButton(ViewType type) {
		currViewType = type;
		listViewBtn.setChecked(type == ViewType.List);
		mapViewBtn.setChecked(type == ViewType.Map);
	}

	/**
	 * Only the child matching currViewType shows loading; the other is left as it is.
	 */
	private void showProgressIndicator() {

		if (currViewType == ViewType.List) {
			MyShowMyCityListFragment listFragment = (MyShowMyCityListFragment) getFragmentManager()
					.findFragmentByTag(TAG_LIST);
			if (listFragment != null) {

				listFragment.showProgressOrMessage(true, null);
			}
		} else {
			TopSpotMapFragment mapFragment = (TopSpotMapFragment) getFragmentManager()
					.findFragmentByTag(TAG_MAP);
			if (mapFragment != null) {
				mapFragment.showProgressIndicator(true);
			}
		}
	}

	/**
	 * load data from the list
	 * 
	 * @param destinationList
	 */
	public void loadNewItems(ArrayList<DestinationContentModel> destinationList) {

		// Both children are updated if present, so a hidden one is current when shown. A null or
		// empty list clears the child and shows a no-results message in the list or a toast for
		// the map.
		MyShowMyCityListFragment listFragment = (MyShowMyCityListFragment) getFragmentManager()
				.findFragmentByTag(TAG_LIST);
		if (listFragment != null) {

			if (destinationList != null && !destinationList.isEmpty()) {
				listFragment.changeListItem(destinationList);
			} else {
				listFragment.clearListFragment();
				listFragment.showProgressOrMessage(false,
						getString(R.string.no_results_myshow));
			}

		}

		TopSpotMapFragment mapFragment = (TopSpotMapFragment) getFragmentManager()
				.findFragmentByTag(TAG_MAP);
		if (mapFragment != null) {
			if (destinationList != null && !destinationList.isEmpty()) {
				// Content is handed to the map only while its map object is not ready;
				// displayPlaces runs in both cases.
				if (mapFragment.mMap == null) {
					mapFragment.setDestinationContent(destinationList);
				}

				mapFragment.displayPlaces(destinationList);
			} else {
				mapFragment.clearMap();
				mapFragment.showProgressIndicator(false);
				TBToast.makeToast(mContext,
						getString(R.string.no_results), Toast.LENGTH_SHORT).show();
			}
		}
		// Edit is offered only when there are items; showEdit(false) also leaves edit mode.
		if(destinationList != null && !destinationList.isEmpty()){
			showEdit(true);
		}else {
			showEdit(false);
		}
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {

			// A failed cast leaves the listener null, and each use of it checks for null.
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();

		} catch (ClassCastException e) {
			Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
					+ " must implement: "
					+ MyShowFragmentTransitionListener.class.getName());
		}
		if (!isTablet) {

			try {

				editListenerActivity = (MyShowEditListener) getActivity();

			} catch (ClassCastException e) {
				Logger.d(TAG,
						"Activity: " + getActivity().getClass().getName()
								+ " must implement: "
								+ MyShowFragmentTransitionListener.class.getName());
			}

		}
		// changeViewType calls setData, so the first load starts here; onResume calls setData
		// again.
		changeViewType(currViewType);
		setViewButton(currViewType);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_list_view:
			setViewButton(ViewType.List);
			changeViewType(ViewType.List);
			break;

		case R.id.btn_map_view:
			setViewButton(ViewType.Map);
			changeViewType(ViewType.Map);
			break;
		case R.id.btn_edit:
			toggleEdit();
			break;
		case R.id.btn_back:
			if (myShowFragmentTransitionListener != null) {
				myShowFragmentTransitionListener.navigateFragmentTo(
						MyShowFragmentTransitionListener.MyShowModule.CLOSE_DETAIL_LAYER, null);
			}

			// The back stack is popped after the activity is told to close the detail layer.
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			break;
		case R.id.btn_add:

			addItem();
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.myshow_mycity_layout, container,
				false);
		mContext = getActivity();
		isTablet = TBUtils.isTablet(mContext);
		setUpViews();
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Stops a load that is still pending or running once the view is gone.
		if (mLoadDataTask != null
				&& (mLoadDataTask.getStatus() == AsyncTask.Status.RUNNING
				|| mLoadDataTask.getStatus() == AsyncTask.Status.PENDING)) {
			mLoadDataTask.cancel(true);
			Logger.d(TAG_MAP, "onDestroy..");
		}

		// Removing the map fragment means a later switch to Map adds a fresh one, since
		// changeViewType adds one only when none is found under TAG_MAP.
		try {
			Fragment fragment = (getFragmentManager())
					.findFragmentByTag(TAG_MAP);
			if (fragment != null) {
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commit();

				Logger.d(TAG_MAP, "Remove map fragment" + TAG_MAP);
			}
		} catch (Exception e) {
			Logger.e(MyShowMyCityListContainerFragment.class.getName(),
					e.getMessage());
		}

	}

	/**
	 * Refreshes the title from the app configuration and reloads the data on every resume.
	 */
	public void onResume() {

		super.onResume();
		if (myShowFragmentTransitionListener != null) {
			myShowFragmentTransitionListener.setScreenTitle(TBConfiguration
					.getInstence(mContext).getAppConfig().getMyCity().getValue());
		}
		setData();
	};

	/**
	 * after some operation need this to be called.
	 * 
	 * @param show
	 */
	public void showEdit(boolean show) {

		// Hiding edit also leaves edit mode, which resets the list fragment and the button label.
		if (!show) {
			isEdit = false;
			isEdit(false);
		}
		if (btn_edit != null) {
			if (show) {
				btn_edit.setVisibility(View.VISIBLE);
			} else {
				btn_edit.setVisibility(View.GONE);
			}
		}
		if (editListenerActivity != null) {
			editListenerActivity.showEdit(show);
		}
	}

	/**
	 * showNext advances to the next child, so each switch relies on the requested container being
	 * the other child. Example: with the list shown and type Map, the current view is not the map
	 * container, so a map fragment is added if TAG_MAP is missing and the flipper advances to it.
	 */
	public void changeViewType(ViewType type) {
		currViewType = type;
		if (type == ViewType.List) {
			if (mViewFlipper.getCurrentView() != (mRootView.findViewById(R.id.top_spot_list_container_city))) {
				mViewFlipper.showNext();
			}
		} else if (type == ViewType.Map) {
			if (mViewFlipper.getCurrentView() != (mRootView.findViewById(R.id.top_spot_map_container_city))) {

				if (getFragmentManager().findFragmentByTag(TAG_MAP) == null) {

					TopSpotMapFragment mapFragment = new TopSpotMapFragment();
					getFragmentManager().beginTransaction().replace(R.id.top_spot_map_container_city,mapFragment, TAG_MAP).commit();
					// When a map fragment is newly added, setData runs here and again at the end;
					// the second call cancels the first task if it is already running.
					this.setData();
				}
				mViewFlipper.showNext();
			}
		}
		// Every call reloads, even when the type is unchanged.
		this.setData();
	}

	public void notifyDataChanged() {

		MyShowMyCityListFragment listFragment = (MyShowMyCityListFragment) getFragmentManager()
				.findFragmentByTag(TAG_LIST);
		if (listFragment != null) {

			listFragment.notifyDataChanged();

		}
	}

	public void setData() {

		// Only a RUNNING task is cancelled; the reference is replaced by the new task either way.
		if (mLoadDataTask != null
				&& mLoadDataTask.getStatus() == AsyncTask.Status.RUNNING) {
			mLoadDataTask.cancel(true);
		}

		showProgressIndicator();

		mLoadDataTask = new GetMyCityPlacesTask(
				 new ServiceInterface<ArrayList<DestinationContentModel>>() {
					@Override
					public void onComplete(ArrayList<DestinationContentModel> result) {
						// A null result leaves the views as they are, including any progress
						// indicator.
						if (result != null) {
							loadNewItems(result);
						}
					}
				},mContext);

		mLoadDataTask.execute();

	}

	/**
	 * Sets the button label to Edit or Done. Entering edit mode while the map shows switches back
	 * to the list, because edits go through the list fragment.
	 */
	@Override
	public void isEdit(boolean isEdit) {

		if (editListener != null) {
			editListener.isEdit(isEdit);
		}

		if (btn_edit != null) {
			if (!isEdit) {
				btn_edit.setText(mContext.getString(R.string.edit));
			} else {
				btn_edit.setText(mContext.getString(R.string.done));
			}

		}
		if(isEdit && currViewType == ViewType.Map){
			changeViewType(ViewType.List);
			setViewButton(ViewType.List);
		}
	}

	@Override
	public void toggleEdit() {

		// Flips the stored flag and reapplies it; on tablets btn_edit reaches this.
		isEdit = !isEdit;
		isEdit(isEdit);
	}

	@Override
	public void addItem() {

		if (myShowFragmentTransitionListener != null) {
			myShowFragmentTransitionListener.navigateFragmentTo(
					MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCITY_PICK, null);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		
	}

	@Override
	public void resetSelection() {
		if (myListFragment != null) {
			myListFragment.resetSelection();
		}
	}
}
