/*
 * Parses one club entry from a server dict into typed fields, using a fixed default for each
 * missing key.
 */
package com.qs.slot.datautils;

import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class ClubListInfo {

    public String clubid;
    public int headid;
    public int clublv;
    public String clubName;
    public int memmax;
    public int memnum;
    public int clubpoint;
    public String joinType;

    public ClubListInfo( PythonDict pdc ) {

        // A missing id gives the empty string, which DataClubList then uses as the map key.
        this.clubid = PythonDictMapper.getString(pdc,"id","" );
        this.headid = PythonDictMapper.getInteger(pdc,"headid",1 );

        this.clublv = PythonDictMapper.getInteger(pdc,"clublv",1 );
        this.clubName = PythonDictMapper.getString(pdc,"clubname", "UnNameClub");
        this.memmax = PythonDictMapper.getInteger(pdc,"memmax",100 );
        // Member count, capacity and points each default to 100 when absent.
        this.memnum = PythonDictMapper.getInteger(pdc,"memnum",100 );
        this.clubpoint = PythonDictMapper.getInteger(pdc,"clubpoint",100 );
        this.joinType = PythonDictMapper.getString(pdc,"jointype", "ANYONE CAN JOIN");
    }
}
