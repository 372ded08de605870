/*
 * Ties one device record to its effect state. The selected effect index starts at
 * TripType.Trip_none, the update flag starts false, and each instance gets its own new
 * Effectextrainfo.
 */
package com.oblafen.ledtrip.model;

import com.oblafen.ledtrip.dbmodel.TripType;
import com.oblafen.ledtrip.dbmodel.wledDevice;

public class wledtripinfo {
    public wledtripinfo(wledDevice wledDevice){
        devicebaseinfo=wledDevice;
        trip_index=TripType.Trip_none;
        btrip_update=false;
    }
    public wledDevice devicebaseinfo;
    public int trip_index;
    public boolean btrip_update=false;
    public Effectextrainfo  trip_info=new Effectextrainfo();
}
