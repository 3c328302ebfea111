/*
 * The filter only records lowercase text. Every count, item and row lookup rebuilds the visible
 * list from events and filterText, so positions always match what is drawn.
 */
package com.melmebex.multievent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melmebex.TBWebsiteModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One row (the event name) per event of the list it was given; it keeps that list, so the
 * fragment's changes show after notifyDataSetChanged. Its filter shows only the events whose name
 * contains the filter text (ignoring case); an empty text shows them all.
 */
public class EventsListAdapter extends BaseAdapter implements Filterable {

    public Context context;
    public ArrayList<TBWebsiteModel> events;
    public String filterText = "";

    public EventsListAdapter(Context context, ArrayList<TBWebsiteModel> events) {
        this.context = context;
        this.events = events;
    }

    /**
     * Rebuilt on every call, so each getCount, getItem and getView walks the whole list. A null
     * event name becomes "null" through String.valueOf, so the filter "nul" matches it.
     */
    private ArrayList<TBWebsiteModel> shown() {
        ArrayList<TBWebsiteModel> shown = new ArrayList<>();
        for (TBWebsiteModel event : events) {
            // Both sides are lowercase: the filter "Expo" is stored as "expo", and the name
            // "Spring EXPO" becomes "spring expo", which contains it.
            if (String.valueOf(event.getEvent_name()).toLowerCase(Locale.getDefault()).contains(filterText)) {
                shown.add(event);
            }
        }
        return shown;
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public TBWebsiteModel getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, so the same event gets a different id when
        // the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getEvent_name());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                // Null text becomes "", which every name contains, so clearing the filter shows
                // all events.
                results.values = text == null ? "" : text.toString().toLowerCase(Locale.getDefault());
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                // The filter delivers results on the main thread, where the text is stored before
                // the list is told to redraw.
                filterText = (String) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
