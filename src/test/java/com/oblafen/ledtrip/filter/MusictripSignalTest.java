/*
 * Checks musictrip end to end on a synthetic signal. start builds one 30-LED device entry set to
 * trip effect 3, wraps it in musictrip with 4096, 60 and 44100, and reads the private
 * analysisSource by reflection so the tests can watch its beat flag and its full bank. Each frame
 * passed to music_trip_data updates the entry's LED bytes, which lit() sums. The pulsed test
 * expects light and a beat within each pulse and darkness by the end of each gap. The silence test
 * expects no light, no beat and a zero bank throughout.
 */
package com.oblafen.ledtrip.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblafen.ledtrip.dbmodel.wledDevice;
import com.oblafen.ledtrip.model.wledtripinfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;
import com.oblafen.ledtrip.service.musictrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Feeds musictrip 735-sample frames at 44100 Hz as the control service does: a 60 Hz tone on
 * for 8 of every 30 frames (twice a second), then silence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MusictripSignalTest {
    /**
     * 44100 / 60 = 735, so one frame is 1/60 s, and 30 LEDs give 90 bytes of RGB.
     */
    private static final int RATE = 44100, FRAME = 735, LEDS = 30;
    private final float[] frame = new float[FRAME];
    private wledtripinfo entry;
    private musictrip trip;
    private AudioAnalysisSource analysis;

    private void start() throws Exception {
        wledDevice device = new wledDevice();
        // The LED count is set on both the device and the trip info, because the entry is built
        // from the device and the trip reads its own copy.
        device.devcie_lednumber = LEDS;
        entry = new wledtripinfo(device);
        entry.trip_info.led_number = device.devcie_lednumber;
        entry.trip_index = 3; // energy bars with blur, as MusicFragment sets it
        entry.btrip_update = true;
        List<wledtripinfo> list = new ArrayList<>();
        list.add(entry);
        trip = new musictrip(list, 4096, 60, RATE);
        // The field is private, so it is read by reflection.
        Field f = musictrip.class.getDeclaredField("analysisSource");
        f.setAccessible(true);
        analysis = (AudioAnalysisSource) f.get(trip);
    }

    private int lit() {
        int sum = 0;
        // & 0xFF reads each byte as 0..255 rather than as a signed value.
        for (byte b : entry.trip_info.led_tripinfo) sum += b & 0xFF;
        return sum;
    }

    @Test
    public void pulsedToneLightsTheStripAndBeats() throws Exception {
        start();
        boolean[] beat = new boolean[4];
        boolean bankSeen = false;
        for (int n = 0; n < 120; n++) {
            // Frames 0 to 7 of each 30 carry the tone and frames 8 to 29 are silent.
            boolean on = n % 30 < 8;
            // A beat needs 0.1 s of wall time since the last one.
            if (n % 30 == 0) Thread.sleep(120);
            // The phase runs on through n × FRAME + i, so the sine is continuous across frames.
            for (int i = 0; i < FRAME; i++)
                frame[i] = on ? (float) (0.5 * Math.sin(2 * Math.PI * 60 * (n * FRAME + i) / RATE)) : 0f;
            trip.music_trip_data(frame);
            if (analysis.beat_now) {
                assertTrue("beat off the pulse at frame " + n, on);
                // n / 30 is the pulse index, 0 to 3, over the 120 frames.
                beat[n / 30] = true;
            }
            for (double v : analysis.fullbank) {
                assertTrue(v >= 0 && v <= 1);
                bankSeen |= v > 0;
            }
            // On the last tone frame of a pulse, the total must exceed 255, so more than one
            // channel at full is lit.
            if (n % 30 == 7) assertTrue("dark during a pulse at " + n, lit() > 255);
            // After 22 silent frames the strip must be fully dark again.
            if (n % 30 == 29) assertEquals("lit at the end of a gap", 0, lit());
        }
        assertTrue(bankSeen);
        for (boolean b : beat) assertTrue("a pulse without a beat", b);
    }

    @Test
    public void silenceLeavesTheStripDark() throws Exception {
        start();
        for (int n = 0; n < 30; n++) {
            // frame is never written in this test, so every input is silence.
            trip.music_trip_data(frame);
            assertEquals(0, lit());
            assertTrue(!analysis.beat_now);
            for (double v : analysis.fullbank) assertEquals(0d, v, 0d);
        }
    }
}
