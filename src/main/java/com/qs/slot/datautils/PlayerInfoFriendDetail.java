/*
 * Builds a full friend profile from a detail dict plus the time it was fetched. On top of the
 * friend fields it reads age, location, userinfo text, spin and win statistics, an event feed and
 * reward data. DataFriendDetails compares updatetime with the friend list refresh time and its
 * cache window.
 */
package com.qs.slot.datautils;

import com.badlogic.gdx.utils.Array;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayerInfoFriendDetail extends PlayerInfoFriend {

    public int age;
    public String location;
    public String userinfo;

    public int totalspin;
    public int spinwon;
    public long totalwin;
    public long largewin;

    public Array<String> events;

    public PythonDict rewardgets;

    public long updatetime;

    public PlayerInfoFriendDetail( PythonDict pdc ,long time ) {
        super( pdc );

        this.age = PythonDictMapper.getInteger( pdc,"userage", 20);
        this.location = PythonDictMapper.getString( pdc, "loc", "unknown");
        this.userinfo = PythonDictMapper.getString(pdc,"userinfo", "Play and Win !!!");
        this.totalspin = PythonDictMapper.getInteger( pdc, "totalspin", 0);
        this.spinwon = PythonDictMapper.getInteger( pdc, "spinwon", 0);
        this.totalwin = PythonDictMapper.getLong( pdc, "totalwin", 0);
        this.largewin = PythonDictMapper.getLong( pdc, "largewin", 0);

        // Events are ordered as in DataProfile.updateProfile: plain strings go to the front, dicts
        // are formatted as MM-dd HH:mm plus eventstr and appended, and other types are skipped.
        this.events = new Array<>();
        PythonArray events = (PythonArray)pdc.get("events");
        if( events != null ) {
            for (Object attachObj : events) {
                if (attachObj instanceof String) {
                    this.events.insert(0, (String) attachObj);
                } else if (attachObj instanceof PythonDict) {
                    PythonDict chr = (PythonDict) attachObj;
                    // time is epoch milliseconds formatted in the JVM default time zone; a missing
                    // time shows the epoch.
                    long ctime =  PythonDictMapper.getLong(chr,"time", 0);
                    Date date = new Date(ctime);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    String timestr = sdf.format( date );
                    String eventstr =  PythonDictMapper.getString(chr,"eventstr","some event");
                    this.events.add( timestr +" " + eventstr );
                }
            }
        }

        this.rewardgets = (PythonDict)pdc.get("rewardget");
        // The caller supplies the fetch time, and DataFriendDetails.getDetail rejects the entry
        // once it falls behind DataFriends.lastupdatetime.
        this.updatetime = time;
    }
}
