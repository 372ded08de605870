/*
 * Int codes 0 to 42 for trip types, numbered with no gaps, with Trip_none as 0. Every variant name
 * appears with both a noflur code and a flur code.
 */
package com.oblafen.ledtrip.dbmodel;

public class TripType
{
        public final static int Trip_none = 0;
        /**
         * Codes 1 to 16 come in blocks of four per variant: single noflur, double noflur, single
         * flur, double flur. So the energy overlap block runs 1 to 4.
         */
        public final static int trip_energy_overlap_single_noflur = 1;
        public final static int trip_energy_overlap_double_noflur = 2;
        public final static int trip_energy_overlap_single_flur = 3;
        public final static int trip_energy_overlap_double_flur = 4;
        /**
         * Same four-code order as above, offset by four: 5 to 8.
         */
        public final static int trip_energy_addtive_single_noflur = 5;
        public final static int trip_energy_addtive_double_noflur = 6;
        public final static int trip_energy_addtive_single_flur = 7;
        public final static int trip_energy_addtive_double_flur = 8;
        /**
         * The bladePowerPlus low block takes 9 to 12 and the mid block 13 to 16, again with single
         * and double noflur before flur.
         */
        public final static int trip_bladePowerPlus_low_single_noflur = 9;
        public final static int trip_bladePowerPlus_low_double_noflur = 10;
        public final static int trip_bladePowerPlus_low_single_flur = 11;
        public final static int trip_bladePowerPlus_low_double_flur = 12;
        public final static int trip_bladePowerPlus_mid_single_noflur = 13;
        public final static int trip_bladePowerPlus_mid_double_noflur = 14;
        public final static int trip_bladePowerPlus_mid_single_flur = 15;
        public final static int trip_bladePowerPlus_mid_double_flur = 16;
        /**
         * From 17 on each variant has just two codes, an odd noflur code followed by the even flur
         * code; for example, magnitude_low is 17 and 18.
         */
        public final static int trip_magnitude_low_noflur = 17;
        public final static int trip_magnitude_low_flur = 18;
        public final static int trip_magnitude_mid_noflur = 19;
        public final static int trip_magnitude_mid_flur = 20;
        public final static int trip_scroll_noflur = 21;
        public final static int trip_scroll_flur = 22;
        public final static int trip_spectrum_noflur = 23;
        public final static int trip_spectrum_flur = 24;
        public final static int trip_wavelength_noflur = 25;
        public final static int trip_wavelength_flur = 26;
        public final static int trip_blockreflection_noflur = 27;
        public final static int trip_blockreflection_flur = 28;
        public final static int trip_crawler_noflur = 29;
        public final static int trip_crawler_flur = 30;
        public final static int trip_energy2_noflur = 31;
        public final static int trip_energy2_flur = 32;
        public final static int trip_fire_noflur = 33;
        public final static int trip_fire_flur = 34;
        public final static int trip_glitch_noflur = 35;
        public final static int trip_glitch_flur = 36;
        public final static int trip_lavalamp_noflur = 37;
        public final static int trip_lavalamp_flur = 38;
        public final static int trip_marching_noflur = 39;
        public final static int trip_marching_flur = 40;
        /**
         * melt 41 and 42 close the table, so 42 is the largest code.
         */
        public final static int trip_melt_noflur = 41;
        public final static int trip_melt_flur = 42;

}
