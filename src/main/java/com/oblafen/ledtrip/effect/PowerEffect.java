/*
 * Declares an effect class whose only member is a private decay_rate field.
 */
package com.oblafen.ledtrip.effect;

public class PowerEffect {
    private double decay_rate;
}
