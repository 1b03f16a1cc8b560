/*
 * Waits for the player to start play. SPINPRESS starts one spin and SPINHOLD starts auto-spin, but
 * only when the coin balance covers one spin's cost; otherwise a no-coin panel is shown. Starting
 * switches the machine to SPIN, tells GamePics and UIDOWN which kind of spin began, and requests
 * the result through HttpActorFactory. enter, update and exit do nothing.
 */
package com.qs.slot2.game.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.HttpActorFactory;
import com.qs.slot.uis.panels.ErrorNoCoinPanel;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;

public class  State001Idle extends CasinoState {

    public static final String STATENAME = "IDLE";

    public State001Idle(){
    }

    @Override
    public void enter(Casino entity) {

    }

    @Override
    public void update(Casino entity,float dt) {
    }

    @Override
    public void exit(Casino entity) {
    }

    @Override
    public boolean onMessage(Casino entity, Telegram telegram) {
        // Cost of one spin is the bet for the current bet level times the multiplier, e.g. 100 ×
        // 25 = 2500. It is computed for every message, including ones that are then ignored.
        long coinuse=DataUser.instance.betlevel[HistoryData.data.betlv]* HistoryData.data.casinoCacu.cacuTree.betmulti;
        if(telegram.message.equals(CasinoMessage.SPINPRESS)){
            // A balance equal to the cost is enough. This state does not deduct any coins.
            if(DataUser.instance.coin>=coinuse){
                startSpin(entity);
            }else{
                entity.getStage().addActor(new ErrorNoCoinPanel());
            }
            // Returns true even when the spin is refused, so the message counts as handled.
            return true;
        }
        if(telegram.message.equals(CasinoMessage.SPINHOLD)){
            if(DataUser.instance.coin>=coinuse){
                System.out.println("开始AutoSpin");
                // The flag is set before the state change so that SPIN's enter already sees auto
                // on and skips screenon.
                HistoryData.data.setAuto(true);
                startAutoSpin(entity);
            }else{
                entity.getStage().addActor(new ErrorNoCoinPanel());
            }
            return true;
        }

        return false;
    }


    private void startSpin(Casino entity){
        // Changing state first makes SPIN's enter run before the receivers are told and before the
        // result request goes out.
        entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("GamePics"),CasinoMessage.NORMALSPINBEGIN,null);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),CasinoMessage.NORMALSPINBEGIN,null);
        HttpActorFactory.instance.getResult();
    }
    private void startAutoSpin(Casino entity){
        entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("GamePics"),CasinoMessage.AUTOSPINBEGIN,null);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),CasinoMessage.AUTOSPINBEGIN,null);
        HttpActorFactory.instance.getResult();
    }
}
