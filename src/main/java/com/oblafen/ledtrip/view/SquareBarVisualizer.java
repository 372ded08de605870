/*
 * Custom view that draws `density` vertical line bars. Each bar samples one signed 16-bit value
 * from WaveData at evenly spaced indices and scales the value's magnitude to the view height. Bar
 * thickness comes from the paint's stroke width, which is set on each draw to the slot width minus
 * the gap. updateData only invalidates, so whatever WaveData holds at that moment is drawn;
 * release clears it, and the view then draws a fixed pattern of squares.
 */
package com.oblafen.ledtrip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * @see BarVisualizer
 */
public class SquareBarVisualizer extends View {
	protected short[] WaveData;
    protected int color = Color.BLUE;
    protected Paint paint;
    /**
     * A float, so the divisions by it in onDraw keep their fractional part; init resets it to 16.
     */
    private float density = 16.0F;
    private int gap;

    public SquareBarVisualizer(Context context) {
        super(context);
        init(null);
    }

    public SquareBarVisualizer(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SquareBarVisualizer(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void updateData() {
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    private void init(
            AttributeSet attrs) {
        paint = new Paint();
        density = 16;
        gap = 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void release() {
        WaveData = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (WaveData != null) {
        	float r = getWidth() / this.density;
        	// Sets the step through the samples: 1024 samples over 16 bars give delta 64, so the
        	// sampled indices are 0, 64, …, 960.
        	float delta = WaveData.length / this.density;
        	paint.setStrokeWidth(r - gap);
            // A fractional density such as 16.5 runs 17 iterations.
            for (int i = 0; i < this.density; i++) {
                int index = (int)Math.floor(i * delta);
                // The math is integer: Math.abs widens the short to int, so −32768 gives 32768 and
                // a bar reaching the top (barh 0), while 16384 on a 200-pixel view gives barh 100.
                int barh = getHeight() - Math.abs(WaveData[index]) * getHeight() / 0x8000;
            	// Centres the line in its slot; width 320 with density 16 gives r = 20 and x = 20i
            	// + 10.
            	float t = i * r + r / 2.0f;
                canvas.drawLine(t, getHeight(), t, barh, paint);
            }
            
        } else {
        	float r = getWidth() / this.density;
        	paint.setStrokeWidth(r - gap);
            for (int i = 0; i < 5; i++) {
                canvas.drawRect(i * 100, 0, i * 100 + 50, 100, paint);
            }
        }
    }

    /**
     * Clamps to 16–256, as BarVisualizer does.
     */
    public void setDensity(float densityset) {
        this.density = densityset;
        if (densityset > 256)
            this.density = 256;
        else if (densityset < 16) this.density = 16;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }
}
