package com.melmebex.scheduleclone;

import androidx.fragment.app.DialogFragment;

import com.melmebex.asynctask.ServiceInterface;

import java.util.ArrayList;

/**
 * Lets the user pick the three filters of a schedule clone and returns them in a
 * ScheduleCloneModel (getTrack(), f(), getFilter3()), or null.
 */
public class ScheduleFilterDialog extends DialogFragment {

	/**
	 * filter1, filter2 and filter3, in that order.
	 */
	public void setSelectedFilters(ArrayList<String> filters) {
		throw new UnsupportedOperationException("#6");
	}

	public void setServiceInterface(ServiceInterface<ScheduleCloneModel> serviceInterface) {
		throw new UnsupportedOperationException("#6");
	}
}
