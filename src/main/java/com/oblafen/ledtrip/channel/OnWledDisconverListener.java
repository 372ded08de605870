/*
 * Listener contract that groups starting and stopping a device scan, registering a
 * MainActivity.ObserInterface callback, reaching the wledcontrolservice instance, setting and
 * reading a trip-info flag, and finishing the application.
 */
package com.oblafen.ledtrip.channel;

import com.oblafen.ledtrip.MainActivity;
import com.oblafen.ledtrip.service.wledcontrolservice;

public interface OnWledDisconverListener {
    void onStartScanWledDevice();
    int onStopScanWledDevice();
    void onRegisterCallback(MainActivity.ObserInterface callback);
    wledcontrolservice onGetServiceInst();
    boolean onGetTripinfo();
    void onSettripinfo(boolean bTripInfo,boolean bWaitApply);
    void onfinishApplication();
    boolean onGetmac_or_playback();

}
