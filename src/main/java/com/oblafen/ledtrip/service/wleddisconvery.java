/*
 * Finds WLED devices on the local network through Android's DNS-SD service discovery and passes
 * each resolved service to the registered listeners. Each found service of the expected type goes
 * into a queue. processNextService resolves queued services one at a time, and each resolve
 * outcome pulls the next entry. Names that have already resolved are skipped. That list of names
 * is emptied on stop and whenever any service is lost, so the next find of a device resolves it
 * again. startDiscovery stops any earlier session before it registers a new listener.
 */
package com.oblafen.ledtrip.service;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class wleddisconvery {
    private static final String TAG = "WLED_DISCOVERY";
    /**
     * onServiceFound compares each reported type with this string by exact equals, so the trailing
     * dot is part of the match; any other type is logged and dropped.
     */
    private static final String SERVICE_TYPE = "_wled._tcp.";
    private Context context;
    private NsdManager nsdManager;
    private NsdManager.DiscoveryListener discoveryListener;
    private WifiManager wifiManager;
    private ArrayList<wleddisconvery.DeviceDiscoveredListener> listeners = new ArrayList<>();
    /**
     * Holds only names whose resolve succeeded. A failed resolve is not recorded here, so that
     * service is tried again if it is found later.
     */
    private final List<String> resolvedDevices = new ArrayList<>();
    private final Queue<NsdServiceInfo> serviceQueue = new LinkedList<>();
    /**
     * True while a resolveService call is in flight. processNextService starts another resolve
     * only when this is false, so resolves never overlap; only the resolve's own outcome clears it.
     */
    private boolean resolving = false;

    public wleddisconvery(Context context) {
        this.context = context;
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void initializeDiscoveryListener() {
        discoveryListener = new NsdManager.DiscoveryListener() {
            @Override public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Discovery start failed: Error code: " + errorCode);
            }
            @Override public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Discovery stop failed: Error code: " + errorCode);
            }
            @Override public void onDiscoveryStarted(String serviceType) {
                Log.d(TAG, "Service discovery started");
            }
            @Override public void onDiscoveryStopped(String serviceType) {
                Log.i(TAG, "Discovery stopped: " + serviceType);
            }
            @Override public void onServiceFound(NsdServiceInfo service) {
                Log.d(TAG, "Service discovery success: " + service);
                // Resolution is serialised through the queue rather than started directly here,
                // since processNextService will not begin a resolve while another is pending.
                if (!service.getServiceType().equals(SERVICE_TYPE)) {
                    Log.d(TAG, "Unknown service type: " + service.getServiceType());
                } else {
                    serviceQueue.add(service);
                    processNextService();
                }
            }
            @Override public void onServiceLost(NsdServiceInfo service) {
                Log.e(TAG, "Service lost: " + service);
                // Clears every recorded name, not only the lost one, so each device that is still
                // present is resolved and announced again on its next find.
                resolvedDevices.clear();
            }
        };
    }

    private void processNextService() {
        if (!resolving && !serviceQueue.isEmpty()) {
            NsdServiceInfo serviceToResolve = serviceQueue.poll();
            // A queued name that already resolved is dropped, and the method recurses to the next
            // entry; the recursion depth equals the number of consecutive duplicates at the head
            // of the queue.
            if (!resolvedDevices.contains(serviceToResolve.getServiceName())) {
                resolving = true;
                nsdManager.resolveService(serviceToResolve, new MyResolveListener());
            } else {
                processNextService();
            }
        }
    }

    public void startDiscovery() {
        // Stopping first ends any previous session and nulls the old listener, so each discovery
        // session gets a fresh listener object.
        stopDiscovery();
        initializeDiscoveryListener();
        nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
    }

    public void stopDiscovery() {
        // A resolve already in flight is not cancelled here; its callback still records its name,
        // notifies listeners and then drains the now-empty queue.
        resolvedDevices.clear();
        serviceQueue.clear();
        if (discoveryListener != null) {
            nsdManager.stopServiceDiscovery(discoveryListener);
            discoveryListener = null;
        }
    }

    public void registerDeviceDiscoveredListener(wleddisconvery.DeviceDiscoveredListener listener) {
        listeners.add(listener);
    }

    public void unregisterDeviceDiscoveredListener(wleddisconvery.DeviceDiscoveredListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(NsdServiceInfo modifiedServiceInfo) {
        for (wleddisconvery.DeviceDiscoveredListener listener : listeners) {
            listener.onDeviceDiscovered(modifiedServiceInfo);
        }
    }

    private class MyResolveListener implements NsdManager.ResolveListener {
        @Override public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
            Log.e(TAG, "Resolve failed: " + errorCode);
            resolving = false;
            processNextService();
        }
        @Override public void onServiceResolved(NsdServiceInfo serviceInfo) {
            Log.i(TAG, "Resolve Succeeded: " + serviceInfo);
            resolvedDevices.add(serviceInfo.getServiceName());
            // Listeners run before the flag is cleared, so a service they cause to be found is
            // only queued and waits for processNextService below.
            notifyListeners(serviceInfo);
            resolving = false;
            processNextService();
        }
    }

    public interface DeviceDiscoveredListener {
        void onDeviceDiscovered(NsdServiceInfo service);
    }
}
