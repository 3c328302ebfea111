package com.melmebex.myshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melmebex.topspot.DestinationContentModel;

import java.util.ArrayList;

/**
 * The list side of My City, inside MyShowMyCityListContainerFragment.
 */
public class MyShowMyCityListFragment extends Fragment implements MyShowEditListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		throw new UnsupportedOperationException("#7");
	}

	public void setEditListener(MyShowEditListener editListener) {
		throw new UnsupportedOperationException("#7");
	}

	/**
	 * @param message shown instead of the progress indicator when progress is false; may be null
	 */
	public void showProgressOrMessage(boolean progress, String message) {
		throw new UnsupportedOperationException("#7");
	}

	public void changeListItem(ArrayList<DestinationContentModel> destinationList) {
		throw new UnsupportedOperationException("#7");
	}

	public void clearListFragment() {
		throw new UnsupportedOperationException("#7");
	}

	public void notifyDataChanged() {
		throw new UnsupportedOperationException("#7");
	}

	public void resetSelection() {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public void isEdit(boolean isEdit) {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public void showEdit(boolean show) {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public void toggleEdit() {
		throw new UnsupportedOperationException("#7");
	}
}
