/*
 * Runs after a spin result arrives, as one state of the Casino state machine. enter moves the
 * pending balance into the user's coins and decides whether a manual spin is allowed. It then
 * either hands off at once to WAIT (level-up, big-win or feature panels) or SPIN (the next auto
 * spin), or starts a win display. update then steps that display every three seconds through "all
 * wins", scatter and single lines, via changeshow. The display fields here and the shared
 * HistoryData.data and Respin10Data.data flags are read and cleared together, so enter must run
 * before update or changeshow use them.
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
import com.qs.slot2.historydata.Respin10Data;

public class State004Show10 extends CasinoState {

    public static final String STATENAME = "SHOW";

    /**
     * Seconds since entering or since the last display step. It is reset only after changeshow in
     * the three-second branch, because the other branches leave the state.
     */
    float showtime = 0;

    /**
     * Number of display items: one per winning line plus one for scatter. Zero means changeshow
     * shows nothing beyond a pending big win.
     */
    int allshow = 0;
    /**
     * One-letter display phase that changeshow reads to choose the next step: "N" nothing shown
     * yet, "A" all wins, "B" bonus, "S" scatter, "L" a single line.
     */
    String Nowshowing = "N";
    /**
     * Entry count of the winning-line map lire, taken once in enter.
     */
    int allline;
    /**
     * Either 0 or 1, set by enter from the scatter count.
     */
    int hasscatter;
    /**
     * Index into lire's keys of the line being shown, advanced by changeshow while in phase "L".
     */
    int nowline = 0;


    @Override
    public void enter(Casino entity) {
        // These fields live on the state object and persist between entries, so every entry starts
        // from a clean display cycle.
        showtime = 0;
        allshow = 0;
        Nowshowing = "N";
        nowline = 0;
        allline = HistoryData.data.lire.size ;
        hasscatter = 0;
        // Three or more scatters add one display step. For example, 2 winning lines and 3 scatters
        // give allshow 2 + 1 = 3.
        if(HistoryData.data.sps.size>=3){
            hasscatter = 1;
        }
        allshow = allline + hasscatter;

        // Only the first matching flag in this chain applies. Level-up, bonus entry and scatter
        // entry disable spinning and stop auto play. A respin disables manual spin and gives one
        // free spin back during free play. A big win or free play disables manual spin but keeps
        // auto.
        boolean levelup = HistoryData.data.leveltag == 1;
        if (levelup) {
            // This switches to WAIT, but the rest of enter still runs afterwards: the coin update
            // and SHOWWIN, not changeshow.
            showLevelup(entity);
            HistoryData.data.spinable = false;
            HistoryData.data.setAuto(false);
        } else if (HistoryData.data.gotobonus == 1) {
            HistoryData.data.spinable = false;
            HistoryData.data.setAuto(false);
        } else if (HistoryData.data.gotoscatter == 1) {
            HistoryData.data.spinable = false;
            HistoryData.data.setAuto(false);
        } else if (Respin10Data.data.respin.equals("RESPIN")) {
            HistoryData.data.spinable = false;
            if (HistoryData.data.freeing == 1) {
                HistoryData.data.freeleft++;
            }
        } else if (HistoryData.data.bigwin == 1|| HistoryData.data.freeing >= 1) {
            HistoryData.data.spinable = false;
        } else {
            HistoryData.data.spinable = true;
        }


        // tempcoin holds the balance after this spin. Coins fly only when it exceeds the current
        // balance, with a count of win divided by bet, clamped to 1..20. For example, a win of 500
        // on a bet of 20 gives 25, clamped to 20.
        if (DataUser.instance.coin < HistoryData.data.tempcoin) {
            HistoryData.data.flyjinbi = true;

            int winTimes = (int) (HistoryData.data.moneyWin / HistoryData.data.lastbet);
            HistoryData.data.flynum = MathUtils.clamp(winTimes, 1, 20);
        }

        // The balance is replaced only after the comparison above, which needs the old value.
        DataUser.instance.coin = HistoryData.data.tempcoin;

        if (HistoryData.data.moneyWin > 0) {
            SoundPlayer.instance.playsound("sound/s_coin.ogg");
        }

        CasinoMessageManager
                .getInstance()
                .dispatchMessage(
                        0,
                        entity,
                        CasinoMessageManager.getTelegraph("UIDOWN"),
                        "SHOWWIN", null);

        // With endbig set during auto play, the win display is skipped and the next auto spin
        // starts directly. If coins are short outside free play, the no-coin panel is shown, auto
        // stops and the state stays SHOW.
        if (HistoryData.data.endbig == 1&& HistoryData.data.isAuto() ) {
            HistoryData.data.endbig = 0;
            // 次入自动旋转
            long cost = DataUser.instance.betlevel[HistoryData.data.betlv]
                    * HistoryData.data.casinoCacu.cacuTree.betmulti;
            if (DataUser.instance.coin < cost
                    && HistoryData.data.freeing <= 0) {
                // 金币不够了
                entity.getStage().addActor(new ErrorNoCoinPanel());
                HistoryData.data.setAuto(false);
                CasinoMessageManager.getInstance().dispatchMessage(
                        0,
                        entity,
                        CasinoMessageManager
                                .getTelegraph("UIDOWN"),
                        "ENDAUTO2", null);
                return;
            }

            startAutoSpin(entity);
            return;
        }

        // 显示第一个
        if (!levelup) changeshow(entity);
    }


    @Override
    public void update(Casino entity, float deltaTime) {
        showtime += deltaTime;
        // With no lines and no scatter to show, the spin ends after one second. Auto play or a
        // respin starts another spin, skipping the coin check for a respin or free play. Otherwise
        // the free spins either continue or end.
        if(showtime>1
                &&(HistoryData.data.isAuto() || Respin10Data.data.respin.equals("RESPIN"))
                && allline == 0 && hasscatter == 0) {
            //判断金币
            // 次入自动旋转
            long cost = DataUser.instance.betlevel[HistoryData.data.betlv]
                    * HistoryData.data.casinoCacu.cacuTree.betmulti;
            // A respin or free play costs nothing, so the no-coin panel only appears for a paid
            // auto spin.
            if (DataUser.instance.coin < cost
                    && HistoryData.data.freeing <= 0
                    && !Respin10Data.data.respin.equals("RESPIN")) {
                // 金币不够了
                entity.getStage().addActor(new ErrorNoCoinPanel());
                HistoryData.data.setAuto(false);
                CasinoMessageManager.getInstance().dispatchMessage(
                        0,
                        entity,
                        CasinoMessageManager
                                .getTelegraph("UIDOWN"),
                        "ENDAUTO2", null);
                return;
            }

            startAutoSpin(entity);
        }else if(showtime>1 && allline == 0 && hasscatter == 0
                && HistoryData.data.freeing == 1 && HistoryData.data.freeleft > 0
                ){
            startFreeSpin(entity);
        }else if(showtime>1 && allline == 0 && hasscatter == 0
                && HistoryData.data.freeing == 1 && HistoryData.data.freeleft == 0
                 ){
            scatterEnd(entity);
        }else if(showtime>3){
            if((HistoryData.data.isAuto() || Respin10Data.data.respin.equals("RESPIN"))
                    && HistoryData.data.bigwin == 0) {
                //判断金币
                // 次入自动旋转
                long cost = DataUser.instance.betlevel[HistoryData.data.betlv]
                        * HistoryData.data.casinoCacu.cacuTree.betmulti;
                if (DataUser.instance.coin < cost
                        && HistoryData.data.freeing <= 0
                        && !Respin10Data.data.respin.equals("RESPIN")) {
                    // 金币不够了
                    entity.getStage().addActor(new ErrorNoCoinPanel());
                    HistoryData.data.setAuto(false);
                    CasinoMessageManager.getInstance().dispatchMessage(
                            0,
                            entity,
                            CasinoMessageManager
                                    .getTelegraph("UIDOWN"),
                            "ENDAUTO2", null);
                    return;
                }

                startAutoSpin(entity);
            }else {
                changeshow(entity);
                // Resetting here gives each display step its own three seconds.
                showtime = 0;
            }
        }
    }


    @Override
    public boolean onMessage(Casino entity, Telegram telegram) {
        // During auto play only SPINPRESS is consumed: it ends auto and notifies the bottom UI.
        // Every other message returns false as unhandled.
        if (HistoryData.data.isAuto()) {
            if (telegram.message.equals("SPINPRESS")) {
                HistoryData.data.setAuto(false);
                if (HistoryData.data.gotoscatter != 1&& HistoryData.data.bigwin != 1 ) {
                }

                CasinoMessageManager.getInstance().dispatchMessage(
                        0,
                        entity,
                        CasinoMessageManager
                                .getTelegraph("UIDOWN"),
                        "ENDAUTO2", null);
                return true;
            }
            return false;
        }

        // Computed once for both button branches below, with the same bet-level-times-multiplier
        // rule as in update.
        long cost =DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;

        if (telegram.message.equals("SPINPRESS")) {
            // While a bonus or scatter entry is pending the press is not consumed, so it starts no
            // spin.
            if (HistoryData.data.gotobonus == 1 || HistoryData.data.gotoscatter == 1) {
                return false;
            }
            // During free play the coin check is skipped, so a spin can start with a low balance.
            if (DataUser.instance.coin < cost
                    && HistoryData.data.freeing <= 0) {
                entity.getStage().addActor(new ErrorNoCoinPanel());
                return true;
            }
            startSpin(entity);
            return true;
        } else if (telegram.message.equals("SPINHOLD")) {
            if (HistoryData.data.gotobonus == 1 || HistoryData.data.gotoscatter == 1) {
                return false;
            }
            if (DataUser.instance.coin < cost
                    && HistoryData.data.freeing <= 0) {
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
     * All three start methods switch to SPIN, tell the UI which kind of spin began, then request
     * the result; they differ only in the message.
     */
    private void startSpin(final Casino entity) {
        entity.stateMachine.changeState(entity.casinostates
                .get("SPIN"));
        sendUIMessage(entity,"NORMALSPINBEGIN",null);
        HttpActorFactory.instance.getResult();
    }

    private void startAutoSpin(final Casino entity) {
        entity.stateMachine.changeState(entity.casinostates
                .get("SPIN"));
        sendUIMessage(entity, "AUTOSPINBEGIN", null);
        HttpActorFactory.instance.getResult();
    }

    private void startFreeSpin(final Casino entity) {
        entity.stateMachine.changeState(entity.casinostates
                .get("SPIN"));
        sendUIMessage(entity,"FREESPINBEGIN",null);
        HttpActorFactory.instance.getResult();
    }


    /**
     * A big win flagged with insbig is shown before anything else, and only once, since insbig is
     * cleared here and bigwin inside showBigWin. The display then cycles A, S, L0..Ln-1, A again.
     * For example, with 2 lines and a scatter it goes A, S, L0, L1, A. From "A" it can leave the
     * display for scatter entry, free-spin continue or end, or a big win.
     */
    private void changeshow(final Casino entity) {
        if(HistoryData.data.bigwin == 1&& HistoryData.data.insbig == 1){
            HistoryData.data.insbig = 0;
            showBigWin(entity, HistoryData.data.bigwinmulti);
            return ;
        }


        if(allshow == 0){
            return ;
        }
        // The first step after enter always shows all wins together.
        if(Nowshowing.equals("N")){
            showAll(entity);
        }else if(Nowshowing.equals("A")){
            // Checks run in priority order after the all-wins view. A pending scatter entry beats
            // a free-spin decision, which beats a big win, then the scatter highlight, then the
            // first line.
            if(hasscatter == 1&& HistoryData.data.gotoscatter == 1){
                this.gotoScatter(entity);
            }else if(HistoryData.data.freeing == 1&& HistoryData.data.freeleft > 0){
                startFreeSpin(entity);
            }else if(HistoryData.data.freeing == 1&& HistoryData.data.freeleft == 0){
                scatterEnd(entity);
            }else if(HistoryData.data.bigwin == 1){
                showBigWin(entity, HistoryData.data.bigwinmulti);
            }else if(hasscatter == 1){
                showScatter(entity);
            }else if(allline > 0){
                nowline = 0;
                showLine(entity, nowline);
            }
        }else if(Nowshowing.equals("B")&& HistoryData.data.gotobonus == 1){
            gotoBounus(entity);
        }else if(Nowshowing.equals("S")&& HistoryData.data.gotoscatter == 1){
            gotoScatter(entity);
        }else if(Nowshowing.equals("B")){
            if(hasscatter == 1){
                showScatter(entity);
            }else if(allline > 0){
                nowline = 0;
                showLine(entity, nowline);
            }else{
                showAll(entity);
            }
        }else if(Nowshowing.equals("S")){
            if(allline > 0){
                nowline = 0;
                showLine(entity, nowline);
            }else{
                showAll(entity);
            }
        }else if(Nowshowing.equals("L")){
            nowline++;
            if(nowline < allline){
                showLine(entity, nowline);
            }else{
                showAll(entity);
            }
        }else{
            System.out.println("nowshowing不正确 "+Nowshowing);
        }

    }

    /**
     * Stops the reel and line animations, parks the machine in WAIT, and clears bigwin so neither
     * update nor changeshow shows it again. It then adds the animation chosen by coin style and
     * multiplier.
     */
    private void showBigWin(final Casino entity, int bigwinmulti) {
        sendUIMessage(entity, "STOP", null);
        entity.stateMachine.changeState(entity.casinostates
                .get("WAIT"));
        HistoryData.data.bigwin = 0;
        entity.addActor(DonghuaFactory.getDonghua(entity.coinStyle, bigwinmulti));
    }

    /**
     * Same pattern as showBigWin: the flag is cleared here so the level-up panel is shown once.
     */
    private void showLevelup(final Casino entity) {
        sendUIMessage(entity, "STOP", null);
        entity.stateMachine.changeState(entity.casinostates
                .get("WAIT"));//状态--交互中
        HistoryData.data.leveltag = 0;
        entity.getStage().addActor(LevelUpFactory.createLevelUp(entity));
    }

    /**
     * Clearing freeing ends free-spin mode before the end panel appears, so later checks treat
     * spins as paid.
     */
    private void scatterEnd(final Casino entity) {
        sendUIMessage(entity, "STOP", null);
        entity.stateMachine.changeState(entity.casinostates
                .get("WAIT"));//状态--交互中
        HistoryData.data.freeing = 0;
        entity.getStage().addActor(FreePanelFactory.createEnd());
    }

    /**
     * Clears the pending scatter entry and adds the free-spin start panel, in WAIT.
     */
    private void gotoScatter(Casino entity) {
        sendUIMessage(entity, "STOP", null);
        entity.stateMachine.changeState(entity.casinostates
                .get("WAIT"));//状态--交互中
        HistoryData.data.gotoscatter = 0;
        entity.getStage().addActor(FreePanelFactory.createStart());
    }

    /**
     * Clears the pending bonus and adds a transition actor with two callbacks. The first hides the
     * slot and shows the minigame; the second adds the minigame start panel.
     */
    private void gotoBounus(final Casino entity) {
        sendUIMessage(entity, "STOP", null);
        entity.stateMachine.changeState(entity.casinostates
                .get("WAIT"));//状态--交互中
        HistoryData.data.gotobonus = 0;
        entity.addActor(MiniFactory.createChange(entity, new Runnable() {

            @Override
            public void run() {
                // 隐藏slot
                entity.hideCasino();
                // 显示第二游戏
                entity.showMinigame();
            }
        }, new Runnable() {

            @Override
            public void run() {
                entity.getStage().addActor(MiniFactory.createStart(entity));
            }
        }));
    }

    /**
     * Sets phase "B" and asks the UI components to show the bonus.
     */
    private void showBonus(final Casino entity) {
        Nowshowing = "B";
        System.out.println("Now showing " + Nowshowing);
        // 发送Message:各个组件根据自己情况显示
        sendUIMessage(entity, "SHOWBONUS", null);
    }

    /**
     * Sets phase "S"; from there changeshow moves on to the first line or back to all wins.
     */
    private void showScatter(final Casino entity) {
        Nowshowing = "S";
        System.out.println("Now showing " + Nowshowing);
        sendUIMessage(entity, "SHOWSCATTER", null);
    }

    private void showAll(final Casino entity) {
        Nowshowing = "A";
        System.out.println("Now showing " + Nowshowing);
        sendUIMessage(entity, "SHOWALL", null);
    }

    private void showLine(final Casino entity, int line) {
        Nowshowing = "L";
        System.out.println("Now showing " + Nowshowing);
        sendUIMessage(entity, "SHOWLINE", HistoryData.data.lire.getKeyAt(line).intValue());
    }

    /**
     * Dispatches the same message and data, with zero delay, to six named receivers, so every
     * display layer and the bottom UI switch together.
     */
    private void sendUIMessage(final Casino entity, String message, Object data) {
        CasinoMessageManager
                .getInstance()
                .dispatchMessage(
                        0,
                        entity,
                        CasinoMessageManager.getTelegraph("GamePics"),
                        message,data);

        CasinoMessageManager
                .getInstance()
                .dispatchMessage(
                        0,
                        entity,
                        CasinoMessageManager.getTelegraph("SpineGamepics"),
                        message,data);

        CasinoMessageManager
                .getInstance()
                .dispatchMessage(
                        0,
                        entity,
                        CasinoMessageManager.getTelegraph("LineShowing"),
                        message,data);

        CasinoMessageManager
                .getInstance()
                .dispatchMessage(
                        0,
                        entity,
                        CasinoMessageManager.getTelegraph("Spine3Tex"),
                        message,data);
        CasinoMessageManager
                .getInstance()
                .dispatchMessage(
                        0,
                        entity,
                        CasinoMessageManager.getTelegraph("Spine3TexBack"),
                        message,data);
        CasinoMessageManager
                .getInstance()
                .dispatchMessage(
                        0,
                        entity,
                        CasinoMessageManager.getTelegraph("UIDOWN"),
                        message,data);
    }

    /**
     * Nothing to undo on leaving; enter resets the display fields on the next entry.
     */
    @Override
    public void exit(Casino entity) {

    }

}
