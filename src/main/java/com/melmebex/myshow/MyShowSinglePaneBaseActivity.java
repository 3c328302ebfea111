package com.melmebex.myshow;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * An activity that shows one My Show fragment, the one onCreatePane returns. It is also the
 * transition listener that fragment casts its activity to.
 */
public abstract class MyShowSinglePaneBaseActivity extends AppCompatActivity implements
		MyShowFragmentTransitionListener {

	public abstract Fragment onCreatePane();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public void navigateFragmentTo(MyShowModule module, Bundle args) {
		throw new UnsupportedOperationException("#7");
	}

	@Override
	public void setScreenTitle(String title) {
		throw new UnsupportedOperationException("#7");
	}
}
