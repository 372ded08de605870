/*
 * Declares an effect class holding six private double settings and no methods.
 */
package com.oblafen.ledtrip.effect;

public class WaterEffect {
    private double bass_size;
    private double mids_size;
    private double high_size;
    private double viscosity;
    private double vertical_shift;
    private double speed;
}
