/*
 * Stores the player's gift counts and send setting as one shared instance, which updateGifts
 * refreshes in full.
 */
package com.qs.slot.datanet;

import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class DataGifts {

    public static DataGifts instance;

    public static void init() {
        instance = new DataGifts();
    }

    /**
     * Slots 1 to 12 hold the counts for keys gift1 to gift12; slot 0 is unused.
     */
    public int[] gifts = new int[13];
    public boolean updategiftsinbuy;
    public boolean updategiftsinsend;

    public long lastupdatetime;
    public int sendtime;

    public void updateGifts(PythonDict dict, long servertime ) {
        this.lastupdatetime = servertime;
        this.updategiftsinbuy = true;
        this.updategiftsinsend = true;
        for( int i = 1 ; i <= 12 ; i++){
            // A missing key resets the count to 0 rather than keeping the old value; sendtime
            // likewise falls back to 3.
            int amountj = PythonDictMapper.getInteger(dict, "gift" + i , 0 );
            this.gifts[i] = amountj;
        }
        this.sendtime = PythonDictMapper.getInteger(dict,"sendtime" , 3 );
    }



}
