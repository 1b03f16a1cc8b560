/*
 * Runs after a spin result arrives. It copies the result's balance into the displayed coins. It
 * allows or blocks spinning according to pending level-up, bonus, free-spin, jackpot and big-win
 * flags. It then cycles the reel display through an all-wins view, a bonus view and each winning
 * line. enter picks the first step, update advances the cycle on a timer and resumes auto or free
 * spins, and onMessage handles spin presses and holds. Exits always go to the machine's "SPIN"
 * state, or to "WAIT" while a panel or animation is shown.
 */
package com.qs.slot2.game.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.math.MathUtils;
import com.qs.slot.data.DataUser;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot.net.HttpActorFactory;
import com.qs.slot.uis.panels.ErrorNoCoinPanel;
import com.qs.slot2.game.Casino;
import com.qs.slot2.game.jackpotwin.JackPanelFactory;
import com.qs.slot2.game.layers.DonghuaFactory;
import com.qs.slot2.game.layers.levelup.LevelUpFactory;
import com.qs.slot2.game.mini.MiniFactory;
import com.qs.slot2.game.scatter.FreePanelFactory;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Jack8Data;

public class State004Show8 extends CasinoState {
	public final static String STATENAME = "SHOW";
	/**
	 * Seconds since entry or since the last timed display step; update resets it only after
	 * calling changeshow.
	 */
	float showtime = 0;
	int allshow = 0;
	/**
	 * Current display step: "N" nothing yet, "A" all wins, "B" bonus, "S" scatter, "L" one line;
	 * changeshow branches on it to choose the next step.
	 */
	String Nowshowing = "N";
	int allline;
	int hasbonus;
	/**
	 * Index into lire of the line shown while Nowshowing is "L".
	 */
	int nowline = 0;

	@Override
	public void enter(Casino casino)  
	{

		// All cycle state lives in fields, so it is reset on every entry.
		showtime = 0;
		allshow = 0;
		Nowshowing = "N";
		nowline = 0;
		allline = HistoryData.data.lire.size; //计算有多少线

		if (HistoryData.data.bos.size >= 3) {
			hasbonus = 1;
		} else {
			hasbonus = 0;
		}
		// Counts display items, e.g. 2 lines plus a bonus give 3; 0 makes changeshow return
		// without showing anything.
		allshow = allline + hasbonus;

		// Checked in priority order. Level-up, bonus, free-spin start and jackpot each block
		// manual spins and end auto play. A big win or ongoing free spins only block manual spins.
		boolean levelup = HistoryData.data.leveltag == 1;
		if (levelup) { //升级优先
			showLevelup(casino);
			HistoryData.data.spinable = false;
			HistoryData.data.setAuto(false);
		}
		else if (HistoryData.data.gotobonus == 1) { //bonus优先
			HistoryData.data.spinable = false;
			HistoryData.data.setAuto(false);
		} else if (HistoryData.data.gotoscatter == 1) { //免费优先
			HistoryData.data.spinable = false;
			HistoryData.data.setAuto(false);
		} else if (Jack8Data.instance.jackwin == 1) {
			HistoryData.data.spinable = false;
			HistoryData.data.setAuto(false);
			// With wins to display, the jackpot panel waits until changeshow reaches it after the
			// all-wins view.
			if (allshow == 0) {
				showJackpot(casino);
			}
		} else if (HistoryData.data.bigwin == 1 || HistoryData.data.freeing >= 1) {
			HistoryData.data.spinable = false;
		} else {
			HistoryData.data.spinable = true;
		}

		// Coins fly only when the new balance exceeds the current one, so this must run before the
		// balance is overwritten. The count is win divided by last bet, truncated and clamped to
		// 1..20: a win of 500 at bet 50 gives 10, and 5000 gives 20.
		if (DataUser.instance.coin < HistoryData.data.tempcoin) {
			HistoryData.data.flyjinbi = true;
			int flyNum = (int) (HistoryData.data.moneyWin / HistoryData.data.lastbet);
			HistoryData.data.flynum = MathUtils.clamp(flyNum, 1, 20);

		}

		DataUser.instance.coin = HistoryData.data.tempcoin;
		if (HistoryData.data.moneyWin > 0) {
			SoundPlayer.instance.playsound("sound/s_coin.ogg");
		}
		CasinoMessageManager.getInstance().dispatchMessage(0.0f, casino, CasinoMessageManager.getTelegraph("UIDOWN"),
				"SHOWWIN", null);

		// When endbig is set during auto play, the flag is consumed and the next auto spin starts
		// at once instead of the display cycle. If the balance is below the minimum bet outside
		// free spins, auto play stops instead. The minimum bet is betlevel[betlv] times betmulti,
		// e.g. 100 × 25 = 2500.
		if (HistoryData.data.endbig== 1 && HistoryData.data.isAuto()) {
			HistoryData.data.endbig=0 ;
			int minBet = DataUser.instance.betlevel[HistoryData.data.betlv]						//投注倍数 选取                      
					* HistoryData.data.casinoCacu.cacuTree.betmulti;
			if (DataUser.instance.coin < minBet
					&&(HistoryData.data.freeing <=0)) { // 金币不足
				casino.getStage().addActor(new ErrorNoCoinPanel());
				HistoryData.data.setAuto(false);
				CasinoMessageManager.getInstance().dispatchMessage(0.0f, casino,
						CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
			} else {
				startAutoSpin(casino);
			}
		}else if (!levelup){
			changeshow(casino);
		}
	}

	@Override
	public void update(Casino casino, float deltaTime) {
		showtime += deltaTime;
		// With no lines and no bonus, one second is enough: auto play spins again (or stops on low
		// coins), a running free-spin round continues, or a finished one ends.
		if (showtime > 1 && HistoryData.data.isAuto() && allline == 0
				&& hasbonus == 0) {
			int minBet = DataUser.instance.betlevel[HistoryData.data.betlv]
					* HistoryData.data.casinoCacu.cacuTree.betmulti;
			if (DataUser.instance.coin < minBet
					&&(HistoryData.data.freeing<=0)) { // 金币不足
				casino.getStage().addActor(new ErrorNoCoinPanel());
				HistoryData.data.setAuto(false);
				CasinoMessageManager.getInstance().dispatchMessage(0.0f, casino,
						CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
			} else {
				startAutoSpin(casino);
			}
		} else if (showtime > 1 && allline == 0 && hasbonus == 0
				&& HistoryData.data.freeing == 1 && HistoryData.data.freeleft > 0) {
			startFreeSpin(casino);
		} else if (showtime > 1 && allline == 0 && hasbonus == 0
				&& HistoryData.data.freeing == 1  && HistoryData.data.freeleft ==0) {
			scatterEnd(casino);
		} else if (showtime > 3) {
			if(HistoryData.data.isAuto()&&HistoryData.data.bigwin==0){
				int minBet = DataUser.instance.betlevel[HistoryData.data.betlv]						//投注倍数 选取                      
						* HistoryData.data.casinoCacu.cacuTree.betmulti;
				if (DataUser.instance.coin < minBet 
						&& (HistoryData.data.freeing<=0)) { // 金币不足
					casino.getStage().addActor(new ErrorNoCoinPanel());
					HistoryData.data.setAuto(false);
					CasinoMessageManager.getInstance().dispatchMessage(0.0f, casino,
							CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
				} else {
					startAutoSpin(casino);
				}
			}else{
				changeshow(casino);
				showtime = 0;
			}

		}
	}
	@Override
	public boolean onMessage(Casino casino, Telegram telegram) {
		// During auto play, only SPINPRESS is handled. It ends auto play and informs the UI while
		// staying in this state. Every other message returns false.
		if (HistoryData.data.isAuto()) {
			if (telegram.message.equals("SPINPRESS")) {
				HistoryData.data.setAuto(false);
				if (HistoryData.data.gotoscatter ==1) {//免费游戏优先
				} else if (HistoryData.data.bigwin ==1) {//bigwin优先
				}
				CasinoMessageManager.getInstance().dispatchMessage(0.0f, casino,
						CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
				return true;
			}
			return false;
		} 
		// Computed before the message is known; only the two spin messages use it.
		int minBet = DataUser.instance.betlevel[HistoryData.data.betlv]						//投注倍数 选取                      
				* HistoryData.data.casinoCacu.cacuTree.betmulti;

		if (telegram.message.equals("SPINPRESS")) {
			// Returning false while a bonus or free-spin start is pending leaves the press
			// unhandled, so no spin can start before those panels.
			if (HistoryData.data.gotobonus== 1) {//bonus优先
				return false;
			}else if (HistoryData.data.gotoscatter ==1) {//scatter优先
				return false;
			}
			// A low balance shows the no-coin panel but still consumes the press. During free
			// spins (freeing above 0) the balance is not checked.
			if (DataUser.instance.coin < minBet
					&& (HistoryData.data.freeing <=0)) { // 金币不足
				casino.getStage().addActor(new ErrorNoCoinPanel());
				return true;
			}
			startSpin(casino);
			return true;
		} else if (telegram.message.equals("SPINHOLD")) {
			if (HistoryData.data.gotobonus== 1) {//bonus优先
				return false;
			}
			if (HistoryData.data.gotoscatter ==1) {//scatter优先
				return false;
			}
			if (DataUser.instance.coin < minBet
					&& ((HistoryData.data.freeing <=0))) { // 金币不足
				casino.getStage().addActor(new ErrorNoCoinPanel());
				return true;
			}
			// 开始AUTOSPIN
			System.out.println("开始AutoSpin");
			HistoryData.data.setAuto(true);
			startAutoSpin(casino);
			return true;
		}
		return false;
	}

	/**
	 * Switches to SPIN, tells the UI a normal spin began, then requests the result; the three
	 * start methods differ only in the UI key.
	 */
	private void startSpin(Casino casino) {
		casino.stateMachine
		.changeState(casino.casinostates.get("SPIN"));
		sendUIMessage(casino, "NORMALSPINBEGIN", null);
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
	/**
	 * A pending big win with insbig set takes precedence and clears insbig. From "N" the cycle
	 * goes to all wins. From "A", pending events come first, otherwise it goes to the bonus or
	 * line views. With 2 lines and no bonus the order is A, L0, L1, A, L0, and so on.
	 */
	private void changeshow(Casino casino) 
	{  
		if(HistoryData.data.bigwin== 1 && HistoryData.data.insbig == 1){
			HistoryData.data.insbig = 0;
			showBigWin(casino, HistoryData.data.bigwinmulti);
			return;
		}
		if (allshow == 0) { // 不需要展示任何中奖信息
			return;
		}
		if (Nowshowing.equals("N")) { //刚开始所有内容保持不变.
			showAll(casino);
		} else if (Nowshowing.equals("A")) { //全展示打完了

			// Entering the bonus requires both the bonus symbols and the server's gotobonus flag.
			if (hasbonus == 1 && HistoryData.data.gotobonus == 1) {
				gotoBounus(casino);
			} else if (Jack8Data.instance.jackwin == 1) {
				showJackpot(casino);
			} else if (HistoryData.data.freeing == 1 && HistoryData.data.freeleft > 0) {
				startFreeSpin(casino);
			} else if (HistoryData.data.freeing == 1  && HistoryData.data.freeleft ==0) {
				scatterEnd(casino);
			} else if (HistoryData.data.bigwin == 1 ) {
				showBigWin(casino, HistoryData.data.bigwinmulti);
			}  else if (hasbonus == 1 ) {
				showBonus(casino);
			} else if (allline > 0) {
				nowline = 0;
				showLine(casino, nowline);
			}
		} else if (Nowshowing.equals("B")) { //bonus
			// After the bonus view, it enters the mini game if pending; otherwise it shows the
			// lines, or returns to all wins when there are none.
			if (HistoryData.data.gotobonus== 1) {
				gotoBounus(casino);
			} else if (allline > 0) {
				nowline = 0;
				showLine(casino, nowline);
			} else {
				showAll(casino);
			}
		} else if (Nowshowing.equals("S")) { //Scatter and free
			if (HistoryData.data.gotoscatter == 1) {
				gotoScatter(casino);
			} else if (allline > 0) {
				nowline = 0;
				showLine(casino, nowline);
			} else {
				showAll(casino);
			}
		} else if (Nowshowing.equals("L")) { //正在展示中奖线
			// After the last line the cycle wraps to all wins; with allline 3 that is L0, L1, L2,
			// A.
			nowline++;
			if (nowline < allline) {
				showLine(casino, nowline);
			} else {
				showAll(casino);
			}
		} else {
			System.out.println("nowshowing不正确 " + Nowshowing);
		}
	}

	/**
	 * The show and goto methods stop the UI, switch to WAIT, and clear the flag they handle before
	 * adding their panel, so a later SHOW entry does not repeat it. The big-win animation is
	 * chosen by coin style and multiplier.
	 */
	private void showBigWin(Casino casino, int multi) {
		sendUIMessage(casino, "STOP", null);

		casino.stateMachine
		.changeState(casino.casinostates.get("WAIT"));
		HistoryData.data.bigwin = 0;
		casino.addActor(DonghuaFactory.getDonghua(casino.coinStyle, multi));
	}
	private void showLevelup(Casino casino) {
		sendUIMessage(casino, "STOP", null);
		casino.stateMachine
		.changeState(casino.casinostates.get("WAIT"));
		HistoryData.data.leveltag = 0;
		casino.getStage().addActor(LevelUpFactory.createLevelUp(casino));
	}
	private void showJackpot(Casino casino) {
		sendUIMessage(casino, "STOP", null);
		casino.stateMachine
		.changeState(casino.casinostates.get("WAIT"));
		Jack8Data.instance.jackwin = 0;
		casino.getStage().addActor(JackPanelFactory.createJack());
	}
	private void scatterEnd(Casino casino) {
		sendUIMessage(casino, "STOP", null);
		casino.stateMachine
		.changeState(casino.casinostates.get("WAIT"));
		HistoryData.data.freeing = 0;
		casino.getStage().addActor(FreePanelFactory.createEnd());
	}
	
	private void gotoScatter(Casino casino) {
		sendUIMessage(casino, "STOP", null);
		casino.stateMachine
		.changeState(casino.casinostates.get("WAIT"));
		HistoryData.data.gotoscatter = 0;
		casino.getStage().addActor(FreePanelFactory.createStart());
	}
	
	
	/**
	 * The transition actor gets two callbacks: one hides the casino and opens the mini game, the
	 * other adds the mini game's start panel.
	 */
	private void gotoBounus(final Casino casino) {
		sendUIMessage(casino, "STOP", null);
		casino.stateMachine
		.changeState(casino.casinostates.get("WAIT"));
		HistoryData.data.gotobonus= 0;

		casino.addActor(MiniFactory.createChange(casino, new Runnable() {
			public void run() {
				casino.hideCasino();

				// 创建Mini game
				casino.showMinigame();
			}
		}, new Runnable() {
			public void run() {
				casino.getStage().addActor(MiniFactory.createStart(casino));
			}
		}));
	}
	private void showBonus(Casino casino) {
		Nowshowing = "B";
		System.out.println("Now showing " + Nowshowing);
		sendUIMessage(casino, "SHOWBONUS", null);
	}
	
	private void showScatter(Casino casino) {
		Nowshowing = "S";
		System.out.println("Now showing " + Nowshowing);
		sendUIMessage(casino, "SHOWSCATTER", null);
	}
	private void showAll(Casino casino) {
		Nowshowing = "A";
		System.out.println("Now showing " + Nowshowing);
		sendUIMessage(casino, "SHOWALL", null);
	}
	/**
	 * Sends the integer key at position line of lire; changeshow keeps line below allline, which
	 * equals lire.size.
	 */
	private void showLine(Casino casino, int line) {
		Nowshowing = "L";
		System.out.println("Now showing " + Nowshowing);
		sendUIMessage(casino, "SHOWLINE", HistoryData.data.lire
				.getKeyAt(line).intValue());
	}
	/**
	 * Sends the same key and payload with zero delay to each display and UI receiver, so they
	 * switch together.
	 */
	private void sendUIMessage(Casino casino, String key, Object obj) {
		// 通知Spine的对象显示哪根线
		CasinoMessageManager.getInstance().dispatchMessage(0.0f, casino,
				CasinoMessageManager.getTelegraph("GamePics"), key, obj);

		// 图片表现
		CasinoMessageManager.getInstance().dispatchMessage(0.0f, casino,
				CasinoMessageManager.getTelegraph("SpineGamepics"), key,
				obj);
		// 哪条线
		CasinoMessageManager.getInstance().dispatchMessage(0.0f, casino,
				CasinoMessageManager.getTelegraph("LineShowing"), key, obj);
		CasinoMessageManager.getInstance().dispatchMessage(0.0f, casino,
				CasinoMessageManager.getTelegraph("Spine3Tex"), key,
				obj);
		CasinoMessageManager.getInstance().dispatchMessage(0.0f, casino,
				CasinoMessageManager.getTelegraph("Spine3TexBack"), key,
				obj);
		CasinoMessageManager.getInstance().dispatchMessage(0.0f, casino,
				CasinoMessageManager.getTelegraph("UIDOWN"), key,
				obj);
	}
	/**
	 * Nothing to undo here, since enter resets every cycle field.
	 */
	@Override
	public void exit(Casino casino) {
	}
}
