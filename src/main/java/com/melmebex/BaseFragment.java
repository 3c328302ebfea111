package com.melmebex;

import androidx.fragment.app.Fragment;

/**
 * Common base of the app's fragments. It declares no abstract methods.
 */
public class BaseFragment extends Fragment {
}
