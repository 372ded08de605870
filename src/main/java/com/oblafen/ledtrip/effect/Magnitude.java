/*
 * Draws a colour gradient across the strip, scales it by the level y, and rotates it by a roll
 * offset kept in ex that grows by y on each call.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.ColorPicker;

public class Magnitude {
    private double gradient_roll;
    public Magnitude(double gradient_roll) {
        this.gradient_roll=gradient_roll;
    }

    public void render(Effectextrainfo ex, double y) {
        int n_pixels=ex.led_number;
        double increment = 98.0/ex.led_number;
        double[][] color_map = new double[ex.led_number][3];

        for(int i =0;i < n_pixels;i++){
            color_map[i] = ColorPicker.getvaluecolor(i*increment);
        }
        ex.roll_position+=y;
        ex.roll_position%=n_pixels;
        int key = (int)Math.floor(ex.roll_position);

        for (int i = 0; i<n_pixels;i++) {
            // Pixel i's colour lands key slots further on and wraps at the end; with 10 pixels and
            // key 3, colour 9 goes to slot 2.
            int index = (i+key) % n_pixels;
            ex.led_tripdouble[index*3] = y*color_map[i][0];
            ex.led_tripdouble[index*3+1] = y*color_map[i][1];
            ex.led_tripdouble[index*3+2] = y*color_map[i][2];
        }
    }
}
