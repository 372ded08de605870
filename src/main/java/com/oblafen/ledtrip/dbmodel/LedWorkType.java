/*
 * Int codes for a device's work mode: color 0, effect 1, music trip 2.
 */
package com.oblafen.ledtrip.dbmodel;

public class LedWorkType
    {
        static public int work_type_effect = 1;
        static public int work_type_musictrip = 2;
        static public int work_type_color = 0;
    }
