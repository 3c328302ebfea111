/*
 * Shows the about screen as swipeable tabs. onCreateView starts GetServiceImpl with an
 * AboutDAOImpl; when the list arrives it builds an AboutPagerAdapter, links the tab strip to the
 * pager and logs a click count for each selected tab. The pages get an OnAboutInteractionListener
 * whose onPermissionRequest reports whether the phone-call permission is held and, if not, starts
 * requestCallPermissions. The answer arrives in onRequestPermissionsResult under request code 6,
 * which places the call when granted. The ABOUT_APP argument and showAboutApp both move to the
 * third page.
 */
package com.melmebex.about;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class AboutFragment extends BaseFragment {
    public View rootView;
    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    public AboutPagerAdapter pagerAdapter;
    public OnAboutInteractionListener interactionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // With at most three pages, a limit of three keeps every page built while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(3);
		/** Device is smartphone*/
        if (!TBUtils.isTablet(getActivity())) {
            // Phones use text size 15 and tablets use 16.
            tabStrip.setTextSize(15);
        } else {
            tabStrip.setTextSize(16);
        }

        // Returning false tells the page the call cannot be made yet; if the user grants the
        // permission, the call is placed from onRequestPermissionsResult instead.
        interactionListener = new OnAboutInteractionListener() {
            @Override
            public boolean onPermissionRequest() {
                int hasCallPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
                    requestCallPermissions();
                    return false;
                } else {
                    return true;
                }

            }

        };

        AboutDAOImpl aboutDAOImpl = new AboutDAOImpl(getActivity());
        // This callback receives the list read by getContent of aboutDAOImpl and builds the tabs
        // from it.
        GetServiceImpl<AboutModel> contentServiceImpl = new GetServiceImpl<AboutModel>(getActivity(), new ServiceInterface<ArrayList<AboutModel>>() {
            @Override
            public void onComplete(ArrayList<AboutModel> result) {
                // A null result hides the progress and shows the no-data text; an empty list still
                // gets an adapter with no pages.
                if (result != null) {
                    rootView.findViewById(R.id.progress).setVisibility(View.GONE);
                    pagerAdapter = new AboutPagerAdapter(result, getActivity(), interactionListener);
                    viewPager.setAdapter(pagerAdapter);
                    tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        // The selected position is logged with a fixed id and label: position 0
                        // logs id 2, position 1 logs id 1, and any other position logs id 3.
                        @Override
                        public void onPageSelected(int position) {
                            try {
                                if (position == 0) {
                                    new ClickCountDAOImpl(getActivity()).
                                            insertClickCount(2,
                                                    0,
                                                    "About This Event");
                                } else if (position == 1) {
                                    new ClickCountDAOImpl(getActivity()).
                                            insertClickCount(1,
                                                    0,
                                                    "About Us");
                                } else {
                                    new ClickCountDAOImpl(getActivity()).
                                            insertClickCount(3,
                                                    0,
                                                    "About This App");
                                }
                            } catch (Exception e) {
                                // A failed log is only printed, so it never interrupts the page
                                // change.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                    tabStrip.setViewPager(viewPager);
                    // The jump to the about-app page happens after the adapter is set and only
                    // when ABOUT_APP is true in the arguments.
                    Bundle bundle = getArguments();
                    if (bundle != null && bundle.getBoolean("ABOUT_APP"))
                        viewPager.setCurrentItem(2, true);
                } else {
                    rootView.findViewById(R.id.progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_txt).setVisibility(View.VISIBLE);
                }
            }
        }, aboutDAOImpl, null);
        // Loading goes through GetServiceImpl, and the pager stays empty behind the progress view
        // until the callback above runs.
        contentServiceImpl.execute();

        try {
            // Opening the screen is logged once with id 31, apart from the per-tab logs.
            new ClickCountDAOImpl(getActivity()).
                    insertClickCount(31, 0, "About This Event");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 6 is the code requestCallPermissions passes to requestPermissions; other codes go
        // to the superclass.
        switch (requestCode) {
            case 6:
                // Received permission result for the phone call permission.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, place the call.
                    Intent intent = new Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:" + "8005550100"));
                    // This runs only after a grant, because ACTION_CALL needs the CALL_PHONE
                    // permission to start.
                    getActivity().startActivity(intent);
                } else {
                    // Permission request was denied.
                    TBToast.makeToast(getActivity(), "Phone Call permission was NOT granted.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * When Android reports that a rationale should be shown, such as after an earlier denial, a
     * dialog explains first and only OK asks; otherwise it asks at once. Each request goes through
     * this fragment's requestPermissions with code 6, so the answer reaches
     * onRequestPermissionsResult here, and Cancel asks nothing.
     */
    public final void requestCallPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
            TBDialog.show(getActivity(),
                    "Phone call permission has not been granted. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int i) {
                            // Phone call permission has not been granted yet. Request it directly.
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                    6);
                        }

                        @Override
                        public void onNegativeButtonClicked(int i) {

                        }
                    });
        } else {
            // Phone call permission has not been granted yet. Request it directly.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    6);
        }
    }

    /**
     * The null check covers calls made before onCreateView has created the pager.
     */
    public void showAboutApp() {
        if (viewPager != null)
            viewPager.setCurrentItem(2, true);
    }

    /**
     * Lets a page ask the host fragment about the call permission; true means it is already
     * granted and the call can go ahead.
     */
    public interface OnAboutInteractionListener {
        boolean onPermissionRequest();
    }
}
