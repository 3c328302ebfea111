package com.melmebex.myshow;

import androidx.fragment.app.Fragment;

/**
 * A My Show list screen that its host can reload, clear the selection of, and refresh.
 */
public abstract class MyShowBaseFragment extends Fragment {

	public abstract void setData();

	public abstract void resetSelection();

	public abstract void notifyDataSetChanged();
}
