/*
 * Mutable state for one device: its names and IP, power, brightness, LED count, work type, color
 * channels and flags, all as public fields with no methods.
 */
package com.oblafen.ledtrip.dbmodel;

public class wledDevice
{
    public String DevcieName;
    public String DeviceHostName;
    public String DeviceHostIP;

    public int DeviceTripType =0;
    public boolean bDevcieSelected;


    public boolean  Device_poweron = false;
    public int Device_Brightness;
    public int devcie_lednumber;
    public int Device_EffiType = 0;
    /**
     * LedWorkType also defines 0, the default here, as the color work type.
     */
    public int Device_workType =0;  // 1:wled effect ,2:music trip
    public double Device_rfpower=0.0;
    public int Device_paletype = 0;

    public int Device_Color_red = 0;
    public int Device_Color_green = 0;
    public int Device_Color_blue = 0;
    public boolean isRuning =false;
}
