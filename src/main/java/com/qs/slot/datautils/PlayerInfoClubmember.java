/*
 * Extends the base player record with a member type string and a long point total from a club
 * member dict; these default to empty and 0 when absent.
 */
package com.qs.slot.datautils;

import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class PlayerInfoClubmember extends PlayerInfo {

    public String type;
    public long points;

    public PlayerInfoClubmember( PythonDict pdc ) {
        super( pdc );
        this.type = PythonDictMapper.getString( pdc,"type", "");
        this.points = PythonDictMapper.getLong( pdc,"points", 0 );

    }
}
