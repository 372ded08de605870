/*
 * Keeps a sliding window of the last fft_size audio samples and returns its spectrum. Each
 * dowindowfft call shifts the window left by the new block's length and appends the block. It then
 * multiplies the window by a Hamming window into a scratch array and runs JTransforms' in-place
 * real FFT. Finally it rewrites fft_size/2 magnitude and phase pairs in one array that is created
 * in the constructor and reused.
 */
package com.oblafen.ledtrip.filter;

import com.oblafen.ledtrip.dbmodel.fftobject;

import java.util.Arrays;

import org.jtransforms.fft.DoubleFFT_1D;

public class windowfft {
    private int fft_size;
    private double[] hammingWindow;
    private double[] fft_prebuffer;
    private double[] fft_tempbuffer;
    private double[] data_inner_buffer;
    private fftobject[] windowfft;
    DoubleFFT_1D fft_inst;
    public windowfft(int fft_size,int hops) {
        this.fft_size=fft_size;
        hammingWindow=new double[this.fft_size];
        fft_prebuffer=new double[this.fft_size];
        fft_tempbuffer=new double[this.fft_size];
        data_inner_buffer=new double[this.fft_size];
        windowfft=new fftobject[this.fft_size/2];
        Arrays.fill(data_inner_buffer,0d);
        for(int i=0;i<fft_size/2;i++)
        {
            windowfft[i]=new fftobject(0,0d);
        }
        fft_inst=new DoubleFFT_1D(this.fft_size);
        // Hamming coefficients are 0.54-0.46cos(2πi/(N-1)): both ends are 0.08 and the centre
        // approaches 1, so the block edges are tapered before the FFT.
        for(int i=0;i<fft_size;i++)
            hammingWindow[i]= 0.54-0.46 * Math.cos(2 * Math.PI * i / (fft_size - 1));
    }
    /*
    * 本函数使用的数据缓冲以FFT长度为窗口，模拟了FFT的滑动窗处理方式
    * 以一定的时间步长从FFT窗中输入数据，通过数据缓冲窗口的压栈处理，完成对FFT的快速数据更新。
    * 数据缓冲实际上有输入数据长度决定，一般输入的数据长度由音频采样率除以FFT的更新频率
    * */
    public fftobject[] dowindowfft(double [] inputwave) {
        //做数据压栈的处理，将数据压入缓冲区，然后预处理窗口转移数据到缓冲窗口中做win量化，然后到本地缓冲中执行FFT过程
        System.arraycopy(data_inner_buffer, inputwave.length, fft_tempbuffer, 0, fft_size - inputwave.length);
        // The block length must not exceed fft_size, or arraycopy throws. For example, with
        // fft_size 1024 and 441 new samples, the newest 583 old samples move to the front and the
        // new ones fill indexes 583 to 1023.
        System.arraycopy(fft_tempbuffer, 0, data_inner_buffer, 0, fft_size - inputwave.length);
        System.arraycopy(inputwave, 0, data_inner_buffer, fft_size - inputwave.length, inputwave.length);
        //数据压栈后，进行窗口化的FFT处理
        for(int i=0;i<fft_size;i++)
            fft_prebuffer[i]=data_inner_buffer[i]*hammingWindow[i];
        // realForward leaves the real and imaginary parts of bin k in slots 2k and 2k+1 for k of 1
        // or more, which is what the loop below reads.
        fft_inst.realForward(fft_prebuffer);
        for(int i=0;i<fft_size/2;i++) {
            windowfft[i].fft_norm=Math.sqrt(fft_prebuffer[2*i]*fft_prebuffer[2*i]+fft_prebuffer[2*i+1]*fft_prebuffer[2*i+1]);
            windowfft[i].fft_phase=Math.atan2(fft_prebuffer[2*i+1],fft_prebuffer[2*i]);
        }
        // realForward keeps the half-rate real part in slot 1, so bin 0 is its real part alone.
        windowfft[0].fft_norm=Math.abs(fft_prebuffer[0]);
        // atan2 with a zero imaginary part gives 0 for a positive DC value and π for a negative
        // one.
        windowfft[0].fft_phase=Math.atan2(0d,fft_prebuffer[0]);
        // The same array is returned on every call, so a caller holding it sees its contents
        // change on the next call.
        return windowfft;
    }
}
