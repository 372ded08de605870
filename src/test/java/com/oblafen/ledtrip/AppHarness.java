package com.oblafen.ledtrip;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.oblafen.ledtrip.service.wledcontrolservice;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android would under Robolectric: the control service is built and handed to
 * bindService, then MainActivity is launched; what the OS does (permissions, idling the main
 * looper) is played here.
 */
public final class AppHarness {
    public final Application app = RuntimeEnvironment.getApplication();
    public ServiceController<wledcontrolservice> serviceController;
    public ActivityController<MainActivity> controller;

    /** Builds the service the next bindService connects to. */
    public wledcontrolservice bindableService() {
        serviceController = Robolectric.buildService(wledcontrolservice.class).create();
        wledcontrolservice service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, wledcontrolservice.class), service.onBind(null));
        return service;
    }

    public void grantMicrophone() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    public void agreePrivacy() {
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("hasAgreedToPrivacyPolicy", true).commit();
    }

    public MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** A privacy-accepted, microphone-granted launch into the main screen with the service bound. */
    public MainActivity start() {
        agreePrivacy();
        grantMicrophone();
        bindableService();
        MainActivity activity = launch();
        waitFor(() -> serviceController.get().getTotal_devicelist() != null);
        return activity;
    }

    /**
     * Plays Android's DNS-SD for a running scan: the device is found and resolved to its address,
     * on a thread other than the main one, as NsdManager calls back.
     */
    public void announce(String name, String address) throws Exception {
        ShadowNsdManager nsd = Shadow.extract(app.getSystemService(Context.NSD_SERVICE));
        waitFor(() -> !nsd.getDiscoveryListeners("_wled._tcp.").isEmpty());
        NsdManager.DiscoveryListener discovery = nsd.getDiscoveryListeners("_wled._tcp.").get(0);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(name);
        found.setServiceType("_wled._tcp.");
        onNsdThread(() -> discovery.onServiceFound(found));
        waitFor(() -> nsd.getResolveListeners(found) != null && !nsd.getResolveListeners(found).isEmpty());
        List<NsdManager.ResolveListener> resolving = nsd.getResolveListeners(found);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(name);
        resolved.setServiceType("_wled._tcp.");
        resolved.setHost(InetAddress.getByName(address));
        onNsdThread(() -> resolving.get(resolving.size() - 1).onServiceResolved(resolved));
    }

    private static void onNsdThread(Runnable callback) throws InterruptedException {
        Thread thread = new Thread(callback);
        thread.start();
        thread.join(10000);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies from other threads arrive). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void stop() {
        if (serviceController != null) serviceController.destroy();
    }
}
