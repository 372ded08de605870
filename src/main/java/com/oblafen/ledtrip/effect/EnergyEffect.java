/*
 * Builds a three-band level display in a flat RGB buffer. EffectPrepare averages three mel bank
 * rows from the audio source. render turns each average into a pixel count, paints the low, mid
 * and high colours from the start of the strip, then passes the buffer through
 * effectextrainfo.EnergyFilter. EffectPrepare has to run before render, because render only reads
 * the stored averages. On a beat with colour cycling on, one band colour is replaced by a random
 * one, rotating through the bands on successive beats.
 */
package com.oblafen.ledtrip.effect;

import android.util.Log;

import com.oblafen.ledtrip.filter.ExpQueueFilter;
import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;
import com.oblafen.ledtrip.service.ColorPicker;

import java.util.Arrays;

public class EnergyEffect {


    /**
     * Band averages written by EffectPrepare and read by render. They stay 0 until EffectPrepare
     * first runs, which lights no pixels.
     */
    private double banks0_avg;
    private double banks1_avg;
    private double banks2_avg;

    public ExpQueueFilter  makeExpFilter(double sensibility){

        // The second argument scales with sensibility, e.g. sensibility 0.5 gives (0.5-0.1)*0.7 =
        // 0.28.
        return new ExpQueueFilter(null,(sensibility-0.1)*0.7,sensibility);


    }


    public void  EffectPrepare(AudioAnalysisSource audioAnalysisSource){
        double[][]  n=audioAnalysisSource.melbank_thirds(0);
        // An empty row averages to 0.0 through orElse.
        banks0_avg= Arrays.stream(n[0]).average().orElse(0.0);//get average first
        banks1_avg= Arrays.stream(n[1]).average().orElse(0.0);//get average first
        banks2_avg= Arrays.stream(n[2]).average().orElse(0.0);//get average first



    }

    public  void  render(Effectextrainfo effectextrainfo, AudioAnalysisSource audioAnalysisSource){
        try {
            // Example: Energymultiplier 1.0, 60 LEDs and a band average of 0.25 round to 15
            // pixels. Counts above led_number are capped below, and a zero or negative count
            // paints nothing.
            int bank0_led_number_perframe = (int) Math.round(effectextrainfo.Energymultiplier * effectextrainfo.led_number * banks0_avg);
            int bank1_led_number_perframe = (int) Math.round(effectextrainfo.Energymultiplier * effectextrainfo.led_number * banks1_avg);
            int bank2_led_number_perframe = (int) Math.round(effectextrainfo.Energymultiplier * effectextrainfo.led_number * banks2_avg);

            if(bank0_led_number_perframe> effectextrainfo.led_number){
                bank0_led_number_perframe= effectextrainfo.led_number;
            }
            if(bank1_led_number_perframe> effectextrainfo.led_number){
                bank1_led_number_perframe= effectextrainfo.led_number;
            }
            if(bank2_led_number_perframe> effectextrainfo.led_number){
                bank2_led_number_perframe= effectextrainfo.led_number;
            }

            // The buffer holds three values per LED at i*3, i*3+1 and i*3+2. It is cleared so that
            // pixels beyond every band count stay dark.
            Arrays.fill(effectextrainfo.led_tripdouble, 0.0);

            if (audioAnalysisSource.beat_now == true && effectextrainfo.color_cycler == true) {//if color cycle is turned on

                // Index 1 picks low, 2 picks mid, and any other value, including the 0 reached
                // after the modulo, picks high.
                if (effectextrainfo.color_index == 1) {
                    effectextrainfo.low_color = ColorPicker.getvaluecolor(Math.random() * 98);
                } else if (effectextrainfo.color_index == 2) {
                    effectextrainfo.mid_color = ColorPicker.getvaluecolor(Math.random() * 98);
                } else {
                    effectextrainfo.high_color = ColorPicker.getvaluecolor(Math.random() * 98);
                }
                effectextrainfo.color_index = (effectextrainfo.color_index + 1) % 3;//loop the color index changed for next beat
            }

            // Bands are painted low, mid, high from index 0. Each later band overwrites the
            // earlier ones where their counts overlap, so a pixel shows the colour of the
            // last-painted band that reaches it.
            if(effectextrainfo.overlap_mode==false) {//use single change color
                    for (int i = 0; i < bank0_led_number_perframe; ++i) {
                        effectextrainfo.led_tripdouble[i * 3] = effectextrainfo.low_color[0];
                        effectextrainfo.led_tripdouble[i * 3 + 1] = effectextrainfo.low_color[1];
                        effectextrainfo.led_tripdouble[i * 3 + 2] = effectextrainfo.low_color[2];
                    }

                    for (int i = 0; i < bank1_led_number_perframe; ++i) {
                        effectextrainfo.led_tripdouble[i * 3] = effectextrainfo.mid_color[0];
                        effectextrainfo.led_tripdouble[i * 3 + 1] = effectextrainfo.mid_color[1];
                        effectextrainfo.led_tripdouble[i * 3 + 2] = effectextrainfo.mid_color[2];
                    }
                    for (int i = 0; i < bank2_led_number_perframe; ++i) {
                        effectextrainfo.led_tripdouble[i * 3] = effectextrainfo.high_color[0];
                        effectextrainfo.led_tripdouble[i * 3 + 1] = effectextrainfo.high_color[1];
                        effectextrainfo.led_tripdouble[i * 3 + 2] = effectextrainfo.high_color[2];
                    }

            }else{


                    for (int i = 0; i < bank0_led_number_perframe; ++i) {
                        effectextrainfo.led_tripdouble[i * 3] = effectextrainfo.low_color[0];
                        effectextrainfo.led_tripdouble[i * 3 + 1] = effectextrainfo.low_color[1];
                        effectextrainfo.led_tripdouble[i * 3 + 2] = effectextrainfo.low_color[2];
                    }

                    // In overlap mode, mid and high are added onto low, so pixels reached by
                    // several bands get the sum of their colours.
                    for (int i = 0; i < bank1_led_number_perframe; ++i) {
                        effectextrainfo.led_tripdouble[i * 3] += effectextrainfo.mid_color[0];
                        effectextrainfo.led_tripdouble[i * 3 + 1] += effectextrainfo.mid_color[1];
                        effectextrainfo.led_tripdouble[i * 3 + 2] += effectextrainfo.mid_color[2];
                    }
                    for (int i = 0; i < bank2_led_number_perframe; ++i) {
                        effectextrainfo.led_tripdouble[i * 3] += effectextrainfo.high_color[0];
                        effectextrainfo.led_tripdouble[i * 3 + 1] += effectextrainfo.high_color[1];
                        effectextrainfo.led_tripdouble[i * 3 + 2] += effectextrainfo.high_color[2];
                    }
            }
            // The array the filter returns replaces the buffer reference.
            effectextrainfo.led_tripdouble = effectextrainfo.EnergyFilter.update(effectextrainfo.led_tripdouble);
        }catch (Exception e ){
            Log.d("music_trip_data",e.toString());
        }
    }
}
