/*
 * Stand-in for the splash-ad SDK, which no registry here serves: only the members
 * MainActivity.initializeSdk calls. There is no ad network behind it; start always succeeds.
 */
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Entry point of the ad SDK. Both methods are static, as MainActivity calls them.
 */
public final class GDTAdSdk {

    /**
     * Reports the outcome of {@link #start(OnStartListener)}.
     */
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private GDTAdSdk() {
    }

    /**
     * Takes the app id; with no ad network there is nothing to set up.
     */
    public static void initWithoutStart(Context context, String appId) {
    }

    /**
     * Calls onStartSuccess at once, on the caller's thread, so MainActivity goes straight on to
     * the splash ad.
     */
    public static void start(OnStartListener listener) {
        listener.onStartSuccess();
    }
}
