package com.melmebex.customViews;

/**
 * Told when the banner ad rotation moves on. It may be called off the UI thread.
 */
public interface OnBannerAdChangedListner {
    void onBannerAdChange();
}
