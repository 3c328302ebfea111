/*
 * Lists one entry per configured module whose is_active flag is non-zero, covering five schedule
 * variants plus exhibitor, speaker and attendee. Each entry is titled with the module's icon name
 * and tagged with a NotesModule value. Tapping an entry asks the host activity to open the notes
 * list for that module. The entries are built once in onCreateView from TBConfiguration, and the
 * host is cast to the transition listener in onActivityCreated. The tablet-only sync button runs
 * MyShowSyncUtilTask.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

public class MyShowMyNotesListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyShowSyncListener {

	public ListView listView;
	public ArrayList<MyShowMyNotesModel> myShowMyNotesList;
	public MyShowMyNotesListAdapter mlAdapter;
	public Button btn_export_header;
	public Context context;
	public boolean isTablet;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	public String TAG = MyShowMyNotesListFragment.class.getName();
	public boolean toExport = false;
	

	/**
	 * If the activity does not implement the transition listener, the field stays null; onClick,
	 * onItemClick and onResume all check for that.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
		} catch (ClassCastException e) {
			Logger.d(TAG, "Activity: " + getActivity().getClass().getName()+ " must implement: " + MyShowFragmentTransitionListener.class.getName());
		}

	}

	/**
	 * Both buttons are wired only on tablets, so on phones no click reaches this method from
	 * onCreateView's views.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			if (myShowFragmentTransitionListener != null) {
				myShowFragmentTransitionListener.navigateFragmentTo(
						MyShowFragmentTransitionListener.MyShowModule.CLOSE_DETAIL_LAYER, null);
			}
			// Pops the back stack even when the listener is null and no close request was sent.
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			break;

		case R.id.btn_sync :
			
			sync();
			break;
		default:
			break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.myshow_mynotes_layout, container, false);
		context = getActivity();
		isTablet = TBUtils.isTablet(context);

		listView = (ListView) view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.empty));
		listView.setOnItemClickListener(this);
		
		// Back and sync exist only in the tablet layout, so their lookups are guarded the same
		// way.
		if (isTablet) {
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.btn_sync).setOnClickListener(this);
		}

	
		// The order of the eight checks fixes the list order, from schedule first to attendee
		// last. A module with is_active 0 is left out: if only exhibitor and speaker are active,
		// the list has two rows, exhibitor then speaker.
		myShowMyNotesList = new ArrayList<MyShowMyNotesModel>();
		
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().
				getScheduleModuleInfo().getIs_active() != 0) {
			MyShowMyNotesModel msmn = new MyShowMyNotesModel();
			msmn.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().
					getScheduleModuleInfo().getIcon_name());
			msmn.setNotesModule(MyNotesDAOImpl.NotesModule.SCHEDULE);
			myShowMyNotesList.add(msmn);
		}
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().
				getScheduleCloneModuleInfo().getIs_active() != 0) {
			MyShowMyNotesModel msmn = new MyShowMyNotesModel();
			msmn.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().
					getScheduleCloneModuleInfo().getIcon_name());
			msmn.setNotesModule(MyNotesDAOImpl.NotesModule.SCHEDULECLONE);
			myShowMyNotesList.add(msmn);
		}
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().
				getScheduleSubCloneModuleInfo().getIs_active() != 0) {
			MyShowMyNotesModel msmn = new MyShowMyNotesModel();
			msmn.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().
					getScheduleSubCloneModuleInfo().getIcon_name());
			msmn.setNotesModule(MyNotesDAOImpl.NotesModule.SCHEDULESUBCLONE);
			myShowMyNotesList.add(msmn);
		}
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().
				getScheduleFiveModuleInfo().getIs_active() != 0) {
			MyShowMyNotesModel msmn = new MyShowMyNotesModel();
			msmn.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().
					getScheduleFiveModuleInfo().getIcon_name());
			msmn.setNotesModule(MyNotesDAOImpl.NotesModule.SCHEDULEFIVE);
			myShowMyNotesList.add(msmn);
		}
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().
				getScheduleSixModuleInfo().getIs_active() != 0) {
			MyShowMyNotesModel msmn = new MyShowMyNotesModel();
			msmn.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().
					getScheduleSixModuleInfo().getIcon_name());
			msmn.setNotesModule(MyNotesDAOImpl.NotesModule.SCHEDULESIX);
			myShowMyNotesList.add(msmn);
		}
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().
				getExhibitorModuleInfo().getIs_active() != 0) {
			MyShowMyNotesModel msmn = new MyShowMyNotesModel();
			msmn.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().
					getExhibitorModuleInfo().getIcon_name());
			msmn.setNotesModule(MyNotesDAOImpl.NotesModule.EXHIBITOR);
			myShowMyNotesList.add(msmn);
		}
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().
				getSpeakerModuleInfo().getIs_active() != 0) {
			MyShowMyNotesModel msmn = new MyShowMyNotesModel();
			msmn.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().
					getSpeakerModuleInfo().getIcon_name());
			msmn.setNotesModule(MyNotesDAOImpl.NotesModule.SPEAKER);
			myShowMyNotesList.add(msmn);
		}
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().
				getAttendeeModuleInfo().getIs_active() != 0) {
			MyShowMyNotesModel msmn = new MyShowMyNotesModel();
			msmn.setName(TBConfiguration.getInstence(getActivity()).getAppConfig().
					getAttendeeModuleInfo().getIcon_name());
			msmn.setNotesModule(MyNotesDAOImpl.NotesModule.ATTENDEE);
			myShowMyNotesList.add(msmn);
		}

		// The adapter gets the finished list; nothing here adds or removes rows later.
		mlAdapter = new MyShowMyNotesListAdapter(getActivity(), myShowMyNotesList);
		listView.setAdapter(mlAdapter);

		// Logs a click count labelled "MyNotes" each time the view is created; a database error is
		// printed and ignored.
		try {
			new ClickCountDAOImpl(getActivity()).insertClickCount(69,0,"MyNotes");
		} catch (SQLException e) {
			e.printStackTrace();
		}


		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Navigates only when the listener exists and the row carries a module; every row built
		// above sets one.
		if(myShowFragmentTransitionListener != null && myShowMyNotesList.get(position).getNotesModule() != null){
			Bundle arguments = new Bundle();
			// The module travels as a Serializable under "NotesModule", the key the notes-list
			// fragment reads.
			arguments.putSerializable("NotesModule", myShowMyNotesList.get(position).getNotesModule());
			// The title is the name plus " Notes", upper-cased in the default locale; a name of
			// "Speakers" becomes "SPEAKERS NOTES".
			arguments.putString(Intent.EXTRA_TITLE,
					(myShowMyNotesList.get(position).getName()+" Notes").toUpperCase(Locale.getDefault()));
			myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYNOTES_LIST, arguments);
		}
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Sets the screen title from the configured My Notes label each time the fragment resumes.
		if (myShowFragmentTransitionListener != null)
			myShowFragmentTransitionListener.setScreenTitle(TBConfiguration.getInstence(context).getAppConfig().getMyNotes().getValue());
	}
	
	@Override
	public void sync() {
		// Starts the sync task with the activity as its context.
		new MyShowSyncUtilTask(getActivity()).execute((Void)null);
	}

}
