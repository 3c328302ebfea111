/*
 * Shows the places of My City from its own places list, which changeListItem replaces and
 * clearListFragment empties. The views and the adapter exist only after onCreateView, so the
 * refresh and visibility methods check for them and do nothing when called earlier. Removing the
 * last place calls the edit listener, which must have been set through setEditListener.
 */
package com.melmebex.myshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.topspot.TopSpotDAOImpl;

import java.util.ArrayList;

/**
 * The list side of My City, inside MyShowMyCityListContainerFragment: the places with their
 * addresses, a progress indicator or a message, and in edit mode a remove button per place.
 */
public class MyShowMyCityListFragment extends Fragment implements MyShowEditListener {

	public MyShowEditListener editListener;
	/**
	 * The adapter reads this list on every call, so each change here must be followed by
	 * notifyDataChanged.
	 */
	public ArrayList<DestinationContentModel> places = new ArrayList<>();
	public boolean isEdit;
	public ListView listView;
	public View progress;
	public TextView message;
	public BaseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myshow_mycity_list, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		progress = view.findViewById(R.id.progress);
		message = (TextView) view.findViewById(R.id.message);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return places.size();
			}

			@Override
			public Object getItem(int position) {
				return places.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row may still hold another place's remove listener and visibility, so
				// both are set again for the current place.
				View row = convertView != null ? convertView : LayoutInflater.from(getActivity()).inflate(R.layout.myshow_list_item, parent, false);
				final DestinationContentModel place = places.get(position);
				((TextView) row.findViewById(R.id.item_title)).setText(place.getName());
				TextView detail = (TextView) row.findViewById(R.id.item_detail);
				detail.setText(place.getAddress());
				detail.setVisibility(View.VISIBLE);
				View remove = row.findViewById(R.id.item_remove);
				remove.setVisibility(isEdit ? View.VISIBLE : View.GONE);
				remove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						remove(place);
					}
				});
				return row;
			}
		};
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * Takes the place out of My City; with none left, the message shows and edit mode ends.
	 */
	private void remove(DestinationContentModel place) {
		// The stored entry is deleted first, by destination id and user, and then the place leaves
		// the in-memory list. This calls getActivity and getString, so the fragment must still be
		// attached when a remove button is pressed.
		new TopSpotDAOImpl(getActivity()).removeFromMyCity(place.getDestination_id(),
				((TBApplication) getActivity().getApplicationContext()).getMelmebexUserId());
		places.remove(place);
		adapter.notifyDataSetChanged();
		if (places.isEmpty()) {
			showProgressOrMessage(false, getString(R.string.no_results_myshow));
			editListener.showEdit(false);
		}
	}

	public void setEditListener(MyShowEditListener editListener) {
		this.editListener = editListener;
	}

	/**
	 * @param message shown instead of the progress indicator when progress is false; may be null
	 */
	public void showProgressOrMessage(boolean progress, String message) {
		// Only progress is checked, since message is found in the same onCreateView. For example,
		// (false, null) hides both, and (true, x) shows only the indicator.
		if (this.progress == null) {
			return;
		}
		this.progress.setVisibility(progress ? View.VISIBLE : View.GONE);
		this.message.setVisibility(!progress && message != null ? View.VISIBLE : View.GONE);
		this.message.setText(message);
	}

	public void changeListItem(ArrayList<DestinationContentModel> destinationList) {
		// The places are copied in, then progress and message are hidden before the redraw.
		places.clear();
		places.addAll(destinationList);
		showProgressOrMessage(false, null);
		notifyDataChanged();
	}

	public void clearListFragment() {
		places.clear();
		notifyDataChanged();
	}

	public void notifyDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the list's checked row.
	 */
	public void resetSelection() {
		if (listView != null) {
			listView.clearChoices();
		}
	}

	@Override
	public void isEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataChanged();
	}

	@Override
	public void showEdit(boolean show) {
		// showEdit(true) changes nothing; only hiding the control also leaves edit mode.
		if (!show) {
			isEdit(false);
		}
	}

	@Override
	public void toggleEdit() {
		isEdit(!isEdit);
	}
}
