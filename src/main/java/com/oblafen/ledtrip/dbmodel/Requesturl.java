/*
 * Path constants for the /json info, status, rfpower and state endpoints, each beginning with a
 * slash.
 */
package com.oblafen.ledtrip.dbmodel;

public class Requesturl
{
    public final static String getinfourl ="/json/info";
    public final static String getstatus="/json/status";

    public final static String setrfpower ="/json/rfpower";
    public final static String setstate="/json/state";

}
