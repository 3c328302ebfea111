/*
 * Shows the "crack the code" exhibitor list, the minimum score needed and the user's running
 * score, and lets the user submit a score once it is reached. onActivityCreated reads the minimum
 * score and then loadData runs the background load. When the load finishes, it builds a
 * CrackTheCodeListAdapter, which reports back through the ScoreListener methods updateScore and
 * showSubmitScore. The scroll listener passes the visible row range to that adapter through
 * ListAdapterUpdater. The submit dialog is opened as a target fragment with request code 999, and
 * a RESULT_OK for that code hides the submit button.
 */
package com.melmebex.crackthecode;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.AnimUtils;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class CrackTheCodeFragment extends Fragment implements ScoreListener, OnClickListener {

	public StickyListHeadersListView listView;
	public CrackTheCodeListAdapter adapter;
	public TextView totalScoreView;
	public TextView userScoreView;
	public GetServiceImpl<CrackTheCode_ExhibitorModel> loadTask;
	public boolean isTablet;
	public LinearLayout submitScoreContainer;
	public Button submitButton;
	/**
	 * Default used until onActivityCreated replaces it with the value read by
	 * CrackTheCode_ExhibitorDAOImpl.
	 */
	public int minGameScore = 5;
	/**
	 * Null until the first load completes, and the scroll listener skips updates while it is null.
	 */
	public ListAdapterUpdater adapterUpdater;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CrackTheCode_ExhibitorDAOImpl exhibitorDAOImpl = new CrackTheCode_ExhibitorDAOImpl(getActivity());
		// The minimum must be read before loadData, because the adapter built on completion
		// captures minGameScore at construction.
		minGameScore = exhibitorDAOImpl.getMinGameScore();
		totalScoreView.setText(Integer.toString(minGameScore));
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 999 matches the request code given to the submit dialog in onClick, so only that
		// dialog's success re-checks the submitted flag.
		if(requestCode == 999 && resultCode == Activity.RESULT_OK) {
			hideSubmitButton();
		}
		
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.btn_crack_the_code_help:
			showHowToPlay(false);
			break;
		case R.id.btn_submit:
			CrackTheCode_SubmitScoreDialog submitScoreDialog = new CrackTheCode_SubmitScoreDialog();
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Making this fragment the target lets the dialog deliver its result to
			// onActivityResult above.
			submitScoreDialog.setTargetFragment(this, 999);
			submitScoreDialog.show(ft, "Submit_Score_Dialog_Fragment");
			break;
		default:
			break;
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.crack_the_code, container, false);
		listView = (StickyListHeadersListView) layout.findViewById(R.id.list);
		listView.setEmptyView(layout.findViewById(android.R.id.empty));
		listView.setOnScrollListener(new ScrollListener());

		totalScoreView = (TextView) layout.findViewById(R.id.textView_totalScoreNeeded);
		userScoreView = (TextView) layout.findViewById(R.id.textView_user_score);
		submitScoreContainer = (LinearLayout) layout.findViewById(R.id.container_submit_score);

		submitButton = (Button) layout.findViewById(R.id.btn_submit);
		
		submitButton.setOnClickListener(this);

		// Hides the button at once if this user's submitted flag is already stored, before any
		// score arrives.
		hideSubmitButton();

		isTablet = TBUtils.isTablet(getActivity());

		// The help button is only wired on tablets, so phone layouts get no click handling from
		// here.
		if (isTablet) {
			View helpButton = layout.findViewById(R.id.btn_crack_the_code_help);
			helpButton.setOnClickListener(this);
		}

		TBApplication app = (TBApplication) layout.getContext().getApplicationContext();
		boolean startButtonClicked = app.isStartButtonClicked();
		// Until the start button has been clicked, the how-to-play dialog opens with its
		// start-game option.
		if (!startButtonClicked) {
			showHowToPlay(true);
		}

		return layout;
	}

	@Override
	public void onDestroy() {
		// Only a task still running is cancelled; a finished or pending task is left as is.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void showSubmitScore(boolean show) {
		// Expands only when hidden, so repeated calls after each correct answer don't replay the
		// 500 ms animation; false does nothing.
		if (show && submitScoreContainer != null && submitScoreContainer.getVisibility() != View.VISIBLE) {
			AnimUtils.expand(submitScoreContainer, 500);
		}
	}

	@Override
	public void updateScore(int score) {
		// Scores 1 to 9 get a leading zero (7 shows "07"), 10 to 99999 show as is, and 0,
		// negatives or 100000 and above show "0".
		if (score > 0 && score < 100000) {
			if (score > 0 && score < 10) {
				userScoreView.setText("0" + score);
			} else {
				userScoreView.setText(Integer.toString(score));
			}

		} else {
			userScoreView.setText("0");
		}

	}

	public void loadData() {

		// A new load replaces any earlier task, so only the latest one builds the adapter.
		if (loadTask != null) {
			loadTask.cancel(true);
		}

		CrackTheCode_ExhibitorModel exhibitorModel = new CrackTheCode_ExhibitorModel(getActivity());
		TBApplication app = (TBApplication) getActivity().getApplicationContext();
		// Integer.parseInt throws NumberFormatException if the stored website id is not a number.
		exhibitorModel.setWebsiteId(Integer.parseInt(app.getmWebsiteId()));

		loadTask = new GetServiceImpl<CrackTheCode_ExhibitorModel>(getActivity(),
				new ServiceInterface<ArrayList<CrackTheCode_ExhibitorModel>>() {

					@Override
					public void onComplete(ArrayList<CrackTheCode_ExhibitorModel> exhibitorsList) {
						// On a null result no adapter is set, so the list keeps showing its empty
						// view.
						if (exhibitorsList != null) {

							adapter = new CrackTheCodeListAdapter(CrackTheCodeFragment.this, exhibitorsList, listView, minGameScore);
							// The same adapter is kept as the updater so that scroll callbacks
							// reach it.
							adapterUpdater = adapter;
							listView.setAdapter(adapter);
						}
					}
				}, new CrackTheCode_ExhibitorDAOImpl(getActivity()), exhibitorModel);
		loadTask.execute();
	}

	public class ScrollListener implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (adapterUpdater != null) {
				adapterUpdater.setFirstItemPosition(firstVisibleItem);
				// The last visible index is first + count - 1; for example, first 4 with 6 visible
				// gives 9.
				adapterUpdater.setLastItemPosition(firstVisibleItem + visibleItemCount - 1);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

	public void showHowToPlay(boolean showStartButton) {
		CrackTheCode_HowToPlayDialog howToPlayDialog = new CrackTheCode_HowToPlayDialog();

		Bundle bundle = new Bundle();
		// Tells the dialog whether to show its start-game option: true on first launch, false from
		// the help button.
		bundle.putBoolean("show_start_game", showStartButton);
		howToPlayDialog.setArguments(bundle);

		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		howToPlayDialog.show(ft, "How_To_Play_Dialog_Fragment");
	}
	
	public void hideSubmitButton() {
		TBApplication app = (TBApplication) getActivity().getApplicationContext();
		// The flag is stored per user under a key built from the user id, with false as default,
		// and this method only ever hides the button.
		boolean isSubmitted = TBUtils.getPreferences("crackthecode_user_id_" + app.getMelmebexUserId(), false, getActivity().getApplicationContext());
		
		// Don't show the submit button if the user has already submitted
		if(isSubmitted) {
			submitButton.setVisibility(View.GONE);
		}
	}

}
