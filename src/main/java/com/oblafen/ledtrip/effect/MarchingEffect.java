/*
 * Animates the HSV buffer: hue bands drift along the strip with the time since construction, and
 * brightness is the gap between a time wave and a second wave whose phase is pushed forward by
 * low-frequency power times reactivity. Each hue is added to the previous frame's value, so
 * led_hsv carries state between calls.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.filter.ExpFilter;
import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;
import com.oblafen.ledtrip.service.timeprocessor;

public class MarchingEffect{
    private double speed;
    private double reactivity;
    private long startnano;

    public MarchingEffect(double speed, double reactivity) {
        this.speed = speed;
        this.reactivity = reactivity;
        this.startnano=System.nanoTime();
    }

    public ExpFilter makelowpowerfilter() {
        return new ExpFilter(0.05, 0.2);
    }

    public void render(Effectextrainfo ex, AudioAnalysisSource audios) {
        double power = audios.get_lows_power(false);
        long nano = System.nanoTime();
        double time_step = timeprocessor.time_stepset(speed * 20.0 ,nano-startnano);
        double reaction_shift = timeprocessor.time_stepset(speed,nano-startnano) + power*reactivity*20.0;
        // m is the step per pixel, so i*m runs from 0 to just under 1; with 50 LEDs the step is
        // 0.02.
        double m = (1.0)/ex.led_number;
        for (int i = 0; i < ex.led_number; i++) {
            double y1 =  i * m;
            double y2 =  y1 + time_step;
            y2 = timeprocessor.sin(y2);
            ex.led_hsv[i][0] += y2 - y1;
            ex.led_hsv[i][0] = timeprocessor.sin(ex.led_hsv[i][0]);
            ex.led_hsv[i][0] = timeprocessor.sin(ex.led_hsv[i][0]);
            double y3 = 2.0 + reaction_shift - 10.0* (i * m);
            y3 = timeprocessor.sin(y3);
            //Saturation
            ex.led_hsv[i][1] = 1;
            //brightness
            ex.led_hsv[i][2] = y2 - y3;
        }
    }
}
