/*
 * Renders a glitch pattern at full brightness. Hue comes from a scaled, wrapped ramp around the
 * strip centre, and saturation from two interfering triangle waves. Time accumulates in
 * effectextrainfo.time_step from the real time elapsed since lasttime, plus a jump proportional to
 * unfiltered low-band power; lasttime only moves through updatelasttime.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;
import com.oblafen.ledtrip.service.timeprocessor;

public class GlitchEffect {

    private double speed;
    private double reactivity;
    private long startnano;
    private long lasttime;

    public GlitchEffect(double speed_,double reactivity_){
          this.speed=speed_;
          this.reactivity=reactivity_;
          this.startnano=System.nanoTime();
          this.lasttime=startnano;
    }

    public void render(Effectextrainfo effectextrainfo, AudioAnalysisSource audioAnalysisSource){
        int pixel_num=effectextrainfo.led_number;
        double p_len=1.0/pixel_num;
        long cur_nano=System.nanoTime();
        double source_power=audioAnalysisSource.get_lows_power(false);
        effectextrainfo.time_step=effectextrainfo.time_step+(cur_nano-lasttime);
        // Audio adds source_power*reactivity/speed seconds, in nanoseconds, so a higher speed
        // makes the audio jump smaller.
        effectextrainfo.time_step=effectextrainfo.time_step+source_power*reactivity/speed*1000000000d;

        double t1=timeprocessor.time_stepset(speed*0.5,effectextrainfo.time_step)*Math.PI*2.0;
        double t2=timeprocessor.time_stepset(speed*0.5,effectextrainfo.time_step);
        double t3=timeprocessor.time_stepset(speed*2.5,effectextrainfo.time_step);
        double t4=-1.0/pixel_num;//offset for second function

        double p1=5.0/pixel_num;//offset for second function
        double t5=Math.PI*2.0*timeprocessor.time_stepset(speed,effectextrainfo.time_step);
        double t6=timeprocessor.time_stepset(speed*0.25,effectextrainfo.time_step);
        double t7=timeprocessor.time_stepset(speed*10,effectextrainfo.time_step);
        double h_shift=timeprocessor.triangle(t2)*0.2+0.3;
        double k=timeprocessor.triangle(t3)*10+timeprocessor.sin(t5)*2;
        double ot=timeprocessor.sin(t1);
        for(int i=0;i<pixel_num;++i) {

           // Subtracting 0.5 centres the ramp on the strip middle. Java's % keeps the sign, so the
           // left half gives negative values before ot is added.
           effectextrainfo.led_hsv[i][0] = ((i * p_len - 0.5)  * k % h_shift);
           effectextrainfo.led_hsv[i][0]+= ot;
           // p1 makes t0 cover five cycles over the strip, e.g. 50 pixels step 0.1 per pixel.
           double t0 = p1 * i + t6;
           double vs1=timeprocessor.triangle((t0)%1.0);
           double vs2=timeprocessor.triangle((t7-t4*i)%1.0);
           double vr1=vs1*vs1;
           double vr2=Math.pow(vs2,4.0);
           double vs3=timeprocessor.triangle(vr1*vr2);
           // Saturation drops where the squared first wave and the fourth power of the second wave
           // are both large.
           effectextrainfo.led_hsv[i][1]=1.0-vs3;
           effectextrainfo.led_hsv[i][2] = 1.0;//brightness set to 1

        }

    }


    public void updatelasttime(long time){
        lasttime=time;
    }

}
