/*
 * Adds a chat message and its time to the base player fields for one club chat entry.
 */
package com.qs.slot.datautils;

import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class PlayerInfoClubchats extends PlayerInfo{

        public String chat;
        public long time;

        public PlayerInfoClubchats( PythonDict pdc ) {
            super( pdc );
            this.chat = PythonDictMapper.getString( pdc,"chat", "unknown");
            this.time = PythonDictMapper.getLong( pdc, "time", -1);
        }

    }
