/*
 * Base record for a player shown in friend, club and chat lists. It reads id, level, vip, name,
 * gender and head id from a server dict, with defaults. Subclasses call it first and then read
 * their own keys.
 */
package com.qs.slot.datautils;

import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class PlayerInfo {

    public String uuid;
    public String name;
    public String gender;
    public int headid;
    public int viplv;
    public int lv;

    public  PlayerInfo(PythonDict pdc) {
        this.uuid = PythonDictMapper.getString(pdc,"id","");

        this.lv = PythonDictMapper.getInteger( pdc, "lv", 1);
        this.viplv = PythonDictMapper.getInteger( pdc,"vip", 0);
        this.name = PythonDictMapper.getString( pdc,"username", "unknown");
        this.gender = PythonDictMapper.getString( pdc,"gender", "MALE");
        this.headid = PythonDictMapper.getInteger( pdc, "headid", 1);
    }

}
