/*
 * Colours the whole strip with one hue, driven by elapsed time and filtered low-band power. It
 * draws a brightness ramp that shifts with a sine of the same phase and whitens the brightest
 * pixels. render needs effectextrainfo.lowpowerfilter set beforehand, for example from
 * makelowpowerfilter.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.filter.ExpFilter;
import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;
import com.oblafen.ledtrip.service.timeprocessor;

public class Energy2Effect {

    private double speed;
    private double reactivity;
    private long start_nano;


    public Energy2Effect(double speed_,double reactivity_){
        this.speed=speed_;
        this.reactivity=reactivity_;
        this.start_nano=System.nanoTime();
    }


    public ExpFilter makelowpowerfilter(){
       return new ExpFilter(0.1,0.1);
    }


    public void render(Effectextrainfo effectextrainfo, AudioAnalysisSource audioAnalysisSource){
        int pixel_num=effectextrainfo.led_number;
        double p_len=1.0/pixel_num;
        long cur_nano=System.nanoTime();
        double source_power=audioAnalysisSource.get_lows_power(false);
        double power=effectextrainfo.lowpowerfilter.update(source_power);
        double t1=timeprocessor.time_stepset(speed,cur_nano-start_nano);
        // Brightness threshold above which a pixel loses its saturation. Louder lows lower it,
        // e.g. reactivity 0.5 and power 0.5 give 0.9-0.8*0.5 = 0.5.
        double s1=0.9-(reactivity+0.3)*power;
        for(int i=0;i<pixel_num;++i){
            // h1, v1 and v3 do not depend on i, so the hue and the sine offset are the same for
            // every pixel; only v2 varies along the strip.
            double h1=power+t1;
            effectextrainfo.led_hsv[i][0]=h1;//hue
            double v1=power*reactivity;
            double v2=i*p_len;
            double v3=timeprocessor.sin(v1+t1);

            effectextrainfo.led_hsv[i][2]= v2+ v3 * 2.0;//brightness
            effectextrainfo.led_hsv[i][2]=effectextrainfo.led_hsv[i][2]%1.0;
            effectextrainfo.led_hsv[i][2]=timeprocessor.triangle(effectextrainfo.led_hsv[i][2]);
            effectextrainfo.led_hsv[i][2]=Math.pow(effectextrainfo.led_hsv[i][2],2.0);
            if(effectextrainfo.led_hsv[i][2]>s1){
                effectextrainfo.led_hsv[i][1]=0.0;//saturation
            }else{
               effectextrainfo.led_hsv[i][1]=1.0;//saturation

            }

        }

    }
}
