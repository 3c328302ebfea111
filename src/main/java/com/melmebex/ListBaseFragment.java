package com.melmebex;

import androidx.fragment.app.Fragment;

/**
 * Base of fragments that show a selectable list, so that the host can clear the selection and
 * redraw the list without knowing the concrete fragment.
 */
public abstract class ListBaseFragment extends Fragment {

	public abstract void resetSelection();

	public abstract void notifyDataSetChanged();
}
