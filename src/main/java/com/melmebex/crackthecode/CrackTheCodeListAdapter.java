/*
 * Adapts the exhibitor list for the code-cracking game, grouping rows under sticky headers and
 * running an inline code editor for one row at a time. On construction, refreshData totals the
 * points of already-correct exhibitors, finds the section boundaries and reports the score to the
 * ScoreListener. Clicking a row's show button opens its editor and records it in activePosition
 * and the active* view fields, so getView can rebuild the editor after recycling and typedCode
 * keeps its text. OK compares the typed code with getCustom1 and, on a match, adds getCustom2
 * points. Reaching minScore sets gameFinished, which removes all editing controls.
 */
package com.melmebex.crackthecode;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.utility.AnimUtils;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class CrackTheCodeListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer, OnClickListener,
		TextWatcher, ListAdapterUpdater {

	public LayoutInflater inflater;
	public ArrayList<CrackTheCode_ExhibitorModel> exhibitors;
	/**
	 * Indices where a new section title begins; the first entry is always 0, and the array is
	 * ascending.
	 */
	public int[] sectionStarts;
	public String[] sectionTitles;
	public int score;
	public ScoreListener scoreListener;
	public int minScore;
	public int firstVisibleItem;
	public int lastVisibleItem;
	/**
	 * -1 means no row's editor is open, and any other value is the adapter position of the open
	 * editor.
	 */
	public int activePosition = -1;
	public EditText activeEditText;
	public ImageButton activeCancelButton;
	public ImageButton activeOkButton;
	public ImageButton activeShowButton;
	/**
	 * Mirror of the active EditText's text, reapplied when getView rebinds the active row to a
	 * recycled view.
	 */
	public String typedCode = "";
	/**
	 * Once true it is never cleared here, and getView hides every editing control.
	 */
	public boolean gameFinished = false;
	public Context context;
	public final boolean isTablet;
	public JsonObject moduleLabels;

	public CrackTheCodeListAdapter(Fragment fragment, ArrayList<CrackTheCode_ExhibitorModel> exhibitors, StickyListHeadersListView listView, int minScore) {
		inflater = LayoutInflater.from(fragment.getActivity());
		scoreListener = (ScoreListener) fragment;
		this.exhibitors = exhibitors;
		this.minScore = minScore;
		isTablet = TBUtils.isTablet(fragment.getActivity());
		context = fragment.getActivity();
		// Requests the three exhibitor labels with empty defaults; getSectionTitle falls back to
		// built-in titles when a label is empty.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Exhibitors_MapIt", "");
		jsonObject.addProperty("Exhibitors_FeaturedExhibitor", "");
		jsonObject.addProperty("Exhibitors_Exhibitors", "");
		moduleLabels = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(jsonObject);
		// Must run after moduleLabels is set, because computing sections calls getSectionTitle.
		refreshData();
	}

	public final int calculateTotalScore() {
		int totalScore = 0;

		for (CrackTheCode_ExhibitorModel exhibitor : exhibitors) {
			// Counts only correct answers with non-empty getCustom2; a value that fails to parse
			// adds 0 instead of aborting the total.
			if (exhibitor.isAnswerCorrect() && !TextUtils.isEmpty(exhibitor.getCustom2())) {

				int score = 0;
				try {
					score = Integer.parseInt(exhibitor.getCustom2());
				}
				catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
				totalScore += score;
			}
		}

		return totalScore;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Keeps typedCode in step with the active editor so a rebind can restore it.
		typedCode = editable.toString();
	}

	/**
	 * Requires a non-empty list, since it reads index 0; refreshData makes sure of that. A section
	 * starts wherever the title changes from the previous row, ignoring case, so titles [F, F, E,
	 * E, E] give starts [0, 2]. An unsorted list can produce the same title in several sections.
	 */
	public final int[] computeSectionStarts() {

		ArrayList<Integer> sectionStarts = new ArrayList<Integer>();

		String previous = getSectionTitle(exhibitors.get(0));

		sectionStarts.add(0);

		for (int i = 1; i < exhibitors.size(); ++i) {

			String sectionTitle = getSectionTitle(exhibitors.get(i));

			if (!sectionTitle.equalsIgnoreCase(previous)) {
				sectionStarts.add(i);
				previous = sectionTitle;
			}
		}

		int[] array = new int[sectionStarts.size()];
		for (int i = 0; i < sectionStarts.size(); i++) {
			array[i] = sectionStarts.get(i);
		}

		return array;
	}

	public final String[] computeSectionTitles() {

		// One title per start, taken from the first row of each section.
		String[] array = new String[sectionStarts.length];

		for (int i = 0; i < sectionStarts.length; ++i) {
			array[i] = getSectionTitle(exhibitors.get(sectionStarts[i]));
		}

		return array;
	}

	@Override
	public int getCount() {
		return exhibitors.size();
	}

	@Override
	public long getHeaderId(int position) {
		// Rows under the same title share a header id, so the sticky header changes only when the
		// title changes.
		String sectionTitle = getSectionTitle(exhibitors.get(position));
		return sectionTitle.hashCode();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		HeaderHolder holder;

		if (convertView == null) {

			holder = new HeaderHolder();
			convertView = inflater.inflate(R.layout.list_header, parent, false);
			holder.headerText = (TextView) convertView.findViewById(R.id.txt_list_header);

			convertView.setTag(holder);

		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		holder.headerText.setText("" + getSectionTitle(exhibitors.get(position)));

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return exhibitors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {

		// Out-of-range indices are clamped: with starts [0, 2], section 5 gives 2 and section -1
		// gives 0.
		if (sectionIndex >= sectionStarts.length) {
			sectionIndex = sectionStarts.length - 1;
		} else if (sectionIndex < 0) {
			sectionIndex = 0;
		}

		return sectionStarts[sectionIndex];
	}

	@Override
	public int getSectionForPosition(int position) {

		// Returns the section before the first start greater than position. With starts [0, 2],
		// position 1 stops at i = 1 and returns 0, while position 4 passes every start and returns
		// 1.
		for (int i = 0; i < sectionStarts.length; ++i) {

			if (position < sectionStarts[i]) {
				return i - 1;
			}
		}

		return sectionStarts.length - 1;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemHolder holder;

		// Listeners are attached only when a row view is first inflated; recycled views keep them
		// and get a fresh holder binding below.
		if (convertView == null) {

			holder = new ItemHolder();

			convertView = inflater.inflate(R.layout.crack_the_code_list_item, parent, false);

			holder.exhibitorNameText = (TextView) convertView.findViewById(R.id.textExhibitorName);
			holder.boothText = (TextView) convertView.findViewById(R.id.textBooth);
			holder.showEditButton = (ImageButton) convertView.findViewById(R.id.btn_show_edittext);
			holder.cancelButton = (ImageButton) convertView.findViewById(R.id.btn_cancel);
			holder.okButton = (ImageButton) convertView.findViewById(R.id.btn_ok);
			holder.codeEditText = (EditText) convertView.findViewById(R.id.editText_code);
			holder.answeredIcon = (ImageView) convertView.findViewById(R.id.imv_answered);

			holder.showEditButton.setOnClickListener(this);
			holder.cancelButton.setOnClickListener(this);
			holder.okButton.setOnClickListener(this);

			convertView.setTag(holder);
		}
		else {
			holder = (ItemHolder) convertView.getTag();
		}

		holder.exhibitor = exhibitors.get(position);
		holder.position = position;

		// When finished, rows show only the answered tick, hidden with INVISIBLE rather than GONE,
		// so layout width stays stable.
		if (gameFinished) {
			holder.showEditButton.setVisibility(View.GONE);
			holder.codeEditText.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
			holder.okButton.setVisibility(View.GONE);

			if (holder.exhibitor.isAnswerCorrect()) {
				holder.answeredIcon.setVisibility(View.VISIBLE);
			}
			else {
				holder.answeredIcon.setVisibility(View.INVISIBLE);
			}
		}
		else {
			// The buttons and editor carry the holder as tag, so onClick can find the row's
			// exhibitor and position.
			holder.showEditButton.setTag(holder);
			holder.cancelButton.setTag(holder);
			holder.okButton.setTag(holder);
			holder.codeEditText.setTag(holder);

			// Tablets keep the closed editor INVISIBLE so it still takes space, while phones use
			// GONE so the row collapses.
			if (activePosition != position) {

				if (isTablet) {
					holder.codeEditText.setVisibility(View.INVISIBLE);
				}
				else {
					holder.codeEditText.setVisibility(View.GONE);
				}
				holder.cancelButton.setVisibility(View.INVISIBLE);
				holder.okButton.setVisibility(View.INVISIBLE);
				if (holder.exhibitor.isAnswerCorrect()) {
					holder.answeredIcon.setVisibility(View.VISIBLE);
					holder.showEditButton.setVisibility(View.INVISIBLE);
				}
				else {
					holder.answeredIcon.setVisibility(View.INVISIBLE);
					holder.showEditButton.setVisibility(View.VISIBLE);
				}
			}
			else {
				holder.showEditButton.setVisibility(View.INVISIBLE);
				holder.codeEditText.setVisibility(View.VISIBLE);
				// Removing the watcher before adding it stops a recycled EditText from holding
				// this adapter twice.
				holder.codeEditText.removeTextChangedListener(this);
				holder.codeEditText.addTextChangedListener(this);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.okButton.setVisibility(View.VISIBLE);
				// Restores text typed before the row scrolled away, and the active* fields are
				// pointed at this row's current views.
				holder.codeEditText.setText(typedCode);

				activeEditText = holder.codeEditText;
				activeCancelButton = holder.cancelButton;
				activeOkButton = holder.okButton;
				activeShowButton = holder.showEditButton;
			}
		}

		// Names and booths are URI-decoded and then rendered as HTML.
		holder.exhibitorNameText.setText(Html.fromHtml(Uri.decode(holder.exhibitor.getExhibitorName())));
		// A booth of "-" is treated like an empty one and hidden.
		if (!TextUtils.isEmpty(holder.exhibitor.getExhibitorBooth()) && !"-".equalsIgnoreCase(holder.exhibitor.getExhibitorBooth())) {
			holder.boothText.setVisibility(View.VISIBLE);
			holder.boothText.setText(Html.fromHtml(Uri.decode(holder.exhibitor.getExhibitorBooth())));
		}
		else {
			holder.boothText.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public void onClick(View clickedView) {
		// Each tap first dismisses the soft keyboard from whichever view has focus.
		InputMethodManager imm = (InputMethodManager) clickedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusedView = ((Activity) clickedView.getContext()).getCurrentFocus();
		if (focusedView != null) {
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		ItemHolder holder = (ItemHolder) clickedView.getTag();

		if (clickedView.getId() == holder.showEditButton.getId()) {

			// The previous editor is closed only when its row is on screen, per the range set by
			// the scroll listener; off-screen rows are reset by getView from activePosition.
			if (activePosition >= firstVisibleItem && activePosition <= lastVisibleItem) {
				hideEditor(false, activeShowButton, null);
			}

			if (activePosition != holder.position) {
				if (!isTablet) {
					// Phones expand the editor in place and slide only the buttons by the OK
					// button's width; tablets slide editor and both buttons in from the right by
					// their combined width.
					AnimUtils.expand(holder.codeEditText, 200);
				}

				holder.showEditButton.setVisibility(View.INVISIBLE);
				activeShowButton = holder.showEditButton;

				TranslateAnimation editorAnimation = null;

				int editTextWidth = holder.codeEditText.getWidth();
				int cancelButtonWidth = holder.cancelButton.getWidth();
				int okButtonWidth = holder.okButton.getWidth();

				if (isTablet) {
					editorAnimation = new TranslateAnimation((editTextWidth + cancelButtonWidth + okButtonWidth), 0, 0, 0);
				}
				else {
					editorAnimation = new TranslateAnimation(okButtonWidth, 0, 0, 0);
				}
				editorAnimation.setDuration(200);

				holder.cancelButton.setVisibility(View.VISIBLE);
				editorAnimation.setDuration(200);

				holder.okButton.setVisibility(View.VISIBLE);

				holder.okButton.startAnimation(editorAnimation);
				holder.cancelButton.startAnimation(editorAnimation);

				if (isTablet) {

					holder.codeEditText.setVisibility(View.VISIBLE);
					holder.codeEditText.startAnimation(editorAnimation);
				}
				activeOkButton = holder.okButton;
				activeCancelButton = holder.cancelButton;

				// Opening an editor always starts empty and makes this row the active position.
				holder.codeEditText.setText("");
				typedCode = "";
				activePosition = holder.position;

				holder.codeEditText.removeTextChangedListener(this);
				holder.codeEditText.addTextChangedListener(this);

				activeEditText = holder.codeEditText;
			}
		}
		else if (clickedView.getId() == holder.cancelButton.getId()) {
			// Cancel closes the editor and brings back the show button.
			hideEditor(true, activeShowButton, null);
		}
		// An answered exhibitor takes no more OK taps, so a second quick tap scores nothing.
		else if (clickedView.getId() == holder.okButton.getId() && !holder.exhibitor.isAnswerCorrect()) {

			try {
				// Failure to record the click is caught, so the code check below still runs.
				new ClickCountDAOImpl(clickedView.getContext()).insertClickCount(32, holder.exhibitor.getExhibitorId(), "Crack the code");
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			String code = holder.codeEditText.getText().toString();

			if (TextUtils.isEmpty(code)) {
				Toast.makeText(clickedView.getContext(), "Please enter a code.", Toast.LENGTH_SHORT).show();
			}
			else {
				String exhibitorCode = holder.exhibitor.getCustom1();

				// Matching ignores case, and an exhibitor with no stored code can never be
				// answered.
				if (!TextUtils.isEmpty(exhibitorCode) && exhibitorCode.equalsIgnoreCase(code)) {

					holder.exhibitor.setAnswerCorrect(true);

					// On success, the closing animation reveals the answered tick and hides the
					// show button.
					hideEditor(true, holder.answeredIcon, holder.showEditButton);

					Toast.makeText(clickedView.getContext(), "Correct Code", Toast.LENGTH_SHORT).show();

					// Points come from getCustom2, and unparseable text adds 0. Unlike
					// calculateTotalScore, this adds to the running score rather than recounting.
					int points = 0;
					if (!TextUtils.isEmpty(holder.exhibitor.getCustom2())) {
						try {
							points = Integer.parseInt(holder.exhibitor.getCustom2());
						}
						catch (NumberFormatException nfe) {
							nfe.printStackTrace();
						}
						score += points;
					}

					notifyScoreChanged();
				}
				else {
					Toast.makeText(clickedView.getContext(), "Wrong code. Please try again.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void refreshData() {

		// A null or empty list leaves the sections null and reports no score.
		if (exhibitors != null && !exhibitors.isEmpty()) {

			score = calculateTotalScore();
			sectionStarts = computeSectionStarts();
			sectionTitles = computeSectionTitles();

			notifyScoreChanged();
		}
	}

	public final void notifyScoreChanged() {
		if (scoreListener != null) {
			scoreListener.updateScore(score);
			// Reaching the minimum, for example score 5 with minScore 5, opens the submit area and
			// rebinds all rows in finished mode; a minScore of 0 or less finishes on the first
			// report.
			if (score >= minScore) {
				scoreListener.showSubmitScore(true);
				gameFinished = true;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Fed by the fragment's scroll listener, and onClick uses this range to decide whether the
	 * active row's views are on screen.
	 */
	@Override
	public void setFirstItemPosition(int position) {
		firstVisibleItem = position;
	}

	@Override
	public void setLastItemPosition(int position) {
		lastVisibleItem = position;
	}

	public final String getSectionTitle(CrackTheCode_ExhibitorModel exhibitor) {

		String featuredExhibitor = "Featured Exhibitor";
		String exhibitorsTitle = "Exhibitors";

		// Non-empty configured labels override the default titles.
		if (!TextUtils.isEmpty(moduleLabels.get("Exhibitors_FeaturedExhibitor").getAsString())) {
			featuredExhibitor = moduleLabels.get("Exhibitors_FeaturedExhibitor").getAsString();
		}
		if (!TextUtils.isEmpty(moduleLabels.get("Exhibitors_Exhibitors").getAsString())) {
			exhibitorsTitle = moduleLabels.get("Exhibitors_Exhibitors").getAsString();
		}

		// Only the exact value "1" (any case) counts as featured, and everything else falls under
		// the general exhibitors title.
		if ("1".equalsIgnoreCase(exhibitor.getFeaturedExhibitor())) {
			return featuredExhibitor;
		}
		else {
			return exhibitorsTitle;
		}

	}

	public class HeaderHolder {
		public TextView headerText;
	}

	public class ItemHolder {

		public TextView exhibitorNameText;
		public TextView boothText;
		public ImageButton showEditButton;
		public ImageButton cancelButton;
		public ImageButton okButton;
		public EditText codeEditText;
		public ImageView answeredIcon;
		public int position;
		public CrackTheCode_ExhibitorModel exhibitor;

	}

	/**
	 * When an animation ends, it turns each still-visible listed view INVISIBLE and makes the
	 * chosen view VISIBLE; null views are ignored.
	 */
	public class ViewToggleListener implements AnimationListener {

		public View viewToShow;
		public ArrayList<View> viewsToHide = new ArrayList<View>();

		public void setViewToShow(View view) {
			if (view != null) {
				viewToShow = view;
			}
		}

		public void addViewToHide(View view) {
			if (view != null) {
				viewsToHide.add(view);
			}
		}

		@Override
		public void onAnimationEnd(Animation anim) {

			for (View view : viewsToHide) {
				if (view != null && view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.INVISIBLE);
				}
			}

			if (viewToShow != null && viewToShow.getVisibility() != View.VISIBLE) {
				viewToShow.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation anim) {
		}

		@Override
		public void onAnimationStart(Animation anim) {
		}
	}

	/**
	 * Slides the active editor and buttons out to the right, hides them when the animation ends,
	 * and shows viewToShow while hiding viewToHide. Nothing runs unless both active buttons are
	 * set; the active position is cleared only when resetActivePosition is true.
	 */
	public void hideEditor(boolean resetActivePosition, View viewToShow, View viewToHide) {

		// On phones the editor collapses separately, while on tablets it joins the slide below.
		if (activeEditText != null && !isTablet) {
			AnimUtils.collapse(activeEditText, 200);
		}

		TranslateAnimation editorAnimation = null;

		ViewToggleListener vtc = new ViewToggleListener();

		if (activeCancelButton != null && activeOkButton != null) {
			if (isTablet) {
				int editTextWidth = activeEditText.getWidth();
				int cancelButtonWidth = activeCancelButton.getWidth();
				int okButtonWidth = activeOkButton.getWidth();
				editorAnimation = new TranslateAnimation(0, (editTextWidth + cancelButtonWidth + okButtonWidth), 0, 0);
			}
			else {
				editorAnimation = new TranslateAnimation(0, activeOkButton.getWidth(), 0, 0);
			}

			editorAnimation.setDuration(200);
			vtc.addViewToHide(activeCancelButton);
			editorAnimation.setAnimationListener(vtc);

			editorAnimation.setDuration(200);
			vtc.addViewToHide(activeOkButton);
			editorAnimation.setAnimationListener(vtc);

			// Null arguments are skipped by the listener, so callers may pass only one.
			vtc.setViewToShow(viewToShow);
			vtc.addViewToHide(viewToHide);

			if (isTablet) {

				editorAnimation.setDuration(200);
				vtc.addViewToHide(activeEditText);
				editorAnimation.setAnimationListener(vtc);
				// Only views still visible are animated, so an editor that is already closed isn't
				// replayed.
				if (activeEditText.getVisibility() == View.VISIBLE) {
					activeEditText.startAnimation(editorAnimation);
				}
			}
			if (activeOkButton.getVisibility() == View.VISIBLE) {
				activeOkButton.startAnimation(editorAnimation);
			}
			if (activeCancelButton.getVisibility() == View.VISIBLE) {
				activeCancelButton.startAnimation(editorAnimation);
			}

			if (resetActivePosition) {
				activePosition = -1;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
}
