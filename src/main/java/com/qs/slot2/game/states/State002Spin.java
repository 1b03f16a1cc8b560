/*
 * The state in which the reels spin while the spin result is awaited. enter starts the looping
 * spin sound and, outside auto, calls screenon; exit calls screenoff under the same check. A
 * received result moves the machine to STOP. A failed result shows an error panel, and closing it
 * leaves for the menu screen.
 */
package com.qs.slot2.game.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.msg.Telegram;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot.screens.MenuScreen;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;

public class State002Spin extends CasinoState {

    public static final String STATENAME = "SPIN";

    public State002Spin(){
    }

    @Override
    public void enter(Casino entity) {
        // The loop keeps playing through STOP; State003Stop's exit calls loop2 again.
        SoundPlayer.instance.loop2("sound/s_spinning.ogg");
        if(!HistoryData.data.isAuto()){
            SG.getSG().platformRelate.screenRelate.screenon();
        }
    }
    @Override
    public void exit(Casino entity) {
        if(!HistoryData.data.isAuto()){
            SG.getSG().platformRelate.screenRelate.screenoff();
        }
    }
    @Override
    public void update(Casino entity,float dt) {
    }
    @Override
    public boolean onMessage(Casino entity, Telegram telegram) {
        // A press never starts another spin here. Under auto it only asks UIDOWN to end auto, and
        // the auto flag is left unchanged.
        if(telegram.message.equals(CasinoMessage.SPINPRESS)){
            if(HistoryData.data.isAuto()){
                CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),CasinoMessage.ENDAUTO,null);
            }
            return true;
        }
        if(telegram.message.equals(CasinoMessage.RESULTRECIEVE)){
            entity.stateMachine.changeState(entity.casinostates.get("STOP"));
            return true;
        }
        if(telegram.message.equals(CasinoMessage.RESULTFAIL)){
            // extraInfo is cast to String. In debug the sender's text is appended after the
            // generic message; otherwise only the generic message is shown.
            String content=(String)telegram.extraInfo;
            if(SlotSettings.debug){
                content="Your connection seems to have been lost. Please try again later.\n"+content;
            }else{
                content="Your connection seems to have been lost. Please try again later.";
            }

            ErrorPanel errorPanel=new ErrorPanel(content){
                @Override
                protected void onclose() {
                    super.onclose();
                    // The screen change is posted to run on a later frame, not inside the panel's
                    // close callback.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            SG.getSG().setScreen(new MenuScreen());
                        }
                    });
                }
            };
            entity.getStage().addActor(errorPanel);
            // The machine stays in SPIN after a failure; leaving happens only through the menu
            // screen.
            return true;
        }
        return false;
    }
}
