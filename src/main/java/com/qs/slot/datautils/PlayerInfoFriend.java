/*
 * Extends the base player record with a friend type and a thumb value, which defaults to CANTSEND
 * when the dict lacks it.
 */
package com.qs.slot.datautils;

import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class PlayerInfoFriend extends PlayerInfo {

    public String type;
    public String thumb;

    public PlayerInfoFriend( PythonDict pdc ) {
        super( pdc );
        this.type = PythonDictMapper.getString( pdc,"type", "");
        this.thumb = PythonDictMapper.getString( pdc,"thumb", "CANTSEND");

    }
}
