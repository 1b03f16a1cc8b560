/*
 * Holds the friend list as one shared instance; updateFriends replaces it from a server array and
 * records the server time of that refresh.
 */
package com.qs.slot.datanet;

import com.badlogic.gdx.utils.ArrayMap;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.slot.datautils.PlayerInfoFriend;

public class DataFriends {


    public static DataFriends instance;

    public static void init() {
        instance = new DataFriends();
    }

    public ArrayMap<String, PlayerInfoFriend> friends = new ArrayMap<>();

    public long lastupdatetime;

    public boolean updatefriend = false;

    public DataFriends(){ }

    public void updateFriends(PythonArray frdsarray , long servertime ) {
        // DataFriendDetails.getDetail treats cached details older than this time as stale.
        this.lastupdatetime = servertime;
        this.updatefriend = true;
        this.friends.clear();
        for( Object obj : frdsarray.toArray() ){
            PythonDict pdc = (PythonDict) obj ;
            PlayerInfoFriend frds = new PlayerInfoFriend( pdc );
            // Friends are keyed by uuid, so a repeated uuid keeps only the last entry.
            this.friends.put( frds.uuid , frds );
        }
    }

}
