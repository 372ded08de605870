/*
 * Stand-in for the splash-ad SDK, which no registry here serves: the seven callbacks
 * MainActivity implements. The stand-in SplashAD only ever calls onNoAD.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Callbacks of a splash ad.
 */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
