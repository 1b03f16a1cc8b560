/*
 * Holds the player profile as one shared instance. updateProfile fills every field from a server
 * dict and uses a default for each missing key. editUser2 overwrites the text fields and age from
 * user-entered strings.
 */
package com.qs.slot.datanet;

import com.badlogic.gdx.utils.Array;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataProfile {

    public static DataProfile instance;

    public static void init() {
        instance = new DataProfile();
    }

    public String username ;
    public int userage;
    public String gender;
    public String location;
    public String userinfo;

    public PythonDict rewardgets;

    public int totalspin;
    public int spinwon;
    public long totalwin;
    public long largewin;

    public Array<String> events;

    public void editUser2( String user, String age ,String gender ,String location,String info) {
        this.username = user;
        // Integer.parseInt throws NumberFormatException for a non-numeric age; by then username is
        // already set, but gender, location and info are not.
        this.userage = Integer.parseInt(age);
        this.gender = gender;
        this.location = location;
        this.userinfo = info;
    }
    public void updateProfile(PythonDict profile) {
        this.username = PythonDictMapper.getString(profile, "username", "unknown") ;
        this.gender = PythonDictMapper.getString(profile, "gender", "MALE");
        this.userage = PythonDictMapper.getInteger(profile, "userage", 20);
        this.location = PythonDictMapper.getString(profile, "loc", "unknown");
        this.userinfo = PythonDictMapper.getString(profile,"userinfo", "Play and Win !!!");

        this.rewardgets = (PythonDict)profile.get("rewardget");

        this.totalspin = PythonDictMapper.getInteger(profile, "totalspin", 0);
        this.spinwon = PythonDictMapper.getInteger(profile, "spinwon", 0);
        this.totalwin = PythonDictMapper.getLong(profile, "totalwin", 0);
        this.largewin = PythonDictMapper.getLong(profile, "largewin", 0);

        PythonArray events = (PythonArray) profile.get("events");
        // A new list is built on each call, so a missing events entry leaves it empty instead of
        // keeping the old events.
        this.events = new Array<>();
        if( events != null ) {
            for (Object attachObj : events) {
                if (attachObj instanceof String) {
                    // Plain strings go to the front, so they end up in reverse order ahead of
                    // formatted entries; e.g. [a, dict, b] yields [b, a, formatted dict]. Entries
                    // of any other type are skipped.
                    this.events.insert(0, (String) attachObj);
                } else if (attachObj instanceof PythonDict) {
                    PythonDict chr = (PythonDict) attachObj;
                    // time is read as epoch milliseconds and formatted in the JVM default time
                    // zone; a missing time shows the epoch itself.
                    long ctime = PythonDictMapper.getLong(chr, "time", 0);
                    Date date = new Date(ctime);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    String timestr = sdf.format(date);
                    String eventstr = PythonDictMapper.getString(chr, "eventstr", "some event");
                    this.events.add(timestr + " " + eventstr);
                }
            }
        }
    }


}
