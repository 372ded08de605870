/*
 * Sends three per-LED spectrum signals to the three colour channels: the mel level, its change
 * since the previous frame, and a filtered energy, each scaled by 1000. On each beat the channel
 * order steps to the next of six permutations. The index is kept in ex, so it lasts between
 * frames. render needs ex.EnergyFilter and an ex.prev_y with at least n entries.
 */
package com.oblafen.ledtrip.effect;

import com.oblafen.ledtrip.filter.ExpQueueFilter;
import com.oblafen.ledtrip.model.Effectextrainfo;
import com.oblafen.ledtrip.service.AudioAnalysisSource;

public class SpectrumEffect {
    private int[][] cycle_index;
    private int[] rgb_mix;

    public SpectrumEffect(){
        cycle_index = new int[6][];
        cycle_index[0] = new int[]{0, 1, 2};
        cycle_index[1] = new int[]{0, 2, 1};
        cycle_index[2] = new int[]{1, 0, 2};
        cycle_index[3] = new int[]{1, 2, 0};
        cycle_index[4] = new int[]{2, 0, 1};
        cycle_index[5] = new int[]{2, 1, 0};
        rgb_mix = cycle_index[0];

    }

    public ExpQueueFilter make_Mix_filter() {
        return new ExpQueueFilter(null,0.1, 0.5);
    }

    public void render(Effectextrainfo ex, AudioAnalysisSource audios) {
        if(audios.beat_now){
            ex.color_index++;
            ex.color_index%=6;
            rgb_mix = cycle_index[ex.color_index];
        }
        int n = ex.led_number;
        double[] y = audios.melbank2led(n);

        // Compute a spectrum "side-chain" signal for decisions.
        double[] energy = ex.EnergyFilter.update(y);

        for (int i=0;i <n; i++) {
            ex.led_tripdouble[i*3+rgb_mix[0]] = y[i] * 1000;
            ex.led_tripdouble[i*3+rgb_mix[1]] = Math.abs(y[i] - ex.prev_y[i]) * 1000;
            ex.led_tripdouble[i*3+rgb_mix[2]] = energy[i] * 1000 ;
        }

        // This frame's array becomes the reference for the next frame's difference.
        ex.prev_y = y;
    }
}
