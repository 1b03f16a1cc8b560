/*
 * The state in which the reels come to rest. enter tells GamePics and UIDOWN to start stopping.
 * SPINSTOPPED then moves the machine to SHOW, and a spin press during auto only forwards ENDAUTO
 * to UIDOWN. exit calls loop2 with an empty path after the spin sound started in SPIN.
 */
package com.qs.slot2.game.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;

public class State003Stop extends CasinoState {

    public static final String STATENAME = "STOP";

    public State003Stop(){
    }

    @Override
    public void enter(Casino entity) {
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("GamePics"),CasinoMessage.STARTSTOP,null);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),CasinoMessage.STARTSTOP,null);
    }
    @Override
    public void exit(Casino entity) {
        SoundPlayer.instance.loop2("");
    }
    @Override
    public void update(Casino entity,float dt) {
    }

    @Override
    public boolean onMessage(Casino entity, Telegram telegram) {
        // Returns true whether or not auto is on, so a press here never starts a spin.
        if(telegram.message.equals(CasinoMessage.SPINPRESS)){
            if(HistoryData.data.isAuto()){
                CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),CasinoMessage.ENDAUTO,null);
            }
            return true;
        }
        if(telegram.message.equals(CasinoMessage.SPINSTOPPED)){
            System.out.println("spin结束");
            // changeState runs this state's exit and then SHOW's enter.
            spincomplete(entity);
            return true;
        }
        return false;
    }


    private void spincomplete(Casino entity){
        entity.stateMachine.changeState(entity.casinostates.get("SHOW"));
    }
    private void forcestop(Casino entity){
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("GamePics"),CasinoMessage.FORCESTOP,null);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),CasinoMessage.FORCESTOP,null);
    }
}
