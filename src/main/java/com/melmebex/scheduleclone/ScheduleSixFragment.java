/*
 * Shows a searchable, filterable list of schedule events for one date at a time, with arrows that
 * step through the available dates. onCreateView reads the event type and any parent-event
 * arguments, restores the search and filters kept in a static holder, and builds the views,
 * including a child list fragment. onActivityCreated then fetches the date list (or uses the
 * parent's single date) and calls loadScheduleData. loadScheduleData packs the filters, search,
 * date, user and parent into a query model, runs it in the background, and hands the results to
 * the list fragment. Every search or filter change reloads the list and writes the static holder
 * back, except in parent mode.
 */
package com.melmebex.scheduleclone;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Calendar;

/*
 * Class Name - ScheduleSixFragment
 * Purpose - Fragment class for different types of schedule events 
 */
public class ScheduleSixFragment extends ListBaseFragment implements View.OnClickListener {
	
	/**
	 * Set in onAttach; loadScheduleData calls it without a null check, so the fragment must be
	 * attached before any load.
	 */
	public OnFragmentInteractionListener listener;

	/**
	 * Argument keys read in onCreateView; the last three are read only when IS_PARENT is present.
	 */
	public static final String IS_PARENT = "is_parent";
	public static final String PARENT_NAME = "parent_name";
	public static final String PARENT_ID = "parent_id";
	public static final String PARENT_DATE = "parent_date";
	public static final String IS_FROM_SCHEDULE_CLONE = "is_from_schedule_clone";
	
	/**
	 * Joined with "_Filter" or "_MainSession" to build label keys; the default matches the default
	 * eventType.
	 */
	public String labelPrefix = "ScheduleClone";
	public final String logTag = ScheduleSixFragment.class.getName();
	public int eventType = TYPE_SCHEDULECLONE;
	/**
	 * Date strings compared against today's date in "yyyy-MM-dd" form; stays null until setUpData
	 * sets it, and getCurrentDate then yields "".
	 */
	public ArrayList<String> dates;
	/**
	 * Index into dates, moved by one per arrow tap; showDate hides each arrow at its end of the
	 * list.
	 */
	public int currentDateIndex = 0;
	public EditText searchEditText;
	public View rootView;
	/**
	 * The query in flight; it is cancelled before a new one starts and in onDestroy.
	 */
	public GetServiceImpl<ScheduleCloneModel> loadTask = null;
	public ScheduleSixListFragment listFragment;
	public String searchString = "";
	/**
	 * Static, so one instance is shared by every instance of this fragment in the process and
	 * outlives fragment recreation; only non-parent fragments write it.
	 */
	public static ScheduleSavedData mScheduleSavedData;	
	public boolean savedFlag = false;
	public String filter1 = "";
	public String filter2 = "";
	public String filter3 = "";
	public static final String EXTRA_SCHEDULE_TYPE = "EXTRA_SCHEDULE_TYPE";
	/**
	 * Label values looked up from the keys built in onCreateView; setUpViews reads them with
	 * getAsString.
	 */
	public JsonObject moduleLabels;
	public boolean isParent = false;
	public String parentName;
	/**
	 * getInt gives 0 when the key is absent.
	 */
	public Integer parentId;
	public String parentDate;
	/**
	 * False only before the first onActivityCreated; after that, a re-created view reloads with
	 * the dates and index already held, without fetching the dates again.
	 */
	public boolean dataLoaded = false;
	/**
	 * Set in onDestroy; the async callbacks and loadScheduleData check it so they don't touch a
	 * finished fragment.
	 */
	public boolean isDestroyed = false;
	/**
	 * Dismissed in onDestroy if it is showing.
	 */
	public Dialog dialog;
	
	/**
	 * -1 means no position to restore; onDestroyView stores the list's position, and the next
	 * completed load passes it on and resets it.
	 */
	public int scrollPosition = -1;
	
	/**
	 * Types 1 and 2 only choose the search hint; types 3 to 6 choose labelPrefix.
	 */
	public static final int TYPE_SCHEDULE = 1;
	public static final int TYPE_POSTER = 2;
	public static final int TYPE_SCHEDULECLONE = 3;
	public static final int TYPE_SCHEDULESUBCLONE = 4;
	public static final int TYPE_SCHEDULEFIVE = 5;
	public static final int TYPE_SCHEDULESIX = 6;
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			listener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with the activity's name so the failure shows which host lacks the
			// interface.
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first call fetches the dates; later calls, such as after the view comes back from
		// the back stack, only reload the current date.
		if(!dataLoaded) {
			setUpData();
			dataLoaded = true;
		} else {
			loadScheduleData();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_schedule_clone, container, false);
		
		// Without EXTRA_SCHEDULE_TYPE, eventType keeps its earlier value, which is
		// TYPE_SCHEDULECLONE by default.
		if(getArguments() != null) {
			if(getArguments().containsKey(EXTRA_SCHEDULE_TYPE)) {
				eventType = getArguments().getInt(EXTRA_SCHEDULE_TYPE);
			}
		}
		
		// Types 1 and 2 match no branch and keep the current prefix.
		if(eventType == TYPE_SCHEDULECLONE) {
			labelPrefix = "ScheduleClone";
		} else if(eventType == TYPE_SCHEDULESUBCLONE) {
			labelPrefix = "ScheduleSubClone";
		} else if(eventType == TYPE_SCHEDULEFIVE) {
			labelPrefix = "ScheduleFive";
		} else if(eventType == TYPE_SCHEDULESIX) {
			labelPrefix = "ScheduleSix";
		}
		
		// The empty values only list the wanted keys; setUpViews later reads both keys, so they
		// must stay in step with the prefix.
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty(labelPrefix + "_Filter", "");
		jsonObj.addProperty(labelPrefix + "_MainSession", "");
		moduleLabels = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(jsonObj);
		
		// Runs before setUpViews so a restored search string can be put into the edit text.
		getScheduleSavedData();
		
		// Getting data if it is list of sub clone events
		if(getArguments() != null) {			
			if(getArguments().containsKey(IS_PARENT)) {
				isParent = getArguments().getBoolean(IS_PARENT);
				parentName = getArguments().getString(PARENT_NAME);
				parentId = getArguments().getInt(PARENT_ID);
				parentDate = getArguments().getString(PARENT_DATE);
			}
		}
		
		setUpViews();
		return rootView;
	}
	
	/* Method to restore the saved search string and filters */
	public final void getScheduleSavedData() {
		// Null until the first save in this process; until then the fields keep their "" defaults.
		if(mScheduleSavedData != null) {
			searchString = mScheduleSavedData.searchString;
			filter1 = mScheduleSavedData.filter1;
			filter2 = mScheduleSavedData.filter2;
			filter3 = mScheduleSavedData.filter3;
			savedFlag = mScheduleSavedData.savedFlag;
		}
	}

	// Data for schedule list
	public void loadScheduleData() {
		
		if(!isDestroyed) {
			
			listener.onFragmentInteraction(null);
			// Updates the date label and arrows before the query, so they reflect the index just
			// changed by onClick.
			showDate();
			
			if(loadTask != null) {
				loadTask.cancel(true);
			}
			
			ScheduleCloneModel model = new ScheduleCloneModel();
			// Each filter goes through TBUtils.escapeLikeValue before it reaches the model.
			model.setTrack(TBUtils.escapeLikeValue(filter1));
			model.setFilter2(TBUtils.escapeLikeValue(filter2));
			model.setFilter3(TBUtils.escapeLikeValue(filter3));
			// Gives "" if the dates have not loaded or the index is out of range.
			model.setEventDate(getCurrentDate());
			model.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
			model.setEventType(eventType);
			
			// The user id is kept as a string; an empty one becomes 0, and a non-empty one is
			// parsed to an int.
			if(!TextUtils.isEmpty(((TBApplication) getActivity().getApplicationContext()).getMelmebexUserId())) {
				model.setUserId(Integer.parseInt(((TBApplication) getActivity().getApplicationContext()).getMelmebexUserId()));
			} else {
				model.setUserId(0);
			}
			
			// A null search becomes ""; the model gets a trimmed copy and the field keeps the text
			// as typed.
			model.setSearchString(searchString == null ? "" : searchString.trim());
			
			// Parent mode sets sub-event query 2 and the parent's id; otherwise the parent id is 0
			// and the sub-event query keeps the model's default.
			if(isParent) {
				model.setSubEventQuery(2);
				Logger.d(logTag, "Parent ID: " + parentId);
				model.setParentId(parentId);
			} else {
				model.setParentId(0);
			}
			
			Logger.d(logTag, "Load data for: " + getCurrentDate());
			
			// Clears the old rows before showing progress, so results for the previous date or
			// search never stay on screen during the load.
			listFragment.clearListFragment();
			
			listFragment.showProgressOrMessage(true, "");
			loadTask = new GetServiceImpl<ScheduleCloneModel>(getActivity(), new ServiceInterface<ArrayList<ScheduleCloneModel>>() {
				
				@Override
				public void onComplete(ArrayList<ScheduleCloneModel> data) {
					if(!isDestroyed) {
						// The flag tells the list whether the rows came from a search.
						if(!TextUtils.isEmpty(searchString)) {
							listFragment.changeListItem(data, true, scrollPosition);
						} else {
							listFragment.changeListItem(data, false, scrollPosition);
						}
						
						Logger.d(logTag, "lastScrollPosition: " + scrollPosition);
						
						// A saved scroll position is applied to one load only.
						scrollPosition = -1;
					}
					
				}
			}, new ScheduleSixDAOImpl(getActivity()), model);
			loadTask.execute();
		}
	}
	
	/* Method to set up the list fragment, the search view and the filter views */
	public final void setUpViews() {
		// Inserting list fragment in the container in the layout
		listFragment = new ScheduleSixListFragment();
		// The list gets the same arguments, including the event type and any parent fields.
		listFragment.setArguments(getArguments());
		
		// The list lives in this fragment's view, so this fragment's own manager holds it.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.schedule_list_container, listFragment, "schedule_list");
		ft.commit();
		
		// Initializing search views
		searchEditText = (EditText) rootView.findViewById(R.id.edit_search_text);
		// Guarded because the search field may be absent; everything that uses it here sits inside
		// this check.
		if(searchEditText != null) {
			
			if(eventType == TYPE_SCHEDULE) {
				searchEditText.setHint(R.string.search_schedule_hint);
			} else if(eventType == TYPE_POSTER) {
				searchEditText.setHint(R.string.search_poster_hint);
			}
			
			// Adding listeners to edit text and button which is used to cancel the search and reset the activity to initial state
			searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus) {
						rootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
					}					
				}
			});
			
			// Runs for any editor action id: stores the search, reloads, and hides the keyboard,
			// and returning true consumes the action.
			searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
					setSearchString(searchEditText.getText().toString());
					loadScheduleData();
					if(listener != null) {
						listener.onFragmentInteraction(null);
					}
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
					return true;
				}
			});
			
			rootView.findViewById(R.id.cancel_search).setOnClickListener(this);
		}

		// The event type is passed on after the child transaction is committed; the commit runs
		// later, so the list fragment has not been created yet.
		listFragment.setEventType(eventType);
		
		rootView.findViewById(R.id.reset_filter).setOnClickListener(this);
		rootView.findViewById(R.id.btn_previous_date).setOnClickListener(this);
		rootView.findViewById(R.id.btn_next_date).setOnClickListener(this);
		
		// On tablets the filter button and the search text are set up here
		if(TBUtils.isTablet(getActivity())) {
			rootView.findViewById(R.id.btn_schedule_filter).setOnClickListener(this);
			((Button) rootView.findViewById(R.id.btn_schedule_filter)).setText(moduleLabels.get(labelPrefix + "_" + "Filter").getAsString());
			// If the activity is recreated with search field then set the search string to the edit text 
			if(!TextUtils.isEmpty(searchString)) {
				// Shows the cancel button and restores the text, so a re-created tablet view keeps
				// its active search.
				rootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
				searchEditText.setText(searchString);
			} else {
				searchEditText.setText("");
			}
		}
		
		// Parent mode shows the main-session header and, when the layout has one, a back button
		// that pops this list.
		if(isParent) {
			rootView.findViewById(R.id.main_event_container).setVisibility(View.VISIBLE);
			// parentName is URI-decoded, then shown after the bold "MainSession" label.
			if(!TextUtils.isEmpty(parentName)) {
				((TextView) rootView.findViewById(R.id.txt_main_session)).setText(Html.fromHtml("<b><font color='" + ContextCompat.getColor(getActivity(), R.color.main_color) + "'>" + moduleLabels.get(labelPrefix + "_" + "MainSession").getAsString() + " " + "</font></b>" + "<font color='"+ ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color) + "'>" + Uri.decode(parentName) + "</font>"));
			}
			if(rootView.findViewById(R.id.back_container) != null) {
				rootView.findViewById(R.id.btn_back).setOnClickListener(this);
				rootView.findViewById(R.id.back_container).setVisibility(View.VISIBLE);
			}
			
		} 
		
		// Runs last, once the filters have been restored from the static holder.
		showFilterText();
	}
	
	/* Method to show the filter applied values */
	public final void showFilterText() {
		// Builds an HTML line of "Label: value" parts, one per non-empty filter, with a comma
		// between parts. For example, filter1 "A" and filter3 "C" give "L1: A, L3: C": the second
		// comma test matches through filter1 and filter3.
		TextView menuTextView = (TextView) rootView.findViewById(R.id.filter_text);
		StringBuffer buffer = new StringBuffer();
		// Shown first and hidden again below if no filter is set.
		rootView.findViewById(R.id.filter_text_container).setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(filter1)) {
			buffer.append("<b>" + "<font color='"+ ContextCompat.getColor(getActivity(), R.color.main_color) + "'>" + TBConfiguration.getInstence(getActivity()).getFilter1CloneName(eventType) + ": " + "</font></b>" + "<font color='"+ ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color) + "'>" + filter1 + "</font>");
		}
		
		if(!TextUtils.isEmpty(filter1) && !TextUtils.isEmpty(filter2)) {
			buffer.append("<font color='"+ ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color) + "'>" + "," + "</font>" + " ");
		}
		
		if(!TextUtils.isEmpty(filter2)) {
			buffer.append("<b>" + "<font color='"+ ContextCompat.getColor(getActivity(), R.color.main_color) + "'>" + TBConfiguration.getInstence(getActivity()).getFilter2CloneName(eventType) + ": " + "</font></b>" + "<font color='"+ ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color) + "'>" + filter2 + "</font>");
		}
		
		// Filter1, filter2 and filter3 all set gives exactly two commas: one from the earlier test
		// and one from this test.
		if((!TextUtils.isEmpty(filter2) && !TextUtils.isEmpty(filter3)) || (!TextUtils.isEmpty(filter1) && !TextUtils.isEmpty(filter3))) {
			//Add comma
			buffer.append("<font color='"+ getResources().getColor(R.color.schedule_gray_font_color) + "'>" + "," + "</font>" + " ");
		}
		
		if(!TextUtils.isEmpty(filter3)) {
			buffer.append("<b>" + "<font color='"+ getResources().getColor(R.color.main_color) + "'>" + TBConfiguration.getInstence(getActivity()).getFilter3CloneName(eventType) + ": " + "</font></b>" + "<font color='"+ getResources().getColor(R.color.schedule_gray_font_color) + "'>" + filter3 + "</font>");
		}
		
		Logger.d(logTag, buffer.toString());
		
		// An empty buffer means no filters, so the whole container is hidden rather than showing
		// an empty line.
		if(TextUtils.isEmpty(buffer)) {
			// Hide the main container view
			rootView.findViewById(R.id.filter_text_container).setVisibility(View.GONE);
		} else {
			menuTextView.setText(Html.fromHtml(buffer.toString()));
		}
		
	}
	
	/* Method to reset filter column values */
	public final void resetFilter() {
		// Reset to "" rather than null, which the TextUtils checks and escapeLikeValue calls take
		// as "no filter".
		filter1 = "";
		filter2 = "";
		filter3 = "";
		// Persists right away so a re-created fragment doesn't bring back the old filters.
		setScheduleSavedData();
	}
	
	/* Method to hide filter text view */
	public final void hideFilterText() {
		rootView.findViewById(R.id.filter_text_container).setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restores the search text each time the fragment resumes, and setSearchString also saves
		// it again.
		if(searchEditText != null) {
			if(!TextUtils.isEmpty(searchString)) {
				rootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
				searchEditText.setText(searchString);
				// a restored search hides the date view on phones, as a typed one does
				setSearchString(searchString);
			} else {
				searchEditText.setText("");
			}
		}
	}

	// Getting all event dates, selecting today's date if present and loading its list
	public final void setUpData() {
		// A parent list has one date, so both arrows stay hidden and no date fetch is needed.
		if(isParent) {
			dates = new ArrayList<String>();
			dates.add(parentDate);
			currentDateIndex = 0;
			loadScheduleData();
		} else {
			// Fetches the dates for this event type in the background; the callback picks a date
			// and starts the first list load.
			new ScheduleServiceImpl(getActivity(), new ServiceInterface<ArrayList<String>>() {
				@Override
				public void onComplete(ArrayList<String> data) {
					if(data != null && !data.isEmpty()) {
						dates = data;
						currentDateIndex = 0;
						// If today is not in the list, the index stays 0, the first date; if today
						// is the third entry, the index becomes 2.
						String currentDate = DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString();
						if(!TextUtils.isEmpty(currentDate)) {
							for(int i = 0; i < data.size(); i++) {
								Logger.d(logTag, currentDate);
								Logger.d(logTag, data.get(i));
								if(currentDate.equals(data.get(i))) {
									currentDateIndex = i;
									break;
								}
							}
						}
						
						// loadScheduleData checks isDestroyed itself, so this branch needs no
						// extra check.
						loadScheduleData();
					} else if(!isDestroyed) {
						Logger.d(logTag, "No data found");
						// A null or empty date list shows the no-data message and skips the list
						// load; after onDestroy it shows nothing.
						showNoDataAvailable();
					}
					
				}
			}, 1).execute(String.valueOf(eventType));
		}

	}
	
	/* Method to return the selected date */
	public final String getCurrentDate() {
		// Bounds check: with 3 dates, indexes 0 to 2 return a date and anything else returns "".
		if(dates != null && dates.size() > currentDateIndex) {
			return dates.get(currentDateIndex);
		} else {
			return "";
		}
	}

	/* Method to show the selected date, with the steps to the dates before and after it */
	public final void showDate() {
		((TextView) rootView.findViewById(R.id.txt_current_date)).setText(TBDateUtils.formateDate(getCurrentDate()));
		// With 3 dates and index 2, the previous arrow shows and the next arrow hides because 2 is
		// not less than 2.
		rootView.findViewById(R.id.btn_previous_date).setVisibility(currentDateIndex > 0 ? View.VISIBLE : View.INVISIBLE);
		rootView.findViewById(R.id.btn_next_date).setVisibility(dates != null && currentDateIndex < dates.size() - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	/* Method to reset selection of the list items */
	@Override
	public void resetSelection() {
		// Null before setUpViews has created the list.
		if(listFragment != null) {
			listFragment.resetSelection();
		}
	}
	
	/* Method to display a message when no data is available for the list */
	public void showNoDataAvailable() {
		// Hides the progress and shows the no-data message in the list.
		if(listFragment != null) {
			listFragment.showProgressOrMessage(false, getActivity().getString(R.string.data_not_available));
		}
	}


	/**
	 * On phones, a non-empty search hides the date bar and an empty one shows it; tablets always
	 * keep it.
	 */
	public void setSearchString(String searchString) {
		if(!TBUtils.isTablet(getActivity())) {
			if(TextUtils.isEmpty(searchString)) {
				rootView.findViewById(R.id.date_view_to_hide).setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(R.id.date_view_to_hide).setVisibility(View.GONE);
			}
		}	
		this.searchString = searchString;
		// Persists the search with the current filters.
		setScheduleSavedData();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_schedule_filter:
			showFilterView();
			break;
		case R.id.cancel_search:
			cancelSearch();
			break;
		case R.id.reset_filter:
			// Clears the filters and their label, then reloads without them.
			resetFilter();
			hideFilterText();
			loadScheduleData();
			break;
		case R.id.btn_previous_date:
			// Only reachable while the matching arrow is visible, so the index stays inside dates.
			currentDateIndex--;
			loadScheduleData();
			break;
		case R.id.btn_next_date:
			currentDateIndex++;
			loadScheduleData();
			break;
		case R.id.btn_back:
			// Clears the saved search before popping, so the main list does not come back with the
			// sub-list's search.
			searchString = "";
			setScheduleSavedData();
			backToMainEvent();
			break;
		}
	}

	/* Method to initiate cancellation of data search */
	public final void cancelSearch() {
		// Clears the stored search, resets the field, reloads the full list, then drops focus and
		// hides the keyboard.
		setSearchString("");
		searchEditText.setText(searchString);
		loadScheduleData();
		searchEditText.clearFocus();
		if(TBUtils.isTablet(getActivity())) {
			rootView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
		}
		// Ads
		getActivity().findViewById(R.id.banner_ads_container).setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		setScheduleSavedData();
	}
	
	/* Method to switch to main event schedule event page */
	public final void backToMainEvent() {
		// Pops the top entry of the manager holding this fragment, going back to the screen that
		// opened the sub-event list.
		getFragmentManager().popBackStack();
	}
	
	/* Method to initiate filter view */
	public void showFilterView() {

		// The dialog gets the event type and the three current filters in order: filter1, filter2,
		// filter3.
		FragmentManager fm = getFragmentManager();
		ScheduleFilterDialog dialogFragment = new ScheduleFilterDialog();
		
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_SCHEDULE_TYPE, eventType);
		dialogFragment.setArguments(bundle);
		
		ArrayList<String> list = new ArrayList<String>();
		list.add(filter1);
		list.add(filter2);
		list.add(filter3);
		dialogFragment.setSelectedFilters(list);
		
		dialogFragment.setServiceInterface(new ServiceInterface<ScheduleCloneModel>() {

			@Override
			public void onComplete(ScheduleCloneModel data) {
				// Every filter is cleared first, so any filter the dialog returns empty or null is
				// removed, and a null result removes all three.
				resetFilter();
				if(data != null) {
					if(!TextUtils.isEmpty(data.getTrack())) {
						filter1 = data.getTrack();
						Logger.d(logTag, data.getTrack());
					}
					
					if(!TextUtils.isEmpty(data.getFilter2())) {
						filter2 = data.getFilter2();
						Logger.d(logTag, data.getFilter2());
					}
					
					if(!TextUtils.isEmpty(data.getFilter3())) {
						filter3 = data.getFilter3();
						Logger.d(logTag, data.getFilter3());
					}	
				}
				// Refreshes the filter label, reloads with the new filters, then persists them.
				showFilterText();
				loadScheduleData();
				setScheduleSavedData();
			}
		});
		
		dialogFragment.show(fm, "filter");
	}
	
	// Class to store the search string and the selected filters
	public static class ScheduleSavedData {
		/**
		 * Plain field copies written by setScheduleSavedData and read back by
		 * getScheduleSavedData.
		 */
		public String searchString;
		public String filter1;
		public String filter2;
		public String filter3;
		public boolean savedFlag = false;
	}
	
	// Method to save the search string and the selected filters
	public final void setScheduleSavedData() {
		// Parent (sub-event) lists read the saved state but never write it, so their filters and
		// search leave the main list's state unchanged.
		if(!isParent) {
			if(mScheduleSavedData == null) {
				mScheduleSavedData = new ScheduleSavedData();
			}
			
			mScheduleSavedData.searchString = searchString;
			mScheduleSavedData.filter1 = filter1;
			mScheduleSavedData.filter2 = filter2;
			mScheduleSavedData.filter3 = filter3;
			mScheduleSavedData.savedFlag = savedFlag;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set before cancelling the task, so a callback that still arrives sees the fragment as
		// finished.
		isDestroyed = true;
		if(loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	@Override
	public void onDestroyView() {
		Logger.d(logTag, "onDestroyView...");
		super.onDestroyView();
		// Only the main list keeps its scroll position, to restore it on the next load after the
		// view comes back.
		if(!isParent) {
			if(listFragment != null) {
				scrollPosition = listFragment.getScrollPosition();
			}	
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Passes the refresh on to the list; does nothing before the list exists.
		if(listFragment != null) {
			listFragment.notifyDataChanged();
		}
	}

}
