/*
 * Scrolls a trail of colour along the strip. Each render shifts the RGB buffer right by speed
 * pixels, then fills the freed pixels on the left with the low, mid and high colours, each
 * weighted by the squared peak of its mel band third. Per-band cutoffs taken from threshold zero
 * out weak bands, and speed is clamped to 1 through 10 when the effect is built.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;

import java.util.Arrays;

public class ScrollEffect {
    private int speed;
    private double threshold;
    private double[] cutoffs = new double[3];
    private double[] intensities = new double[3] ;

    public ScrollEffect(double threshold, int speed) {

        this.threshold = threshold;

        // The cutoffs rise slightly per band: a threshold of 0.9 gives 0.09, 0.1 and 0.1125.
        cutoffs[0] = threshold / 10;
        cutoffs[1] = threshold / 9;
        cutoffs[2] = threshold / 8;

        if (speed < 1) {
            this.speed = 1;
        } else if (speed > 10) {
            this.speed = 10;
        } else {
            this.speed = speed;
        }
    }

    public void render(Effectextrainfo ex, AudioAnalysisSource audios) {
        int n = ex.led_number;
        double[][] mel_data = audios.melbank_thirds(0);
        int grouping_n = 3;
        // Set the intensities from the squared peak of each mel band third
        for (int i = 0; i < grouping_n; i++) {
            // orElse(0) gives an empty band a peak of 0.
            intensities[i] = Arrays.stream(mel_data[i]).max().orElse(0);
            intensities[i] = intensities[i]*intensities[i];
            if(intensities[i]<0){
                intensities[i]=0;
            }
            if(intensities[i]>1){
                intensities[i] = 1;
            }
            // The cutoff is checked after squaring: a peak of 0.2 gives 0.04, below the bass
            // cutoff of 0.09 for threshold 0.9, so bass is dropped.
            if (intensities[i] < cutoffs[i]){
                intensities[i] = 0;
            }
        }

        // Shift the array right by speed (n_pixels - speed)
        for(int j = n-speed-1; j >= 0; j--) {
            ex.led_tripdouble[(j+speed)*3] = ex.led_tripdouble[j*3];
            ex.led_tripdouble[(j+speed)*3+1] = ex.led_tripdouble[j*3+1];
            ex.led_tripdouble[(j+speed)*3+2] = ex.led_tripdouble[j*3+2];
        }
        // Fill the freed pixels on the left
        // Bass
        for(int j = 0; j < speed; j++){
            ex.led_tripdouble[j*3] = ex.low_color[0] * intensities[0];
            ex.led_tripdouble[j*3+1] = ex.low_color[1] * intensities[0];
            ex.led_tripdouble[j*3+2] = ex.low_color[2] * intensities[0];
            // Midtones
            ex.led_tripdouble[j*3] += ex.mid_color[0] * intensities[1];
            ex.led_tripdouble[j*3+1] += ex.mid_color[1] * intensities[1];
            ex.led_tripdouble[j*3+2] += ex.mid_color[2] * intensities[1];
            // Treble
            ex.led_tripdouble[j*3] += ex.high_color[0] * intensities[2];
            ex.led_tripdouble[j*3+1] += ex.high_color[1] * intensities[2];
            ex.led_tripdouble[j*3+2] += ex.high_color[2] * intensities[2];
        }
    }
}
