/*
 * Bundles what one request needs: the target device, host IP address, request path, an int method
 * code and a JSON body, all set by the single constructor.
 */
package com.oblafen.ledtrip.dbmodel;

import org.json.JSONObject;

public class wledRequestObject
{
    public JSONObject JsonData;
    public String HostIPAddress;
    public wledDevice wledDevice = null;
    public String HostRequest;
    public int	RequestMethod;

    public wledRequestObject(wledDevice devcie,String Address,String request,int Method ,JSONObject jsonObject){
        wledDevice = devcie;
        HostIPAddress = Address;
        HostRequest = request;
        JsonData = jsonObject;
        RequestMethod = Method;
    }
}
