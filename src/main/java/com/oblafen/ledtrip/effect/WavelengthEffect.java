/*
 * Colours each LED from a fixed gradient along the strip and scales it by that LED's mel level, so
 * the gradient shows where and how loud the spectrum is. The gradient is rebuilt from ColorPicker
 * on every frame.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;
import com.oblafen.ledtrip.service.ColorPicker;

//Audio Effect
public class WavelengthEffect {

    public void render(Effectextrainfo ex,  AudioAnalysisSource audios){
        int n_pixels = ex.led_number;
        double[] y = audios.melbank2led(n_pixels);

        double increment = 98.0/ex.led_number;
        double[][] color_map = new double[ex.led_number][3];
        for(int i = 0; i<n_pixels;i++){
            color_map[i] = ColorPicker.getvaluecolor(i*increment);
        }
         for(int i=0;i<n_pixels;i++){
            // color map to index, scaled with brightness
            ex.led_tripdouble[i*3] = color_map[i][0]*y[i];
             ex.led_tripdouble[i*3+1] = color_map[i][1]*y[i];
             ex.led_tripdouble[i*3+2] = color_map[i][2]*y[i];
        }
    }
}
