/*
 * Plain holder of per-effect state: filters, a blur helper, colour tables, LED buffers and option
 * flags. All are public fields with no methods, so each owner fills and reads them directly, and
 * inited starting false is the only marker of whether that setup has been done.
 */
package com.oblafen.ledtrip.model;

import com.oblafen.ledtrip.filter.ExpFilter;
import com.oblafen.ledtrip.filter.ExpQueueFilter;
import com.oblafen.ledtrip.filter.led_blurer;

/*
 * 效果模式需要的独立的缓存数据的集合，
 * 使得各个效果模式得以独立持有缓冲数据，不会被其他效果模式的处理干扰。
 * */
public class Effectextrainfo {
    //   声明该实例是否经过初始化了，使用标志位避免重复的初始化
    public  boolean inited=false;
//   效果模式使用的能量衰减滤波器和低音滤波器
    public ExpQueueFilter EnergyFilter;
    public ExpQueueFilter bass_filter;
//  低音能量衰减filter
    public ExpFilter lowpowerfilter;
//  LED显示的模糊器
    public led_blurer ledBlurer;
//  音量输入的敏感度
    public double sensitivity;
//  led灯色表和缓冲区
    public double[][] led_hsv;
    public double[] led_tripdouble;
    public byte[] led_tripinfo;

    public double prev_y[];
    public double Energymultiplier;
    public double[] low_color,mid_color,high_color,sparks_color;
    public double blur;
    public int color_index;
    public int led_number;
    public double time_step;

    /**
     * The option flags start off and roll_position starts at 0 until an effect sets them.
     */
    public boolean mirror = false;
    public double roll_position = 0;
    public boolean color_cycler=false;
    public boolean overlap_mode=false;
}
