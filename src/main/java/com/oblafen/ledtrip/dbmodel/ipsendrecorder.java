/*
 * Pairs an IP address string with a byte sequence number that the constructor sets to 0.
 */
package com.oblafen.ledtrip.dbmodel;

public class ipsendrecorder {
    public String IpAddress;
    public byte sequenceNumber = 0;

    public ipsendrecorder(String address){
        IpAddress = address;
        sequenceNumber =0;
    }
}
