/*
 * Describes a friend profile in two ways. The no-argument constructor keeps random filler values
 * from the field initializers. The dict constructor overwrites most of them with server data. Both
 * constructors append the same ten filler event lines.
 */
package com.qs.slot.datautils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class FriendInfo {

    public String uuid = "";
    public String type = "";
    /**
     * Field initializers run before either constructor body, so every instance first gets random
     * values; e.g. a name from Winner100 to Winner999, since MathUtils.random(int,int) includes
     * both bounds.
     */
    public String name = "Winner" + MathUtils.random(100,999);
    public String club = "Club" +MathUtils.random(10,99);
    public String gender = (MathUtils.randomBoolean()) ? "MALE" : "FEMALE";
    public int headid = MathUtils.random(1,23);
    public int viplv = MathUtils.random(0,8);
    public int lv = MathUtils.random(1,20);
    public int age = MathUtils.random(18,30);
    public String location = "UNKNOW";
    public String userinfo = "Play and win";

    public int totalspin = 0;
    public int spinwon = 0;
    public long totalwin = 0;
    public long largewin = 0;
    public int clubhead;

    /**
     * Neither constructor sets this, so it stays null unless assigned after construction.
     */
    public String chat ;

    public Array<String> events = new Array<>();

    public FriendInfo() {
        for( int i=0 ; i < 10 ;i++) {
            this.events.add("random event, random event, random event " + i);
        }

    }

    public FriendInfo( PythonDict pdc , String type  ) {
        this.uuid = PythonDictMapper.getString(pdc,"id","");
        // type comes from the caller rather than from the dict.
        this.type = type;
        this.name = PythonDictMapper.getString( pdc,"username", "");
        this.lv = PythonDictMapper.getInteger( pdc, "lv", 1);
        this.viplv = PythonDictMapper.getInteger( pdc,"vip", 0);

        this.name = PythonDictMapper.getString( pdc,"username", "unknown");
        this.gender = PythonDictMapper.getString( pdc,"gender", "MALE");
        this.age = PythonDictMapper.getInteger( pdc,"userage", 20);
        this.location = PythonDictMapper.getString( pdc, "loc", "unknown");
        this.club = PythonDictMapper.getString( pdc, "clubname", "");
        // clubhead defaults to 1 when the key is absent; on the no-argument path it stays 0.
        this.clubhead = PythonDictMapper.getInteger(pdc,"clubhead",1);

        this.userinfo = PythonDictMapper.getString(pdc,"userinfo", "Play and Win !!!");

        this.totalspin = PythonDictMapper.getInteger( pdc, "totalspin", 0);
        this.spinwon = PythonDictMapper.getInteger( pdc, "spinwon", 0);
        this.totalwin = PythonDictMapper.getLong( pdc, "totalwin", 0);
        this.largewin = PythonDictMapper.getLong( pdc, "largewin", 0);

        this.headid = PythonDictMapper.getInteger( pdc, "headid", 1);

        // The events list already exists from its initializer, so these ten lines are appended to
        // it, giving exactly ten entries.
        for( int i=0 ; i < 10 ;i++) {
            this.events.add("random event, random event, random event " + i);
        }

    }

}
