/*
 * Shows the notes for one NotesModule, passed in the arguments under "NotesModule". The notes are
 * loaded through MyNotesDAOImpl for the website id and user id held by TBApplication. onCreateView
 * creates an empty list and its adapter. onActivityCreated, which runs afterwards, has the DAO
 * fill that same list and then notifies the adapter. The title passed as EXTRA_TITLE is shown only
 * on tablets, where the title view exists.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMyNotes_NotesList_ListFragment extends BaseFragment implements View.OnClickListener, DetailBaseFragmentInterface {

	public ListView listView;
	public ArrayList<NoteData> myShowMyNotesList;
	public MyShowMyNotes_NotesList_ListAdapter mlAdapter;
	public Button btn_export_header;
	public Context context;
	public boolean isTablet;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
	public String TAG = MyShowMyNotes_NotesList_ListFragment.class.getName();
	public boolean toExport = false;
	public TextView textNotesTitle;
	public String websiteId = "";
	public int userId = -1;

	/**
	 * Always reports true.
	 */
	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}
	
	/**
	 * Reads the ids needed by the notes query from the application object; it relies on context,
	 * which onCreateView sets.
	 */
	public void init() {

		try {
			websiteId = ((TBApplication) context.getApplicationContext()).getmWebsiteId();
		} catch (Exception e) {
			websiteId = "";
			e.printStackTrace();
		}

		try {
			userId =  Integer.parseInt(((TBApplication) context.getApplicationContext()).getMelmebexUserId());
		} catch (NumberFormatException e) {
			userId = -1;
			e.printStackTrace();
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments must be non-null here; notes are loaded only when a module was passed,
		// otherwise the list stays empty.
		if (getArguments().getSerializable("NotesModule") != null) {
			init();
			MyNotesDAOImpl myNotesDAOImpl = new MyNotesDAOImpl(getActivity());
			// getNotes fills the list passed in, the same object the adapter holds, which is why
			// notifying the adapter is enough to show them.
			myNotesDAOImpl.getNotes(myShowMyNotesList,
					(MyNotesDAOImpl.NotesModule) getArguments().getSerializable("NotesModule"),
					String.valueOf(userId),websiteId);
			mlAdapter.notifyDataSetChanged();
		}
		// textNotesTitle is null on phones, so the title is applied only on tablets.
		if (textNotesTitle != null && getArguments().getString(Intent.EXTRA_TITLE) != null)
			textNotesTitle.setText(getArguments().getString(Intent.EXTRA_TITLE));
	}
	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Back is reported to the activity as an interaction with a null argument; this listener
		// is attached only on tablets.
		case R.id.btn_back:
			((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(null);
			break;


		default:
			break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.myshow_mynotes_noteslist_layout, container, false);
		context = getActivity();
		isTablet = TBUtils.isTablet(context);

		listView = (ListView) view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.empty));
		
		if (isTablet) {
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			textNotesTitle = (TextView) view.findViewById(R.id.textNotesTitle);
		}

	
		myShowMyNotesList = new ArrayList<NoteData>();
		
		
		mlAdapter = new MyShowMyNotes_NotesList_ListAdapter(getActivity(), myShowMyNotesList);
		listView.setAdapter(mlAdapter);
		return view;
	}
}
