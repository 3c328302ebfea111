/*
 * Hosts a single contacts list fragment and offers add, edit and home as always-shown action bar
 * items, passing add and edit on to that fragment. showEdit stores toShowEdit and rebuilds the
 * menu. onPrepareOptionsMenu then combines it with isDone to set the edit item's visibility and
 * its Edit or Done title. Adding may first require the passcode dialog for the attendee module,
 * and a non-null result from that dialog then performs the add.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.AppModuleInfo;
import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.UserPasscodeDialog;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.Locale;

public class MyShowMyContactsListActivity extends MyShowSinglePaneBaseActivity implements
		MyShowEditListener {

	public MyShowMyContactsListFragment myShowMyContactsListFragment = null;
	public final int EDIT = 999;
	public final int ADD = 889;

	public MyShowEditListener editListener;

	/**
	 * True while the edit item reads Done; flipped by EDIT and reset whenever edit is hidden.
	 */
	public boolean isDone = false;
	public boolean toShowEdit = false;

	/**
	 * Used as both the item id and its order, placing home after add (0) and edit (1).
	 */
	public final int homeId = 808;

	public MyShowAddListener addListener;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem item = menu.add(0, ADD,
				0, R.string.add_item).setIcon(
				R.drawable.add_icn_white);
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		MenuItem editItem = menu.add(0, EDIT, 1,
				R.string.edit);
		MenuItemCompat.setShowAsAction(editItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		String homeTitle = getResources().getString(R.string.home);
		MenuItem homeItem = menu.add(0, homeId, homeId, homeTitle)
				.setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(homeItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public Fragment onCreatePane() {
		// The fragment is created once and reused, and is registered as both the edit and the add
		// listener.
		if (myShowMyContactsListFragment == null) {

			myShowMyContactsListFragment = new MyShowMyContactsListFragment();
			editListener = myShowMyContactsListFragment;
			addListener = myShowMyContactsListFragment;
		}

		return myShowMyContactsListFragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Pops a back-stack fragment if there is one, otherwise finishes; true is returned in both
		// cases.
		case android.R.id.home:
			// Look for any fragment back stack to remove
			if (getSupportFragmentManager().popBackStackImmediate()) {
				return true;
			} else {

				// Nothing to remove, finish activity
				finish();
			}
			return true;
		case EDIT:
			Logger.d(MyShowMyContactsListActivity.class.getName(), "EDIT clicked");
			// isDone flips before the menu is invalidated so that onPrepareOptionsMenu shows the
			// new title, while the fragment toggles its own edit mode.
			isDone = !isDone;
			invalidateOptionsMenu();
			if (editListener != null) {
				editListener.toggleEdit();
			}

			return true;
		case ADD:
			
			// The passcode dialog is shown only when the attendee module status is 3, the stored
			// passcode differs from the configured one, and the comma-terminated ENABLED_MODULES
			// list lacks the attendee module's upper-cased label. Otherwise the item is added directly.
			if(TBConfiguration.getInstence(this).getAppConfig().getAttendeeModuleInfo().getIs_active()==3 &&
					!(TBUtils.getPreferences("PASSCODE", "", this)).equals(TBConfiguration.getInstence(this).getAppConfig().getAttendeeModuleInfo().getPasscode()) &&
					!(TBUtils.getPreferences("ENABLED_MODULES", "", this)).contains(TBConfiguration.getInstence(this).getAppConfig().getAttendeeModuleInfo().getLabel().toUpperCase(Locale.getDefault()) + ",")){
				showLoginPopup(TBConfiguration.getInstence(this).getAppConfig().getAttendeeModuleInfo());
			}else {
				if (addListener != null) {
					addListener.addItem();
				}
			}
			
			// ADD breaks instead of returning, so super.onOptionsItemSelected still runs for it.
			break;
		case homeId:
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem item = menu.findItem(EDIT);

		// Hiding edit forces isDone back to false, so the item reads Edit when it is shown again.
		if (!toShowEdit) {
			isDone = false;
		}

		if (!isDone) {
			item.setTitle(R.string.edit);
		} else {
			item.setTitle(R.string.done);
		}

		item.setVisible(toShowEdit);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void showEdit(boolean isShowEdit) {
		toShowEdit = isShowEdit;
		invalidateOptionsMenu();
	}

	@Override
	public void toggleEdit() {
		
	}

	@Override
	public void isEdit(boolean isEdit) {
		
	}
	
	/**
	 * Show login for protected modules
	 * 
	 * @param moduleInfo
	 */
	private void showLoginPopup(AppModuleInfo moduleInfo) {
		// The result handler is set after show(), which only commits the dialog transaction. A
		// non-null result runs the add through addListener, while a null result dismisses the
		// dialog without adding.
		final UserPasscodeDialog login_dialog = new UserPasscodeDialog();
		login_dialog.setTargetedModule(moduleInfo);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		login_dialog.show(ft, "user_details_dialog_fragment");
		login_dialog
		.setServiceInterface(new ServiceInterface<AppModuleInfo>() {

			@Override
			public void onComplete(AppModuleInfo result) {
				if (result!=null) {
					if (addListener != null) {
						addListener.addItem();
					}
				} else {
					login_dialog.dismiss();
				}

			}
		});
	}
	
	

}
