/*
 * Draws a level meter into led_hsv. The first pixels, counted from the scaled power, light at full
 * brightness; the rest fade by a fixed factor on each call, under a hue gradient that runs along
 * the strip.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.model.Effectextrainfo;

public class BladePowerPlus {
    private double multiplier;
    private double decay;


    public BladePowerPlus(double multiplier, double decay){

        this.multiplier = multiplier;
        this.decay = decay;
    }


    public void render(Effectextrainfo effectextrainfo,double total_power){

        int nums=effectextrainfo.led_number;
        double gradient_len=1.0/nums;
        // Example: 60 LEDs, total_power 0.5 and multiplier 1.5 give floor(45.0) = 45 lit pixels. A
        // negative product lights none. With decay 1.0, each unlit pixel keeps 95% of its
        // brightness per call.
        int power=(int)Math.floor(nums*total_power*multiplier);
        int pixel_num;
        if(power>=nums) {
            pixel_num = nums;
        }
        else {
            pixel_num = power;
        }

        for(int i=0;i<nums;++i){
            effectextrainfo.led_hsv[i][0]=gradient_len*i;
            effectextrainfo.led_hsv[i][1]=1.0;
            if(i<pixel_num) {
                effectextrainfo.led_hsv[i][2] = 1.0;
            }else {
                effectextrainfo.led_hsv[i][2] = effectextrainfo.led_hsv[i][2] * (decay / 2d + 0.45);
            }

        }


    }

}
