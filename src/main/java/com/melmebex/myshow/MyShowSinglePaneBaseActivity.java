package com.melmebex.myshow;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melmebex.attendee.AttendeeDetailFragment;
import com.melmebex.speaker.SpeakerDetailFragment;

/**
 * An activity that shows one My Show fragment, the one onCreatePane returns. It is also the
 * transition listener that fragment casts its activity to: the screens it asks for open above it.
 */
public abstract class MyShowSinglePaneBaseActivity extends AppCompatActivity implements
		MyShowFragmentTransitionListener {

	/**
	 * Back stack name of the detail screens (notes of a module, attendee or speaker), which
	 * CLOSE_DETAIL_LAYER closes.
	 */
	public static final String DETAIL_LAYER = "myshow_detail";

	public abstract Fragment onCreatePane();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, onCreatePane()).commit();
	}

	@Override
	public void navigateFragmentTo(MyShowModule module, Bundle args) {
		open(this, android.R.id.content, module, args);
	}

	@Override
	public void setScreenTitle(String title) {
		setTitle(title);
	}

	/**
	 * Opens the My Show screen of the module in the container, above what it shows (Back returns),
	 * or closes the detail screens for CLOSE_DETAIL_LAYER. My Schedule, My Booths, My Check-ins and
	 * the pick and add targets have no screen in this app: nothing opens for them.
	 */
	public static void open(FragmentActivity host, int container, MyShowModule module, Bundle args) {
		Fragment screen;
		switch (module) {
			case MYSHOW_MYCONTACTS:
				screen = new MyShowMyContactsListFragment();
				break;
			case MYSHOW_MYLEADS:
				screen = new MyShowMyLeadsListFragment();
				break;
			case MYSHOW_MYCITY:
				screen = new MyShowMyCityListContainerFragment();
				break;
			case MYSHOW_MYNOTES:
				screen = new MyShowMyNotesListFragment();
				break;
			case MYSHOW_MYNOTES_LIST:
				screen = new MyShowMyNotes_NotesList_ListFragment();
				break;
			case MYSHOW_MYCONTACTS_ATTENDEE_DETAIL:
				screen = new AttendeeDetailFragment();
				break;
			case MYSHOW_MYCONTACTS_SPEAKER_DETAIL:
				screen = new SpeakerDetailFragment();
				break;
			case CLOSE_DETAIL_LAYER:
				host.getSupportFragmentManager().popBackStack(DETAIL_LAYER, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				return;
			default:
				return;
		}
		screen.setArguments(args);
		boolean detail = module == MyShowModule.MYSHOW_MYNOTES_LIST || module == MyShowModule.MYSHOW_MYCONTACTS_ATTENDEE_DETAIL
				|| module == MyShowModule.MYSHOW_MYCONTACTS_SPEAKER_DETAIL;
		host.getSupportFragmentManager().beginTransaction().replace(container, screen)
				.addToBackStack(detail ? DETAIL_LAYER : null).commit();
	}
}
