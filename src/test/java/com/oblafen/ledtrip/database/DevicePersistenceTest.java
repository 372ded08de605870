package com.oblafen.ledtrip.database;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import androidx.room.Room;
import com.oblafen.ledtrip.dbmodel.wledDevice;
import com.oblafen.ledtrip.service.wledcontrolservice;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

/** Jobs 3, 7 and 13: discovered devices are stored, a deleted one is gone, a new service loads the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DevicePersistenceTest {
    private static final String TYPE = "_wled._tcp.";
    // NsdManager delivers its callbacks on its own thread, not the main thread; so does this test.
    private final ExecutorService nsdThread = Executors.newSingleThreadExecutor();

    @Test
    public void devicesPersistAcrossServiceInstances() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<wledcontrolservice> first = Robolectric.buildService(wledcontrolservice.class).create();
        wledcontrolservice service = first.get();
        await(() -> service.getTotalDeviceList());

        service.startscanDevice();
        ShadowNsdManager nsd = Shadow.extract(service.getSystemService(Context.NSD_SERVICE));
        NsdManager.DiscoveryListener discovery = nsd.getDiscoveryListeners(TYPE).get(0);
        NsdServiceInfo desk = info("wled-desk"), shelf = info("wled-shelf");
        onNsd(() -> { discovery.onServiceFound(desk); discovery.onServiceFound(shelf); });
        resolve(nsd, desk, "127.0.0.2");
        resolve(nsd, shelf, "127.0.0.3");
        assertEquals(2, service.stopscanDevice());
        await(() -> stored(app).size() == 2 ? true : null);

        // What the manager, colour and effect screens do with the first device.
        wledDevice d = find(service.getTotalDeviceList(), "wled-desk");
        d.DevcieName = "Desk";
        d.Device_rfpower = 17 / 2.0;
        service.set_device_rfpower(d);
        service.setBrightness(d, 128);
        service.SetDeviceBrightness(new int[] {10, 20, 30}, 0, true);
        d.Device_EffiType = 9;
        service.setDevice_EffectType(d, "9");
        d.Device_paletype = 4;
        service.setDevice_palettes(d, "4");
        service.remove_device(find(service.getTotalDeviceList(), "wled-shelf"));
        await(() -> stored(app).size() == 1 && matches(stored(app).get(0)) ? true : null);
        first.destroy();

        wledcontrolservice second = Robolectric.buildService(wledcontrolservice.class).create().get();
        List<wledDevice> loaded = await(() -> second.getTotalDeviceList());
        assertEquals(1, loaded.size());
        assertTrue(matches(loaded.get(0)));
        nsdThread.shutdownNow();
    }

    private static boolean matches(wledDevice x) {
        return "wled-desk".equals(x.DeviceHostName) && "Desk".equals(x.DevcieName)
                && "127.0.0.2".equals(x.DeviceHostIP) && x.Device_Brightness == 128
                && x.Device_Color_red == 10 && x.Device_Color_green == 20 && x.Device_Color_blue == 30
                && x.Device_EffiType == 9 && x.Device_paletype == 4 && x.Device_rfpower == 8.5;
    }

    private static NsdServiceInfo info(String name) {
        NsdServiceInfo i = new NsdServiceInfo();
        i.setServiceName(name); i.setServiceType(TYPE);
        return i;
    }

    private void resolve(ShadowNsdManager nsd, NsdServiceInfo found, String ip) throws Exception {
        NsdServiceInfo r = info(found.getServiceName());
        r.setHost(InetAddress.getByName(ip));
        NsdManager.ResolveListener l = await(() -> {
            List<NsdManager.ResolveListener> ls = nsd.getResolveListeners(found);
            return ls == null || ls.isEmpty() ? null : ls.get(ls.size() - 1);
        });
        onNsd(() -> l.onServiceResolved(r));
    }

    private void onNsd(Runnable r) throws Exception {
        nsdThread.submit(r).get(10, TimeUnit.SECONDS);
    }

    /** Reads the table through a second Room instance, from outside the service. */
    private static List<wledDevice> stored(Context c) {
        oblafenDatabase db = Room.databaseBuilder(c, oblafenDatabase.class, "oblafen-database")
                .allowMainThreadQueries().build();
        try { return db.wledDeviceDao().getallwledDevices(); } finally { db.close(); }
    }

    private static wledDevice find(List<wledDevice> list, String host) {
        synchronized (list) { for (wledDevice x : list) if (host.equals(x.DeviceHostName)) return x; }
        throw new AssertionError(host);
    }

    private static <T> T await(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = c.call();
            if (v != null) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
