package com.oblafen.ledtrip.filter;

/**
 * ExpFilter applied element by element to an array. The state is private: update returns a new
 * array on each call, so a caller may keep and overwrite what it got back.
 */
public class ExpQueueFilter {
    private double[] value;
    private final double alpha_decay;
    private final double alpha_rise;

    /**
     * value may be null: the first input is then taken as it comes. The array is copied.
     */
    public ExpQueueFilter(double[] value, double alpha_decay, double alpha_rise) {
        this.value = (value == null) ? null : value.clone();
        this.alpha_decay = alpha_decay;
        this.alpha_rise = alpha_rise;
    }

    /**
     * Smooths each element and returns a fresh copy of the new values.
     */
    public double[] update(double[] input) {
        if (value == null) {
            value = input.clone();
            return value.clone();
        }
        for (int i = 0; i < input.length; i++) {
            double alpha = (input[i] > value[i]) ? alpha_rise : alpha_decay;
            value[i] = alpha * input[i] + (1d - alpha) * value[i];
        }
        return value.clone();
    }
}
