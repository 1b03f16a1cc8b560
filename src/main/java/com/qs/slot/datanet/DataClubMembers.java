/*
 * Holds the club member roster as one shared instance; updateClubMembers discards the old roster
 * and rebuilds it from a server array of member dicts, keyed by uuid.
 */
package com.qs.slot.datanet;

import com.badlogic.gdx.utils.ArrayMap;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.slot.datautils.PlayerInfoClubmember;

public class DataClubMembers {


    public static DataClubMembers instance;

    public static void init() {
        instance = new DataClubMembers();
    }

    public ArrayMap<String, PlayerInfoClubmember> clubMembers = new ArrayMap<>();

    public boolean updatemembers;

    public void updateClubMembers(PythonArray membersarray) {
        this.updatemembers = true;
        this.clubMembers.clear();
        for( Object obj : membersarray.toArray() ){
            PythonDict pdc = (PythonDict) obj ;
            PlayerInfoClubmember frds = new PlayerInfoClubmember( pdc );
            // Members with the same uuid collapse into one entry, and the last one read wins.
            this.clubMembers.put( frds.uuid , frds );
        }
    }

}
