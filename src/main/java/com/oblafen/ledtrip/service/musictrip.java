/*
 * Turns one block of audio samples per call into LED colour data for every configured strip, one
 * frame at a time. music_trip_data first runs the shared audio chain once: AudioInputSource
 * preprocessing, then AudioAnalysisSource for melbanks, band powers and beats. It then walks the
 * device list and lets the effect picked by each device's trip_index render into that device's
 * trip_info. Each effect object is built once in the constructor and shared by all devices, so
 * anything that must differ per strip lives in trip_info, which reinit_deviceinfo sets up whenever
 * btrip_update is set. Each frame ends with optional blur on the double buffer, packing to bytes
 * and optional mirroring of those bytes.
 */
package com.oblafen.ledtrip.service;

import com.oblafen.ledtrip.dbmodel.TripType;
import com.oblafen.ledtrip.effect.BladePowerPlus;
import com.oblafen.ledtrip.effect.BlockReflection;
import com.oblafen.ledtrip.effect.CrawlerEffect;
import com.oblafen.ledtrip.effect.Energy2Effect;
import com.oblafen.ledtrip.effect.EnergyEffect;
import com.oblafen.ledtrip.effect.FireEffect;
import com.oblafen.ledtrip.effect.GlitchEffect;
import com.oblafen.ledtrip.effect.LavalampEffect;
import com.oblafen.ledtrip.effect.Magnitude;
import com.oblafen.ledtrip.effect.MarchingEffect;
import com.oblafen.ledtrip.effect.MeltEffect;
import com.oblafen.ledtrip.effect.ScrollEffect;
import com.oblafen.ledtrip.effect.SpectrumEffect;
import com.oblafen.ledtrip.effect.WavelengthEffect;
import com.oblafen.ledtrip.filter.led_blurer;
import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.model.wledtripinfo;

import java.util.List;

//音乐视觉效果
public class musictrip {
    /**
     * The caller's list object itself is kept and iterated on every frame, so changes made to it
     * between calls are seen on the next call.
     */
    private List<wledtripinfo> total_device;
    private int fft_size;
    private int frame_rate;
    private int mic_rate;
    private int tripmode;
    /**
     * Read only in the constructor, where it is handed to AudioInputSource, so changing it
     * afterwards has no effect on the audio chain.
     */
    private double minvolumn=0.2;
    //是否使用滤波
    private boolean buseBiquadFilter=true;
    //用于mic音频输入处理
    protected AudioInputSource audioInputSource;


    //从输入源获取频率域数据计算beats和melbanks等，给各个效果加工提供数据
    protected AudioAnalysisSource analysisSource;

    //各个视觉效果实例化
    private EnergyEffect energyEffect;
    /**
     * One instance per effect serves every device that uses it, and its numeric settings come only
     * from the constructor arguments below; per-device state must therefore live in each device's
     * trip_info.
     */
    private BladePowerPlus bladePowerPlus;
    private Magnitude magnitude;
    private ScrollEffect scrollEffect;
    private SpectrumEffect  spectrumEffect;
    private WavelengthEffect wavelengthEffect;
    private BlockReflection blockReflection;
    private CrawlerEffect crawlerEffect;
    private Energy2Effect  energy2Effect;
    private FireEffect fireEffect;
    private GlitchEffect glitchEffect;
    private LavalampEffect lavalampEffect;
    private MarchingEffect marchingEffect;
    private MeltEffect meltEffect;
    //frame_rate：每秒执行frame_rate次。mic_rate：声音采集的频率
    public  musictrip(List<wledtripinfo> wledtripdevices, int fft_size, int frame_rate, int mic_rate){
        // total_device, frame_rate and mic_rate are stored here, while fft_size is only passed on
        // to the two audio objects created below.
        this.total_device=wledtripdevices;
        this.frame_rate=frame_rate;
        this.mic_rate=mic_rate;
        //初始化声音输入
        audioInputSource=new AudioInputSource(  fft_size,  frame_rate,  mic_rate,  minvolumn, buseBiquadFilter);
        //初始化声音分析，
        analysisSource=new AudioAnalysisSource( fft_size , mic_rate,frame_rate);

        //初始化各个视觉效果实例
        energyEffect = new EnergyEffect();
        bladePowerPlus = new BladePowerPlus(1.5, .7);
        magnitude = new Magnitude(0.2);
        scrollEffect =new ScrollEffect(0.0,1);
        spectrumEffect = new SpectrumEffect();
        wavelengthEffect = new WavelengthEffect();
        blockReflection = new BlockReflection( 0.5, 0.5);
        // CrawlerEffect, FireEffect, GlitchEffect and MeltEffect also get a time stamp through
        // updatelasttime on every device pass in music_trip_data.
        crawlerEffect = new CrawlerEffect(0.5, 0.25, 20.0, 30.0, 2.5);
        energy2Effect = new Energy2Effect(0.1, 0.2);
        fireEffect = new FireEffect(0.04,0.15, 8);
        glitchEffect = new GlitchEffect(0.5, 0.2);
        lavalampEffect = new LavalampEffect(7.0, 0.6, 0.3);
        marchingEffect = new MarchingEffect(0.1, 0.2);
        meltEffect = new MeltEffect(0.5, 0.5);
        }
    /**
     * Writes pure red into a 3-slot RGB array, with index 0 red, 1 green and 2 blue on a 0 to 255
     * scale; the array must already hold at least 3 slots, which reinit_deviceinfo ensures by
     * allocating new double[3] first.
     */
    private void setColorRed(double[] colorinfo){
        colorinfo[0]=255.0;
        colorinfo[1]=0.0;
        colorinfo[2]=0.0;
    }
    /**
     * Pure green in the same layout as setColorRed, used for mid_color.
     */
    private void setColorGreen(double[] colorinfo){
        colorinfo[0]=0.0;
        colorinfo[1]=255.0;
        colorinfo[2]=0.0;
    }
    /**
     * Pure blue in the same layout, used for high_color.
     */
    private void setColorBlue(double[] colorinfo){
        colorinfo[0]=0.0;
        colorinfo[1]=0.0;
        colorinfo[2]=255.0;
    }
    //把led_tripdouble转成led_tripinfo
    private void packageledinfo(Effectextrainfo effectextrainfo){
        // Converts each of the 3*led_number channel values to one byte. Values above 255 become
        // (byte)-1, whose unsigned bit pattern is 255; others are rounded, so 127.6 becomes 128
        // and is stored as byte -128, read as 128 when treated as unsigned. Both arrays must hold
        // at least 3*led_number entries, as reinit_deviceinfo allocates them.
        for(int i=0; i<effectextrainfo.led_number*3; i++){
            if( effectextrainfo.led_tripdouble[i]>255)
                effectextrainfo.led_tripinfo[i]=(byte)(-1);
            else
                effectextrainfo.led_tripinfo[i]=(byte)Math.round(effectextrainfo.led_tripdouble[i]);
        }
    }
    /**
     * Folds the strip into a symmetric pattern: every second LED of the rendered frame is kept,
     * and the samples are laid out reversed from the start and forward to the end. For led_number
     * 6, n is 3, LEDs 0, 2 and 4 give samples s0, s1 and s2, and the result is s2 s1 s0 s0 s1 s2,
     * so the same colour meets in the middle. It works on the byte buffer, so it must run after
     * packageledinfo; zero LEDs give n of 0 and leave the buffer untouched.
     */
    private void make_ledtrip_mirror(Effectextrainfo effectextrainfo){
        int i,k;
        // Rounding up keeps odd strips covered: 5 LEDs give n of 3, sampling LEDs 0, 2 and 4, so
        // the last LED is used and the two halves overlap by one slot.
        int n=(int)Math.ceil(effectextrainfo.led_number/2.0);

        // The samples are copied out first because step 2 writes slots 0 to n-1 in place and would
        // otherwise overwrite LEDs not yet sampled, such as LED 2 when n is 3.
        byte[]  ledrip_t=new byte[n*3];
        //1.每隔一个led取样，存入临时数组
        for(i=0;i<n;i++){
            // Sample i is LED 2i, hence the stride of 6 bytes; the highest LED read is 2(n-1),
            // which never passes led_number-1.
            ledrip_t[i*3]=effectextrainfo.led_tripinfo[i*6];
            ledrip_t[i*3+1]=effectextrainfo.led_tripinfo[i*6+1];
            ledrip_t[i*3+2]=effectextrainfo.led_tripinfo[i*6+2];
        }

        //2.把取样结果颠倒着放在前半段
        for(i=0;i<n;i++){
            // Slot i gets sample n-1-i, so slot 0 shows the sample taken from the far end of the
            // original strip.
            effectextrainfo.led_tripinfo[i*3]=ledrip_t[(n-i-1)*3];
            effectextrainfo.led_tripinfo[i*3+1]=ledrip_t[(n-i-1)*3+1];
            effectextrainfo.led_tripinfo[i*3+2]=ledrip_t[(n-i-1)*3+2];
        }
        //3.把取样结果顺序放在后半段
        for(k=0;k<n;k++){
            // Writing starts at slot led_number-n, so the last slot written is the last LED. With
            // an odd count that start is n-1, and sample 0 lands twice on the centre LED.
            effectextrainfo.led_tripinfo[(effectextrainfo.led_number-n+k)*3]=ledrip_t[k*3];
            effectextrainfo.led_tripinfo[(effectextrainfo.led_number-n+k)*3+1]=ledrip_t[k*3+1];
            effectextrainfo.led_tripinfo[(effectextrainfo.led_number-n+k)*3+2]=ledrip_t[k*3+2];
        }
    }
    /**
     * Prepares a device's trip_info for the effect named by its trip_index: picks mirror and blur,
     * allocates buffers sized by led_number and builds any filter the effect needs. Every handled
     * case allocates led_tripdouble and led_tripinfo at 3*led_number plus a led_blurer built from
     * the chosen blur, which the end of music_trip_data relies on. It must run again whenever
     * trip_index or led_number changes, which music_trip_data does when btrip_update is set.
     */
    private void reinit_deviceinfo(wledtripinfo init_device)
    {//按照效果需求配置参数并初始化
        switch(init_device.trip_index){
            //1.EnergyEffect 显示效果设置 1~8
            case TripType.trip_energy_overlap_single_noflur://effect_doubletrip
            case TripType.trip_energy_overlap_double_noflur://effect_doubletrip_mirror
            case TripType.trip_energy_overlap_single_flur://effect_doubletrip_blur
            case TripType.trip_energy_overlap_double_flur://effect_doubletrip_mirror_blur
            case TripType.trip_energy_addtive_single_noflur://effect_singletrip
            case TripType.trip_energy_addtive_double_noflur://effect_singletrip_mirror
            case TripType.trip_energy_addtive_single_flur://effect_singletrip_blur
            case TripType.trip_energy_addtive_double_flur://effect_singletrip_mirror_blur
                init_device.trip_info.overlap_mode = (init_device.trip_index < 5);//1~4为true,叠加
                // Fresh 3-slot arrays for the three band colours, filled by the setColor calls
                // after the filter is built.
                init_device.trip_info.low_color = new double[3];
                init_device.trip_info.mid_color = new double[3];
                init_device.trip_info.high_color = new double[3];
                init_device.trip_info.color_index = 0;
                // Even indices mirror, which under the 1 to 8 numbering above matches the double
                // variants in the case labels, such as index 2 for overlap_double_noflur.
                init_device.trip_info.mirror = (init_device.trip_index % 2 == 0);//偶数mirror
                init_device.trip_info.color_cycler = true;//切换color
                // (index-1)%4 steps 0, 1, 2, 3 through each group of four, so only the third and
                // fourth members of a group, indices 3, 4, 7 and 8 under that numbering, get blur
                // 4.
                init_device.trip_info.blur = ((init_device.trip_index-1)%4 > 1)? 4:0;
                // Blurred variants get a lower multiplier: blur 4 gives 1.6 - 4/17, about 1.365,
                // while blur 0 keeps 1.6.
                init_device.trip_info.Energymultiplier=1.6-init_device.trip_info.blur/17.0;
                // Must be set before makeExpFilter below reads it; changing only this field later
                // leaves the filter built from the old value until the next reinit.
                init_device.trip_info.sensitivity=0.6;
                //按照sensitivity生成能量滤波器
                init_device.trip_info.EnergyFilter=energyEffect.makeExpFilter(init_device.trip_info.sensitivity);
                setColorRed(init_device.trip_info.low_color);
                setColorGreen(init_device.trip_info.mid_color);
                setColorBlue(init_device.trip_info.high_color);
                // Both output buffers hold three channels per LED, the size packageledinfo and
                // make_ledtrip_mirror index through.
                init_device.trip_info.led_tripdouble = new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo = new byte[3*init_device.trip_info.led_number];

                // Built after blur is fixed, since the blurer takes the blur amount and the strip
                // length when it is constructed.
                init_device.trip_info.ledBlurer = new led_blurer(init_device.trip_info.blur, init_device.trip_info.led_number);
                break;
            //2.Bladepowerplus显示效果设置 9~16
            case TripType.trip_bladePowerPlus_low_single_noflur://effect_blade_low
            case TripType.trip_bladePowerPlus_low_double_noflur://effect_blade_low_mirror
            case TripType.trip_bladePowerPlus_low_single_flur://effect_blade_low_blur
            case TripType.trip_bladePowerPlus_low_double_flur://effect_blade_low_mirror_blur
            case TripType.trip_bladePowerPlus_mid_single_noflur://effect_blade_mids
            case TripType.trip_bladePowerPlus_mid_double_noflur://effect_blade_mids_mirror
            case TripType.trip_bladePowerPlus_mid_single_flur://effect_blade_mids_blur
            case TripType.trip_bladePowerPlus_mid_double_flur://effect_blade_mids_mirror_blur
                // Same parity rule as the energy group: even indices mirror, and under the 9 to 16
                // numbering (index-1)%4 picks 11, 12, 15 and 16 for blur 2.
                init_device.trip_info.mirror=(init_device.trip_index%2==0);
                init_device.trip_info.blur=(((init_device.trip_index-1)%4)>1)?2:0;

                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                // One HSV triple per LED; only the effects whose render is followed by
                // timeprocessor.convert_hsveffect allocate this array.
                init_device.trip_info.led_hsv=new double[init_device.trip_info.led_number][3];//hsv颜色
                break;
            //3.Magnitude显示效果设置 17~20
            case TripType.trip_magnitude_low_noflur:
            case TripType.trip_magnitude_mid_noflur:
                // roll_position restarts at 0 on every reinit, so a device switched to Magnitude
                // begins its roll from the start.
                init_device.trip_info.roll_position=0;
                init_device.trip_info.mirror=false;
                init_device.trip_info.blur=0.0;
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                break;
            // Identical to the two cases above except for blur 4.0, which is the only setup
            // difference between the flur and noflur Magnitude variants.
            case TripType.trip_magnitude_low_flur:
            case TripType.trip_magnitude_mid_flur:
                init_device.trip_info.roll_position=0;
                init_device.trip_info.mirror=false;
                init_device.trip_info.blur=4.0;
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                break;
            //4.ScrollEffect显示效果设置 21~22
            case TripType.trip_scroll_noflur:
            case TripType.trip_scroll_flur:
                // Scroll uses the same red, green and blue band colours as the energy group,
                // written into fresh arrays.
                init_device.trip_info.low_color = new double[3];
                init_device.trip_info.mid_color = new double[3];
                init_device.trip_info.high_color = new double[3];
                init_device.trip_info.mirror=false;
                // The parity test gives blur 4 to the even member of the pair, 22 under the 21 to
                // 22 numbering.
                init_device.trip_info.blur=(init_device.trip_index%2==0)?4.0:0;
                setColorRed(init_device.trip_info.low_color);
                setColorGreen(init_device.trip_info.mid_color);
                setColorBlue(init_device.trip_info.high_color);
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                break;
            //5. SpectrumEffect 23~24
            case TripType.trip_spectrum_noflur:
            case TripType.trip_spectrum_flur:
                init_device.trip_info.color_index=0;
                init_device.trip_info.mirror=false;
                // The even index, 24 under the 23 to 24 numbering, gets blur 2.
                init_device.trip_info.blur=(init_device.trip_index%2==0)?2.0:0;
                // Here EnergyFilter holds what make_Mix_filter returns rather than a filter built
                // from sensitivity as in the energy group.
                init_device.trip_info.EnergyFilter=spectrumEffect.make_Mix_filter();
                // Sized to one double per LED and all zero right after this reinit.
                init_device.trip_info.prev_y=new double[init_device.trip_info.led_number];
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                break;
            //6. WavelengthEffect 25~26
            case TripType.trip_wavelength_noflur:
            case TripType.trip_wavelength_flur:
                init_device.trip_info.mirror=false;
                // index%4 is 1 for 25 and 2 for 26, so only 26 gets blur 3.
                init_device.trip_info.blur=((init_device.trip_index%4)>1)?3.0:0;
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                break;
            // The remaining pairs carry no numbering comment; each picks its blurred member either
            // by index parity or by index%4 being 2 or 3, so which member blurs depends on the
            // TripType values.
            case TripType.trip_blockreflection_noflur:
            case TripType.trip_blockreflection_flur:
                init_device.trip_info.mirror=false;
                init_device.trip_info.blur=(init_device.trip_index%2==0)?4.0:0;
                // The filter the shared effect hands back is stored in this device's own
                // trip_info.
                init_device.trip_info.lowpowerfilter=blockReflection.makelowpowerfilter();
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                init_device.trip_info.led_hsv=new double[init_device.trip_info.led_number][3];//hsv颜色
                break;
            case TripType.trip_crawler_noflur:
            case TripType.trip_crawler_flur:
                init_device.trip_info.mirror=false;
                init_device.trip_info.blur=((init_device.trip_index%4)>1)?4.0:0;
                init_device.trip_info.lowpowerfilter=crawlerEffect.makelowpowerfilter();
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                init_device.trip_info.led_hsv=new double[init_device.trip_info.led_number][3];//hsv颜色
                break;
            case TripType.trip_energy2_noflur:
            case TripType.trip_energy2_flur:
                init_device.trip_info.mirror=false;
                init_device.trip_info.blur=(init_device.trip_index%2==0)?4.0:0;
                init_device.trip_info.lowpowerfilter=energy2Effect.makelowpowerfilter();
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                init_device.trip_info.led_hsv=new double[init_device.trip_info.led_number][3];//hsv颜色
                break;
            case TripType.trip_fire_noflur:
            case TripType.trip_fire_flur:
                init_device.trip_info.mirror=false;
                init_device.trip_info.blur=((init_device.trip_index%4)>1)?4.0:0;
                // sparks_color holds one double per LED, next to the HSV buffer allocated below.
                init_device.trip_info.sparks_color = new double[init_device.trip_info.led_number];
                init_device.trip_info.lowpowerfilter=fireEffect.makelowpowerfilter();
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                init_device.trip_info.led_hsv=new double[init_device.trip_info.led_number][3];//hsv颜色
                break;
            case TripType.trip_glitch_noflur:
            case TripType.trip_glitch_flur:
                init_device.trip_info.mirror=false;
                init_device.trip_info.blur=(init_device.trip_index%2==0)?2.0:0;
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                init_device.trip_info.led_hsv=new double[init_device.trip_info.led_number][3];//hsv颜色
                break;
            case TripType.trip_lavalamp_noflur:
            case TripType.trip_lavalamp_flur:
                init_device.trip_info.mirror=false;
                init_device.trip_info.blur=((init_device.trip_index%4)>1)?2.0:0;
                init_device.trip_info.lowpowerfilter=lavalampEffect.makelowpowerfilter();
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer(init_device.trip_info.blur,init_device.trip_info.led_number);
                init_device.trip_info.led_hsv=new double[init_device.trip_info.led_number][3];//hsv颜色
                break;
            case TripType.trip_marching_noflur:
            case TripType.trip_marching_flur:
                init_device.trip_info.mirror=false;
                init_device.trip_info.blur=(init_device.trip_index%2==0)?1.0:0;
                init_device.trip_info.lowpowerfilter=marchingEffect.makelowpowerfilter();
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                init_device.trip_info.led_hsv=new double[init_device.trip_info.led_number][3];//hsv颜色
                break;
            case TripType.trip_melt_noflur:
            case TripType.trip_melt_flur:
                init_device.trip_info.mirror=false;
                init_device.trip_info.blur=((init_device.trip_index%4)>1)?1.0:0;
                init_device.trip_info.lowpowerfilter=meltEffect.makelowpowerfilter();
                init_device.trip_info.led_tripdouble=new double[3*init_device.trip_info.led_number];
                init_device.trip_info.led_tripinfo=new byte[3*init_device.trip_info.led_number];
                init_device.trip_info.ledBlurer=new  led_blurer( init_device.trip_info.blur,init_device.trip_info.led_number);
                init_device.trip_info.led_hsv=new double[init_device.trip_info.led_number][3];//hsv颜色
                break;

            // Any index with no case here, such as Trip_none, leaves trip_info unchanged and gets
            // no buffers.
            default:
                break;
        }
    }
    /**
     * Processes one frame from the raw sample block audio_input. The analysis steps run once and
     * are shared by all devices; then each device renders, is blurred, packed and mirrored. The
     * bytes are left in each device's trip_info.led_tripinfo for the caller to read.
     */
    public void music_trip_data(float[] audio_input){
        boolean preProcessSuccess;
        // Taken once before any processing and given to every updatelasttime call below, for all
        // devices in the frame.
        long starttime = System.nanoTime();//当前时间
        //音频预处理
        preProcessSuccess=audioInputSource.Audiopreprocess( audio_input);
        // Audiopreprocess's boolean result is forwarded to doanalysis together with the fft_domain
        // that preprocessing filled, so preprocessing must come first.
        analysisSource.doanalysis(preProcessSuccess, audioInputSource.fft_domain);
        analysisSource.prpare_melbank_thirds(false,20.0,22050.0);
        analysisSource.make_frequency_power();//获得各频率成分的强度
        // EffectPrepare below runs once per frame ahead of the device loop, not once per device,
        // and reads analysisSource after this last analysis step.
        analysisSource.make_BeatNow();
        //进行EnergyEffect所需的预计算
        energyEffect.EffectPrepare(analysisSource);
        //然后逐个设备生成效果
        for(wledtripinfo music_device : total_device){
            // A device whose trip_index was changed must also have btrip_update set, otherwise it
            // keeps the buffers of its previous effect; the flag is cleared only after reinit, so
            // it triggers once.
            if(music_device.btrip_update){
                reinit_deviceinfo(music_device);
                music_device.btrip_update=false;
            }
            // Blade and Magnitude receive only a band power, lows or mids according to the case
            // group, while the other effects read the whole analysisSource.
            switch (music_device.trip_index){
                case TripType.trip_energy_overlap_single_noflur: //effect_doubletrip
                case TripType.trip_energy_overlap_double_noflur: //effect_doubletrip_mirror
                case TripType.trip_energy_overlap_single_flur: //effect_doubletrip_blur
                case TripType.trip_energy_overlap_double_flur: //effect_doubletrip_mirror_blur
                case TripType.trip_energy_addtive_single_noflur: //effect_singletrip
                case TripType.trip_energy_addtive_double_noflur: //effect_singletrip_mirror
                case TripType.trip_energy_addtive_single_flur: //effect_singletrip_blur
                case TripType.trip_energy_addtive_double_flur: //effect_singletrip_mirror_blur
                    energyEffect.render(music_device.trip_info,analysisSource);
                    break;
                case TripType.trip_bladePowerPlus_low_single_noflur:
                case TripType.trip_bladePowerPlus_low_double_noflur:
                case TripType.trip_bladePowerPlus_low_single_flur:
                case TripType.trip_bladePowerPlus_low_double_flur:
                    bladePowerPlus.render(music_device.trip_info,analysisSource.get_lows_power(true));
                    // Each case whose reinit allocates led_hsv follows its render with
                    // timeprocessor.convert_hsveffect on the same trip_info.
                    timeprocessor.convert_hsveffect(music_device.trip_info);
                    break;
                case TripType.trip_bladePowerPlus_mid_single_noflur:
                case TripType.trip_bladePowerPlus_mid_double_noflur:
                case TripType.trip_bladePowerPlus_mid_single_flur:
                case TripType.trip_bladePowerPlus_mid_double_flur:
                    bladePowerPlus.render(music_device.trip_info,analysisSource.get_mids_power(true));
                    timeprocessor.convert_hsveffect(music_device.trip_info);
                    break;
                case TripType.trip_magnitude_low_noflur:
                case TripType.trip_magnitude_low_flur:
                    magnitude.render(music_device.trip_info,analysisSource.get_lows_power(true));
                    break;
                case TripType.trip_magnitude_mid_noflur:
                case TripType.trip_magnitude_mid_flur:
                    magnitude.render(music_device.trip_info,analysisSource.get_mids_power(true));
                    break;
                case TripType.trip_scroll_noflur:
                case TripType.trip_scroll_flur:
                    scrollEffect.render(music_device.trip_info, analysisSource);
                    break;
                case TripType.trip_spectrum_noflur:
                case TripType.trip_spectrum_flur:
                    spectrumEffect.render(music_device.trip_info, analysisSource);
                    break;
                case TripType.trip_wavelength_noflur:
                case TripType.trip_wavelength_flur:
                    wavelengthEffect.render(music_device.trip_info, analysisSource);
                    break;
                case TripType.trip_blockreflection_noflur:
                case TripType.trip_blockreflection_flur:
                    blockReflection.render(music_device.trip_info,analysisSource);
                    timeprocessor.convert_hsveffect(music_device.trip_info);
                    break;
                case TripType.trip_crawler_noflur:
                case TripType.trip_crawler_flur:
                    crawlerEffect.render(music_device.trip_info,analysisSource);
                    timeprocessor.convert_hsveffect(music_device.trip_info);
                    break;
                case TripType.trip_energy2_noflur:
                case TripType.trip_energy2_flur:
                    energy2Effect.render(music_device.trip_info,analysisSource);
                    timeprocessor.convert_hsveffect(music_device.trip_info);
                    break;
                case TripType.trip_fire_noflur:
                case TripType.trip_fire_flur:
                    fireEffect.render(music_device.trip_info,analysisSource);
                    timeprocessor.convert_hsveffect(music_device.trip_info);
                    break;
                case TripType.trip_glitch_noflur:
                case TripType.trip_glitch_flur:
                    glitchEffect.render(music_device.trip_info,analysisSource);
                    timeprocessor.convert_hsveffect(music_device.trip_info);
                    break;
                case TripType.trip_lavalamp_noflur:
                case TripType.trip_lavalamp_flur:
                    lavalampEffect.render(music_device.trip_info,analysisSource);
                    timeprocessor.convert_hsveffect(music_device.trip_info);
                    break;
                case TripType.trip_marching_noflur:
                case TripType.trip_marching_flur:
                    marchingEffect.render(music_device.trip_info,analysisSource);
                    timeprocessor.convert_hsveffect(music_device.trip_info);
                    break;
                case TripType.trip_melt_noflur:
                case TripType.trip_melt_flur:
                    meltEffect.render(music_device.trip_info,analysisSource);
                    timeprocessor.convert_hsveffect(music_device.trip_info);
                    break;
                default:
                    break;
            }
            // These four time stamps are updated after every device, whatever effect it uses, and
            // always with the frame's starttime.
            crawlerEffect.updatelasttime(starttime);
            fireEffect.updatelasttime(starttime);
            glitchEffect.updatelasttime(starttime);
            meltEffect.updatelasttime(starttime);
            //blur后转成字节输出
            if(music_device.trip_index!=TripType.Trip_none){//trip_index为0表示未配置效果
                // Blur works on the double buffer before rounding, so it must come before
                // packageledinfo; a blur of zero skips it.
                if(music_device.trip_info.blur>0){//模糊处理
                    music_device.trip_info.ledBlurer.make_led_blur(music_device.trip_info.led_tripdouble);
                }
                // Packing turns led_tripdouble into the bytes of led_tripinfo; the mirror step
                // below reads only these bytes.
                packageledinfo(music_device.trip_info);

                // Mirroring comes last and keeps only every second rendered LED, so effects still
                // render the full strip length when mirror is set.
                if(music_device.trip_info.mirror){
                    //镜像处理
                    make_ledtrip_mirror(music_device.trip_info);
                }
            }
        }//end for
    }
}
