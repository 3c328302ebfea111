package com.melmebex;

/**
 * Implemented by the activity that hosts MyProfileFragment; the fragment asks it to move to
 * another module's screen.
 */
public interface FragmentTransitionRequestListener {
	void navigateFragmentTo(HomeIconFragment.Module module);
}
