/*
 * Gates each microphone block on loudness and produces its spectrum. Audiopreprocess converts the
 * block to a 0..1 level and smooths it. Only when the smoothed level passes min_volume_th does it
 * filter the samples (or pass them through) and run the sliding FFT. Otherwise fft_domain points
 * to a zeroed spectrum kept for that case, and false is returned. Callers read fft_domain,
 * filteredaudio and music_volumn after the call.
 */
package com.oblafen.ledtrip.service;

import com.oblafen.ledtrip.dbmodel.fftobject;
import com.oblafen.ledtrip.filter.BiquadFilter;
import com.oblafen.ledtrip.filter.ExpFilter;
import com.oblafen.ledtrip.filter.windowfft;

public class AudioInputSource {
    private ExpFilter Volume_filter;
    private BiquadFilter biquadFilter;
    private windowfft musicwindowsfft;
    public fftobject[] fft_domain;
    private fftobject[] fft_domain_null;
    public double music_volumn;
    public double[] filteredaudio;
    private double min_volume_th;
    private boolean buseBiquadFilter;
    public AudioInputSource(int fft_size,int frame_rate,int mic_rate,double min_volumn,boolean buseBiquadFilter){
        double alpha1=0.99d,alpha2=0.99d,initdata=-90;
        Volume_filter = new ExpFilter(initdata,alpha1,alpha2);
        biquadFilter=new BiquadFilter(0.8268, -1.6536, 0.8268, -1.6536, 0.6536);
        fft_domain_null=new fftobject[fft_size/2];
        for(int i=0;i<fft_size/2;i++) {
                fft_domain_null[i] = new fftobject(0,0d);
        }
        int hops=mic_rate/frame_rate;
        musicwindowsfft=new windowfft(fft_size,hops);
        fft_domain=fft_domain_null;
        min_volume_th=min_volumn;
        this.buseBiquadFilter=buseBiquadFilter;
    }
    public boolean Audiopreprocess(float[] SourceWaveData){
        music_volumn=db_spl(SourceWaveData);
        // Maps dB to 0..1, with -100 dB giving 0 and 0 dB giving 1. For example, a mean square of
        // 0.01 is -20 dB and becomes 0.8, and an all-zero block gives -Infinity, which the clamp
        // turns into 0.
        music_volumn=music_volumn/100d+1d;
        music_volumn=Math.max(0,Math.min(1,music_volumn));
        // The threshold is compared with the smoothed level, not this block's own value.
        if(Volume_filter.update(music_volumn)>min_volume_th) {
            if(buseBiquadFilter)
                filteredaudio=biquadFilter.doFilter(SourceWaveData);
            else
                filteredaudio=biquadFilter.bypass(SourceWaveData);
            // The block length must stay within fft_size, as the sliding FFT requires.
            fft_domain=musicwindowsfft.dowindowfft(filteredaudio);
            return true;
        }
        else
        {
            fft_domain=fft_domain_null;
            return false;
        }
    }
    private double  db_spl(float[] SourceWaveData){
        double ppoweramount=0d;
        for(int i=0;i<SourceWaveData.length;i++){
            ppoweramount+=SourceWaveData[i]*SourceWaveData[i];
        }
        return 10.0d * Math.log10(ppoweramount / SourceWaveData.length);
    }
}
