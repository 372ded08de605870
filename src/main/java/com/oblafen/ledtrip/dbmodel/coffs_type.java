/*
 * Ten int type codes numbered 1 to 10 without gaps, none of them 0; the fields are static but not
 * final.
 */
package com.oblafen.ledtrip.dbmodel;

public class coffs_type {
    static public int type_triangle = 1;
    static public int type_bark = 2;
    static public int type_slaney= 3;
    static public int type_mel = 4;
    static public int type_htk= 5;
    static public int type_scott= 6;
    static public int type_scott_mel= 7;
    static public int type_matt_mel= 8;
    static public int type_fixed= 9;
    static public int type_fixed_simple= 10;
}
