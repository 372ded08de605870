/*
 * Drives the app through its real screens under Robolectric, with native graphics and two
 * LedDeviceStub devices on loopback addresses. setUp stores "shelf" in Room, starts the app with
 * the service bound, scans, announces "desk" and waits until both devices are listed and both have
 * a music-trip entry. Each test opens a bottom-navigation tab, touches or drags views with
 * synthetic MotionEvents, then waits on what a stub received (HTTP state requests, E1.31 frames)
 * and what Room stored. Audio comes from ShadowAudioRecord fed by Beat. Playback capture is played
 * with proxied system-service interfaces, which tearDown clears with the stubs.
 */
package com.oblafen.ledtrip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.IAudioService;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.oblafen.ledtrip.AppHarness;
import com.oblafen.ledtrip.MainActivity;
import com.oblafen.ledtrip.R;
import com.oblafen.ledtrip.database.oblafenDatabase;
import com.oblafen.ledtrip.dbmodel.wledDevice;
import com.oblafen.ledtrip.model.wledtripinfo;
import com.oblafen.ledtrip.service.TemperatureToRGB;
import com.oblafen.ledtrip.service.wledcontrolservice;
import com.oblafen.ledtrip.view.BarVisualizer;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import device.LedDeviceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colour, effects and music from the microphone and from playback, through their screens, with
 * two device stand-ins: "desk" (127.0.0.4), found by a scan and so selected, and "shelf"
 * (127.0.0.5), stored by an earlier run and so unselected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheels' PathMeasure and the colour wheel need real graphics
public class ScreenJobsTest {
    /**
     * Each recorded state request starts with this prefix; lastState strips it to leave the JSON
     * body.
     */
    private static final String STATE = "POST /json/state ";
    private final AppHarness harness = new AppHarness();
    private final LedDeviceStub desk = new LedDeviceStub("127.0.0.4", 30);
    private final LedDeviceStub shelf = new LedDeviceStub("127.0.0.5", 30);
    private MainActivity activity;
    private wledcontrolservice service;

    @Before
    public void setUp() throws Exception {
        // Both stubs listen before the app starts, so its status polls find them.
        desk.start();
        shelf.start();
        // "shelf" is written through a separate Room instance that is closed before launch; its
        // brightness 200 and blue colour are what the colour screen must not open on.
        wledDevice known = new wledDevice();
        known.DeviceHostName = "wled-shelf";
        known.DeviceHostIP = "127.0.0.5";
        known.Device_Brightness = 200;
        known.Device_Color_blue = 255;
        oblafenDatabase db = database();
        db.wledDeviceDao().inserwledDevice(known);
        db.close();
        activity = harness.start();
        service = activity.onGetServiceInst();
        service.startscanDevice();
        // The announce comes after startscanDevice because announce waits for a registered
        // discovery listener.
        harness.announce("wled-desk", "127.0.0.4");
        AppHarness.waitFor(() -> service.getTotal_devicelist().size() == 2);
        service.stopscanDevice();
        // Both answer their status poll, so both run and have a music-trip entry.
        AppHarness.waitFor(() -> service.getTotalTripDevcies().size() == 2);
    }

    @After
    public void tearDown() {
        // The playback test replaces this static field, and clearing it keeps the fake from
        // reaching later tests.
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", null);
        harness.stop();
        desk.stop();
        shelf.stop();
    }

    @Test
    public void colourWheelBrightnessAndTemperatureReachTheSelectedDevice() {
        open(R.id.navigation_color);
        ColorPickerView picker = activity.findViewById(R.id.colorPickerView);
        BrightnessSlideBar slider = activity.findViewById(R.id.brightnessSlide);
        // Opens on the selected device's colour (red, as found) and brightness (20), not the shelf's.
        assertEquals(Color.RED, picker.getPureColor());
        // A tolerance of 1 covers rounding when shownBrightness goes through HSV.
        assertEquals(20, shownBrightness(slider), 1);

        touch(picker, picker.getWidth() * 3 / 4f, picker.getHeight() / 2f); // red, half saturated
        // A touch at the slider's middle sets it to about half.
        touch(slider, slider.getWidth() / 2f, slider.getHeight() / 2f);
        int pure = picker.getPureColor();
        // Half-saturated red has full red, equal green and blue, and those above 100.
        assertTrue(Color.red(pure) == 255 && Color.green(pure) == Color.blue(pure) && Color.green(pure) > 100);
        // The colour as expected in the request's "col" field, e.g. [[255,128,128]].
        String col = "[[" + Color.red(pure) + "," + Color.green(pure) + "," + Color.blue(pure) + "]]";
        AppHarness.waitFor(() -> lastState(desk).contains(col));
        // Group 1 captures the brightness and group 2 the colour array; fx is expected to be "0".
        Matcher sent = Pattern.compile("\\{\"bri\":(\\d+),\"seg\":\\[\\{\"col\":(.*),\"fx\":\"0\"}]}")
                .matcher(lastState(desk));
        assertTrue(lastState(desk), sent.matches());
        int bri = Integer.parseInt(sent.group(1));
        assertEquals(shownBrightness(slider), bri, 1);
        assertEquals(col, sent.group(2));
        AppHarness.waitFor(() -> {
            // Storing happens asynchronously, so the test polls until both brightness and colour
            // match; pure | 0xFF000000 makes the colour opaque, as Color.rgb returns.
            wledDevice d = stored("127.0.0.4");
            return d.Device_Brightness == bri && Color.rgb(d.Device_Color_red, d.Device_Color_green,
                    d.Device_Color_blue) == (pure | 0xFF000000);
        });

        SeekBar temperature = activity.findViewById(R.id.alphaSlideBar);
        // Dragging to twice the bar's width pins it at its end.
        drag(temperature, temperature.getWidth() / 2f, 10, temperature.getWidth() * 2, 0); // to 10000 K
        int[] t = TemperatureToRGB.convert(10000);
        // This request carries only the converted colour, with no "bri" field.
        String warm = "{\"seg\":[{\"col\":[[" + t[0] + "," + t[1] + "," + t[2] + "]],\"fx\":\"0\"}]}";
        AppHarness.waitFor(() -> lastState(desk).equals(warm));

        // Leaving and reopening the tab rebuilds the colour screen from what was stored.
        open(R.id.navigation_manager);
        open(R.id.navigation_color);
        picker = activity.findViewById(R.id.colorPickerView);
        assertEquals(Color.rgb(t[0], t[1], t[2]), picker.getPureColor());
        assertEquals(bri, shownBrightness(activity.findViewById(R.id.brightnessSlide)), 1);
        // shelf is unselected, so it must never get a state request.
        assertTrue(shelf.requests().stream().noneMatch(r -> r.startsWith(STATE)));
    }

    @Test
    public void effectAndPaletteWheelsSendStoreAndReopen() {
        open(R.id.navigation_effi);
        RecyclerView effects = activity.findViewById(R.id.effi_typesView);
        RecyclerView palettes = activity.findViewById(R.id.pale_typesView);
        // Both drags move a whole number of 150 px steps, plus the slop that drag adds, and drag
        // then lets the wheel settle and snap.
        drag(effects, 100, 150, 0, -60 * 150); // position 60 holds effect 61
        drag(palettes, 100, 150, 0, -7 * 150);
        AppHarness.waitFor(() -> desk.fx() == 61 && desk.pal() == 7);
        AppHarness.waitFor(() -> stored("127.0.0.4").Device_EffiType == 61
                && stored("127.0.0.4").Device_paletype == 7);

        // The request count is noted so that only requests sent after reopening are checked.
        int before = desk.requests().size();
        open(R.id.navigation_manager);
        open(R.id.navigation_effi);
        // middle returns the label of the largest-scaled child, which is the entry at the middle
        // of the path.
        assertEquals("溪流效果2", middle(activity.findViewById(R.id.effi_typesView)));
        assertEquals("云色盘", middle(activity.findViewById(R.id.pale_typesView)));
        // Reopening the screen is expected to resend the stored effect and palette to the desk.
        AppHarness.waitFor(() -> {
            List<String> resent = desk.requests().subList(before, desk.requests().size());
            return resent.contains(STATE + "{\"seg\":[{\"fx\":\"61\"}]}")
                    && resent.stream().anyMatch(r -> r.startsWith(STATE) && r.contains("\"pal\":\"7\""));
        });
        assertTrue(shelf.requests().stream().noneMatch(r -> r.startsWith(STATE)));
    }

    @Test
    public void microphoneMusicStreamsFramesToTheDeviceWithAnEffect() throws Exception {
        ShadowAudioRecord.setSource(new Beat());
        pickMusicEffect3();
        Switch start = activity.findViewById(R.id.start_switch);
        // The second click of the same switch stops streaming.
        start.performClick();
        assertStreams();
        start.performClick();
        assertStopped();
    }

    @Test
    public void playbackMusicAsksPermissionsAndConsent() throws Exception {
        ShadowAudioRecord.setSource(new Beat());
        pickMusicEffect3();
        Switch start = activity.findViewById(R.id.start_switch);
        Switch source = activity.findViewById(R.id.input_switch);
        // Switching to the playback source asks for both permissions at once.
        source.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Set.of(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION), Set.of(asked.requestedPermissions));
        // Permissions are granted in the shadow too, so checks after the callback agree with the
        // answer.
        shadowOf(harness.app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppHarness.idle();
        assertTrue(source.isChecked());

        start.performClick();
        // A refused consent is expected to reset both switches and show the toast.
        answerConsent(Activity.RESULT_CANCELED, null);
        assertFalse(start.isChecked());
        assertFalse(source.isChecked());
        assertEquals("无媒体投影权限\n无法进行炫彩灯驱动！", ShadowToast.getTextOfLatestToast());

        // The source and start switches are flipped again so a fresh consent request is started.
        source.performClick();
        start.performClick();
        // Android's consent: the projection's binder, which allows audio capture.
        Binder token = new Binder();
        // The binder answers queryLocalInterface with a proxy whose canProjectAudio is true and
        // whose asBinder returns the token itself.
        token.attachInterface(fake(IMediaProjection.class, Map.of("canProjectAudio", true, "asBinder", token)),
                IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        // The extras key under which the consent result carries the projection binder.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        // Robolectric's audio service answers registerAudioPolicy with null, so AudioRecord.Builder
        // refuses a playback capture ("could not register audio policy"); here it accepts it.
        ReflectionHelpers.setStaticField(AudioManager.class, "sService",
                fake(IAudioService.class, Map.of("registerAudioPolicy", "playback")));
        // With the consent accepted and the audio policy registered, capture starts and frames
        // should flow.
        answerConsent(Activity.RESULT_OK, new Intent().putExtras(extras));
        assertStreams();
        start.performClick();
        assertStopped();
    }

    @Test
    public void playbackSourceWithItsProjectionPermissionHeldAsksOnlyTheMicrophone() {
        open(R.id.navigation_music);
        // The microphone is denied and the projection permission is held, so only the microphone
        // should be asked for.
        shadowOf(harness.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(harness.app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION);
        Switch source = activity.findViewById(R.id.input_switch);
        source.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(asked.requestedPermissions));
        harness.grantMicrophone();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        AppHarness.idle();
        assertTrue(source.isChecked());
        activity.findViewById(R.id.start_switch).performClick();
        // Start is expected to launch the consent activity, because the source is playback.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);
    }

    /** Drags the music wheel to entry 3 (energy bars, blurred): the desk's trip effect. */
    private void pickMusicEffect3() {
        open(R.id.navigation_music);
        // A leftward drag of 3 × 200 px starting at (250, 100) moves the music wheel three
        // entries.
        drag(activity.findViewById(R.id.music_typeview), 250, 100, -3 * 200, 0);
        // Only the selected desk gets effect 3 and the update flag; shelf keeps entry 0.
        assertEquals(3, trip("127.0.0.4").trip_index);
        assertTrue(trip("127.0.0.4").btrip_update);
        assertEquals(0, trip("127.0.0.5").trip_index);
    }

    /** Frames reach the desk (universe 1, sequence rising by one a frame), lit with each beat, dark between. */
    private void assertStreams() throws Exception {
        // seen[0] becomes true once any frame is lit, and seen[1] once a dark frame follows a lit
        // one.
        boolean[] seen = new boolean[2];
        AppHarness.waitFor(() -> {
            int sum = 0;
            for (byte b : desk.leds()) sum += b & 0xFF;
            seen[0] |= sum > 0;
            seen[1] |= seen[0] && sum == 0;
            return seen[1] && desk.frames() > 60;
        });
        assertEquals(1, desk.universe());
        synchronized (desk) {
            // The count and sequence are read under the stub's lock; sequence numbers start at 0
            // and wrap at 256, so after 61 frames it is 60 and after 257 it is 0.
            assertEquals((desk.frames() - 1) % 256, desk.sequence());
        }
        Field data = BarVisualizer.class.getDeclaredField("WaveData");
        data.setAccessible(true);
        // The on-screen bar is expected to hold 64 values.
        assertEquals(64, ((double[]) data.get(activity.findViewById(R.id.displaybar))).length);
        // shelf is unselected, so it must receive no frames.
        assertEquals(0, shelf.frames());
    }

    private void assertStopped() throws InterruptedException {
        // A 200 ms wait lets frames already in flight land; then no new frame may arrive in the
        // next 300 ms.
        Thread.sleep(200);
        long frames = desk.frames();
        Thread.sleep(300);
        assertEquals(frames, desk.frames());
    }

    /** A system service's interface whose calls answer as given, or with nothing. */
    private static <T> T fake(Class<T> type, Map<String, Object> answers) {
        // Named methods return their given answer; other methods with a primitive return give that
        // type's default, read from a new one-element array (e.g. 0 or false); void and object
        // returns give null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) ->
                answers.containsKey(m.getName()) ? answers.get(m.getName())
                : m.getReturnType().isPrimitive() && m.getReturnType() != void.class
                ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null));
    }

    private void answerConsent(int result, Intent data) {
        // The consent request the activity started, which is then answered with the given result.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, result, data);
        AppHarness.idle();
    }

    private void open(int tab) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        // Idling 1 s lets the tab switch and its delayed work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The brightness the slider shows, 0..255. */
    private static float shownBrightness(BrightnessSlideBar slider) {
        float[] hsv = new float[3];
        // The V of HSV is the brightness, 0..1, scaled here to 0..255.
        Color.colorToHSV(slider.assembleColor(), hsv);
        return hsv[2] * 255;
    }

    /** The label of the wheel entry at the middle of its path (the one at full scale). */
    private static String middle(RecyclerView wheel) {
        View best = wheel.getChildAt(0);
        for (int i = 1; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i).getScaleX() > best.getScaleX()) best = wheel.getChildAt(i);
        }
        return ((TextView) best.findViewById(R.id.effectName)).getText().toString();
    }

    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one down time, 50 ms apart, which the platform treats as a tap.
        event(view, t, t, MotionEvent.ACTION_DOWN, x, y);
        event(view, t, t + 50, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drags by (dx, dy) past the touch slop, slowly, and holds still before lifting, so nothing
     * flings; then lets the wheel settle.
     */
    private static void drag(View view, float x, float y, int dx, int dy) {
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        // Moves within the touch slop are not taken as a drag, so the slop is added in the drag's
        // direction; signum of a zero axis adds nothing there.
        dx += Integer.signum(dx) * slop;
        dy += Integer.signum(dy) * slop;
        long t = SystemClock.uptimeMillis();
        event(view, t, t, MotionEvent.ACTION_DOWN, x, y);
        // Twenty moves 20 ms apart reach the end after 400 ms.
        for (int i = 1; i <= 20; i++) {
            event(view, t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 20, y + dy * i / 20);
        }
        // A last move at the same spot, 600 ms after the previous one, brings the velocity to zero
        // so the lift starts no fling.
        event(view, t, t + 1000, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        event(view, t, t + 1000, MotionEvent.ACTION_UP, x + dx, y + dy);
        // Five seconds of idling let the scroll settle, snap and report its item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void event(View view, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        // recycle returns the event to the platform's pool after dispatch.
        e.recycle();
    }

    private static String lastState(LedDeviceStub device) {
        String last = "";
        // The last state request wins; if there is none, the result is the empty string.
        for (String r : device.requests()) if (r.startsWith(STATE)) last = r.substring(STATE.length());
        return last;
    }

    private wledtripinfo trip(String ip) {
        for (wledtripinfo t : service.getTotalTripDevcies()) if (ip.equals(t.devicebaseinfo.DeviceHostIP)) return t;
        throw new AssertionError(ip);
    }

    private oblafenDatabase database() {
        // The database name matches the one setUp writes to, and main-thread queries are allowed
        // because the test reads on the main thread.
        return Room.databaseBuilder(harness.app, oblafenDatabase.class, "oblafen-database")
                .allowMainThreadQueries().build();
    }

    /** The device as stored, read through a second Room instance. */
    private wledDevice stored(String ip) {
        oblafenDatabase db = database();
        try {
            for (wledDevice d : db.wledDeviceDao().getallwledDevices()) if (ip.equals(d.DeviceHostIP)) return d;
            throw new AssertionError(ip);
        } finally {
            db.close();
        }
    }

    /** The microphone: a 60 Hz tone on for 8 of every 30 frames (twice a second), at the frame rate. */
    private static final class Beat implements ShadowAudioRecord.AudioRecordSource {
        /**
         * The frame counter keeps the pulse pattern and the phase running across reads.
         */
        private int frame;

        @Override
        public int readInFloatArray(float[] audio, int offset, int size, boolean blocking) {
            boolean on = frame % 30 < 8;
            for (int i = 0; i < size; i++) {
                audio[offset + i] = on ? (float) (0.5 * Math.sin(2 * Math.PI * 60 * (frame * size + i) / 44100.0)) : 0f;
            }
            frame++;
            try {
                // Sleeping about 16 ms per read paces frames at about 60 per second.
                Thread.sleep(1000 / 60);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the reading thread can still see it.
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }
}
