/*
 * Renders a crawling wave whose pace follows low-band audio. render advances a time accumulator
 * stored in effectextrainfo.time_step, turns it into phases, and writes hue and brightness into
 * led_hsv. Elapsed time is measured from lasttimens, which only moves when updatelasttime is
 * called, so the caller has to report each frame's time after rendering or the same interval is
 * added again.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.filter.ExpFilter;
import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;
import com.oblafen.ledtrip.service.timeprocessor;

public class CrawlerEffect {

    private double speed;
    private double reactivity;
    private double sway;
    private double chop;
    private double stretch;
    private long  starttimens;
    private long  lasttimens;


    /**
     * The constructor parameters are stored under other names: audio_offset as sway, moving_speed
     * as chop, sine_miniblocks_num as stretch.
     */
    public CrawlerEffect(double speed,double reactivity,double audio_offset,double  moving_speed,double sine_miniblocks_num ){
        this.speed=speed;
        this.reactivity=reactivity;
        this.sway=audio_offset;
        this.chop=moving_speed;
        this.stretch=sine_miniblocks_num;
        starttimens=System.nanoTime();
        lasttimens=starttimens;
    }
    public ExpFilter  makelowpowerfilter(){
        return new ExpFilter(0.1,0.1);
    }


    public void render(Effectextrainfo effectextrainfo, AudioAnalysisSource audioAnalysisSource){
        int pixel_num=effectextrainfo.led_number;

        double p_len=1d/pixel_num;
        long curtime=System.nanoTime();
        double source_power=audioAnalysisSource.get_lows_power(false);
        double power=effectextrainfo.lowpowerfilter.update(source_power);

        effectextrainfo.time_step=effectextrainfo.time_step+(curtime-lasttimens);

        // Audio adds reactivity*power*speed seconds, converted to nanoseconds, on top of real
        // time, so loud lows push the crawl ahead.
        effectextrainfo.time_step=effectextrainfo.time_step+reactivity*power*speed*1e9;

        double t1=timeprocessor.time_stepset(speed*sway,effectextrainfo.time_step);
        double t2=timeprocessor.time_stepset(speed*chop,effectextrainfo.time_step);
        // Unlike t1 and t2, this phase uses wall time since construction, so the audio jumps in
        // time_step do not reach it.
        double t3=timeprocessor.time_stepset(speed*chop+reactivity*power,curtime-starttimens);
        for(int i=0;i<pixel_num;++i){

            // i*p_len/pixel_num equals i/pixel_num², and the modulus wraps at stretch/10, e.g.
            // stretch 10 wraps the hue at 1.0.
            effectextrainfo.led_hsv[i][0]=(i*p_len/pixel_num+t3)*stretch%(stretch/10.0);
            effectextrainfo.led_hsv[i][0]+=p_len;
            effectextrainfo.led_hsv[i][0]+=timeprocessor.sin(t1);
            effectextrainfo.led_hsv[i][1]=1.0;
            effectextrainfo.led_hsv[i][2]=effectextrainfo.led_hsv[i][0]+t2;
            effectextrainfo.led_hsv[i][2]=timeprocessor.sin(effectextrainfo.led_hsv[i][2]);
            effectextrainfo.led_hsv[i][2]=Math.pow(effectextrainfo.led_hsv[i][2],2d);

        }
    }

    public void updatelasttime(long curtime){
        lasttimens=curtime;
    }

}
