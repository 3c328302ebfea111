package com.melmebex.artwork;

import android.content.Context;

import java.util.Observable;

/**
 * Times the timed splash ads. Observers are told when an ad is due.
 */
public class AdvertiseObservable extends Observable {

    public void startAdsTask(Context context) {
        throw new UnsupportedOperationException("#5");
    }

    public void stopAdsTimer() {
        throw new UnsupportedOperationException("#5");
    }
}
