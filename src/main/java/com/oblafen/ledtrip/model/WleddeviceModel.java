/*
 * Holds a device's name, hostname and IP address as mutable strings with getters and setters. It
 * extends androidx ViewModel but takes constructor arguments, so getting it from a
 * ViewModelProvider needs a factory that supplies them.
 */
package com.oblafen.ledtrip.model;

import androidx.lifecycle.ViewModel;

public class WleddeviceModel extends ViewModel {
    private String device_name;
    private String devcie_hostname;
    private String device_hostip;
    public WleddeviceModel(String name,String hostname,String hostip){
        device_name=name;
        devcie_hostname=hostname;
        device_hostip=hostip;
    }
    public String getDevcie_hostname() {
        return devcie_hostname;
    }
    public String getDevice_hostip() {
        return device_hostip;
    }
    public String getDevice_name() {
        return device_name;
    }
    public void setDevcie_hostname(String devcie_hostname) {
        this.devcie_hostname = devcie_hostname;
    }
    public void setDevice_hostip(String device_hostip) {
        this.device_hostip = device_hostip;
    }
    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
}
