/*
 * Hosts the leads list fragment in a single pane and owns its action-bar Edit and Filter items.
 * Pressing Edit flips `isDone`, which sets the "Edit"/"Done" label, and forwards `toggleEdit` to
 * the fragment. The fragment calls `showEdit` to hide or show both items. Each
 * `invalidateOptionsMenu` reruns `onPrepareOptionsMenu`, which applies `isDone` and `toShowEdit`
 * to the menu.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.leadretrieval.LeadDAOImpl;

public class MyShowMyLeadsListActivity extends MyShowSinglePaneBaseActivity implements MyShowEditListener {

	public MyShowMyLeadsListFragment myLeadsListFragment;
	public MyShowEditListener editListener;
	
	/**
	 * These are menu item ids and only need to differ from each other.
	 */
	public final int EDIT = 999;   //just some number
	public final int FILTER = 555;   //just some number
	public final int HOME = 808;   //just some number
	public boolean isDone = false;
	public boolean toShowEdit = true;

	@Override
	public Fragment onCreatePane() {

		// The fragment is created once and reused. `editListener` is bound at the same moment, so
		// Edit presses reach that same fragment.
		if (myLeadsListFragment == null) {
			myLeadsListFragment = new MyShowMyLeadsListFragment();
			editListener = myLeadsListFragment;
		}
		return myLeadsListFragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem edit = menu.add(0, EDIT, 0, R.string.edit);
		MenuItemCompat.setShowAsAction(edit, MenuItem.SHOW_AS_ACTION_ALWAYS);

		// Filter is only added when qualifiers exist. `onPrepareOptionsMenu` repeats the check, so
		// `findItem(FILTER)` is not used when the item was never added.
		if(new LeadDAOImpl(this).getQualifiers() != null){
			MenuItem filter = menu.add(0, FILTER, 1, R.string.filter)
					.setIcon(R.drawable.filter_icn);
			MenuItemCompat.setShowAsAction(filter, MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == FILTER) {
			if (myLeadsListFragment != null) {
				myLeadsListFragment.showFilterPopup();
			}
			return true;
		}else if(item.getItemId() == HOME){
			Intent homeIntent = new Intent(this, HomeActivity.class);
			// `CLEAR_TOP` returns to an existing `HomeActivity` and finishes the activities above
			// it.
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			return true;
		}else if(item.getItemId() == EDIT){
			// The label flips here and `onPrepareOptionsMenu` applies it after the invalidate.
			isDone = !isDone;
			invalidateOptionsMenu();
			if(editListener != null){
				editListener.toggleEdit();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem edit = menu.findItem(EDIT);
		// While edit is hidden, `isDone` is reset so that the item reappears labelled "Edit".
		if(!toShowEdit){
			isDone = false;
		}
		if(!isDone){
			edit.setTitle(R.string.edit);
		}else {
			edit.setTitle(R.string.done);
		}
		edit.setVisible(toShowEdit);
		if(new LeadDAOImpl(this).getQualifiers() != null){
			menu.findItem(FILTER).setVisible(toShowEdit);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void isEdit(boolean isEdit) {		
	}

	@Override
	public void showEdit(boolean show) {
		// Also hides or shows Filter, since `onPrepareOptionsMenu` gives both items the same
		// visibility.
		toShowEdit = show;
		invalidateOptionsMenu();
	}

	@Override
	public void toggleEdit() {	
	}

}
