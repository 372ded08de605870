/*
 * Callback that passes a listener an updated list of wledDevice records.
 */
package com.oblafen.ledtrip.callback;

import com.oblafen.ledtrip.dbmodel.wledDevice;

import java.util.List;

public interface devicerefreshcallback {
    void OnDevcieUpdate(List<wledDevice> wleddevices);
}
