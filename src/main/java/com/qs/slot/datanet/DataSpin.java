/*
 * Stores spin tables as one shared instance. updateSpin fills an 18-entry table and updateSpin2 an
 * 11-entry one from the same dict layout, and both also refresh friends and contidays.
 */
package com.qs.slot.datanet;

import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class DataSpin {

    public static DataSpin instance;

    public static void init() {
        instance = new DataSpin();
    }

    public int[] tables = new int[18];
    public int[] tables2 = new int[11];
    public int contidays;
    public int friends;
    public void updateSpin(PythonDict dict) {
        this.friends = PythonDictMapper.getInteger(dict,"friends", 0);
        this.contidays = PythonDictMapper.getInteger(dict,"contidays", 0);
        // A missing spintable makes the loop throw; only the first 18 entries are read, each cut
        // to int by intValue, e.g. 2.7 becomes 2.
        PythonArray spintable = (PythonArray)dict.get("spintable");
        for (int i = 0; i < tables.length; i++) {
            Number a = (Number)spintable.get(i);
            this.tables[i] = a.intValue();
        }
    }

    public void updateSpin2(PythonDict dict) {
        this.friends = PythonDictMapper.getInteger(dict,"friends", 0);
        this.contidays = PythonDictMapper.getInteger(dict,"contidays", 0);
        // Works like updateSpin but reads only the first 11 entries into tables2.
        PythonArray spintable = (PythonArray)dict.get("spintable");
        for (int i = 0; i < tables2.length; i++) {
            Number a = (Number)spintable.get(i);
            this.tables2[i] = a.intValue();
        }
    }
}
