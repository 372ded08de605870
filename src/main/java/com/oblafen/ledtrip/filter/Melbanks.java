package com.oblafen.ledtrip.filter;

import com.oblafen.ledtrip.dbmodel.coffs_type;
import com.oblafen.ledtrip.dbmodel.fftobject;

import java.util.Arrays;

/**
 * Three mel filter banks over the fft_size/2 FFT magnitudes: 0 the lows (20 to 350 Hz), 1 the
 * lows and mids (20 to 5000 Hz), 2 the full range (20 Hz to sample_rate/2). Band values are
 * scaled to 0..1 against each bank's running peak.
 */
public class Melbanks {
    /** Lower and upper edge (Hz) and band count of each bank; 0 as upper edge is sample_rate/2. */
    private static final double[] BANK_MIN_HZ = {20d, 20d, 20d};
    private static final double[] BANK_MAX_HZ = {350d, 5000d, 0d};
    private static final int[] BANK_BANDS = {24, 48, 64};
    /** Per-frame factor by which a bank's peak falls back (about 0.74 per second at 60 frames). */
    private static final double PEAK_DECAY = 0.995d;
    /** Smoothing of Melbanksfiltered. */
    private static final double FILTER_DECAY = 0.2d;
    private static final double FILTER_RISE = 0.9d;

    public melbank_processor[] melbank_processors;
    /** Top frequency of each bank. */
    public double[] max_frequencies;
    /** Band values of each bank, 0..1, refilled in place by domelbanks. */
    public double[][] Melbanks;
    /** The same, smoothed (fast rise, slow decay), also refilled in place. */
    public double[][] Melbanksfiltered;
    private double[] peaks;
    private double peak_floor;

    public Melbanks(int fft_size, int sample_rate) {
        double nyquist = sample_rate / 2d;
        int nbanks = BANK_BANDS.length;
        melbank_processors = new melbank_processor[nbanks];
        max_frequencies = new double[nbanks];
        this.Melbanks = new double[nbanks][];
        Melbanksfiltered = new double[nbanks][];
        peaks = new double[nbanks];
        for (int b = 0; b < nbanks; b++) {
            double fmax = (BANK_MAX_HZ[b] <= 0d) ? nyquist : Math.min(BANK_MAX_HZ[b], nyquist);
            melbank_processors[b] = new melbank_processor(coffs_type.type_mel, BANK_MIN_HZ[b], fmax,
                    BANK_BANDS[b], fft_size, sample_rate);
            max_frequencies[b] = fmax;
            this.Melbanks[b] = new double[BANK_BANDS[b]];
            Melbanksfiltered[b] = new double[BANK_BANDS[b]];
        }
        // A sine of amplitude 0.001 (-60 dBFS) gives a Hamming-windowed bin of about
        // 0.001 * 0.54 * fft_size / 2. Peaks never fall below that, so faint noise is not
        // scaled up to full height.
        peak_floor = 1e-3d * 0.27d * fft_size;
        Arrays.fill(peaks, peak_floor);
    }

    /**
     * Updates Melbanks and Melbanksfiltered in place from one frame's FFT. A frame with
     * volume_valid false sets both to 0.
     */
    public void domelbanks(fftobject[] fft, boolean volume_valid) {
        for (int b = 0; b < melbank_processors.length; b++) {
            double[] bank = this.Melbanks[b];
            double[] filtered = Melbanksfiltered[b];
            if (!volume_valid) {
                Arrays.fill(bank, 0d);
                Arrays.fill(filtered, 0d);
                continue;
            }
            melbank_processors[b].apply(fft, bank);
            double max = 0d;
            for (double v : bank) max = Math.max(max, v);
            peaks[b] = Math.max(Math.max(max, peaks[b] * PEAK_DECAY), peak_floor);
            for (int k = 0; k < bank.length; k++) {
                bank[k] /= peaks[b];
                double alpha = (bank[k] > filtered[k]) ? FILTER_RISE : FILTER_DECAY;
                filtered[k] = alpha * bank[k] + (1d - alpha) * filtered[k];
            }
        }
    }

    /**
     * One bank of triangular filters spaced evenly on the mel scale (coffs_type.type_mel, the one
     * shape there is). Each band rises from the
     * previous band's centre to its own and falls to the next one's, peaking at 1.
     */
    public static class melbank_processor {
        /** Centre frequency of each band in Hz, ascending. */
        public double[] melbank_freq;
        private int[] first_bin;
        private double[][] weights;

        melbank_processor(int coffs, double fmin, double fmax, int nbands, int fft_size,
                          int sample_rate) {
            double mel_min = hz2mel(fmin);
            double step = (hz2mel(fmax) - mel_min) / (nbands + 1);
            double bin_hz = (double) sample_rate / fft_size;
            int nbins = fft_size / 2;
            melbank_freq = new double[nbands];
            first_bin = new int[nbands];
            weights = new double[nbands][];
            for (int k = 0; k < nbands; k++) {
                double lo = mel2hz(mel_min + k * step);
                double c = mel2hz(mel_min + (k + 1) * step);
                double hi = mel2hz(mel_min + (k + 2) * step);
                melbank_freq[k] = c;
                int i0 = Math.max(0, (int) Math.ceil(lo / bin_hz));
                int i1 = Math.min(nbins - 1, (int) Math.floor(hi / bin_hz));
                double[] w = new double[Math.max(0, i1 - i0 + 1)];
                boolean any = false;
                for (int i = i0; i <= i1; i++) {
                    double f = i * bin_hz;
                    double t = (f <= c) ? (f - lo) / (c - lo) : (hi - f) / (hi - c);
                    w[i - i0] = Math.max(0d, t);
                    any |= w[i - i0] > 0d;
                }
                if (!any) {
                    // The band is narrower than one bin: it takes the bin nearest its centre.
                    i0 = Math.min(nbins - 1, (int) Math.round(c / bin_hz));
                    w = new double[]{1d};
                }
                first_bin[k] = i0;
                weights[k] = w;
            }
        }

        /**
         * out[k] = sqrt(sum of weight * magnitude^2) over band k's bins.
         */
        void apply(fftobject[] fft, double[] out) {
            for (int k = 0; k < out.length; k++) {
                double e = 0d;
                double[] w = weights[k];
                for (int j = 0; j < w.length && first_bin[k] + j < fft.length; j++) {
                    double m = fft[first_bin[k] + j].fft_norm;
                    e += w[j] * m * m;
                }
                out[k] = Math.sqrt(e);
            }
        }

        static double hz2mel(double hz) {
            return 2595d * Math.log10(1d + hz / 700d);
        }

        static double mel2hz(double mel) {
            return 700d * (Math.pow(10d, mel / 2595d) - 1d);
        }
    }
}
