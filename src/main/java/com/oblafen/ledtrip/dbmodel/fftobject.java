/*
 * Holds a norm and a phase as two doubles, both set by the constructor.
 */
package com.oblafen.ledtrip.dbmodel;

public class fftobject
{
    public double fft_norm = 0.0 ;
    public double fft_phase = 0.0;
    public fftobject(double norm,double phase)
    {
        fft_norm = norm;
        fft_phase = phase;
    }
}
