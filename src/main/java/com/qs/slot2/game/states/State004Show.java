/*
 * Settles a finished spin and then cycles what the reels display. enter resets the counters,
 * adopts the new balance, decides from the result flags whether auto continues and whether
 * spinning is allowed, and starts the first display phase. update advances by elapsed time: rounds
 * with nothing to show move on after one second, others change phase every three seconds or start
 * the next auto spin. Phases that open a panel (big win, level-up, bonus entry, free-spin start or
 * end) send STOP to the receivers and move the machine to WAIT. sendUIMessage broadcasts every
 * display change to six named receivers.
 */
package com.qs.slot2.game.states;

import com.badlogic.gdx.Gdx;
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

public class State004Show extends CasinoState {
    public static final String STATENAME = "SHOW";

    /**
     * Seconds since entering, or since the last phase change made in update.
     */
    float showtime=0;
    /**
     * Number of displayable items: winning lines plus the bonus and scatter flags. With 0,
     * changeshow can only show a pending big win.
     */
    int allshow=0;
    /**
     * Current phase: "N" before the first, "A" all, "B" bonus, "S" scatter, "L" a single line.
     * Only the show methods set the last four.
     */
    String Nowshowing="N";
    /**
     * Count of entries in HistoryData.data.lire, whose keys are the line numbers sent to the
     * receivers.
     */
    int allline;
    /**
     * 0 or 1 flags set in enter.
     */
    int hasbonus;
    int hasscatter;
    /**
     * Index into lire of the line being shown.
     */
    int nowline=0;
    public State004Show(){
    }

    @Override
    public void enter(final Casino entity) {
        // The same object is entered every round, so every counter is reset here.
        showtime=0;
        allshow=0;
        Nowshowing="N";
        nowline=0;

        allline= HistoryData.data.lire.size;
        hasbonus=0;
        // A bonus or scatter counts only with three or more entries. For example, 2 lines, 3 bonus
        // entries and 1 scatter entry give allshow 2 + 1 + 0 = 3.
        if(HistoryData.data.bos.size>=3){
            hasbonus=1;
        }
        hasscatter=0;
        if(HistoryData.data.sps.size>=3){
            hasscatter=1;
        }

        allshow=allline+hasbonus+hasscatter;

        // Only the first matching case applies. Level-up opens its panel at once and stops auto. A
        // pending bonus or scatter entry stops auto. A big win or running free spins keep auto but
        // set spinable false.
        boolean levelup=HistoryData.data.leveltag==1;
        if(levelup){
            showLevelup(entity);
            HistoryData.data.setAuto(false);
            HistoryData.data.spinable=false;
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

        // Flying coins are shown only when the new balance exceeds the old one. Their count is the
        // win divided by the last bet, clamped to 1..20: a win of 750 at bet 50 gives 15, and a
        // win of 30 gives 0, raised to 1.
        if(DataUser.instance.coin<HistoryData.data.tempcoin){
            HistoryData.data.flyjinbi=true;
            int fn=(int) (HistoryData.data.moneyWin/HistoryData.data.lastbet);
            HistoryData.data.flynum= MathUtils.clamp(fn,1,20);
        }
        // The balance is adopted only after the comparison above has seen the old value.
        DataUser.instance.coin=HistoryData.data.tempcoin;

        if(HistoryData.data.moneyWin>0){
            SoundPlayer.instance.playsound("sound/s_coin.ogg");
        }
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),CasinoMessage.SHOWWIN,null);

        // When endbig is set under auto, the next auto spin starts at once and endbig is cleared
        // so this happens only once. It is refused with a no-coin panel only when the balance is
        // short and no free spins are running. After a level-up, auto is already off, so this case
        // cannot apply.
        if(HistoryData.data.endbig==1&&HistoryData.data.isAuto()){
            HistoryData.data.endbig=0;
            long coinuse=DataUser.instance.betlevel[HistoryData.data.betlv]* HistoryData.data.casinoCacu.cacuTree.betmulti;
            if(DataUser.instance.coin<coinuse&&HistoryData.data.freeing<=0){
                entity.getStage().addActor(new ErrorNoCoinPanel());
                HistoryData.data.setAuto(false);
                CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),CasinoMessage.ENDAUTO2,null);
            }else{
                this.startAutoSpin(entity);
            }
        }else if(!levelup){
            // Otherwise the display rotation begins with its first phase; after a level-up it
            // begins when the level-up panel closes and SHOW is entered again.
            changeshow(entity);
        }
    }

    @Override
    public void exit(Casino entity) {
    }

    @Override
    public void update(final Casino entity,float dt) {
        showtime+=dt;
        // The first three cases cover rounds with nothing to display and act after one second.
        // Auto continues first; otherwise a running free game either spins again (freeleft > 0) or
        // ends (freeleft == 0). Once a spin starts, the state changes and this update stops
        // running.
        if(showtime>1f&&HistoryData.data.isAuto()&&allline==0&&hasbonus==0&&hasscatter==0){
            long coinuse=DataUser.instance.betlevel[HistoryData.data.betlv]* HistoryData.data.casinoCacu.cacuTree.betmulti;
            if(DataUser.instance.coin<coinuse&&HistoryData.data.freeing<=0){
                entity.getStage().addActor(new ErrorNoCoinPanel());
                HistoryData.data.setAuto(false);
                CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),CasinoMessage.ENDAUTO2,null);
            }else{
                this.startAutoSpin(entity);
            }
        }else if(showtime>1f&&allline==0&&hasbonus==0&&hasscatter==0&&HistoryData.data.freeing==1&&HistoryData.data.freeleft>0){
            startFreeSpin(entity);
        }else if(showtime>1f&&allline==0&&hasbonus==0&&hasscatter==0&&HistoryData.data.freeing==1&&HistoryData.data.freeleft==0){
            scatterEnd(entity);
        }else if(showtime>3f){
            if(HistoryData.data.isAuto()&&HistoryData.data.bigwin==0){
                long coinuse=DataUser.instance.betlevel[HistoryData.data.betlv]* HistoryData.data.casinoCacu.cacuTree.betmulti;
                if(DataUser.instance.coin<coinuse&&HistoryData.data.freeing<=0){
                    entity.getStage().addActor(new ErrorNoCoinPanel());
                    HistoryData.data.setAuto(false);
                    CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),CasinoMessage.ENDAUTO2,null);
                }else{
                    this.startAutoSpin(entity);
                }
            }else{
                changeshow(entity);
                showtime=0;
            }
        }
    }

    @Override
    public boolean onMessage(final Casino entity, Telegram telegram) {
        // Under auto, only SPINPRESS is handled: it turns auto off and tells UIDOWN, and the
        // machine stays in SHOW, where update then keeps cycling phases. SPINHOLD and every other
        // message return false.
        if(HistoryData.data.isAuto()){
            if(telegram.message.equals(CasinoMessage.SPINPRESS)){
                HistoryData.data.setAuto(false);
                CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),CasinoMessage.ENDAUTO2,null);
                return true;
            }
            return false;
        }
        // Outside auto, a press is left unhandled while a bonus or scatter entry is pending. The
        // balance check is skipped while free spins are running.
        long coinuse=DataUser.instance.betlevel[HistoryData.data.betlv]* HistoryData.data.casinoCacu.cacuTree.betmulti;
        if(telegram.message.equals(CasinoMessage.SPINPRESS)){
            if(HistoryData.data.gotobonus==1||HistoryData.data.gotoscatter==1){
                return false;
            }else{
                if(DataUser.instance.coin<coinuse&&HistoryData.data.freeing<=0){
                    entity.getStage().addActor(new ErrorNoCoinPanel());
                }else{
                   startSpin(entity);
                }
                return true;
            }
        }
        if(telegram.message.equals(CasinoMessage.SPINHOLD)){
            if(HistoryData.data.gotobonus==1||HistoryData.data.gotoscatter==1){
                return false;
            }else{
                if(DataUser.instance.coin<coinuse&&HistoryData.data.freeing<=0){
                    entity.getStage().addActor(new ErrorNoCoinPanel());
                }else{
                    System.out.println("开始AutoSpin");
                    HistoryData.data.setAuto(true);
                    startAutoSpin(entity);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * These three differ only in the begin message. Unlike Idle, they notify all six receivers.
     */
    private void startSpin(Casino entity){
        entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
        this.sendUIMessage(entity,CasinoMessage.NORMALSPINBEGIN,null);
        HttpActorFactory.instance.getResult();
    }
    private void startAutoSpin(Casino entity){
        entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
        this.sendUIMessage(entity,CasinoMessage.AUTOSPINBEGIN,null);
        HttpActorFactory.instance.getResult();
    }
    private void startFreeSpin(Casino entity){
        entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
        this.sendUIMessage(entity,CasinoMessage.FREESPINBEGIN,null);
        HttpActorFactory.instance.getResult();
    }

    /**
     * A pending big win with insbig set takes over once, and insbig is cleared. Otherwise the next
     * phase follows from the current one. For example, 2 lines and a bonus display with no pending
     * entries cycle N→A→B→L0→L1→A. From "A", a nonzero allshow guarantees that at least one of the
     * last three cases matches.
     */
    private void changeshow(Casino entity){
        if(HistoryData.data.bigwin==1&&HistoryData.data.insbig==1){
            HistoryData.data.insbig=0;
            this.showBigWin(entity,HistoryData.data.bigwinmulti);
        }else{
            if(allshow==0){
                return;
            }

            if(Nowshowing.equals("N")){
                showAll(entity);
            }else if(Nowshowing.equals("A")){
                if(hasbonus==1&&HistoryData.data.gotobonus==1){
                    this.gotoBounus(entity);
                }else if(hasscatter==1&&HistoryData.data.gotoscatter==1){
                    this.gotoScatter(entity);
                }else if(HistoryData.data.freeing==1&&HistoryData.data.freeleft>0){
                    startFreeSpin(entity);
                }else if(HistoryData.data.freeing==1&&HistoryData.data.freeleft==0){
                    scatterEnd(entity);
                }else if(HistoryData.data.bigwin==1){
                    this.showBigWin(entity,HistoryData.data.bigwinmulti);
                }else if(hasbonus==1){
                    showBonus(entity);
                }else if(hasscatter==1){
                    showScatter(entity);
                }else if(allline>0){
                    nowline=0;
                    showLine(entity,nowline);
                }
            }else if(Nowshowing.equals("B")){
                if(HistoryData.data.gotobonus==1){
                    gotoBounus(entity);
                }else if(hasscatter==1){
                    showScatter(entity);
                }else if(allline>0){
                    nowline=0;
                    showLine(entity,nowline);
                }else{
                    showAll(entity);
                }
            }else if(Nowshowing.equals("S")){
                if(HistoryData.data.gotoscatter==1){
                    gotoScatter(entity);
                }else if(allline>0){
                    nowline=0;
                    showLine(entity,nowline);
                }else{
                    showAll(entity);
                }
            }else if(Nowshowing.equals("L")){
                nowline++;
                if(nowline<allline){
                    showLine(entity,nowline);
                }else{
                    showAll(entity);
                }
            }else{
                System.out.println("nowshowing不正确 "+Nowshowing);
            }
        }
    }
    /**
     * bigwin is cleared so the animation plays once; it is chosen by the coin style and the
     * multiplier.
     */
    private void showBigWin(Casino entity,int multi){
        sendUIMessage(entity,CasinoMessage.STOP,null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
        HistoryData.data.bigwin=0;
        entity.addActor(DonghuaFactory.getDonghua(entity.coinStyle,multi));
    }

    /**
     * leveltag is cleared so that when SHOW is entered again after the panel, enter takes the
     * normal path.
     */
    private void showLevelup(Casino entity){
        sendUIMessage(entity,CasinoMessage.STOP,null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
        HistoryData.data.leveltag=0;
        entity.getStage().addActor(LevelUpFactory.createLevelUp(entity));
    }
    /**
     * Clearing freeing makes later rounds no longer count as free spins.
     */
    private void scatterEnd(Casino entity){
        sendUIMessage(entity,CasinoMessage.STOP,null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
        HistoryData.data.freeing=0;
        entity.getStage().addActor(FreePanelFactory.createEnd());
    }
    /**
     * gotoscatter is cleared so the free-spin start panel opens only once.
     */
    private void gotoScatter(Casino entity){
        sendUIMessage(entity,CasinoMessage.STOP,null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
        HistoryData.data.gotoscatter=0;
        entity.getStage().addActor(FreePanelFactory.createStart());
    }
    /**
     * gotobonus is cleared first, so a re-entered SHOW does not start the bonus again. Adding the
     * transition actor is posted to a later frame, and it receives midrun (hide the casino, show
     * the minigame) and finrun (add the minigame start panel).
     */
    private void gotoBounus(final Casino entity){
        sendUIMessage(entity,CasinoMessage.STOP,null);
        entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
        HistoryData.data.gotobonus=0;
        Runnable midrun=new Runnable() {
            @Override
            public void run() {
                entity.hideCasino();
                entity.showMinigame();
            }
        };
        Runnable finrun=new Runnable() {
            @Override
            public void run() {
                entity.getStage().addActor(MiniFactory.createStart(entity));
            }
        };
        final Runnable finalMidrun = midrun;
        final Runnable finalFinrun = finrun;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                entity.addActor(MiniFactory.createChange(entity, finalMidrun, finalFinrun));
            }
        });

    }

    /**
     * Each show method records its phase before broadcasting, so the next changeshow knows where
     * it is.
     */
    private void showBonus(Casino entity){
        Nowshowing="B";
        System.out.println("Now showing "+Nowshowing);
        sendUIMessage(entity,CasinoMessage.SHOWBONUS,null);

    }
    private void showScatter(Casino entity){
        Nowshowing="S";
        System.out.println("Now showing "+Nowshowing);
        sendUIMessage(entity,CasinoMessage.SHOWSCATTER,null);

    }
    private void showAll(Casino entity){
        Nowshowing="A";
        System.out.println("Now showing "+Nowshowing);
        sendUIMessage(entity,CasinoMessage.SHOWALL,null);
    }
    private void showLine(Casino entity,int linenum){
        Nowshowing="L";
        System.out.println("Now showing "+Nowshowing);
        // Sends the line's key, not its index: with keys 3 and 7, index 1 sends 7.
        sendUIMessage(entity,CasinoMessage.SHOWLINE,HistoryData.data.lire.getKeyAt(linenum).intValue());
    }

    /**
     * Dispatches at once (delay 0) to the six receivers, each looked up by name.
     */
    private void sendUIMessage(Casino entity,String message,Object extraInfo){
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("GamePics"),message,extraInfo);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("SpineGamepics"),message,extraInfo);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("LineShowing"),message,extraInfo);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("Spine3Tex"),message,extraInfo);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("Spine3TexBack"),message,extraInfo);
        CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),message,extraInfo);
    }

}
