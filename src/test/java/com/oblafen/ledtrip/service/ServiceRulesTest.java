/*
 * Checks three rules. Discovery must run one DNS-SD resolve at a time: the test calls
 * ShadowNsdManager's listeners itself on the test thread and records which names are reported, in
 * order. The E1.31 sender must not leave old slot values behind: frames go to a LedDeviceStub on
 * 127.0.0.6. The circle helper must handle points with equal y.
 */
package com.oblafen.ledtrip.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.oblafen.ledtrip.AppHarness;

import device.LedDeviceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the find, music and drawing jobs rest on: DNS-SD resolving, E1.31 frames, circles. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {

    /** A lost service or a restarted scan must not start a second resolve beside one in flight. */
    @Test
    public void discoveryResolvesOneServiceAtATime() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNsdManager nsd = Shadow.extract(app.getSystemService(Context.NSD_SERVICE));
        wleddisconvery discovery = new wleddisconvery(app);
        List<String> reported = new ArrayList<>();
        discovery.registerDeviceDiscoveredListener(service -> reported.add(service.getServiceName()));
        // Starting discovery registers a listener for the "_wled._tcp." type, which the test then
        // takes from the shadow.
        discovery.startDiscovery();
        NsdManager.DiscoveryListener found = nsd.getDiscoveryListeners("_wled._tcp.").get(0);
        NsdServiceInfo a = service("wled-a"), b = service("wled-b"), c = service("wled-c");
        found.onServiceFound(a);
        found.onServiceLost(service("wled-x"));
        found.onServiceFound(b);
        // b is found while a is still resolving, so no resolve for b has been started yet.
        assertEquals(null, nsd.getResolveListeners(b));
        // Finishing a is what starts b's resolve; the reports follow in the same order.
        nsd.getResolveListeners(a).get(0).onServiceResolved(a);
        nsd.getResolveListeners(b).get(0).onServiceResolved(b);
        assertEquals(List.of("wled-a", "wled-b"), reported);

        found.onServiceFound(c);
        // Restarting the scan while c resolves replaces the discovery listener, so index 0 is the
        // new one.
        discovery.startDiscovery();
        nsd.getDiscoveryListeners("_wled._tcp.").get(0).onServiceFound(a);
        // a found again during c's resolve still has only its first, finished resolve; the new one
        // waits for c.
        assertEquals(1, nsd.getResolveListeners(a).size());
        nsd.getResolveListeners(c).get(0).onServiceResolved(c);
        // Index 1 is a's second resolve, started once c finished; a is reported once per resolve.
        nsd.getResolveListeners(a).get(1).onServiceResolved(a);
        assertEquals(List.of("wled-a", "wled-b", "wled-c", "wled-a"), reported);
    }

    /** A shorter frame after a longer one leaves the slots past it dark. */
    @Test
    public void framesCarryOnlyTheirOwnSlots() throws Exception {
        LedDeviceStub device = new LedDeviceStub("127.0.0.6", 30).start();
        try {
            sACNInst sacn = new sACNInst();
            // 90 bytes are 30 LEDs × 3 channels; 30 bytes cover only the first 10 LEDs.
            byte[] full = new byte[90], short10 = new byte[30];
            Arrays.fill(full, (byte) 200);
            Arrays.fill(short10, (byte) 7);
            sacn.sendsACNpackage("127.0.0.6", full);
            // Each send is awaited so the frames arrive in order before the next step.
            AppHarness.waitFor(() -> device.frames() == 1);
            sacn.sendsACNpackage("127.0.0.6", short10);
            AppHarness.waitFor(() -> device.frames() == 2);
            // The first 30 bytes must be 7 and the last 60 zero, not left at the earlier 200.
            byte[] expected = new byte[90];
            System.arraycopy(short10, 0, expected, 0, 30);
            assertArrayEquals(expected, device.leds());
        } finally {
            device.stop();
        }
    }

    /** A side on one level (equal y) still gives the real circle. */
    @Test
    public void circleThroughPointsWithALevelSide() {
        // Points (0,0), (2,0) and (1,1): the first two share y = 0, and the circle through all
        // three has centre (1,0) and radius 1.
        double[] circle = util.calc_circleinfo(0, 0, 2, 0, 1, 1);
        assertArrayEquals(new double[] {1, 0, 1}, Arrays.copyOf(circle, 3), 1e-9);
        assertEquals(0, circle[3], 1e-9);
        assertEquals(Math.PI, circle[4], 1e-9);
    }

    /**
     * Each service carries the type that the discovery listener is registered for.
     */
    private static NsdServiceInfo service(String name) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType("_wled._tcp.");
        return info;
    }
}
