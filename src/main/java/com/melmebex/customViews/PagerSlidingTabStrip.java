package com.melmebex.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, that follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSize(int textSize) {
        throw new UnsupportedOperationException("#5");
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        throw new UnsupportedOperationException("#5");
    }

    public void setViewPager(ViewPager pager) {
        throw new UnsupportedOperationException("#5");
    }
}
