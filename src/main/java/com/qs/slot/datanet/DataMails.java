/*
 * Keeps the mail list as raw server dicts in one shared instance; updateMails replaces the list
 * wholesale and records the server time of the refresh.
 */
package com.qs.slot.datanet;

import com.badlogic.gdx.utils.Array;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;

public class DataMails {
    public static DataMails instance;

    public static void init() {
        instance = new DataMails();
    }

    public Array<PythonDict> pymails = new Array<>();
    public boolean updatemails;
    public long lastupdatetime;

    public void updateMails(PythonArray marray, long servertime ) {
        this.lastupdatetime = servertime;
        this.updatemails = true;
        this.pymails.clear();
        for (Object obj : marray) {
            // Each element must be a PythonDict, or the cast throws.
            PythonDict pdc = (PythonDict) obj;
            pymails.add(pdc);
        }
    }
}
