/*
 * Runs the win-presentation phase of a slot round. enter settles the coin balance, decides whether
 * a manual spin is allowed next, and then either resumes auto spin, shows a pending feature, or
 * starts cycling win displays. update drives that cycle on a timer: it waits 1 s when there is no
 * line or scatter to show and 3 s otherwise, and it starts the next auto or free spin when one is
 * due. onMessage turns spin-button presses into a manual or auto spin. changeshow reads Nowshowing
 * to pick the next display, and every UI change goes out through sendUIMessage.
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
import com.qs.slot2.historydata.Jack2Data;

public class State004Show2 extends CasinoState {
	public static final String STATENAME = "SHOW";

	/**
	 * Count of entries in HistoryData lire; each entry is one winning line that showLine can
	 * display.
	 */
	int allline;
	/**
	 * 1 when sps holds at least three entries, otherwise 0.
	 */
	int hasscatter;

	/**
	 * Seconds since enter or since the last timed display change; update compares it against 1 and
	 * 3.
	 */
	float showtime = 0;

	/**
	 * Sum of allline and hasscatter, so 2 lines plus a scatter give 3. A value of 0 makes
	 * changeshow skip the cycle after any pending big win.
	 */
	int allshow = 0;
	/**
	 * Display code: N nothing yet, A all wins, B bonus, S scatter, L the single line at nowline.
	 */
	String Nowshowing = "N";
	/**
	 * Position in lire of the line shown while Nowshowing is L.
	 */
	int nowline = 0;

	@Override
	public void enter(final Casino entity) {
		showtime = 0;
		allshow = 0;
		Nowshowing = "N";
		nowline = 0;
		allline = HistoryData.data.lire.size;

		hasscatter = 0;
		if (HistoryData.data.sps.size >= 3) {
			hasscatter = 1;
		}
		allshow = allline + hasscatter;
		// Only the first flag that holds applies. Every branch except the last blocks manual
		// spinning, and level-up, bonus, scatter and jackpot also switch auto spin off.
		boolean levelup = HistoryData.data.leveltag == 1;
		if (levelup) {
			showLevelup(entity);
			HistoryData.data.setAuto(false);
			HistoryData.data.spinable = false;
		} else if (HistoryData.data.gotobonus == 1) {
			HistoryData.data.setAuto(false);
			HistoryData.data.spinable = false;
		} else if (HistoryData.data.gotoscatter == 1) {
			HistoryData.data.spinable = false;
			HistoryData.data.setAuto(false);
		} else if (Jack2Data.instance.jackwin == 1) {
			// 显示jackpot
			HistoryData.data.spinable = false;
			HistoryData.data.setAuto(false);
			// The jackpot panel opens here only when nothing else will be displayed; otherwise
			// changeshow opens it after the all-wins display.
			if (allshow == 0) {
				showJackpot(entity);
			}
		} else if (HistoryData.data.bigwin == 1 || HistoryData.data.freeing >= 1) {
			HistoryData.data.spinable = false;
		} else {

			HistoryData.data.spinable = true;
		}

		// The compare must run before coin is overwritten below. flynum is the win divided by the
		// last bet and clamped to 1..20, so a win of 500 on a bet of 50 gives 10 and a win of 2000
		// on a bet of 50 gives 20.
		if (DataUser.instance.coin < HistoryData.data.tempcoin) {
			HistoryData.data.flyjinbi = true;

			int flynum = (int) (HistoryData.data.moneyWin / HistoryData.data.lastbet);
			HistoryData.data.flynum = MathUtils.clamp(flynum, 1, 20);
		}
		DataUser.instance.coin = HistoryData.data.tempcoin;

		if (HistoryData.data.moneyWin > 0) {
			SoundPlayer.instance.playsound("sound/s_coin.ogg");
		}
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"),
				"SHOWWIN", null);

		// With endbig set and auto on, the flag is consumed and the next auto spin starts at once
		// instead of the display cycle. The level-up case is excluded from changeshow because
		// showLevelup has already moved to WAIT.
		if (HistoryData.data.endbig == 1 && HistoryData.data.isAuto()) {
			HistoryData.data.endbig = 0;
			// Cost of one spin is the chosen bet level times betmulti, so a bet level of 100 with
			// betmulti 25 costs 2500.
			long spincost = DataUser.instance.betlevel[HistoryData.data.betlv]
					* HistoryData.data.casinoCacu.cacuTree.betmulti;
			// The coin check is skipped while freeing is above 0. When it fails, auto spin ends
			// and the no-coin panel is shown.
			if (DataUser.instance.coin < spincost && HistoryData.data.freeing <= 0) {
				entity.getStage().addActor(new ErrorNoCoinPanel());
				HistoryData.data.setAuto(false);
				CasinoMessageManager.getInstance().dispatchMessage(0, entity,
						CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
			} else {
				startAutoSpin(entity);
			}
		} else if (!levelup) {
			changeshow(entity);
		}

	}

	@Override
	public void update(final Casino entity, float deltaTime) {
		showtime += deltaTime;
		// The first three branches act after 1 s, and only when there are no lines and no scatter
		// to display. Auto spin is tested first, then free spins still left, then free spins at
		// zero.
		if (showtime > 1 && HistoryData.data.isAuto() && allline == 0 && hasscatter == 0) {
			long spincost = DataUser.instance.betlevel[HistoryData.data.betlv]
					* HistoryData.data.casinoCacu.cacuTree.betmulti;
			if (DataUser.instance.coin < spincost && HistoryData.data.freeing <= 0) {
				entity.getStage().addActor(new ErrorNoCoinPanel());
				HistoryData.data.setAuto(false);
				CasinoMessageManager.getInstance().dispatchMessage(0, entity,
						CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
			} else {
				startAutoSpin(entity);
			}

		} else if (showtime > 1 && allline == 0 && hasscatter == 0 && HistoryData.data.freeing >= 1
				&& HistoryData.data.freeleft > 0) {
			startFreeSpin(entity);
		} else if (showtime > 1 && allline == 0 && hasscatter == 0 && HistoryData.data.freeing >= 1
				&& HistoryData.data.freeleft == 0) {
			scatterEnd(entity);
		} else if (showtime > 3) {
			if (HistoryData.data.isAuto() && HistoryData.data.bigwin == 0) {

				long spincost = DataUser.instance.betlevel[HistoryData.data.betlv]
						* HistoryData.data.casinoCacu.cacuTree.betmulti;
				if (DataUser.instance.coin < spincost && HistoryData.data.freeing <= 0) {
					entity.getStage().addActor(new ErrorNoCoinPanel());
					HistoryData.data.setAuto(false);
					CasinoMessageManager.getInstance().dispatchMessage(0, entity,
							CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
				} else {
					startAutoSpin(entity);
				}
			} else {
				changeshow(entity);
				// Resets the timer so the next display change waits another 3 s.
				showtime = 0;
			}
		}
	}

	@Override
	public void exit(final Casino entity) {

	}

	@Override
	public boolean onMessage(final Casino entity, Telegram telegram) {
		// In auto mode, a press of the spin button only stops auto spin. Every other message is
		// left unhandled.
		if (HistoryData.data.isAuto()) {
			if (telegram.message.equals("SPINPRESS")) {

				HistoryData.data.setAuto(false);
				if (HistoryData.data.gotoscatter == 1) {

				} else if (HistoryData.data.bigwin == 1) {

				} else {

				}
				CasinoMessageManager.getInstance().dispatchMessage(0, entity,
						CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);

				return true;
			} else {
				return false;
			}
		} else {
			// Outside auto mode, a press starts one spin and a hold starts auto spin. Both return
			// false while a bonus or scatter feature waits, and both are refused with the no-coin
			// panel when coin is below the cost and freeing is 0 or below.
			long spincost = DataUser.instance.betlevel[HistoryData.data.betlv]
					* HistoryData.data.casinoCacu.cacuTree.betmulti;
			if (telegram.message.equals("SPINPRESS")) {
				if (HistoryData.data.gotobonus == 1) {
					return false;
				}
				if (HistoryData.data.gotoscatter == 1) {
					return false;
				}
				if (DataUser.instance.coin < spincost && HistoryData.data.freeing <= 0) {
					entity.getStage().addActor(new ErrorNoCoinPanel());
					return true;
				}

				startSpin(entity);

				return true;
			} else if (telegram.message.equals("SPINHOLD")) {
				if (HistoryData.data.gotobonus == 1) {
					return false;
				}
				if (HistoryData.data.gotoscatter == 1) {
					return false;
				}
				if (DataUser.instance.coin < spincost && HistoryData.data.freeing <= 0) {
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
	 * Switches to SPIN, tells the UI the spin kind, then requests the result. startAutoSpin and
	 * startFreeSpin differ only in the UI message they send.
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

	// Advances the win presentation: N -> A (all) -> B/S/L (bonus, scatter, single lines)
	private void changeshow(Casino entity) {
		// A big win flagged with insbig goes before any other display. insbig is cleared so it
		// shows only once.
		if (HistoryData.data.bigwin == 1 && HistoryData.data.insbig == 1) {
			HistoryData.data.insbig = 0;
			showBigWin(entity, HistoryData.data.bigwinmulti);
			return;
		}
		if (allshow == 0) {
			return;
		}
		// Without features, 3 lines give the cycle A, L0, L1, L2, A; with 2 lines plus a scatter
		// it runs A, S, L0, L1, A.
		if (Nowshowing.equals("N")) {
			showAll(entity);
		} else if (Nowshowing.equals("A")) {
			// After the all-wins display, checks run in this priority: jackpot, scatter trigger,
			// free spins left, free spins finished, big win, scatter display, first line.
			if (Jack2Data.instance.jackwin == 1) {
				showJackpot(entity);
			} else if (hasscatter == 1 && HistoryData.data.gotoscatter == 1) {
				gotoScatter(entity);
			} else if (HistoryData.data.freeing >= 1 && HistoryData.data.freeleft > 0) {
				startFreeSpin(entity);
			} else if (HistoryData.data.freeing >= 1 && HistoryData.data.freeleft == 0) {
				scatterEnd(entity);
			} else if (HistoryData.data.bigwin == 1) {
				showBigWin(entity, HistoryData.data.bigwinmulti);
			} else if (hasscatter == 1) {
				showScatter(entity);
			} else if (allline > 0) {
				nowline = 0;
				showLine(entity, nowline);
			}
		} else if (Nowshowing.equals("B") && HistoryData.data.gotobonus == 1) {
			gotoBounus(entity);
		} else if (Nowshowing.equals("S") && HistoryData.data.gotoscatter == 1) {
			gotoScatter(entity);
		} else if (Nowshowing.equals("B")) {
			if (hasscatter == 1) {
				showScatter(entity);
			} else if (allline > 0) {
				nowline = 0;
				showLine(entity, nowline);
			} else {
				showAll(entity);
			}
		} else if (Nowshowing.equals("S")) {
			if (allline > 0) {
				nowline = 0;
				showLine(entity, nowline);
			} else {
				showAll(entity);
			}
		} else if (Nowshowing.equals("L")) {
			// Past the last line, the cycle returns to the all-wins display.
			nowline++;
			if (nowline < allline) {
				showLine(entity, nowline);
			} else {
				showAll(entity);
			}
		} else {
			System.out.println("nowshowing不正确 " + Nowshowing);
		}
	}

	/**
	 * Each feature method here sends STOP, moves to WAIT and clears its own flag before adding its
	 * panel. Without the clear, a later changeshow or enter would show the same feature again.
	 */
	private void showBigWin(Casino entity, int type) {

		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));

		HistoryData.data.bigwin = 0;

		entity.addActor(DonghuaFactory.getDonghua(entity.coinStyle, type));

	}

	private void showLevelup(Casino entity) {
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));

		HistoryData.data.leveltag = 0;
		entity.getStage().addActor(LevelUpFactory.createLevelUp(entity));
	}

	private void showJackpot(Casino entity) {
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));

		Jack2Data.instance.jackwin = 0;
		entity.getStage().addActor(JackPanelFactory.createJack());
	}

	private void scatterEnd(Casino entity) {
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));

		HistoryData.data.freeing = 0;
		entity.getStage().addActor(FreePanelFactory.createEnd());
	}

	private void gotoScatter(Casino entity) {
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));

		HistoryData.data.gotoscatter = 0;
		entity.getStage().addActor(FreePanelFactory.createStart());
	}

	private void gotoBounus(final Casino entity) {
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));

		HistoryData.data.gotobonus = 0;

		// The first runnable swaps the casino view for the minigame, and the second adds the
		// minigame start panel.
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
		Nowshowing = "B";
		System.out.println("Now showing " + Nowshowing);
		sendUIMessage(entity, "SHOWBONUS", null);
	}

	private void showScatter(Casino entity) {
		Nowshowing = "S";
		System.out.println("Now showing " + Nowshowing);
		sendUIMessage(entity, "SHOWSCATTER", null);
	}

	private void showAll(Casino entity) {
		Nowshowing = "A";
		System.out.println("Now showing " + Nowshowing);
		sendUIMessage(entity, "SHOWALL", null);
	}

	/**
	 * index must be below lire size; the key stored at that position goes to the UI as an int.
	 */
	private void showLine(Casino entity, int index) {
		Nowshowing = "L";
		System.out.println("Now showing " + Nowshowing);
		sendUIMessage(entity, "SHOWLINE", HistoryData.data.lire.getKeyAt(index).intValue());
	}

	/**
	 * Sends the same message and extra info, with zero delay, to each of the six UI receivers:
	 * GamePics, SpineGamepics, LineShowing, Spine3Tex, Spine3TexBack and UIDOWN.
	 */
	private void sendUIMessage(final Casino entity, String msg, Object extraInfo) {
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("GamePics"),
				msg, extraInfo);
		CasinoMessageManager.getInstance().dispatchMessage(0, entity,
				CasinoMessageManager.getTelegraph("SpineGamepics"),
				msg, extraInfo);
		CasinoMessageManager.getInstance().dispatchMessage(0, entity,
				CasinoMessageManager.getTelegraph("LineShowing"),
				msg, extraInfo);

		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("Spine3Tex"),
				msg, extraInfo);
		CasinoMessageManager.getInstance().dispatchMessage(0, entity,
				CasinoMessageManager.getTelegraph("Spine3TexBack"),
				msg, extraInfo);

		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), msg,
				extraInfo);
	};
}
