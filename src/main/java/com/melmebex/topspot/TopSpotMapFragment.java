package com.melmebex.topspot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

/**
 * Shows places on a map.
 */
public class TopSpotMapFragment extends Fragment {

	/**
	 * null until the map is ready.
	 */
	public GoogleMap mMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		throw new UnsupportedOperationException("#7");
	}

	public void showProgressIndicator(boolean show) {
		throw new UnsupportedOperationException("#7");
	}

	/**
	 * Hands over the places to draw once the map is ready.
	 */
	public void setDestinationContent(ArrayList<DestinationContentModel> destinationList) {
		throw new UnsupportedOperationException("#7");
	}

	public void displayPlaces(ArrayList<DestinationContentModel> destinationList) {
		throw new UnsupportedOperationException("#7");
	}

	public void clearMap() {
		throw new UnsupportedOperationException("#7");
	}
}
