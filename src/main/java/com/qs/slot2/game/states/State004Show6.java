/*
 * Runs the result-display phase of a slot spin as a state of the Casino state machine. enter reads
 * the spin result in HistoryData, counts what there is to show (win lines, plus a bonus or a
 * scatter of three or more symbols), settles the coin balance and decides whether further spinning
 * is allowed. changeshow then steps a display cycle whose current stage is kept in Nowshowing.
 * update drives that cycle on a timer and also launches the next auto or free spin, while
 * onMessage answers the spin button. Every way out goes either to the SPIN state with a new result
 * request or to the WAIT state with a panel or animation on stage.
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
import com.qs.slot2.game.mini.MiniFactory;
import com.qs.slot2.game.scatter.FreePanelFactory;
import com.qs.slot2.historydata.HistoryData;

public class State004Show6 extends CasinoState {
    public final static String STATENAME="SHOW";
    /**
     * Seconds since enter or since the display last advanced; update compares it with 1 and 3.
     */
    float showtime=0;
    /**
     * Number of displayable items: allline, plus one for a bonus, plus one for a scatter. When it
     * is zero, changeshow does nothing unless a big win is pending.
     */
    int allshow=0;
    int allline;
    int hasbonus;
    int hasscatter;
    /**
     * Current display stage: N before anything is shown, then A, B, S or L as set by the show
     * methods. changeshow reads it to choose the next stage.
     */
    String Nowshowing="N";
    //N	 A	Bonus Line Scatter
    int nowline=0;
    @Override
    public void enter(Casino entity) {
        showtime=0;
        allshow=0;
        Nowshowing="N";
        nowline = 0;
        allline=HistoryData.data.lire.size;
        hasbonus=0;
        // A bonus or scatter only counts when at least three of its symbols landed; two count as
        // nothing to show.
        if(HistoryData.data.bos.size>=3){
            hasbonus=1;
        }
        hasscatter=0;
        if(HistoryData.data.sps.size>=3){
            hasscatter=1;
        }
        // For example, three win lines with a bonus and no scatter give allshow 4.
        allshow=allline+hasbonus+hasscatter;
        boolean levelup=HistoryData.data.leveltag==1;
        // Flags are checked in priority order. A level-up or a pending bonus or scatter jump stops
        // both auto play and spinning; a big win or running free spins only block spinning;
        // otherwise spinning is enabled.
        if(levelup){
            showLevelup(entity);
            HistoryData.data.spinable=false;
            HistoryData.data.setAuto(false);
        }else if(HistoryData.data.gotobonus==1){
            HistoryData.data.spinable=false;
            HistoryData.data.setAuto(false);
        }else if(HistoryData.data.gotoscatter==1){
            HistoryData.data.spinable=false;
            HistoryData.data.setAuto(false);
        }else if(HistoryData.data.bigwin==1||HistoryData.data.freeing>=1){
            HistoryData.data.spinable=false;
        }else{
            HistoryData.data.spinable=true;
        }

        //设置中奖金币
        if(DataUser.instance.coin<HistoryData.data.tempcoin){
            HistoryData.data.flyjinbi=true;
            int tempnum=(int)(HistoryData.data.moneyWin/HistoryData.data.lastbet);
            HistoryData.data.flynum= MathUtils.clamp(tempnum,1,20);
        }
        // The balance is overwritten only after the comparison above, which needs the old value.
        DataUser.instance.coin=HistoryData.data.tempcoin;
        if(HistoryData.data.moneyWin>0){
            SoundPlayer.instance.playsound("sound/s_coin.ogg");
        }

        CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "SHOWWIN", null);
        // When a big win ended during auto play, the next auto spin starts straight away instead
        // of the display cycle. endbig is cleared first so this happens once.
        if(HistoryData.data.endbig==1&&HistoryData.data.isAuto()){
            HistoryData.data.endbig=0;
            // Cost of the next spin is the bet level times the multiplier; for example, 100 times
            // 25 needs 2500 coins. Running free spins skip this check.
            long realneed =  DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;
            if (DataUser.instance.coin<realneed&&HistoryData.data.freeing<=0) {
                entity.getStage().addActor(new ErrorNoCoinPanel());
                HistoryData.data.setAuto(false);
                CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
            }else{
                startAutoSpin(entity);
            }
        }else if(!levelup){
            changeshow(entity);
        }
    }

    @Override
    public void update(Casino entity, float deltaTime) {
        showtime+=deltaTime;
        // With nothing to show, one second is enough before the next auto spin. The exception is
        // free spins that have just run out, which go to scatterEnd below.
        if(showtime>1&&HistoryData.data.isAuto()&&allline==0&&hasbonus==0&&hasscatter==0&&!(HistoryData.data.freeing>=1&&HistoryData.data.freeleft==0)){

            long realneed =  DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;
            if (DataUser.instance.coin<realneed&&HistoryData.data.freeing<=0) {
                entity.getStage().addActor(new ErrorNoCoinPanel());
                HistoryData.data.setAuto(false);
                CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
            }else{
                startAutoSpin(entity);
            }

        }else if(showtime>1&&allline==0&&hasbonus==0&&hasscatter==0&&HistoryData.data.freeing>=1&&HistoryData.data.freeleft>0){
            startFreeSpin(entity);
        }else if(showtime>1&&allline==0&&hasbonus==0&&hasscatter==0&&HistoryData.data.freeing>=1&&HistoryData.data.freeleft==0){
            scatterEnd(entity);
        }else if(showtime>3){
            if(HistoryData.data.isAuto()&&HistoryData.data.bigwin==0){
                long realneed =  DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;
                if (DataUser.instance.coin<realneed&&HistoryData.data.freeing<=0) {
                    entity.getStage().addActor(new ErrorNoCoinPanel());
                    HistoryData.data.setAuto(false);
                    CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
                }else{
                    startAutoSpin(entity);
                }
            }else{
                changeshow(entity);
                showtime=0;
            }
        }

    }

    /**
     * Nothing to undo on leaving; enter resets every field.
     */
    @Override
    public void exit(Casino entity) {

    }

    @Override
    public boolean onMessage(Casino entity, Telegram telegram) {
        // During auto play only SPINPRESS is handled, and it stops auto play without starting a
        // spin.
        if(HistoryData.data.isAuto()){
            if (telegram.message.equals( "SPINPRESS")) {
                HistoryData.data.setAuto(false);
                CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
                return true;
            }
            return false;
        }
        long realneed =  DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;

        if(telegram.message.equals("SPINPRESS")) {
            // While a bonus or scatter jump is pending, the press is left unhandled (false), so
            // the player cannot spin past it.
            if(HistoryData.data.gotobonus==1) {
                return false;
            }else if(HistoryData.data.gotoscatter==1){
                return false;
            }else {
                if (DataUser.instance.coin<realneed&&HistoryData.data.freeing<=0) {
                    entity.getStage().addActor(new ErrorNoCoinPanel());
                    return true;
                }
                startSpin(entity);
                return true;
            }
        }else if(telegram.message.equals("SPINHOLD")) {
            if(HistoryData.data.gotobonus==1) {
                return false;
            }else if(HistoryData.data.gotoscatter==1){
                return false;
            }else {
                if (DataUser.instance.coin<realneed&&HistoryData.data.freeing<=0) {
                    entity.getStage().addActor(new ErrorNoCoinPanel());
                    return true;
                }
                System.out.println("开始AutoSpin");
                HistoryData.data.setAuto(true);
                startAutoSpin(entity);
                return true;
            }
        }
        return false;
    }
    /**
     * The three start methods differ only in the task sent. Each switches to SPIN first, then
     * tells the display receivers which kind of spin began, then requests the next result.
     */
    private void startSpin(Casino entity) {
        entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
        sendUIMessage(entity, "NORMALSPINBEGIN", null);
        HttpActorFactory.instance.getResult();
    }

    private void startAutoSpin(Casino entity) {
        entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
        sendUIMessage(entity, "AUTOSPINBEGIN", null);
        HttpActorFactory.instance.getResult();
    }
    private void startFreeSpin(Casino entity) {
        entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
        sendUIMessage(entity, "FREESPINBEGIN", null);
        HttpActorFactory.instance.getResult();
    }

    /**
     * Picks the next display stage: N goes to A. From A, pending bonus or scatter jumps, free-spin
     * continuation or end, and a big win take priority; otherwise B, S and the lines follow in
     * that order, and the last line returns to A. For example, two lines and a bonus give A, B,
     * L0, L1, A.
     */
    private void changeshow(Casino entity) {
        // insbig marks a big win to show at once, ahead of the cycle, and is cleared so this
        // branch runs once.
        if(HistoryData.data.bigwin==1&&HistoryData.data.insbig==1){
            HistoryData.data.insbig=0;
            showBigWin(entity,HistoryData.data.bigwinmulti);
        }else if(allshow==0){
            return;
        }else if(Nowshowing.equals("N")){
            showAll(entity);
        }else if(Nowshowing.equals("A")){
            if(hasbonus==1&& HistoryData.data.gotobonus==1){
                gotoBounus(entity);
            }else if(hasscatter==1&& HistoryData.data.gotoscatter==1){
                gotoScatter(entity);
            }else if(HistoryData.data.freeing>=1&&HistoryData.data.freeleft>0){
                startFreeSpin(entity);
            }else if(HistoryData.data.freeing>=1&&HistoryData.data.freeleft==0){
                scatterEnd(entity);
            }
            else if(HistoryData.data.bigwin==1){
                showBigWin(entity,HistoryData.data.bigwinmulti);
            }else if(hasbonus==1){
                showBonus(entity);
            }else if(hasscatter==1){
                showScatter(entity);
            }else if(allline>0){
                nowline=0;
                showLine(entity,nowline);
            }
        }else if(Nowshowing.equals("B")){
            // Reached on the advance after the bonus highlight, so a pending bonus is entered only
            // after it has been shown.
            if(HistoryData.data.gotobonus ==1){
                gotoBounus(entity);
            }else {
                if(hasscatter==1){
                    showScatter(entity);
                }else if(allline>0){
                    nowline=0;
                    showLine(entity,nowline);
                }else {
                    showAll(entity);
                }
            }
        }else if(Nowshowing.equals("S")){
            if(HistoryData.data.gotoscatter ==1){
                gotoScatter(entity);
            }else {
                if(allline>0){
                    nowline=0;
                    showLine(entity,nowline);
                }else {
                    showAll(entity);
                }
            }
        }else if(Nowshowing.equals("L")){
            // nowline is incremented before the bound check, so the advance after the last index
            // returns the cycle to A.
            nowline++;
            if(nowline<allline){
                showLine(entity,nowline);
            }else {
                showAll(entity);
            }
        }else {
            System.out.println("nowshowing不正确 "+Nowshowing);
        }


    }

    /**
     * The five methods below share one pattern: send STOP, park the machine in WAIT, clear the
     * flag that led here so a later SHOW does not repeat it, then add the panel or animation.
     */
    private void showBigWin(Casino entity,int times){
        sendUIMessage(entity, "STOP", null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));

        HistoryData.data.bigwin=0;
        entity.addActor(DonghuaFactory.getDonghua(entity.coinStyle,times));
    }
    private void showLevelup(Casino entity){
        sendUIMessage(entity, "STOP", null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));

        HistoryData.data.leveltag=0;
        entity.getStage().addActor(LevelUpFactory.createLevelUp(entity));
    }

    private void scatterEnd(Casino entity){
        sendUIMessage(entity, "STOP", null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));

        HistoryData.data.freeing=0;
        entity.getStage().addActor(FreePanelFactory.createEnd());
    }

    private void gotoScatter(Casino entity){
        sendUIMessage(entity, "STOP", null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));


        HistoryData.data.gotoscatter=0;
        entity.getStage().addActor(FreePanelFactory.createStart());
    }
    private void gotoBounus(final Casino entity) {
        sendUIMessage(entity, "STOP", null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
        HistoryData.data.gotobonus=0;
        // Two Runnables go to MiniFactory.createChange: one hides the casino and shows the mini
        // game, the other adds the mini game's start panel to the stage. entity is final so both
        // can capture it.
        entity.addActor(MiniFactory.createChange(entity, new Runnable() {
            @Override
            public void run() {
                entity.hideCasino();
                entity.showMinigame();
            }
        }, new Runnable() {
            @Override
            public void run() {
                entity.getStage().addActor(MiniFactory.createStart(entity));
            }
        }));
    }

    private void showBonus(Casino entity) {
        Nowshowing="B";
        System.out.println("Now showing "+Nowshowing);
        sendUIMessage(entity,"SHOWBONUS",null);
    }
    private void showScatter(Casino entity) {
        Nowshowing="S";
        System.out.println("Now showing "+Nowshowing);
        sendUIMessage(entity,"SHOWSCATTER",null);
    }
    private void showAll(Casino entity) {
        Nowshowing="A";
        System.out.println("Now showing "+Nowshowing);
        sendUIMessage(entity,"SHOWALL",null);
    }

    /**
     * The number sent is the key stored at position i of lire, so if lire held keys 3 then 7,
     * nowline 0 would send 3 and nowline 1 would send 7.
     */
    private void showLine(Casino entity, int i) {
        Nowshowing="L";
        System.out.println("Now showing "+Nowshowing);
        //由于hashmap的原因，不会从0开始
        sendUIMessage(entity,"SHOWLINE",HistoryData.data.lire.getKeyAt(i).intValue());
    }

    /**
     * Sends the same task and payload, with zero delay, to six receivers looked up by name in the
     * order listed, so all of them get the same stage change.
     */
    private void sendUIMessage(Casino entity,String task,Object in){
        CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("GamePics"), task,in);
        CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("SpineGamepics"), task,in);
        CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("LineShowing"), task,in);
        CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("Spine3Tex"), task,in);
        CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("Spine3TexBack"), task,in);
        CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), task,in);
    }
}
