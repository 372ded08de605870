/*
 * Keeps a JSON array of WLED device records in SharedPreferences under "wledlist", treating a
 * missing entry as an empty array. Loading parses the stored text as it is. Storing re-reads that
 * text and appends a record unless one with the same device_name already exists.
 */
package com.oblafen.ledtrip.service;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wledlocalinfo {
    public static JSONArray
    load_wled_devicelist(SharedPreferences sharedPreferences)
    {
        JSONArray jsontotal_devices = new JSONArray();
        String wleddevicelist = sharedPreferences.getString("wledlist","[]");
        try {
            jsontotal_devices = new JSONArray(wleddevicelist);
        } catch (JSONException e) {
            // Stored text that is not a valid JSON array becomes an unchecked exception for the
            // caller instead of an empty list.
            throw new RuntimeException(e);
        }
        return jsontotal_devices;
    }

    public static boolean
    store_wled_todevcielist(SharedPreferences sharedPreferences, JSONObject newwledinfo)
    {
        JSONArray jsontotal_devices = new JSONArray();
        String wleddevicelist = sharedPreferences.getString("wledlist","[]");
        try {
            jsontotal_devices = new JSONArray(wleddevicelist);
            for(int i=0;i<jsontotal_devices.length();i++) {
                JSONObject wleddevice = jsontotal_devices.getJSONObject(i);
                String device_name = wleddevice.get("device_name").toString();
                // Exact, case-sensitive match, so "Desk" and "desk" count as different devices. A
                // record without device_name makes get throw JSONException, which ends in false
                // with nothing written.
                if(device_name.compareTo(newwledinfo.get("device_name").toString())==0) { //exist device
                    return  false;
                }
            }
            jsontotal_devices.put(newwledinfo);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("wledlist", jsontotal_devices.toString());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a load straight afterwards already sees the new record.
            editor.apply();
            return true;
        } catch (JSONException ignored) {

        }
        return false;
    }
}
