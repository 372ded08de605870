/*
 * Simulates fire on the strip. Each frame, the heat array effectextrainfo.sparks_color cools by a
 * power-dependent factor, is blurred from lower pixels, gains heat from rising sparks, and is then
 * mapped to hue, saturation and brightness. Spark state persists in sparks and sparkX between
 * calls. The step size comes from time since lastnano, which only changes through updatelasttime.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.filter.ExpFilter;
import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;

public class FireEffect {
    private double speed;
    private double color_shift;
    private int intensity;
    private long startnano;
    private long lastnano;

    private double[] sparks;
    private double[] sparkX;


    public FireEffect(double speed,double color_shift,int intensity){
        this.speed=speed;
        this.color_shift=color_shift;
        this.intensity=intensity;
        this.startnano=System.nanoTime();
        this.lastnano=startnano;
        this.sparks=new double[intensity];
        this.sparkX=new double[intensity];
    }


    public ExpFilter makelowpowerfilter(){
        return new ExpFilter(0.05,0.99);
    }

    public void render(Effectextrainfo effectextrainfo, AudioAnalysisSource audioAnalysisSource){
        int pixel_num= effectextrainfo.led_number;
        long cur_nstime=System.nanoTime();
        double source_power=audioAnalysisSource.get_lows_power(false);
        double power=effectextrainfo.lowpowerfilter.update(source_power);
        double cur_speed=speed+0.01*power;
        // Milliseconds since lastnano times the current speed, e.g. 20 ms at speed 0.5 gives a
        // step of 10.
        double redata=(cur_nstime-lastnano)/1000000d*cur_speed;
        // Louder lows cool less: power 0 keeps 75% of the heat, power 1 keeps all of it.
        double cooldown=0.25*power+0.75;
        double spark_h=0.02+power*0.1;
        for(int i=0;i<pixel_num;++i){
            effectextrainfo.sparks_color[i]=effectextrainfo.sparks_color[i]*cooldown;
        }

        // Walking downward means i-1..i-4 still hold this frame's cooled but unblurred values.
        // Pixels 0 to 4 are never blurred.
        for(int i=pixel_num-1;i>4;--i){
            effectextrainfo.sparks_color[i]=(effectextrainfo.sparks_color[i-1]+effectextrainfo.sparks_color[i-2]+effectextrainfo.sparks_color[i-3]*2.0+effectextrainfo.sparks_color[i-4]*3.0)/7.0;
        }

        for(int i=0;i<this.intensity;++i){
            // Spent sparks, and new ones that start at 0, restart with a random value in [0,1).
            if(sparks[i]<=0.0){
                sparks[i]=Math.random();
            }
            sparks[i]+=spark_h*redata;
            sparkX[i]+=sparks[i]*sparks[i]*redata;

            if(sparkX[i]>pixel_num){

                sparks[i]=0.0;
                sparkX[i]=0.0;

            }else{
                // Runs at most once: only when sparkX has a fractional part below 0.5, so round
                // gives its floor, which is then the pixel heated.
                for(int j=(int) Math.round(sparkX[i]);j<sparkX[i];++j){

                    effectextrainfo.sparks_color[j]+= clip(0.0,1.0,1.0-sparks[i]*0.4)*0.5;
                }
            }
        }

        for(int i=0;i<pixel_num;++i){
            effectextrainfo.led_hsv[i][0]=Math.pow(effectextrainfo.sparks_color[i],2);
            effectextrainfo.led_hsv[i][0]= clip(0.0,1.0,effectextrainfo.led_hsv[i][0]);
            effectextrainfo.led_hsv[i][0]=effectextrainfo.led_hsv[i][0]*0.1;
            effectextrainfo.led_hsv[i][0]+=color_shift;
            // Heat 1.0 gives saturation 1, heat above 1 lowers it, and heat 0.5 gives 2.
            effectextrainfo.led_hsv[i][1]=1.0-(effectextrainfo.sparks_color[i]-1.0)*2.0;
            effectextrainfo.led_hsv[i][2]=effectextrainfo.sparks_color[i]*2.0;
        }


    }


    private double clip(double a,double b,double num){
        double t=num;
        if(t<a) {
            t = a;
        }else if(t>b){
            t=b;
        }
        return t;
    }

    public void updatelasttime(long time){
        this.lastnano=time;
    }


}
