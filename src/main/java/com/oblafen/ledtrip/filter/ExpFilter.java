package com.oblafen.ledtrip.filter;

/**
 * Exponential smoothing of one value: value = alpha * input + (1 - alpha) * value, with
 * alpha_rise when the input is above the current value and alpha_decay otherwise.
 */
public class ExpFilter {
    private double value;
    private boolean has_value;
    private final double alpha_decay;
    private final double alpha_rise;

    /**
     * No initial value: the first input is taken as it comes.
     */
    public ExpFilter(double alpha_decay, double alpha_rise) {
        this.alpha_decay = alpha_decay;
        this.alpha_rise = alpha_rise;
        this.has_value = false;
    }

    public ExpFilter(double value, double alpha_decay, double alpha_rise) {
        this(alpha_decay, alpha_rise);
        this.value = value;
        this.has_value = true;
    }

    /**
     * Smooths one input and returns the new value.
     */
    public double update(double input) {
        if (!has_value) {
            value = input;
            has_value = true;
            return value;
        }
        double alpha = (input > value) ? alpha_rise : alpha_decay;
        value = alpha * input + (1d - alpha) * value;
        return value;
    }
}
