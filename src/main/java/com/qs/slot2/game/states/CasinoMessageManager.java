/*
 * Holds one shared gdx-ai MessageDispatcher, plus a registry that maps receiver names such as
 * "GamePics" or "UIDOWN" to Telegraphs. init must run before any other static method, because they
 * all go through INSTANCE.
 */
package com.qs.slot2.game.states;

import com.badlogic.gdx.ai.msg.MessageDispatcher;
import com.badlogic.gdx.ai.msg.Telegraph;

import java.util.HashMap;

/**
 * Message dispatcher for the casino states; receivers are registered and looked up by name.
 */

public final class CasinoMessageManager extends MessageDispatcher{

    private static CasinoMessageManager INSTANCE;
    private HashMap<String,Telegraph> telegraphs;
    private CasinoMessageManager(){
        telegraphs=new HashMap<String,Telegraph>();
        this.setDebugEnabled(true);
    }
    public static CasinoMessageManager getInstance() {
        return INSTANCE;
    }
    /**
     * Calling init again replaces the dispatcher and drops every registered receiver.
     */
    public static void init(){
        INSTANCE=new CasinoMessageManager();
    }

    /**
     * Registering a name a second time replaces the earlier receiver.
     */
    public static void addTelegraph(String messagename,Telegraph telegraph){
        getInstance().telegraphs.put(messagename,telegraph);
    }
    /**
     * Returns null for a name that was never registered.
     */
    public static Telegraph getTelegraph(String messagename){
        return getInstance().telegraphs.get(messagename);
    }
}
