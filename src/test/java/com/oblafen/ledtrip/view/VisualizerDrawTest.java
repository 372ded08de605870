package com.oblafen.ledtrip.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The music screen's bar views, drawn into a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerDrawTest {

    /** Half-scale samples, fewer than the bars, give blue bars up to half the height. */
    @Test
    public void squareBarsRiseFromTheBottom() {
        SquareBarVisualizer view = new SquareBarVisualizer(RuntimeEnvironment.getApplication());
        view.WaveData = new short[] {16384, 16384, 16384, 16384, 16384, 16384, 16384, 16384};
        Bitmap shown = draw(view);
        assertEquals(Color.BLUE, shown.getPixel(5, 75));
        assertEquals(Color.TRANSPARENT, shown.getPixel(5, 25));
    }

    /** An empty frame, then release, draws the placeholder without failing. */
    @Test
    public void barsDrawAfterAnEmptyFrameIsReleased() {
        BarVisualizer view = new BarVisualizer(RuntimeEnvironment.getApplication());
        view.updateData(new double[0]);
        draw(view);
        view.release();
        draw(view);
    }

    private static Bitmap draw(View view) {
        view.layout(0, 0, 160, 100);
        Bitmap bitmap = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
