/*
 * Holds one named music-trip effect with its info text and an index, all set by the constructor in
 * the order name, info, index.
 */
package com.oblafen.ledtrip.dbmodel;

public class MusicTripEffect
{
    public String Effectinfo;

    public String EffectName;
    public int effectIndex = 0;

    public MusicTripEffect(String effectName, String info,int inx)
    {
        EffectName = effectName;
        Effectinfo = info;
        effectIndex = inx;
    }
}
