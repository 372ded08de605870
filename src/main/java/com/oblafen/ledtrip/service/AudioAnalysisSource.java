/*
 * Derives per-frame audio features from an FFT spectrum. doanalysis hands the spectrum to
 * Melbanks, which fills the raw and filtered mel bank arrays that the other methods read, so it
 * must run first each frame. make_frequency_power averages raw bank 2 over four bands bounded at
 * 100, 250, 3000 and 10000 Hz and smooths them for the get_*_power readers. volume_beat_now
 * compares low-frequency energy with a rolling history to flag beats. prpare_melbank_thirds stores
 * a frequency slice in energymelbank, which melbank_thirds then resamples and splits.
 */
package com.oblafen.ledtrip.service;

import android.util.Log;

import com.oblafen.ledtrip.dbmodel.fftobject;
import com.oblafen.ledtrip.filter.ExpQueueFilter;
import com.oblafen.ledtrip.filter.Melbanks;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;

public class AudioAnalysisSource {
    private double freq_max_mels[]={100,250,3000,10000};
    private Melbanks melbanks;
    private double[] freq_power_raw;
    private double[] freq_power_filterdata;
    private double[] freq_mel_indexes;
    private ExpQueueFilter freq_power_filter;

    public double[]  lowmelbank;
    public double[]  midbank;
    public double[]  fullbank;
    public double[]  energymelbank;
    private int frame_rate;
    private int beat_max_mel_index;
    private double beat_min_percent_diff;
    private double beat_min_time_since;
    private double beat_min_amplitude;
    private int beat_power_history_len;
    private Instant beat_prev_time;
    private double[] beat_power_history;
    private Instant time_now;
    public boolean beat_now=false;
    private int mic_sample_rate=44100;

    private double leftpower=0d;
    private double middlepower=0d;
    public AudioAnalysisSource(int fft_size,int mic_sample_rate,int frame_rate){
        this.frame_rate=frame_rate;
        melbanks =new Melbanks(fft_size,mic_sample_rate);
        lowmelbank=melbanks.Melbanks[0];
        midbank=melbanks.Melbanks[1];
        fullbank=melbanks.Melbanks[2];
        freq_power_raw=new double[freq_max_mels.length];
        freq_power_filterdata =new double[freq_max_mels.length];
        freq_mel_indexes=new double[freq_max_mels.length];
        Arrays.fill(freq_power_raw,0d);
        Arrays.fill(freq_power_filterdata,0d);
        freq_power_filter=new ExpQueueFilter(freq_power_filterdata,0.2,0.7);
        // For each band bound, stores the first bank-2 index whose frequency lies above it.
        for(int i=0;i<freq_max_mels.length;i++)
            freq_mel_indexes[i]=getmelindexpostion(freq_max_mels[i],melbanks.melbank_processors[2].melbank_freq);
        // This is the last bank-0 index at or below 100 Hz; the beat detector sums bins 0 through
        // this index.
        beat_max_mel_index=getbeatmaxmelpostion(freq_max_mels[0],melbanks.melbank_processors[0].melbank_freq);
        beat_min_percent_diff=0.5d;
        beat_min_time_since=0.1d;
        beat_min_amplitude=0.5d;
        this.mic_sample_rate=mic_sample_rate;
        // The beat history covers about 0.2 s of frames; for example, 60 frames per second gives
        // 12 entries.
        beat_power_history_len=(int)Math.floor(frame_rate*0.2d);
        beat_prev_time= Instant.now();
        beat_power_history=new double[beat_power_history_len];
        Arrays.fill(beat_power_history,0d);
    }
    // 返回频率不超过valuein的最后一个梅尔序号
    private int getbeatmaxmelpostion(double valuein,double[] datalist){
        // Returns -1 when the first frequency already exceeds valuein, which makes the later slice
        // empty. Returns the last index when no frequency exceeds it.
        for(int i=0;i<datalist.length;i++)
        {
            if(datalist[i]>valuein)
                return i-1;
        }
        return datalist.length-1;
    }

    /**
     * Returns the first frequency index of the chosen processor that is at or above frequency_min,
     * or 0 if there is none.
     */
    private int getmelbank_min_idx(int selectindex,double frequency_min,double frequency_max){
        for(int i=0;i<melbanks.melbank_processors[selectindex].melbank_freq.length;i++){
            if (melbanks.melbank_processors[selectindex].melbank_freq[i]>=frequency_min) return i;
        }
        return 0;
    }
    /**
     * Picks the bank through getmelbank_selection, then returns the first frequency index at or
     * above interp_top_max, or that bank's last index if none reaches it.
     */
    private int getmelbank_min_idx(double interp_top_max){
        int melbank_selection=getmelbank_selection(interp_top_max);
        for(int i=0;i<melbanks.melbank_processors[melbank_selection].melbank_freq.length;i++){
            if (melbanks.melbank_processors[melbank_selection].melbank_freq[i]>=interp_top_max) return i;
        }
        return melbanks.melbank_processors[melbank_selection].melbank_freq.length-1;
    }
    /**
     * Returns the first index strictly above valuein, or datalist.length if there is none.
     */
    private int getmelindexpostion(double valuein,double[] datalist){
        for(int i=0;i<datalist.length;i++)
        {
            if(datalist[i]>valuein)
                return i;
        }
        return datalist.length;
    }
    /**
     * Acts as a fixed-length FIFO: every entry shifts one slot toward 0, dropping queue[0], and
     * the newest value is written at the end.
     */
    private void sequency_append(double[] queue,double lastvalue){
        for(int i=0;i<queue.length-1;i++)
            queue[i]=queue[i+1];
        queue[queue.length-1]=lastvalue;
    }
    public void doanalysis(boolean volumn_valid,fftobject[] fft_domain){
        melbanks.domelbanks(fft_domain,volumn_valid);
    }
    /**
     * Returns the index of the first bank whose max frequency is at least interp_top_max, or
     * max_frequencies.length if there is none.
     */
    private int getmelbank_selection(double interp_top_max){
        for(int i=0;i<melbanks.max_frequencies.length;i++){
            if(melbanks.max_frequencies[i]>=interp_top_max) return i;
        }
        return melbanks.max_frequencies.length;
    }
    /**
     * Resamples linearly on a shared 0..1 axis. Output i sits at x=i/(new_length-1) and is
     * interpolated between the input points at the floor and ceiling of x*(old_length-1); both
     * endpoints are copied exactly. For example, {0,10,20} resampled to 5 points gives
     * {0,5,10,15,20}, since i=1 lands halfway between inputs 0 and 1.
     */
    private double[] interp_linespace(double[]melbank,int old_length,int new_length){
        double x;
        int x1;
        int x2;
        double y1;
        double y2;
        double[] yout=new double[new_length];
        double xout_step_inv=1d/(old_length-1);
        double xin_step_inv=1d/(new_length-1);
        yout[0]=melbank[0];
        yout[new_length-1]=melbank[old_length-1];
        for(int i=1;i<new_length-1;i++) {
            x=i*xin_step_inv;
            x1=(int)Math.floor(x/xout_step_inv);
            x2=(int)Math.ceil(x/xout_step_inv);
            y1=melbank[x1];
            y2=melbank[x2];
            if(x2==x1)
                yout[i]=y1;
            else
                yout[i]=y1+(x-x1*xout_step_inv)/((x2-x1)*xout_step_inv)*(y2-y1);
        }
        return yout;
    }

    /**
     * Keeps bins from the first one at or above frequency_min up to, but not including, the first
     * at or above frequency_max, or to the end if none reaches it. The bank, raw or filtered, is
     * chosen by frequency_max. frequency_min must not sit above frequency_max, or the slice length
     * turns negative.
     */
    public void prpare_melbank_thirds(boolean filtered,double frequency_min,double frequency_max){
        int melbank_selection=getmelbank_selection(frequency_max);
        double[] melbank;
        if(!filtered)
            melbank=melbanks.Melbanks[melbank_selection];
        else
            melbank=melbanks.Melbanksfiltered[melbank_selection];
        double[] melbank_freq= melbanks.melbank_processors[melbank_selection].melbank_freq;
        boolean find_min=false;
        boolean find_max=false;
        int xmin=0;
        int xmax=0;
        for(int i=0;i<melbank_freq.length;i++){
            if(!find_min&&melbank_freq[i]>=frequency_min) {
                xmin=i;
                find_min=true;
            }
            if(!find_max&& melbank_freq[i]>=frequency_max) {
                xmax=i;
                find_max=true;
            }
        }
        if(!find_max)
            xmax=melbank_freq.length;
        double[] energymelbank=new double[xmax-xmin];
        System.arraycopy(melbank,xmin,energymelbank,0,xmax-xmin);
        this.energymelbank=energymelbank;
    }
    /**
     * Resamples filtered bank 2 to one value per LED.
     */
    public double[] melbank2led(int led_number){
        double[] melbank=melbanks.Melbanksfiltered[2];
        return interp_linespace(melbank,melbank.length,led_number);
    }
    public void make_BeatNow(){
        beat_now=volume_beat_now();
    }
    public double[][] melbank_thirds(int led_number){
        int low_max_index,mid_max_index;
        int length= energymelbank.length;
        // Replaces the energymelbank field itself with the resampled copy; led_number 0 keeps the
        // slice length as it is.
        if(led_number!=0 && led_number!=length) {
            energymelbank=interp_linespace(energymelbank,length,led_number);
            length=energymelbank.length;
        }
        // Splits the values 20%/30%/50% by truncation; for example, 60 values give lows 0 to 11,
        // mids 12 to 29 and highs 30 to 59.
        low_max_index=(int)(length*0.2d);
        mid_max_index=(int)(length*0.5d);
        return new double[][]{Arrays.copyOfRange(energymelbank,0,low_max_index), Arrays.copyOfRange(energymelbank,low_max_index,mid_max_index),
                Arrays.copyOfRange(energymelbank,mid_max_index,length) };
    }
    /**
     * Uses the same slice rule as prpare_melbank_thirds, fixed to raw bank 2; an empty slice
     * averages to 0 through orElse.
     */
    private double getmelaverage(double frequency_min,double frequency_max){
        double[] melbank=melbanks.Melbanks[2];
        double[] melbank_freq= melbanks.melbank_processors[2].melbank_freq;
        boolean find_min=false;
        boolean find_max=false;
        int xmin=0;
        int xmax=0;
        for(int i=0;i<melbank_freq.length;i++){
            if(!find_min&&melbank_freq[i]>=frequency_min) {
                xmin=i;
                find_min=true;
            }
            if(!find_max&& melbank_freq[i]>=frequency_max) {
                xmax=i;
                find_max=true;
            }
        }
        if(!find_max)
            xmax=melbank_freq.length;
        double[] temparry=new double[xmax-xmin];
        System.arraycopy(melbank,xmin,temparry,0,xmax-xmin);
        return Arrays.stream(temparry).average().orElse(0);
    }
    /**
     * Band 2 covers 250 to 3000 Hz.
     */
    public double get_mids_power(boolean bfiltered){
        if(bfiltered)
            return freq_power_filterdata[2];
        else
            return freq_power_raw[2];
    }
    /**
     * Averages bands 0 and 1, which cover everything below 250 Hz.
     */
    public double get_lows_power(boolean bfiltered){
        if(bfiltered)
            return (freq_power_filterdata[0]+freq_power_filterdata[1])*0.5d;
        else
            return (freq_power_raw[0]+freq_power_raw[1])*0.5d;
    }
    // 将功率划分成4个频段：100Hz以下的低音部分，100Hz到250Hz的中低音，250Hz到3000Hz的中高音，3000Hz到10000Hz的高音
    // 共四段给LED的效果使用
    public void make_frequency_power(){
        freq_power_raw[0]=getmelaverage(0d,freq_max_mels[0]);
        freq_power_raw[1]=getmelaverage(freq_max_mels[0], freq_max_mels[1]);
        freq_power_raw[2]=getmelaverage(freq_max_mels[1],freq_max_mels[2]);
        freq_power_raw[3]=getmelaverage(freq_max_mels[2],freq_max_mels[3]);
        // The array the filter returns becomes freq_power_filterdata, which the get_*_power
        // methods read when filtered values are asked for.
        freq_power_filterdata =freq_power_filter.update(freq_power_raw);
    }
    /*
     * 根据音频能量的梅尔刻度的快速变化去确定是否触发了快速的高点，从而决定是否
     * 触发了鼓点的高潮。其中comparison_recent为最近beat_power_history的能量和，
     * 用于计算当前能量相对于历史平均的增加比例，50%为阈值
     * */
    public boolean volume_beat_now(){
        time_now = Instant.now();
        // This local flag shadows the field; make_BeatNow copies the result into the field.
        boolean beat_now=false;
        // Takes the energy of the bank-0 bins up to 100 Hz; the peak bin computed next must reach
        // beat_min_amplitude.
        double duration_min_energy=Arrays.stream(Arrays.copyOfRange(melbanks.Melbanks[0],0, beat_max_mel_index+1)).sum();
        double duration_max_energy=Arrays.stream(Arrays.copyOfRange(melbanks.Melbanks[0],0, beat_max_mel_index+1)).max().orElse(0d);
        double comparison_recent=Arrays.stream(beat_power_history).sum();
        double min_percent_diff;
        // len*current/sum is the current energy over the history average, minus 1. For example, a
        // history sum of 6 over 12 frames (average 0.5) with current 0.8 gives 0.6, which passes
        // the 0.5 threshold. An all-zero history, as at start, yields 0 and so no beat.
        if(comparison_recent>0)
            min_percent_diff=beat_power_history_len*duration_min_energy/comparison_recent-1;
        else
            min_percent_diff=0d;
        // The value is appended after the ratio, so the current frame is never part of its own
        // baseline.
        sequency_append(beat_power_history,duration_min_energy);
        Duration duration = Duration.between(beat_prev_time, time_now);
        Log.d("difference:",Double.toString(min_percent_diff)+":"+Double.toString(duration_max_energy));

        leftpower=middlepower;
        middlepower=min_percent_diff;
        // A beat needs all three conditions: energy at least 50% above the average, a peak bin of
        // at least 0.5, and more than 100 ms since the previous beat. beat_prev_time moves only
        // when a beat fires.
        if(min_percent_diff>=beat_min_percent_diff&&
                duration_max_energy>=beat_min_amplitude&&
                duration.toMillis()>1000d*beat_min_time_since) {
            beat_prev_time=time_now;
            Log.d("volume_beat_now:", Double.toString(duration.toMillis() / 1000.0d));
            beat_now = true;
        }
        return beat_now;
    }
}
