/*
 * Paints a slowly flowing lava-lamp pattern. Two sine phases, taken from the time since
 * construction and both sped up by filtered low-band power, combine into a product v4 that sets
 * both a hue offset and the brightness. render needs effectextrainfo.lowpowerfilter set
 * beforehand; makelowpowerfilter can build it with reactivity as its second parameter.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.filter.ExpFilter;
import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;
import com.oblafen.ledtrip.service.timeprocessor;

public class LavalampEffect {


    private double speed;
    private double contrast;
    private double reactivity;
    private long startnano;

    public LavalampEffect(double speed,double contrast,double reactivity){
        this.speed=speed;
        this.contrast=contrast;
        this.reactivity=reactivity;
        this.startnano=System.nanoTime();

    }

    public ExpFilter makelowpowerfilter(){
        return new ExpFilter(0.05,reactivity);
    }

    public void render(Effectextrainfo effectextrainfo, AudioAnalysisSource audioAnalysisSource){
        double source_power=audioAnalysisSource.get_lows_power(false);
        double power=effectextrainfo.lowpowerfilter.update(source_power);
        long t =System.nanoTime();
        // Math.max means power can only speed the phase up, e.g. power 50 gives 1.2 times the
        // speed, while negative power leaves the speed unchanged.
        double t1 = timeprocessor.time_stepset(speed*Math.max(1.0,1.0+0.004*power), t - startnano);
        double t2 = timeprocessor.time_stepset(speed *2.0* Math.max(1.0,1.0+0.007*power), t - startnano);
        int pixel_num=effectextrainfo.led_number;
        double pixel_len=1.0/pixel_num;
        for(int i=0;i<pixel_num;++i) {


            double coord_x=pixel_len*i;
            double v1 = timeprocessor.sin((coord_x+t1));
            double v2 = timeprocessor.sin((t2-coord_x));
            double v3 = timeprocessor.sin((coord_x+v1+v2)%1.0);
            effectextrainfo.led_hsv[i][0] = (coord_x+t1);
            double v4 = (v1 + 0.1) * (v2 + 0.7 * power) * (v3 + 0.9 * power);
            effectextrainfo.led_hsv[i][0] += 0.1 *v4;
            effectextrainfo.led_hsv[i][1] = 1.0;
            // Contrast shifts v4 before squaring, and squaring makes the brightness non-negative.
            effectextrainfo.led_hsv[i][2]=v4+contrast;
            effectextrainfo.led_hsv[i][2] = Math.pow(effectextrainfo.led_hsv[i][2],2);


        }
    }



}
