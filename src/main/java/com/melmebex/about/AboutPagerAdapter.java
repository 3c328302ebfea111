package com.melmebex.about;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * One page per About section. Pages ask the listener before placing a phone call.
 */
public class AboutPagerAdapter extends PagerAdapter {

    private final ArrayList<AboutModel> data;
    private final Context context;
    private final AboutFragment.OnAboutInteractionListener listener;

    public AboutPagerAdapter(ArrayList<AboutModel> data, Context context, AboutFragment.OnAboutInteractionListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        throw new UnsupportedOperationException("#5");
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        throw new UnsupportedOperationException("#5");
    }
}
