package com.melmebex.scheduleclone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.schedule.FilterItem;
import com.melmebex.schedule.FilterSectionListAdapter;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user pick the three filters of a schedule clone: the values of each filter column
 * among the events of the type (EXTRA_SCHEDULE_TYPE), under the filter's name. Apply returns them
 * in a ScheduleCloneModel (getTrack(), getFilter2(), getFilter3()), the checked values of a column joined
 * with ",".
 */
public class ScheduleFilterDialog extends DialogFragment {

	private static final String[] COLUMNS = {"track", "filter2", "filter3"};

	private ArrayList<String> selectedFilters;
	private ServiceInterface<ScheduleCloneModel> serviceInterface;

	/**
	 * filter1, filter2 and filter3, in that order.
	 */
	public void setSelectedFilters(ArrayList<String> filters) {
		selectedFilters = filters;
	}

	public void setServiceInterface(ServiceInterface<ScheduleCloneModel> serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.schedule_filter_dialog, container, false);
		int eventType = getArguments().getInt(ScheduleSixFragment.EXTRA_SCHEDULE_TYPE);
		TBConfiguration config = TBConfiguration.getInstence(getActivity());
		String[] names = {config.getFilter1CloneName(eventType), config.getFilter2CloneName(eventType), config.getFilter3CloneName(eventType)};
		final ArrayList<FilterItem> items = new ArrayList<>();
		final ArrayList<Integer> columnOf = new ArrayList<>();
		ScheduleSixDAOImpl dao = new ScheduleSixDAOImpl(getActivity());
		for (int i = 0; i < COLUMNS.length; i++) {
			for (String value : dao.getFilterValues(eventType, COLUMNS[i])) {
				items.add(new FilterItem(names[i] + ":" + value,
						Arrays.asList(selectedFilters.get(i).split(",")).contains(value)));
				columnOf.add(i);
			}
		}
		FilterSectionListAdapter adapter = new FilterSectionListAdapter(getActivity(), items);
		adapter.restore(items);
		((StickyListHeadersListView) root.findViewById(R.id.filter_list)).setAdapter(adapter);
		root.findViewById(R.id.filter_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] chosen = {"", "", ""};
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).isItemChecked()) {
						String name = items.get(i).getItemName();
						String value = name.substring(name.indexOf(':') + 1);
						int column = columnOf.get(i);
						chosen[column] = TextUtils.isEmpty(chosen[column]) ? value : chosen[column] + "," + value;
					}
				}
				ScheduleCloneModel filters = new ScheduleCloneModel();
				filters.setTrack(chosen[0]);
				filters.setFilter2(chosen[1]);
				filters.setFilter3(chosen[2]);
				dismiss();
				serviceInterface.onComplete(filters);
			}
		});
		return root;
	}
}
