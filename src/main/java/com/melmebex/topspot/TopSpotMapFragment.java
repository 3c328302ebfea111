package com.melmebex.topspot;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

/**
 * Shows places on a map: a marker per place, and a progress indicator while they load.
 */
public class TopSpotMapFragment extends Fragment {

	/**
	 * null until the map is ready.
	 */
	public GoogleMap mMap;
	public ProgressBar progress;
	public ArrayList<DestinationContentModel> destinationList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		LinearLayout mapView = new LinearLayout(getActivity());
		mapView.setOrientation(LinearLayout.VERTICAL);
		root.addView(mapView);
		progress = new ProgressBar(getActivity());
		root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mMap = new GoogleMap(mapView);
		if (destinationList != null) {
			displayPlaces(destinationList);
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMap = null;
		progress = null;
	}

	public void showProgressIndicator(boolean show) {
		if (progress != null) {
			progress.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Hands over the places to draw once the map is ready.
	 */
	public void setDestinationContent(ArrayList<DestinationContentModel> destinationList) {
		this.destinationList = destinationList;
	}

	/**
	 * Draws the places, or keeps them for when the map is ready.
	 */
	public void displayPlaces(ArrayList<DestinationContentModel> destinationList) {
		this.destinationList = destinationList;
		if (mMap != null) {
			mMap.clear();
			for (DestinationContentModel place : destinationList) {
				mMap.addMarker(place.getLatitude(), place.getLongitude(), place.getName());
			}
			showProgressIndicator(false);
		}
	}

	public void clearMap() {
		destinationList = null;
		if (mMap != null) {
			mMap.clear();
		}
	}
}
