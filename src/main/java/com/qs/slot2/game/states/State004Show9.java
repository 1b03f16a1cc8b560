/*
 * Runs the result-display phase after a spin. enter reads the spin result from HistoryData,
 * settles the coin balance, and either auto-spins or takes the first display step. update advances
 * a timer: it spins again after one second when nothing won, and otherwise it spins or steps the
 * display cycle through changeshow every three seconds. Big wins, level-ups, the start and end of
 * free spins, and the bonus minigame put a panel or animation on stage and hand control to the
 * WAIT state. onMessage lets the player stop auto-play or start a manual or auto spin.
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

public class State004Show9 extends CasinoState {
	/*
	 * 在这个状态下 显示小玩法 或者摇完了结果 并且进入了新的玩法 显示全亮 或者有线 需要放在一起
	 */
	public static final String STATENAME = "SHOW";


	/**
	 * Reset to zero after each display step in update, so it measures time on the current step
	 * rather than in the whole state.
	 */
	float showtime = 0;// 本状态的时间

	/**
	 * One per winning line plus one if a scatter hit; when it is zero, changeshow shows nothing
	 * unless a big win is pending.
	 */
	int allshow = 0;// 所有的展示
	/**
	 * Holds N, A, B, S or L, set by showAll, showBonus, showScatter and showLine; changeshow reads
	 * it to choose the next step.
	 */
	String Nowshowing = "N";// 现在在显示什么
	/**
	 * Index into the winning-line collection; set to 0 whenever a line run starts and advanced in
	 * the L branch of changeshow.
	 */
	int nowline = 0;// 现在在显示第几条线

	int allline;// 中线的数量
	/**
	 * Either 0 or 1, set below when at least three scatter entries were recorded.
	 */
	int hasscatter;// 是否中了scatter

	@Override
	public void enter(Casino entity) {
		showtime = 0;
		allshow = 0;
		Nowshowing = "N";// none
		nowline = 0;

		// Example: two winning lines and four scatter entries give allline 2, hasscatter 1 and
		// allshow 3.
		allline = HistoryData.data.lire.size;
		hasscatter = 0;
		if (HistoryData.data.sps.size >= 3) {
			hasscatter = 1;
		}
		allshow = allline + 0 + hasscatter;

		// The chain checks level-up first, then bonus, scatter, and big win or free spins. Any of
		// these blocks spinning, and the first three also switch auto-play off, while a plain
		// result re-enables spinning.
		boolean levelup = HistoryData.data.leveltag == 1;
		if (levelup) {
			// showLevelup switches to WAIT; the rest of enter still runs the coin update and the
			// UI refresh, but not the display step below.
			showLevelup(entity);
			HistoryData.data.spinable = false;

			HistoryData.data.setAuto(false);
		} else if (HistoryData.data.gotobonus == 1) {
			// 进入bonus游戏
			HistoryData.data.spinable = false;

			HistoryData.data.setAuto(false);
		} else if (HistoryData.data.gotoscatter == 1) {
			// 进入scatter状态
			HistoryData.data.spinable = false;

			HistoryData.data.setAuto(false);
		} else if (HistoryData.data.bigwin == 1 || HistoryData.data.freeing >= 1) {

			HistoryData.data.spinable = false;

		} else {
			HistoryData.data.spinable = true;
		}

		// 刷新一下总钱数
		// 如果钱比服务器里的少 说明需要飞金币
		if (DataUser.instance.coin < HistoryData.data.tempcoin) {
			HistoryData.data.flyjinbi = true;
			// The flying-coin count is the integer part of win divided by last bet, clamped to
			// 1..20: a win of 500 on a bet of 50 gives 10, and a win of 30 on 50 truncates to 0
			// and is raised to 1.
			int bibi = (int) (HistoryData.data.moneyWin / HistoryData.data.lastbet);
			HistoryData.data.flynum = MathUtils.clamp(bibi, 1, 20);
		}
		// Must come after the comparison above, which needs the old balance to see that the server
		// total is higher.
		DataUser.instance.coin = HistoryData.data.tempcoin;
		if (HistoryData.data.moneyWin > 0)
			SoundPlayer.instance.playsound("sound/s_coin.ogg");

		// 刷新一下最新的状态 也就是 玩家面板上的 最后赢钱的数量
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "SHOWWIN", null);

		// 这里是处理big整个流程
		if (HistoryData.data.endbig == 1 && HistoryData.data.isAuto()) {
			// endbig is set by the WAIT state when a big-win animation ends; clearing it keeps a
			// later entry from taking this path again.
			HistoryData.data.endbig = 0;
			// Cost of one spin: the bet-level amount times the bet multiplier. The coin check
			// applies only when freeing is zero or less.
			long xiafen = DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;
			// 检测一下金币 决定是否能够自动spin
			if (DataUser.instance.coin < xiafen && HistoryData.data.freeing <= 0) {
				// 弹出钱不够的
				entity.getStage().addActor(new ErrorNoCoinPanel());
				HistoryData.data.setAuto(false);
				// 发送关闭自动的消息
				CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
			} else {
				// 直接spin
				startAutoSpin(entity);
			}
		} else if (!levelup) {
			// 默认切换到第一个状态
			changeshow(entity);

		}

	}

	/**
	 * 如果这里如果无限自动spin的话 没有利用到 changeshow
	 */
	@Override
	public void update(Casino entity, float deltaTime) {
		// The first three branches fire after one second, and only when the spin won no lines and
		// no scatter. Otherwise update waits three seconds before spinning or advancing the
		// display.
		showtime += deltaTime;

		// 判断是否自动spin 并开始spin
		if (showtime > 1f && HistoryData.data.isAuto() && allline == 0 && hasscatter == 0) {
			// 自动spin时的花费
			long xiafen = DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;

			// 检测一下金币 决定是否能够自动spin
			if (DataUser.instance.coin < xiafen && HistoryData.data.freeing <= 0) {
				// 弹出钱不够的
				entity.getStage().addActor(new ErrorNoCoinPanel());
				HistoryData.data.setAuto(false);
				// 发送关闭自动的消息
				CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
			} else {
				// 一切准备工作就绪 直接spin
				startAutoSpin(entity);
			}
		} else if (showtime > 1F && allline == 0 && hasscatter == 0 && HistoryData.data.freeing == 1 && HistoryData.data.freeleft > 0) {
			// Free spins remain, so the next one starts without any display step.
			startFreeSpin(entity);
		} else if (showtime > 1F && allline == 0 && hasscatter == 0 && HistoryData.data.freeing == 1 && HistoryData.data.freeleft == 0) {
			// 进入了free结束
			scatterEnd(entity);

		} else if (showtime > 3F) {
			// 首先判断是否是 自动spin 并且不是big
			if (HistoryData.data.isAuto() && HistoryData.data.bigwin == 0) {
				// After three seconds, auto-play spins on even while lines are still being shown,
				// unless a big win is pending.
				long xiafen = DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;

				// 检测一下金币 决定是否能够自动spin
				if (DataUser.instance.coin < xiafen && HistoryData.data.freeing <= 0) {
					// 弹出钱不够的
					entity.getStage().addActor(new ErrorNoCoinPanel());
					HistoryData.data.setAuto(false);
					// 发送关闭自动的消息
					CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
				} else {
					// 一切准备工作就绪 直接spin
					startAutoSpin(entity);
				}
			} else {
				// Without auto-play, the display advances one step and the timer restarts, so each
				// step stays on screen for three seconds.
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

		// While auto-play is on, only SPINPRESS is handled, and it stops auto-play instead of
		// starting a spin; other messages return false.
		if (HistoryData.data.isAuto()) {
			// 如果是自动模式则只能关闭自动
			if (telegram.message.equals("SPINPRESS")) {
				// 关闭自动
				HistoryData.data.setAuto(false);
				if (HistoryData.data.gotoscatter == 1) {
				} else if (HistoryData.data.bigwin == 1) {
					// 直接强行关闭
				} else {
				}
				CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2",
						null);
				return true;
			} else {
				return false;
			}
		} else {
			// Spin cost is computed up front for both the SPINPRESS and SPINHOLD coin checks.
			long xiafen = DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;

			if (telegram.message.equals("SPINPRESS")) {
				// 开始spin
				if (HistoryData.data.gotobonus == 1 || HistoryData.data.gotoscatter == 1) {
					// Returning false leaves the press unhandled while a bonus or scatter
					// transition is due, so no spin starts over it.
					return false;
				}
				// 检测一下金币 决定是否spin
				if (DataUser.instance.coin < xiafen && HistoryData.data.freeing <= 0) {
					// 弹出钱不够的
					entity.getStage().addActor(new ErrorNoCoinPanel());
					// Not enough coins: the error panel appears and the press is still reported as
					// handled.
					return true;
				} else {
					// 一切准备工作就绪 直接spin
					startSpin(entity);
				}

				return true;
			} else if (telegram.message.equals("SPINHOLD")) {
				// 开始自动
				if (HistoryData.data.gotobonus == 1 || HistoryData.data.gotoscatter == 1) {
					return false;
				}
				// 检测一下金币 决定是否spin
				if (DataUser.instance.coin < xiafen && HistoryData.data.freeing <= 0) {
					// 弹出钱不够的
					entity.getStage().addActor(new ErrorNoCoinPanel());
					return true;
				} else {
					System.out.println("开始AutoSpin");
					// Auto-play is switched on before the spin starts, so the next display state
					// sees isAuto true and keeps spinning.
					HistoryData.data.setAuto(true);
					startAutoSpin(entity);
				}
				return true;
			} else {
				return false;
			}

		}
	}

	/**
	 * The three start methods differ only in the begin message sent to the UI; each switches to
	 * SPIN before asking HttpActorFactory for a result.
	 */
	private void startSpin(Casino entity) {
		entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
		sendUIMessage(entity, "NORMALSPINBEGIN", null);
		// 通过网络获取一个返回结果
		HttpActorFactory.instance.getResult();
	}

	private void startAutoSpin(Casino entity) {
		entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
		sendUIMessage(entity, "AUTOSPINBEGIN", null);
		// 通过网络获取一个返回结果
		HttpActorFactory.instance.getResult();
	}

	private void startFreeSpin(Casino entity) {
		entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
		sendUIMessage(entity, "FREESPINBEGIN", null);
		// 通过网络获取一个返回结果
		HttpActorFactory.instance.getResult();
	}

	// 以下是实际上的展示过程
	private void changeshow(Casino entity) {
		// A big win flagged with insbig is shown before anything else, and insbig is cleared so
		// the shortcut is not repeated on the next step.
		if (HistoryData.data.bigwin == 1 && HistoryData.data.insbig == 1) {
			// 需要展示大赢奖励
			HistoryData.data.insbig = 0;
			showBigWin(entity, HistoryData.data.bigwinmulti);
			return;
		}
		if (allshow == 0) {
			// 不需要展示
			return;
		}
		// 需要展示的情况 1 所有都还没有展示
		if (Nowshowing.equals("N")) {
			// Each cycle starts with the all-lines view. After it, the A branch checks in order: a
			// scatter trigger, ongoing or finished free spins, a big win, the scatter view, and
			// then the first line.
			showAll(entity);
			return;
		} else if (Nowshowing.equals("A")) {
			// 已经展示了全部
			// 触发进入free
			if (hasscatter == 1 && HistoryData.data.gotoscatter == 1) {
				// 展示完毕之后进入free的spin阶段
				gotoScatter(entity);
				return;
			} else if (HistoryData.data.freeing == 1 && HistoryData.data.freeleft > 0) {
				startFreeSpin(entity);
				return;
			} else if (HistoryData.data.freeing == 1 && HistoryData.data.freeleft == 0) {
				// 进入了free结束
				scatterEnd(entity);
				return;
			} else if (HistoryData.data.bigwin == 1) {

				showBigWin(entity, HistoryData.data.bigwinmulti);
				return;
			} else if (hasscatter == 1) {
				// 先进行scatter展示
				showScatter(entity);
				return;
			} else if (allline > 0) {
				// 再进行线展示
				nowline = 0;
				showLine(entity, nowline);
				return;
			} else {
				return;
			}

		} else if (Nowshowing.equals("B")) {
			// 已经展示过bonus

			if (HistoryData.data.gotobonus == 1) {
				// 展示完毕之后进入bonus游戏
				gotoBounus(entity);
				return;
			} else if (hasscatter == 1) {
				// 先进行scatter展示
				showScatter(entity);
				return;
			} else if (allline > 0) {
				// 再进行线展示
				nowline = 0;
				showLine(entity, nowline);
				return;
			} else {
				// 进入展示全亮
				showAll(entity);
				return;
			}

		} else if (Nowshowing.equals("S")) {
			// 已经展示过scatter
			if (HistoryData.data.gotoscatter == 1) {
				// 展示完毕之后进入free的spin阶段
				gotoScatter(entity);
				return;
			} else if (allline > 0) {
				// 再进行线展示
				nowline = 0;
				showLine(entity, nowline);
				return;
			} else {
				// 进入展示全亮
				showAll(entity);
				return;
			}

		} else if (Nowshowing.equals("L")) {
			nowline++;
			// After the last line, nowline equals allline and the cycle wraps back to the
			// all-lines view.
			if (nowline < allline) {
				showLine(entity, nowline);
				return;
			} else {
				showAll(entity);
				return;
			}

		} else {
			System.out.println("nowshowing不正确 " + Nowshowing);
			return;
		}
	}

	/**
	 * Clearing bigwin lets this state, entered again from WAIT after the animation, skip the big
	 * win in enter and changeshow. The parameter is the multiplier passed to the animation
	 * factory.
	 */
	private void showBigWin(Casino entity, int a) {
		// 先停止展示
		sendUIMessage(entity, "STOP", null);

		entity.stateMachine.changeState(entity.casinostates.get(State005Wait.STATENAME));

		HistoryData.data.bigwin = 0;

		entity.addActor(DonghuaFactory.getDonghua(entity.coinStyle, a));
	}

	private void showLevelup(Casino entity) {
		// 先停止展示
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get(State005Wait.STATENAME));

		// Cleared so the level-up is not shown again when this state is entered once more.
		HistoryData.data.leveltag = 0;
		entity.getStage().addActor(LevelUpFactory.createLevelUp(entity));
	}

	private void scatterEnd(Casino entity) {
		// 先停止展示
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get(State005Wait.STATENAME));

		// Clearing freeing stops the free-spin-end path in update and changeshow from firing
		// again; WAIT returns here on FREEEND.
		HistoryData.data.freeing = 0;

		entity.getStage().addActor(FreePanelFactory.createEnd());
	}

	private void gotoScatter(Casino entity) {
		// 先停止展示
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get(State005Wait.STATENAME));

		// Cleared so the free-spin start is not triggered twice; WAIT starts the first free spin
		// on FREEBEGIN.
		HistoryData.data.gotoscatter = 0;

		entity.getStage().addActor(FreePanelFactory.createStart());
	}

	private void gotoBounus(final Casino entity) {
		// 先停止展示
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get(State005Wait.STATENAME));

		HistoryData.data.gotobonus = 0;

		// Two callbacks go to the transition: one hides the casino and shows the minigame, the
		// other adds the minigame start panel to the stage.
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
		}

		));
	}

	/**
	 * 展示bonus线
	 *
	 * @param entity
	 */
	private void showBonus(Casino entity) {
		Nowshowing = "B";
		System.out.println("Now showing " + Nowshowing);
		sendUIMessage(entity, "SHOWBONUS", null);
	}

	/**
	 * 展示scatter线
	 *
	 * @param entity
	 */
	private void showScatter(Casino entity) {
		Nowshowing = "S";
		System.out.println("Now showing " + Nowshowing);
		sendUIMessage(entity, "SHOWSCATTER", null);
	}

	/**
	 * 展示全部线
	 *
	 * @param entity
	 */
	private void showAll(Casino entity) {
		Nowshowing = "A";
		System.out.println("Now showing " + Nowshowing);
		sendUIMessage(entity, "SHOWALL", null);
	}

	/**
	 * 展示某条线
	 *
	 * @param entity
	 */
	private void showLine(Casino entity, int templine) {
		Nowshowing = "L";
		System.out.println("Now showing " + Nowshowing);
		// The payload is the key of the entry at index templine in the winning-line collection.
		sendUIMessage(entity, "SHOWLINE", HistoryData.data.lire.getKeyAt(templine));
	}

	private void sendUIMessage(Casino entity, String message, Object o) {
		// Every display message goes with zero delay to the same six named receivers, so reels,
		// line overlays and the bottom panel stay in step.
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("GamePics"), message, o);
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("SpineGamepics"), message, o);

		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("LineShowing"), message, o);

		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("Spine3Tex"), message, o);
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("Spine3TexBack"), message, o);

		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), message, o);

	}

}
