/*
 * Stand-in for the splash-ad SDK, which no registry here serves: the constructor and showAd that
 * MainActivity calls. There is no ad network, so showAd answers "no ad".
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * A splash ad that never has an ad to show.
 */
public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves the container untouched and calls onNoAD at once, on the caller's thread, so the
     * caller goes on to its main screen.
     */
    public void showAd(ViewGroup container) {
        listener.onNoAD(new AdError());
    }
}
