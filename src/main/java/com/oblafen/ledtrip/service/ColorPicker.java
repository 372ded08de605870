/*
 * Maps a scale value to an RGB triple by linear interpolation across seven segments, each 14 wide.
 * The segment boundaries give 14 as (255,120,0), 28 as (255,200,0), 42 as (0,255,0), 56 as
 * (0,199,140), 70 as (0,0,255), 84 as (128,0,128) and 98 as (255,0,178). Channels stay within
 * 0..255 only for values from 0 to 98.
 */
package com.oblafen.ledtrip.service;

public class ColorPicker {
    /*
    * 将刻度值按每段宽14分段线性映射为彩虹色，输出一个3元素的RGB数组
    * */
    public static double[] getvaluecolor(double value){
        double range_width = 14;
        double[] rgb=new double[3];
        if(value < range_width ) {
            rgb[0]=255;
            rgb[1]=Math.floor(value/range_width*120);
            rgb[2]=0;
        } else if(value < 2*range_width ) {
            rgb[0]=255;
            rgb[1]=Math.floor((value-range_width)/range_width*80+120);
            rgb[2]=0;
        } else if(value < 3*range_width ) {
            double range_sys =value-2*range_width;
            rgb[0]=(255-range_sys/range_width*255);
            rgb[1]=Math.floor(range_sys/range_width*55+200);
            rgb[2]=0;
        } else if(value < 4*range_width) {
            rgb[0]=0;
            rgb[1]=Math.floor(255-(value-3*range_width)/range_width*56);
            // 10*(value-42) equals 140/14 times the offset, so blue reaches 140 at 56, where the
            // next segment starts.
            rgb[2]=Math.floor(10*(value-3*range_width));
        } else if(value <5*range_width) {
            double range_sys =value-4*range_width;
            rgb[0]=0;
            rgb[1]=Math.floor(199-range_sys/range_width*199);
            rgb[2]=Math.floor(range_sys/range_width*115+140);
        } else if(value <6*range_width) {
            double range_sys=value-5*range_width;
            rgb[0]=Math.floor(range_sys/range_width*128);
            rgb[1]=0;
            rgb[2]=Math.floor(255-range_sys/range_width*127);
        } else
        {
            double range_sys=value-6*range_width;
            rgb[0]=Math.floor(range_sys/range_width*127+128);
            rgb[1]=0;
            rgb[2]=Math.floor(range_sys/range_width*50+128);
        }
        return rgb;
    }
}
