/*
 * Turns a time in nanoseconds into a 0..1 phase of a period and shapes that phase as a triangle,
 * sine or square level. It also converts each LED's hue, saturation and value from led_hsv into
 * red, green and blue doubles in the flat led_tripdouble array, three slots per LED, in place for
 * the first led_number LEDs.
 */
package com.oblafen.ledtrip.service;

import com.oblafen.ledtrip.model.Effectextrainfo;

public class timeprocessor {
    /**
     * The period is 65.536 s divided by modifier: modifier 2 gives 32.768 s, so 49.152e9 ns yields
     * 0.5. A modifier of 0 makes the period infinite and the result 0, and a negative time gives a
     * negative fraction.
     */
    public static double time_stepset(double modifier, double timestepns){
        double duration = (1000000000 * 65.536) / modifier;
        double timestepwithinperiod = timestepns % duration;
        timestepwithinperiod = timestepwithinperiod / duration;
        return timestepwithinperiod;
    }
    /**
     * 0 at phase 0, 1 at 0.5, 0 again at 1; 0.25 gives 0.5.
     */
    public static double triangle(double timestepwithinperiod){
        return 1 - (Math.abs( timestepwithinperiod - 0.5 ) * 2);
    }
    /**
     * Phase 0 gives 0.5, 0.25 gives 1, 0.75 gives 0.
     */
    public static double sin(double timestepwithinperiod){
        double dval = timestepwithinperiod * Math.PI * 2;
        dval = Math.sin(dval) * 0.5 + 0.5;
        return dval;
    }
    public static double square(double timestepwithinperiod, double step){

        // Only step decides the level: above 0.5 gives 1, below gives 0, exactly 0.5 gives 0.5.
        return Math.signum(step - 0.5) * 0.5 + 0.5;
    }

    public static void convert_hsveffect(Effectextrainfo effectextrainfo){
        int led_number = effectextrainfo.led_number;
        for(int i = 0; i < led_number; i ++){
            double ledhue = effectextrainfo.led_hsv[i][0];
            // Only the fractional hue is used, so 1.25 maps to 24.5; a negative hue stays negative
            // under %.
            ledhue = (ledhue % 1) * 98.0;
            double[] result = ColorPicker.getvaluecolor(ledhue);
            effectextrainfo.led_tripdouble[i * 3] = result[0];
            effectextrainfo.led_tripdouble[i * 3 + 1] = result[1];
            effectextrainfo.led_tripdouble[i * 3 + 2] = result[2];
        }

        // The maxima span every LED, so all lookups must finish before the blend; starting at 0
        // keeps negative channels from lowering them.
        double redMax = 0;
        double greenMax = 0;
        double blueMax = 0;

        for(int i = 0; i < led_number; i ++){
            if(effectextrainfo.led_tripdouble[i * 3] > redMax){
                redMax = effectextrainfo.led_tripdouble[i * 3];
            }
            if(effectextrainfo.led_tripdouble[i * 3 + 1] > greenMax){
                greenMax = effectextrainfo.led_tripdouble[i * 3 + 1];
            }
            if(effectextrainfo.led_tripdouble[i * 3 + 2] > blueMax){
                blueMax = effectextrainfo.led_tripdouble[i * 3 + 2];
            }
        }

        // Saturation 1 keeps the looked-up color and 0 takes the maxima; with s 0.5, a red of 100
        // under a maximum of 200 becomes 150.
        for(int i = 0; i < led_number; i ++){
            effectextrainfo.led_tripdouble[i * 3] = effectextrainfo.led_tripdouble[i * 3] + (redMax - effectextrainfo.led_tripdouble[i * 3]) * (1 - effectextrainfo.led_hsv[i][1]);
            effectextrainfo.led_tripdouble[i * 3 + 1] = effectextrainfo.led_tripdouble[i * 3 + 1] + (greenMax - effectextrainfo.led_tripdouble[i * 3 + 1]) * (1 - effectextrainfo.led_hsv[i][1]);
            effectextrainfo.led_tripdouble[i * 3 + 2] = effectextrainfo.led_tripdouble[i * 3 + 2] + (blueMax - effectextrainfo.led_tripdouble[i * 3 + 2]) * (1 - effectextrainfo.led_hsv[i][1]);
        }

        for(int i = 0; i < led_number; i ++){
            effectextrainfo.led_tripdouble[i * 3] = effectextrainfo.led_tripdouble[i * 3] * effectextrainfo.led_hsv[i][2];
            effectextrainfo.led_tripdouble[i * 3 + 1] = effectextrainfo.led_tripdouble[i * 3 + 1] * effectextrainfo.led_hsv[i][2];
            effectextrainfo.led_tripdouble[i * 3 + 2] = effectextrainfo.led_tripdouble[i * 3 + 2] * effectextrainfo.led_hsv[i][2];
        }
    }

    /**
     * Expects h, s and v in 0..1 and writes unrounded channels in 0..255.
     */
    public static void convert_hsv(Effectextrainfo effectextrainfo){
        for (int i = 0; i < effectextrainfo.led_number; i++) {
            // 获取HSV值
            double h = effectextrainfo.led_hsv[i][0];
            double s = effectextrainfo.led_hsv[i][1];
            double v = effectextrainfo.led_hsv[i][2];

            // 计算相关常数
            int hi = (int) (h * 6);
            // h 0.1 gives sector 0 and f 0.6, so full s and v give 255, 153, 0.
            double f = h * 6 - hi;
            double p = v * (1 - s);
            double q = v * (1 - f * s);
            double t = v * (1 - (1 - f) * s);

            // 根据H值确定RGB分量
            switch (hi) {
                case 0:
                    effectextrainfo.led_tripdouble[i * 3] = v * 255; // Red
                    effectextrainfo.led_tripdouble[i * 3 + 1] = t * 255; // Green
                    effectextrainfo.led_tripdouble[i * 3 + 2] = p * 255; // Blue
                    break;
                case 1:
                    effectextrainfo.led_tripdouble[i * 3] = q * 255;
                    effectextrainfo.led_tripdouble[i * 3 + 1] = v * 255;
                    effectextrainfo.led_tripdouble[i * 3 + 2] = p * 255;
                    break;
                case 2:
                    effectextrainfo.led_tripdouble[i * 3] = p * 255;
                    effectextrainfo.led_tripdouble[i * 3 + 1] = v * 255;
                    effectextrainfo.led_tripdouble[i * 3 + 2] = t * 255;
                    break;
                case 3:
                    effectextrainfo.led_tripdouble[i * 3] = p * 255;
                    effectextrainfo.led_tripdouble[i * 3 + 1] = q * 255;
                    effectextrainfo.led_tripdouble[i * 3 + 2] = v * 255;
                    break;
                case 4:
                    effectextrainfo.led_tripdouble[i * 3] = t * 255;
                    effectextrainfo.led_tripdouble[i * 3 + 1] = p * 255;
                    effectextrainfo.led_tripdouble[i * 3 + 2] = v * 255;
                    break;
                case 5:
                    effectextrainfo.led_tripdouble[i * 3] = v * 255;
                    effectextrainfo.led_tripdouble[i * 3 + 1] = p * 255;
                    effectextrainfo.led_tripdouble[i * 3 + 2] = q * 255;
                    break;
                // h of exactly 1 gives sector 6 and h at or below -1/6 a negative one; both end
                // here as black.
                default:
                    effectextrainfo.led_tripdouble[i * 3] = 0;
                    effectextrainfo.led_tripdouble[i * 3 + 1] = 0;
                    effectextrainfo.led_tripdouble[i * 3 + 2] = 0;
            }
        }
    }
}
