package com.oblafen.ledtrip.filter;

import java.util.Arrays;

/**
 * Gaussian blur along an LED strip. The buffer is interleaved RGB, three doubles per LED, and
 * each channel is blurred on its own. Light that would leave an end of the strip is mirrored back,
 * so each channel keeps its total.
 */
public class led_blurer {
    private final double[] kernel;
    private final int radius;
    private double[] temp;

    /**
     * blur is the Gaussian's standard deviation in LEDs; 0 or less leaves the buffer unchanged.
     */
    public led_blurer(double blur, int led_number) {
        if (blur > 0) {
            radius = (int) Math.ceil(3d * blur);
            kernel = new double[2 * radius + 1];
            double sum = 0d;
            for (int d = -radius; d <= radius; d++) {
                kernel[d + radius] = Math.exp(-0.5d * d * d / (blur * blur));
                sum += kernel[d + radius];
            }
            for (int d = 0; d < kernel.length; d++)
                kernel[d] /= sum;
        } else {
            radius = 0;
            kernel = new double[]{1d};
        }
        temp = new double[3 * Math.max(led_number, 0)];
    }

    /**
     * Blurs rgb in place.
     */
    public void make_led_blur(double[] rgb) {
        int n = rgb.length / 3;
        if (n < 2 || radius == 0) return;
        if (temp.length != 3 * n) temp = new double[3 * n];
        Arrays.fill(temp, 0d);
        for (int i = 0; i < n; i++) {
            for (int d = -radius; d <= radius; d++) {
                int j = reflect(i + d, n);
                double w = kernel[d + radius];
                temp[j * 3] += w * rgb[i * 3];
                temp[j * 3 + 1] += w * rgb[i * 3 + 1];
                temp[j * 3 + 2] += w * rgb[i * 3 + 2];
            }
        }
        System.arraycopy(temp, 0, rgb, 0, 3 * n);
    }

    /**
     * Folds an index back into 0..n-1 by mirroring at the ends: -1 becomes 0, n becomes n-1.
     */
    private static int reflect(int j, int n) {
        int period = 2 * n;
        j %= period;
        if (j < 0) j += period;
        return (j < n) ? j : period - 1 - j;
    }
}
