/*
 * Custom view that draws a row of filled vertical bars rising from its bottom edge, one bar per
 * value in the array last passed to updateData, with each value giving its bar's height as a
 * fraction of the view height. updateData stores a copy and invalidates, so the next onDraw pass
 * redraws from that copy. release clears the copy, and onDraw then fills `density` bars with
 * random heights. setDensity sets that bar count, but each draw with data also overwrites it with
 * the array's length.
 */
package com.oblafen.ledtrip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BarVisualizer extends View {
    /**
     * Holds a copy of the last data array; null selects the random-bar branch in onDraw.
     */
    protected double[] WaveData;
    protected int color = Color.BLUE;
    private Paint paint;
    private int density = 16;
    private int fft_size = 2048;
    private int sampleRate = 44100;
    /**
     * Pixels left empty per bar slot; integer halving puts gap / 2 before each bar, so a gap of 5
     * shifts bars by 2.
     */
    private int gap;

    public BarVisualizer(Context context) {
        super(context);
        init();
    }

    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BarVisualizer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Cloning keeps later changes to the caller's array out of the drawn bars; a null argument
     * throws NullPointerException here.
     */
    private void insertdata(double[] audioData) {
        WaveData = audioData.clone();
    }

    public void release() {
        WaveData = null;
        invalidate();
    }

    public void updateData(double[] waveData) {
        this.insertdata(waveData);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (WaveData != null) {
            int Nofbars = WaveData.length;
            // Density follows the data length here without setDensity's 16–256 clamp, so after
            // release the random bars use the last array's length.
            this.density = Nofbars;
            // Each bar gets a slot of width / length pixels; for example, width 1000, 50 values
            // and gap 4 give r = 20 and bars 16 wide starting at x = 20i + 2.
            float r = (float) getWidth() / Nofbars;
            float effectiveWidth = r - gap;
            for (int i = 0; i < Nofbars; i++) {
                float startX = i * r + (gap / 2);
                float bottom = getHeight();
                // A value of 0.25 on a 400-pixel-high view puts the bar's top at y = 300.
                float top = bottom - (float) (WaveData[i] * bottom);
                canvas.drawRect(startX, top, startX + effectiveWidth, bottom, this.paint);
            }

        } else {
            // No data yet: draw bars of random height
            float r = (float) getWidth() / density;
            float effectiveWidth = r - gap;
            for (int i = 0; i < density; i++) {
                // Gives a value from 0 to 32767, which always fits the short cast.
                int rand = (short) Math.ceil((32767 * Math.random()));
                float startX = i * r + (gap / 2);
                float bottom = getHeight();
                // Dividing by 32768 rather than 32767 keeps every random bar just short of full
                // height.
                float top = bottom - (rand * bottom / 32768);

                canvas.drawRect(startX, top, startX + effectiveWidth, bottom, this.paint);
            }
        }
    }


    /**
     * Clamps to 16–256, so 10 becomes 16 and 300 becomes 256.
     */
    public void setDensity(int densityset) {
        this.density = densityset;
        if (densityset > 256)
            this.density = 256;
        else if (densityset < 16) this.density = 16;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setfft_size(int fft_size) {
        this.fft_size = fft_size;
    }

}
