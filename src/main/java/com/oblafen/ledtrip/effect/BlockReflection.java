/*
 * Animates a moving reflection pattern from elapsed time and low-band audio power. render filters
 * the lows power, derives four phases from the time since construction, and writes hue, saturation
 * and brightness for each pixel of led_hsv. render reads effectextrainfo.lowpowerfilter, so that
 * filter has to be set before the first call; makelowpowerfilter builds one.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.filter.ExpFilter;
import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;
import com.oblafen.ledtrip.service.timeprocessor;

public class BlockReflection {

    private double speed;
    private double reactivity;
    private long startns;

    public BlockReflection(double speed, double reactivity){
        this.speed=speed;
        this.reactivity=reactivity;
        startns=System.nanoTime();
    }

    public ExpFilter makelowpowerfilter(){
       return  new ExpFilter(0.05, 0.05);
    }

    public void render(Effectextrainfo effectextrainfo, AudioAnalysisSource audioAnalysisSource){
        int pixel_num=effectextrainfo.led_number;
        double pixel_len=1d/pixel_num;
        double source_power=audioAnalysisSource.get_lows_power(false);
        double power=effectextrainfo.lowpowerfilter.update(source_power);
        long cur_nano=System.nanoTime()-startns;
        // Power is added into the phases t1 and t3, so louder lows jump the pattern forward
        // instead of changing brightness directly.
        double t1=Math.PI*Math.PI*timeprocessor.time_stepset(speed,cur_nano)+reactivity*0.8*power;
        double t2=timeprocessor.time_stepset(speed,cur_nano);
        double t3=timeprocessor.time_stepset(5*speed,cur_nano)+reactivity*power;
        double t4=timeprocessor.time_stepset(2*speed,cur_nano)*Math.PI*Math.PI;
        double h_shift=timeprocessor.triangle(t2)*0.2+0.3;
        double k=timeprocessor.triangle(t3)*10+timeprocessor.sin(t4)*4;
        double ot=Math.sin(t1);
        for(int i=0;i<pixel_num;++i){
            // Java's % keeps the sign of the dividend, so the negative centre term gives negative
            // hues here; brightness below uses the absolute value.
            effectextrainfo.led_hsv[i][0]=((i*pixel_len-pixel_num/2.0)/pixel_num)*k%h_shift;
            effectextrainfo.led_hsv[i][0]+=ot;
            effectextrainfo.led_hsv[i][1]=1.0;
            effectextrainfo.led_hsv[i][2]=Math.abs(effectextrainfo.led_hsv[i][0]);
            effectextrainfo.led_hsv[i][2]+=Math.abs(h_shift)+t2;
            effectextrainfo.led_hsv[i][2]%=1.0;
            // Squaring darkens mid values, e.g. 0.5 becomes 0.25.
            effectextrainfo.led_hsv[i][2]=Math.pow(effectextrainfo.led_hsv[i][2], 2.0);

        }

    }

}
