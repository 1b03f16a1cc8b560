/*
 * Caches friend detail records by uuid, holding at most 100. The timed getDetail returns an entry
 * only if it is newer than DataFriends' last refresh and inside the UPDATETIME window.
 */
package com.qs.slot.datanet;

import com.badlogic.gdx.utils.ArrayMap;
import com.qs.json.PythonDict;
import com.qs.slot.datautils.PlayerInfoFriendDetail;

public class DataFriendDetails {

    public static DataFriendDetails instance;

    public static void init() {
        instance = new DataFriendDetails();
    }

    public ArrayMap<String, PlayerInfoFriendDetail> cachedetails = new ArrayMap<>();

    public  PlayerInfoFriendDetail getDetail(String uuid,long now) {
        PlayerInfoFriendDetail details = this.cachedetails.get(uuid);
        if( details == null )  return null;
        // Details fetched before the friend list was last refreshed count as stale and yield null.
        if( DataFriends.instance.lastupdatetime > details.updatetime)  return null;
        // With UPDATETIME at 0, an entry is returned only while now has not passed its updatetime;
        // e.g. updatetime 500 and now 501 gives null.
        if( details.updatetime + UPDATETIME < now  )  return null;
        return details;
    }

    /**
     * Returns the cached entry whatever its age, or null when there is none.
     */
    public  PlayerInfoFriendDetail getDetail(String uuid) { return this.cachedetails.get(uuid); }

    public static final int UPDATETIME = 0 ;

    public void updateFriendDetail(PythonDict pdc ,long servertime ) {
        PlayerInfoFriendDetail details = new PlayerInfoFriendDetail( pdc ,servertime);

        // keep the cache at most 100 entries, dropping the oldest
        while(  this.cachedetails.size >= 100) {
            this.cachedetails.removeIndex(0);
        }
        this.cachedetails.put( details.uuid , details);
    }



}
