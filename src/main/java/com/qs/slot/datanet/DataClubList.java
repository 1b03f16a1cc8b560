/*
 * Holds the club list as one shared instance; updateClubs clears it and refills it from a server
 * array, keyed by each club's id.
 */
package com.qs.slot.datanet;

import com.badlogic.gdx.utils.ArrayMap;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.slot.datautils.ClubListInfo;

public class DataClubList
{

    public static DataClubList instance;
    boolean clubupdate = false;
    public static void init() { instance = new DataClubList();  }


    public ArrayMap<String, ClubListInfo> clubmaps = new ArrayMap<>();

    public DataClubList(){ }

    public void updateClubs(PythonArray clubarray) {
        this.clubupdate = true;
        this.clubmaps.clear();
        for( Object obj : clubarray.toArray() ){
            PythonDict pdc = (PythonDict) obj ;
            ClubListInfo clubinfo = new ClubListInfo( pdc );
            // A repeated clubid replaces the earlier entry, and a club without an id is stored
            // under the empty-string key.
            this.clubmaps.put( clubinfo.clubid , clubinfo );
        }
    }

}
