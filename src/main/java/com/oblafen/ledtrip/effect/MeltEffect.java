/*
 * Draws a hue gradient across the strip whose brightness follows nested sines of two phases taken
 * from ex.time_step. That clock grows by the real elapsed nanoseconds plus a jump that scales with
 * the filtered low power, so bass speeds the pattern up. render reads ex.lowpowerfilter, and
 * lastnano changes only through updatelasttime; unless it is updated each frame, every call adds
 * the whole time since lastnano again.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.filter.ExpFilter;
import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;
import com.oblafen.ledtrip.service.timeprocessor;

public class MeltEffect {
    private double speed;
    private double reactivity;
    private long startnano;
    private long lastnano;

    public MeltEffect(double speed, double reactivity) {
        this.speed = speed;
        this.reactivity = reactivity;
        this.startnano=System.nanoTime();
        lastnano=startnano;
    }

    public ExpFilter makelowpowerfilter() {
        return new ExpFilter(0.1, 0.1);
    }

    public void render(Effectextrainfo ex, AudioAnalysisSource audios) {
        long nano = System.nanoTime();
        double power = audios.get_lows_power(false);
        power = ex.lowpowerfilter.update(power);
        ex.time_step += (nano -lastnano );
        // For example, power 0.5, reactivity 1 and speed 2 add 250,000,000 ns, a quarter of a
        // second.
        ex.time_step += power * reactivity / speed * 1000000000;
        double y = timeprocessor.time_stepset(speed * 5, ex.time_step);
        double time_step = timeprocessor.time_stepset(speed * 6.5, ex.time_step);

        double m = (1.0)/ex.led_number;
        for (int i = 0; i < ex.led_number; i++) {
            double y1 =  1.0 - i * m;
            y1 =  timeprocessor.sin(y1 + time_step);
            y1 += y;
            y1 = timeprocessor.sin(y1);
            y1 += y;
            y1 = timeprocessor.sin(y1);

            ex.led_hsv[i][2] = Math.pow(y1,2);
            ex.led_hsv[i][0] = 1.0 - i * m;
            ex.led_hsv[i][1] = 1;
        }
    }
    public void updatelasttime(long newlasttime){
        this.lastnano=newlasttime;
    }
}
