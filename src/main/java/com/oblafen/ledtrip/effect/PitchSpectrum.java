/*
 * Declares an effect class that has no fields or methods.
 */
package com.oblafen.ledtrip.effect;

public class PitchSpectrum {
}
