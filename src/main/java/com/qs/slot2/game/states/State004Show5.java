/*
 * Runs the stage after a spin result has arrived: it shows the wins and then decides what the
 * casino does next. enter() counts how many win displays there are from HistoryData, sets whether
 * spinning is allowed and copies the pending coin total to the user. It then starts the first
 * display or goes straight back to spinning. update() uses a timer to pick one of three paths:
 * start an auto or free spin, close free spins, or let changeshow() step to the next display.
 * onMessage() handles press and hold of the spin button. sendUIMessage() sends every visual change
 * to six listeners.
 */
package com.qs.slot2.game.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.math.MathUtils;
import com.qs.slot.data.DataUser;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot.net.HttpActorFactory;
import com.qs.slot.uis.panels.ErrorNoCoinPanel;
import com.qs.slot2.game.Casino;
import com.qs.slot2.game.layers.DonghuaFactory;
import com.qs.slot2.game.layers.levelup.LevelUpFactory;
import com.qs.slot2.game.scatter.FreePanelFactory;
import com.qs.slot2.historydata.HistoryData;

public class State004Show5 extends CasinoState {

    public static final String STATENAME = "SHOW";

    public State004Show5(){

    }

    /**
     * Seconds since enter() or since update() last called changeshow(); update() compares it
     * against 1 and 3.
     */
    float showtime = 0;
    //总共展示项目
    int allshow = 0;

    /**
     * One letter for what is on screen: "N" before the first display, "A" all wins, "S" scatter,
     * "B" bonus, "L" a single line; the show methods set it and changeshow() reads it.
     */
    String Nowshowing = "N";

    /**
     * Index into lire of the line being shown; changeshow() increments it in the "L" branch.
     */
    int nowline = 0;

    int allline;

    /**
     * Either 0 or 1, so it adds at most one display to allshow.
     */
    int hasscatter;

    @Override
    public void enter(Casino entity) {
        // These fields keep their values between visits to this state, so they are reset on each
        // entry.
        showtime = 0;
        allshow = 0;
        Nowshowing = "N";
        nowline = 0;

        allline = HistoryData.data.lire.size;

        hasscatter = 0;
        // Example: bos.size 5 with 3 entries in lire gives hasscatter 1 and allshow 4; bos.size 4
        // gives hasscatter 0 and allshow 3.
        if (HistoryData.data.bos.size >= 5){
            hasscatter = 1;
        }

        allshow = allline + hasscatter;

        // Checked in priority order, so a level-up wins over bonus, scatter and big win. Only
        // bigwin leaves auto mode on while still blocking a manual spin.
        boolean levelup = HistoryData.data.leveltag == 1;
        if (levelup){
            showLevelup(entity);
            HistoryData.data.spinable = false;
            HistoryData.data.setAuto(false);
        }else if (HistoryData.data.gotobonus == 1 ){
            HistoryData.data.spinable = false;
            HistoryData.data.setAuto(false);
        }else if (HistoryData.data.gotoscatter == 1){
            HistoryData.data.spinable = false;
            HistoryData.data.setAuto(false);
        }else if (HistoryData.data.bigwin == 1 ){
            HistoryData.data.spinable = false;
        }else{
            HistoryData.data.spinable = true;
        }


        // Compared before the coin total is overwritten two steps below. Example: moneyWin 500 and
        // lastbet 50 give n = 10; moneyWin 5000 gives 100, which is clamped to 20.
        if (DataUser.instance.coin < HistoryData.data.tempcoin){
            HistoryData.data.flyjinbi = true;
            int n = (int)(HistoryData.data.moneyWin / HistoryData.data.lastbet);
            HistoryData.data.flynum = MathUtils.clamp(n, 1, 20);
        }

        DataUser.instance.coin = HistoryData.data.tempcoin;

        if (HistoryData.data.moneyWin > 0){
            SoundPlayer.instance.playsound("sound/s_coin.ogg");
        }

        CasinoMessageManager.getInstance().dispatchMessage(0,entity, CasinoMessageManager.getTelegraph("UIDOWN"),"SHOWWIN",null);

        // When endbig is set during auto mode, the win display is skipped and the next auto spin
        // is tried at once. The bet cost is betlevel[betlv] times betmulti.
        if (HistoryData.data.endbig == 1 && HistoryData.data.isAuto()){
            HistoryData.data.endbig = 0;
            long cost = DataUser.instance.betlevel[HistoryData.data.betlv]
                    * HistoryData.data.casinoCacu.cacuTree.betmulti;
            // Free spins cost nothing, so a coin shortage stops auto mode only when freeing is 0
            // or less.
            if ( DataUser.instance.coin < cost && HistoryData.data.freeing <= 0 ) {
                entity.getStage().addActor(new ErrorNoCoinPanel());
                HistoryData.data.setAuto(false);
                CasinoMessageManager.getInstance().dispatchMessage(0,entity, CasinoMessageManager.getTelegraph("UIDOWN"),"ENDAUTO2",null);
            }else{
                startAutoSpin(entity);
            }
        }else if (!levelup){
            changeshow(entity);
        }

    }

    @Override
    public void update(Casino entity, float deltaTime) {
        showtime += deltaTime;

        // After 1 second with no lines and no scatter to show, auto mode spins again. The
        // exception is a free-spin run that has no spins left; that case falls through to the
        // third branch below.
        if (showtime > 1  && HistoryData.data.isAuto()  && allline == 0  && hasscatter == 0
                && !(HistoryData.data.freeing == 1 && HistoryData.data.freeleft == 0)){
            long cost = DataUser.instance.betlevel[HistoryData.data.betlv]
                    * HistoryData.data.casinoCacu.cacuTree.betmulti;
            if ( DataUser.instance.coin < cost && HistoryData.data.freeing <= 0 ) {
                entity.getStage().addActor(new ErrorNoCoinPanel());
                HistoryData.data.setAuto(false);
                CasinoMessageManager.getInstance().dispatchMessage(0,entity, CasinoMessageManager.getTelegraph("UIDOWN"),"ENDAUTO2",null);
            }else{
                startAutoSpin(entity);
            }
        }else if (showtime > 1 && allline == 0  && hasscatter == 0 && HistoryData.data.freeing == 1 && HistoryData.data.freeleft > 0 ){
            startFreeSpin(entity);
        }else if (showtime > 1 && allline == 0 && hasscatter == 0 && HistoryData.data.freeing == 1 && HistoryData.data.freeleft == 0){
            scatterEnd(entity);
        }else if (showtime > 3){
            if (HistoryData.data.isAuto() && HistoryData.data.bigwin == 0){
                long cost = DataUser.instance.betlevel[HistoryData.data.betlv]
                        * HistoryData.data.casinoCacu.cacuTree.betmulti;
                if ( DataUser.instance.coin < cost && HistoryData.data.freeing <= 0 ) {
                    entity.getStage().addActor(new ErrorNoCoinPanel());
                    HistoryData.data.setAuto(false);
                    CasinoMessageManager.getInstance().dispatchMessage(0,entity, CasinoMessageManager.getTelegraph("UIDOWN"),"ENDAUTO2",null);
                }else{
                    startAutoSpin(entity);
                }
            }else{
                changeshow(entity);
                showtime = 0;
            }
        }
    }

    @Override
    public void exit(Casino entity) {

    }

    @Override
    public boolean onMessage(Casino entity, Telegram telegram) {
        // In auto mode only SPINPRESS is consumed. It turns auto mode off and tells the UI, but
        // the machine stays in this state.
        if (HistoryData.data.isAuto()){
            if (telegram.message.equals("SPINPRESS")){
                HistoryData.data.setAuto(false);

                if (HistoryData.data.gotoscatter == 1){

                }else if (HistoryData.data.bigwin == 1){

                }else{

                }

                CasinoMessageManager.getInstance().dispatchMessage(0,entity, CasinoMessageManager.getTelegraph("UIDOWN"),"ENDAUTO2",null);

                return true;
            }
            return false;
        }

        // The cost of one bet is computed once and used by both button branches.
        long cost = DataUser.instance.betlevel[HistoryData.data.betlv]
                * HistoryData.data.casinoCacu.cacuTree.betmulti;

        if (telegram.message.equals("SPINPRESS")){//点击，直接spin

            // Returning false leaves the message unconsumed while a bonus or scatter entry is
            // pending, so the press cannot skip it.
            if (HistoryData.data.gotobonus == 1 || HistoryData.data.gotoscatter == 1){
                return false;
            }

            // The no-coin panel is shown and the message is consumed without starting a spin.
            if (DataUser.instance.coin < cost && HistoryData.data.freeing <= 0){
                entity.getStage().addActor(new ErrorNoCoinPanel());
                return true;
            }

            startSpin(entity);
            return true;

        }else if (telegram.message.equals("SPINHOLD")){//长按，auto spin
            if (HistoryData.data.gotobonus == 1 || HistoryData.data.gotoscatter == 1){
                return false;
            }

            if (DataUser.instance.coin < cost && HistoryData.data.freeing <= 0 ){
                entity.getStage().addActor(new ErrorNoCoinPanel());
                return true;
            }

            System.out.println("开始AutoSpin");
            HistoryData.data.setAuto(true);
            startAutoSpin(entity);

            return true;
        }

        return false;
    }

    /**
     * startSpin, startAutoSpin and startFreeSpin differ only in the UI message. Each switches to
     * SPIN before notifying the UI and requesting the next result.
     */
    private void startSpin(Casino entity){
        entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
        sendUIMessage(entity,"NORMALSPINBEGIN",null);
        HttpActorFactory.instance.getResult();
    }

    private void startAutoSpin(Casino entity){
        entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
        sendUIMessage(entity,"AUTOSPINBEGIN",null);
        HttpActorFactory.instance.getResult();
    }

    private void startFreeSpin(Casino entity){
        entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
        sendUIMessage(entity,"FREESPINBEGIN",null);
        HttpActorFactory.instance.getResult();
    }

    private void changeshow(Casino entity){
        if (HistoryData.data.bigwin == 1 && HistoryData.data.insbig == 1 ){
            HistoryData.data.insbig = 0;
            showBigWin(entity,HistoryData.data.bigwinmulti);
            return;
        }else if (allshow == 0 ){
            return;
        }
        if (Nowshowing.equals("N")){
            //全部
            showAll(entity);
        }else if (Nowshowing.equals("A")){
            //准备显示scater,如果有
            if (hasscatter == 1 && HistoryData.data.gotoscatter == 1){
                // Priority from the all-wins display: enter scatter, continue free spins, end free
                // spins, big win, scatter display, then the first line.
                gotoScatter(entity);
            }else if ( HistoryData.data.freeing ==  1 && HistoryData.data.freeleft > 0){
                startFreeSpin(entity);
            }else if ( HistoryData.data.freeing ==  1 && HistoryData.data.freeleft == 0){
                scatterEnd(entity);
            }else if (HistoryData.data.bigwin == 1){
                showBigWin(entity,HistoryData.data.bigwinmulti);
            }else if (hasscatter == 1){
                showScatter(entity);
            }else if (allline > 0){
                //说明准备显示逐条
                nowline = 0;
                showLine(entity, nowline);
            }

        }else if (Nowshowing.equals("S") && HistoryData.data.gotoscatter == 1){
            gotoScatter(entity);
        }else if (Nowshowing.equals("B")){
            if (hasscatter == 1){
                showScatter(entity);
            }else if (allline > 0){
                //说明准备显示逐条
                nowline = 0;
                showLine(entity, nowline);
            }else{
                showAll(entity);
            }
        }else if (Nowshowing.equals("S")){
            if (allline > 0){
                //说明准备显示逐条
                nowline = 0;
                showLine(entity, nowline);
            }else{
                showAll(entity);
            }
        }else if (Nowshowing.equals("L")){
            //准备显示下一条
            nowline++;
            // Once every line has been shown, the cycle restarts from the all-wins display.
            if (nowline < allline){
                //说明准备显示逐条
                showLine(entity, nowline);
            }else{
                showAll(entity);
            }
        }else{
            System.out.println("nowshowing不正确 " + Nowshowing);
        }


    }

    /**
     * Moves to WAIT and clears bigwin, so the "A" branch and update() do not start the big win
     * again.
     */
    private void showBigWin(Casino entity, int multi){
        sendUIMessage(entity,"STOP",null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
        HistoryData.data.bigwin = 0;
        entity.addActor(DonghuaFactory.getDonghua(entity.coinStyle,multi));
    }

    /**
     * Clears leveltag before adding the level-up actor, so the next entry does not show it again.
     */
    private void showLevelup(Casino entity){
        sendUIMessage(entity,"STOP",null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
        HistoryData.data.leveltag = 0;
        entity.getStage().addActor(LevelUpFactory.createLevelUp(entity));

    }

    /**
     * Clears freeing, so later checks no longer treat play as a free-spin run.
     */
    private void scatterEnd(Casino entity){
        sendUIMessage(entity,"STOP",null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
        HistoryData.data.freeing = 0;
        entity.getStage().addActor(FreePanelFactory.createEnd());
    }

    /**
     * Clears gotoscatter, so changeshow() does not open the free-spin start panel twice.
     */
    private void gotoScatter(Casino entity){
        sendUIMessage(entity,"STOP",null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
        HistoryData.data.gotoscatter = 0;
        entity.getStage().addActor(FreePanelFactory.createStart());
    }

    private void showBonus(Casino entity){
        Nowshowing = "B";
        System.out.println("Now showing " + Nowshowing);
        sendUIMessage(entity,"SHOWBONUS",null);
    }

    private void showScatter(Casino entity){
        Nowshowing = "S";
        System.out.println("Now showing " + Nowshowing);
        sendUIMessage(entity,"SHOWSCATTER",null);
    }


    private void showAll(Casino entity){
        Nowshowing = "A";
        System.out.println("Now showing " + Nowshowing);
        sendUIMessage(entity,"SHOWALL",null);
    }

    private void showLine(Casino entity, int line){
        Nowshowing = "L";
        System.out.println("Now showing " + Nowshowing);
        // The payload is the key stored at position line in lire, passed as an int.
        sendUIMessage(entity,"SHOWLINE", HistoryData.data.lire.getKeyAt(line).intValue());
    }

    /**
     * Each message goes to six telegraph targets with zero delay, and all six receive the same
     * message and data.
     */
    private void sendUIMessage(Casino entity,String message, Object data){
        CasinoMessageManager.getInstance().dispatchMessage(0,entity, CasinoMessageManager.getTelegraph("GamePics"),message,data);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity, CasinoMessageManager.getTelegraph("SpineGamepics"),message,data);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity, CasinoMessageManager.getTelegraph("LineShowing"),message,data);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity, CasinoMessageManager.getTelegraph("Spine3Tex"),message,data);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity, CasinoMessageManager.getTelegraph("Spine3TexBack"),message,data);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity, CasinoMessageManager.getTelegraph("UIDOWN"),message,data);
    }
}
