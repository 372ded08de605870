/*
 * Plain JUnit tests, with no Robolectric runner, of the numeric rules in the filter package:
 * exponential smoothing with separate rise and decay rates, the biquad's state and gain, the LED
 * blur's conservation of each channel, and the mel banks. Each test traces worked numbers through
 * a filter and compares them with hand-computed values. spectrum builds, through windowfft, the
 * FFT frames that the mel-bank test feeds in.
 */
package com.oblafen.ledtrip.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oblafen.ledtrip.dbmodel.fftobject;

import org.junit.Test;

import java.util.Arrays;

/** The rules the filter package rests on. */
public class FilterRulesTest {

    @Test
    public void expFiltersRiseAndDecay() {
        ExpFilter f = new ExpFilter(0.1, 0.5);
        assertEquals(10, f.update(10), 1e-12); // first input taken as it comes
        // 20 is above the state 10, so the rise rate applies: 10 + 0.5 × (20 − 10) = 15.
        assertEquals(15, f.update(20), 1e-12); // rise: 0.5
        // 0 is below 15, so the decay rate applies: 15 + 0.1 × (0 − 15) = 13.5.
        assertEquals(13.5, f.update(0), 1e-12); // decay: 0.1
        // The first argument seeds the state, so the first input is smoothed: −90 + 0.99 × (1 +
        // 90) = 0.09, which equals 0.99 − 0.9.
        assertEquals(0.99 - 0.9, new ExpFilter(-90, 0.99, 0.99).update(1), 1e-12);

        double[] init = {0, 0};
        ExpQueueFilter q = new ExpQueueFilter(init, 0.1, 0.5);
        double[] out = q.update(new double[]{10, -10});
        // Per element from 0: 10 rises at 0.5 to 5, while −10 decays at 0.1 to −1.
        assertArrayEquals(new double[]{5, -1}, out, 1e-12);
        Arrays.fill(out, 100); // the caller may reuse what it got back
        // From {5, −1}: 5 + 0.1 × (0 − 5) = 4.5 and −1 + 0.1 × (−10 + 1) = −1.9. This shows that
        // overwriting the returned array left the state alone.
        assertArrayEquals(new double[]{4.5, -1.9}, q.update(new double[]{0, -10}), 1e-12);
        // The initial array is still all zero, so the filter does not write back into it.
        assertArrayEquals(new double[]{0, 0}, init, 0);
        // With a null initial state, the first input passes through unchanged.
        assertArrayEquals(new double[]{3, 4}, new ExpQueueFilter(null, 0.1, 0.5).update(new double[]{3, 4}), 0);
    }

    @Test
    public void biquadFollowsItsTransferFunction() {
        // b0 + b1 + b2 = 0, so the numerator vanishes at zero frequency; this is why the 0.3 DC
        // offset must disappear from the output.
        double b0 = 0.8268, b1 = -1.6536, b2 = 0.8268, a1 = -1.6536, a2 = 0.6536;
        BiquadFilter whole = new BiquadFilter(b0, b1, b2, a1, a2);
        BiquadFilter parts = new BiquadFilter(b0, b1, b2, a1, a2);
        // 1000 Hz at a 44100 Hz sample rate, in radians per sample.
        double w = 2 * Math.PI * 1000 / 44100;
        float[] x = new float[4410];
        for (int i = 0; i < x.length; i++) x[i] = (float) Math.sin(w * i) + 0.3f; // tone + DC
        double[] y = whole.doFilter(x);
        // The same input split at sample 1000 must match one whole call, which holds only if the
        // filter keeps its delay state between calls.
        double[] y1 = parts.doFilter(Arrays.copyOfRange(x, 0, 1000));
        double[] y2 = parts.doFilter(Arrays.copyOfRange(x, 1000, x.length));
        assertEquals(y[999], y1[999], 1e-12);
        assertEquals(y[x.length - 1], y2[y2.length - 1], 1e-12); // state carries across calls
        // |H(e^jw)| = |b0 + b1 e^-jw + b2 e^-2jw| / |1 + a1 e^-jw + a2 e^-2jw|; DC is removed.
        double nr = b0 + b1 * Math.cos(w) + b2 * Math.cos(2 * w), ni = b1 * Math.sin(w) + b2 * Math.sin(2 * w);
        double dr = 1 + a1 * Math.cos(w) + a2 * Math.cos(2 * w), di = a1 * Math.sin(w) + a2 * Math.sin(2 * w);
        double gain = Math.hypot(nr, ni) / Math.hypot(dr, di);
        // The first 2205 samples (0.05 s) are skipped so the start-up transient is not counted in
        // the peak or the mean.
        double max = 0, mean = 0;
        for (int i = 2205; i < y.length; i++) {
            max = Math.max(max, Math.abs(y[i]));
            mean += y[i] / (y.length - 2205);
        }
        assertEquals(gain, max, gain * 0.01);
        assertEquals(0, mean, 0.01);
        // bypass returns the input unfiltered: x[1] = sin(w) + 0.3.
        assertEquals(0.3f + (float) Math.sin(w), whole.bypass(x)[1], 0);
    }

    @Test
    public void blurKeepsEachChannelsTotal() {
        // Ten LEDs stored as interleaved R, G, B values.
        double[] rgb = new double[3 * 10];
        rgb[0] = 255;             // red at the first LED
        rgb[3 * 5 + 1] = 200;     // green in the middle
        rgb[3 * 9 + 2] = 100;     // blue at the last LED
        new led_blurer(2, 10).make_led_blur(rgb);
        double[] sum = new double[3];
        for (int i = 0; i < rgb.length; i++) sum[i % 3] += rgb[i];
        // Each channel's total is unchanged by the blur; only its spread changes.
        assertArrayEquals(new double[]{255, 200, 100}, sum, 1e-9);
        // Green spreads from LED 5 evenly, so LEDs 4 and 6 get equal shares.
        assertTrue(rgb[3 * 5 + 1] < 200 && rgb[3 * 4 + 1] > 0 && rgb[3 * 6 + 1] == rgb[3 * 4 + 1]);
        assertTrue(rgb[3 * 5] > 0 && rgb[3 * 5] < rgb[0]);
        // Blue starting at the last LED stays highest there and falls off inward.
        assertTrue(rgb[3 * 9 + 2] > rgb[3 * 8 + 2] && rgb[3 * 8 + 2] > rgb[3 * 7 + 2]);
        double[] same = {1, 2, 3, 4, 5, 6};
        // With 0 as the first argument, the values come back untouched.
        new led_blurer(0, 2).make_led_blur(same);
        assertArrayEquals(new double[]{1, 2, 3, 4, 5, 6}, same, 0);
    }

    @Test
    public void toneLandsInTheBandOfItsFrequency() {
        Melbanks m = new Melbanks(4096, 44100);
        // A reference to bank 2 is kept so the test can later check that the array is refilled
        // rather than replaced.
        double[] full = m.Melbanks[2];
        assertEquals(22050, m.max_frequencies[2], 0);
        // Bank 0 has a centre below 100 Hz, which is why the 60 Hz tone is checked against bank 0
        // and the higher tones against bank 2.
        assertTrue(m.melbank_processors[0].melbank_freq[1] < 100);
        for (double hz : new double[]{60, 1000, 8000}) {
            int bank = hz < 100 ? 0 : 2;
            double[] centres = m.melbank_processors[bank].melbank_freq;
            m.domelbanks(spectrum(hz), true);
            int top = 0, nearest = 0;
            for (int k = 0; k < centres.length; k++) {
                if (m.Melbanks[bank][k] > m.Melbanks[bank][top]) top = k;
                if (Math.abs(centres[k] - hz) < Math.abs(centres[nearest] - hz)) nearest = k;
                assertTrue(m.Melbanks[bank][k] >= 0 && m.Melbanks[bank][k] <= 1);
                assertTrue(m.Melbanksfiltered[bank][k] >= 0 && m.Melbanksfiltered[bank][k] <= 1);
            }
            // For each tone, the band with the largest value must be the one whose centre
            // frequency is nearest the tone.
            assertEquals(hz + " Hz", nearest, top);
        }
        // With false, every bank is expected to come back all zero, in the same arrays as before.
        m.domelbanks(spectrum(1000), false);
        assertSame(full, m.Melbanks[2]); // refilled in place
        for (double[] bank : m.Melbanks) assertArrayEquals(new double[bank.length], bank, 0);
    }

    private static fftobject[] spectrum(double hz) {
        // 735-sample frames are 1/60 s at 44100 Hz.
        windowfft fft = new windowfft(4096, 735);
        double[] wave = new double[735];
        fftobject[] out = null;
        // Six frames give 4410 samples, more than 4096, and the phase term n × 735 + i keeps the
        // tone continuous across frames.
        for (int n = 0; n < 6; n++) {
            for (int i = 0; i < wave.length; i++) wave[i] = 0.5 * Math.sin(2 * Math.PI * hz * (n * 735 + i) / 44100);
            out = fft.dowindowfft(wave);
        }
        return out;
    }
}
