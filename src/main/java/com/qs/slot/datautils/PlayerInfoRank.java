/*
 * Reads a single chat string from a ranking dict and uses unknown when the key is missing.
 */
package com.qs.slot.datautils;

import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class PlayerInfoRank {


        public String chat;

        public PlayerInfoRank( PythonDict pdc ) {
           this.chat = PythonDictMapper.getString( pdc,"chat", "unknown");
        }
    }
