/*
 * Holds the latest club chat list as one shared instance, which init creates and updateClubChats
 * rebuilds in full from a server array of chat dicts.
 */
package com.qs.slot.datanet;

import com.badlogic.gdx.utils.Array;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.slot.datautils.PlayerInfoClubchats;

public class DataClubChats {

    public static DataClubChats instance;

    public static void init() {
        instance = new DataClubChats();
    }

    public Array<PlayerInfoClubchats> chats = new Array<>();

    public boolean updatechats;

    public void updateClubChats(PythonArray chatarray) {
        // Set to true on every update; this class never resets it.
        this.updatechats = true;
        this.chats.clear();
        for( Object obj : chatarray.toArray() ){
            PythonDict pdc = (PythonDict) obj ;
            PlayerInfoClubchats chat = new PlayerInfoClubchats( pdc );
            this.chats.add( chat );
        }
    }
}
