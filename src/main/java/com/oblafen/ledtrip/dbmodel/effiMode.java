/*
 * Pairs a type name with an int id; both start at their defaults, null and 0.
 */
package com.oblafen.ledtrip.dbmodel;

public class effiMode {
    public String effitypeName;
    public int id;
}
