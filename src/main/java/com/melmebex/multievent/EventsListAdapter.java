package com.melmebex.multievent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melmebex.TBWebsiteModel;

import java.util.ArrayList;

/**
 * One row per event of the list it was given; it keeps that list, so the fragment's changes show
 * after notifyDataSetChanged.
 */
public class EventsListAdapter extends ArrayAdapter<TBWebsiteModel> {

    public EventsListAdapter(Context context, ArrayList<TBWebsiteModel> events) {
        super(context, 0, events);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new UnsupportedOperationException("#4");
    }
}
