/*
 * Runs the result-display phase of a slot round. On entry it settles the round's coins, decides
 * whether the next spin may start, and then either chains into another auto spin or steps through
 * the win presentations. update times those presentations and continues auto or free spins.
 * onMessage turns spin button presses into single or auto spins. All decisions read and write the
 * shared HistoryData.data and DataUser.instance. Each path out of this state switches the machine
 * to SPIN and requests a result, or to WAIT while a level-up or big-win animation plays.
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
import com.qs.slot2.historydata.HistoryData;

public class State004Show3 extends CasinoState {

  public static final String STATENAME = "SHOW";

  /**
   * Seconds accumulated by update since enter or since the last timed display step, compared
   * against the 1 and 3 second thresholds.
   */
  float showtime = 0f;

  int allshow = 0;
  /**
   * Display cursor used by changeshow: "N" means nothing shown yet, "A" all wins and "L" a single
   * line; "B" and "S" also have branches there.
   */
  String Nowshowing = "N";
  /**
   * Position in HistoryData.data.lire of the line being shown while Nowshowing is "L".
   */
  int nowline = 0;

  /**
   * Number of winning lines, read once in enter; zero lets update continue auto or free spins
   * after one second instead of three.
   */
  int allline;

  @Override
  public void enter(Casino entity) {
    showtime = 0f;
    allshow = 0;
    Nowshowing = "N";
    nowline = 0;
    allline = HistoryData.data.lire.size;
    // allshow mirrors allline, so changeshow has nothing to display when the round won no lines.
    allshow = allline;
    // Level-up takes priority over bonus, scatter and big win. showLevelup moves the machine to
    // WAIT; the rest of enter still runs, except the display step at its end.
    boolean levelup = HistoryData.data.leveltag == 1;
    if (levelup) {//升级
      showLevelup(entity);
      HistoryData.data.setAuto(false);//如果他有升级，直接关闭
      HistoryData.data.spinable = false;//关闭可以spin的表示，防止升级进行到一半的时候就开始进行下一轮
    } else if (HistoryData.data.gotobonus == 1) {
      //如果进入了bonus，就不让进入下一轮了，再重新开
      HistoryData.data.spinable = false;
      HistoryData.data.setAuto(false);
    } else if (HistoryData.data.gotoscatter == 1) {
      HistoryData.data.spinable = false;
      HistoryData.data.setAuto(false);
    } else if (HistoryData.data.bigwin == 1 || HistoryData.data.freeing >= 1) {//进入了free或者大赢不能spin
      HistoryData.data.spinable = false;
    } else {
      HistoryData.data.spinable = true;
    }

    //飞金币
    if (DataUser.instance.coin < HistoryData.data.tempcoin) {
      // Coins fly only when the new balance exceeds the current one. The count is win divided by
      // bet, clamped to 1..20: a win of 500 at bet 50 gives 10, a win of 2000 gives 40 and then
      // 20, and a win below the bet gives 0 and then 1.
      HistoryData.data.flyjinbi = true;
      int i = (int) (HistoryData.data.moneyWin / HistoryData.data.lastbet);
      HistoryData.data.flynum = MathUtils.clamp(i, 1, 20);
    }
    //加钱
    DataUser.instance.coin = HistoryData.data.tempcoin;
    if (HistoryData.data.moneyWin > 0) {
      //有 钱，播放金币音效
      SoundPlayer.instance.playsound("sound/s_coin.ogg");
    }

    //告诉UI，显示中奖金额
    CasinoMessageManager.getInstance()
            .dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"),
                    "SHOWWIN", null);

    // An auto round whose big win has finished skips the display cycle and spins again at once,
    // provided the next bet is affordable.
    if (HistoryData.data.endbig == 1 && HistoryData.data.isAuto()) {
      HistoryData.data.endbig = 0;//大赢已经显示完毕，就打上标记
      //如果 是高等级，且没钱
      long needmoney = DataUser.instance.betlevel[HistoryData.data.betlv]
              * HistoryData.data.casinoCacu.cacuTree.betmulti;
      // The next bet costs the chosen bet level times the tree's multiplier, for example 100 x 25
      // = 2500; while free spins run (freeing > 0) the balance is not checked.
      if (DataUser.instance.coin < needmoney && HistoryData.data.freeing <= 0) {
        ErrorNoCoinPanel noCoinPanel = new ErrorNoCoinPanel();
        entity.getStage().addActor(noCoinPanel);
        HistoryData.data.setAuto(false);
        CasinoMessageManager.getInstance()
                .dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"),
                        "ENDAUTO2", null);
      } else {
        startAutoSpin(entity);
      }


    } else if (!levelup) {
      // The display cycle starts here, except after a level-up, whose animation has already moved
      // the machine to WAIT.
      changeshow(entity);
    }


  }


  @Override
  public void update(Casino entity, float delta) {
    showtime += delta;

    // With no winning lines there is nothing to cycle through, so auto play continues after only
    // one second.
    if (showtime > 1f && HistoryData.data.isAuto() && allline == 0) {
      //是 auto
      //如有 钱，就继续spin，否则自动解除
      long needmoney = DataUser.instance.betlevel[HistoryData.data.betlv]
              * HistoryData.data.casinoCacu.cacuTree.betmulti;
      if (DataUser.instance.coin < needmoney && HistoryData.data.freeing <= 0) {
        //关闭auto
        ErrorNoCoinPanel noCoinPanel = new ErrorNoCoinPanel();
        entity.getStage().addActor(noCoinPanel);
        HistoryData.data.setAuto(false);
        CasinoMessageManager.getInstance()
                .dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"),
                        "ENDAUTO2", null);
      } else {
        startAutoSpin(entity);
      }


    } else if (showtime > 1f && allline == 0 && HistoryData.data.freeing == 1 && HistoryData.data.freeleft > 0) {
      //接着进行下一次free
      startFreeSpin(entity);
    } else if (showtime > 3f) {
      // After three seconds an auto round spins again unless a big win is pending. Otherwise the
      // next display step runs and the timer restarts, so each step stays up for about three
      // seconds.
      if (HistoryData.data.isAuto() && HistoryData.data.bigwin == 0) {
        //是 auto
        //如有 钱，就继续spin，否则自动解除
        long needmoney = DataUser.instance.betlevel[HistoryData.data.betlv]
                * HistoryData.data.casinoCacu.cacuTree.betmulti;
        if (DataUser.instance.coin < needmoney && HistoryData.data.freeing <= 0) {
          //没钱，关闭auto
          ErrorNoCoinPanel noCoinPanel = new ErrorNoCoinPanel();
          entity.getStage().addActor(noCoinPanel);
          HistoryData.data.setAuto(false);
          CasinoMessageManager.getInstance()
                  .dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"),
                          "ENDAUTO2", null);
        } else {
          startAutoSpin(entity);
        }


      } else {
        //不是 auto，就继续显示其余的结算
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
    // While auto is on, only SPINPRESS is consumed, and it only stops auto play; it does not start
    // a spin.
    if (HistoryData.data.isAuto()) {
      //是 auto状态，收到spinpress就表示关闭
      if (telegram.message.equals("SPINPRESS")) {
        HistoryData.data.setAuto(false);
        if (HistoryData.data.gotoscatter == 1) {
          //进入scatter
        } else if (HistoryData.data.bigwin == 1) {
          //大赢
        } else {
          //没进入scatter，也没有大赢
        }
        CasinoMessageManager.getInstance()
                .dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"),
                        "ENDAUTO2", null);
        return true;
      } else {
        return false;
      }

    }

    // Computed before the message check, so the single-spin and hold branches test the same cost.
    long needmoney = DataUser.instance.betlevel[HistoryData.data.betlv]
            * HistoryData.data.casinoCacu.cacuTree.betmulti;

    if (telegram.message.equals("SPINPRESS")) {
      //单spin
      if (HistoryData.data.gotobonus == 1) {//进入bonus，不能再spin
        return false;
      } else if (HistoryData.data.gotoscatter == 1) {//进入scatter，不让spin
        return false;
      }
      if (DataUser.instance.coin < needmoney && HistoryData.data.freeing <= 0) {
        //钱不够，弹出错误提示
        ErrorNoCoinPanel noCoinPanel = new ErrorNoCoinPanel();
        entity.getStage().addActor(noCoinPanel);
        // With too little coin only the panel appears, and the machine stays in this state.
        return true;
      } else {
        //启动纯下次
        startSpin(entity);
        return true;
      }


    } else if (telegram.message.equals("SPINHOLD")) {
      //auto spin
      if (HistoryData.data.gotobonus == 1) {//进入bonus，不能再spin
        return false;
      } else if (HistoryData.data.gotoscatter == 1) {//进入scatter，不让spin
        return false;
      }
      if (DataUser.instance.coin < needmoney && HistoryData.data.freeing <= 0) {
        //钱不够，弹出错误提示
        ErrorNoCoinPanel noCoinPanel = new ErrorNoCoinPanel();
        entity.getStage().addActor(noCoinPanel);
        return true;
      } else {
        System.out.println("开始AutoSpin");
        // Auto is switched on before the spin starts, so the SPIN state and later rounds see it
        // set.
        HistoryData.data.setAuto(true);
        startAutoSpin(entity);
        return true;
      }

    } else {
      return false;
    }
  }

  /**
   * Switches to SPIN before telling the UI and requesting the result, so the request is made with
   * the machine already in SPIN. The three start methods differ only in the UI message they send.
   */
  private void startSpin(Casino casino) {
    casino.stateMachine
            .changeState(casino.casinostates.get("SPIN"));

    sendUIMessage(casino, "NORMALSPINBEGIN", null);

    //启动逻辑计算
    HttpActorFactory.instance.getResult();
  }

  private void startAutoSpin(Casino casino) {
    casino.stateMachine
            .changeState(casino.casinostates.get("SPIN"));

    sendUIMessage(casino, "AUTOSPINBEGIN", null);

    HttpActorFactory.instance.getResult();
  }

  private void startFreeSpin(Casino casino) {
    casino.stateMachine
            .changeState(casino.casinostates.get("SPIN"));
    sendUIMessage(casino, "FREESPINBEGIN", null);

    HttpActorFactory.instance.getResult();
  }

  private void changeshow(Casino entity) {

    if (HistoryData.data.bigwin == 1 && HistoryData.data.insbig == 1) {
      //有大赢没显示，先显示大赢
      HistoryData.data.insbig = 0;//防止大赢反复显示
      showBigWin(entity, HistoryData.data.bigwinmulti);
      return;
    }
    if (allshow == 0) {//表示没有可显示的地方
      return;
    }

    //如果没有在显示任何东西，就显示all
    if (Nowshowing.equals("N")) {
      showAll(entity);
      //如果显示的是A，就继续free、显示大赢或者显示line
    } else if (Nowshowing.equals("A")) {
      if (HistoryData.data.freeing == 1 && HistoryData.data.freeleft > 0) {
        //若接着进行free
        startFreeSpin(entity);
      } else if (HistoryData.data.bigwin == 1) {
        showBigWin(entity, HistoryData.data.bigwinmulti);
      } else if (allline > 0) {
        nowline = 0;
        showLine(entity, nowline);
      }
    }
    //如果显示的是bonus
    else if (Nowshowing.equals("B")) {
      if (allline > 0) {
        nowline = 0;
        showLine(entity, nowline);
      } else {
        showAll(entity);
      }
    }
    //scatter
    else if (Nowshowing.equals("S")) {
      if (allline > 0) {
        nowline = 0;
        showLine(entity, nowline);
      } else {
        showAll(entity);
      }
    }
    //如果显示的是line，就接着显示，或者allshow
    else if (Nowshowing.equals("L")) {
      nowline++;
      if (nowline < allline) {//如果没有显示完，就继续显示
        showLine(entity, nowline);
      } else {
        showAll(entity);
      }
    } else {
      System.out.println("nowshowing不正确 " + Nowshowing);
    }
  }

  /**
   * Stops the reel and line displays, parks the machine in WAIT and clears bigwin, so neither
   * changeshow nor update starts it again. The animation is picked by coin style and win multiple.
   */
  private void showBigWin(Casino entity, int multi) {
    sendUIMessage(entity, "STOP", null);
    entity.stateMachine
            .changeState(entity.casinostates.get("WAIT"));//进入等待状态
    HistoryData.data.bigwin = 0;
    entity.addActor(DonghuaFactory.getDonghua(entity.coinStyle, multi));
  }

  /**
   * Clears leveltag and adds the level-up actor to the stage, where showBigWin adds its animation
   * to the entity.
   */
  private void showLevelup(Casino entity) {
    sendUIMessage(entity, "STOP", null);
    entity.stateMachine
            .changeState(entity.casinostates.get("WAIT"));//进入等待状态
    HistoryData.data.leveltag = 0;
    entity.getStage().addActor(LevelUpFactory.createLevelUp(entity));
  }

  private void showAll(Casino entity) {
    Nowshowing = "A";
    System.out.println("Now showing " + Nowshowing);
    sendUIMessage(entity, "SHOWALL", null);
  }

  private void showLine(Casino entity, int line) {
    Nowshowing = "L";
    System.out.println("Now showing " + Nowshowing);
    // The UI receives the key stored at this position in lire, not the position itself.
    sendUIMessage(entity, "SHOWLINE", HistoryData.data.lire.getKeyAt(line).intValue());
  }

  /**
   * Sends the same message and data with no delay to six receivers in a fixed order, ending with
   * the bottom UI.
   */
  private void sendUIMessage(Casino entity, String msg, Object data) {
    CasinoMessageManager.getInstance()
            .dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("GamePics"), msg,
                    data);
    CasinoMessageManager.getInstance()
            .dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("SpineGamepics"),
                    msg, data);
    CasinoMessageManager.getInstance()
            .dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("LineShowing"),
                    msg, data);
    CasinoMessageManager.getInstance()
            .dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("Spine3Tex"),
                    msg, data);
    CasinoMessageManager.getInstance()
            .dispatchMessage(0, entity,
                    CasinoMessageManager.getTelegraph("Spine3TexBack"), msg, data);
    CasinoMessageManager.getInstance()
            .dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), msg,
                    data);
  }

}
