package com.oblafen.ledtrip.filter;

/**
 * Second-order IIR section, H(z) = (b0 + b1 z^-1 + b2 z^-2) / (1 + a1 z^-1 + a2 z^-2), run in
 * transposed direct form II. The state is kept between calls, so consecutive frames are filtered
 * as one stream.
 */
public class BiquadFilter {
    private final double b0, b1, b2, a1, a2;
    private double z1 = 0d;
    private double z2 = 0d;

    public BiquadFilter(double b0, double b1, double b2, double a1, double a2) {
        this.b0 = b0;
        this.b1 = b1;
        this.b2 = b2;
        this.a1 = a1;
        this.a2 = a2;
    }

    /**
     * Returns the filtered samples in a new array.
     */
    public double[] doFilter(float[] input) {
        double[] output = new double[input.length];
        for (int i = 0; i < input.length; i++) {
            double x = input[i];
            double y = b0 * x + z1;
            z1 = b1 * x - a1 * y + z2;
            z2 = b2 * x - a2 * y;
            output[i] = y;
        }
        return output;
    }

    /**
     * Returns the samples unchanged as doubles; the filter state is not touched.
     */
    public double[] bypass(float[] input) {
        double[] output = new double[input.length];
        for (int i = 0; i < input.length; i++)
            output[i] = input[i];
        return output;
    }
}
