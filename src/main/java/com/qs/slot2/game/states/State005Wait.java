/*
 * Idle state between a display step and the next spin: update does nothing, and the state is left
 * only on a message. FREEBEGIN starts a spin, while FREEEND and BIGWINEND return to the SHOW
 * state; BIGWINEND first sets endbig so SHOW's enter can resume auto-play.
 */
package com.qs.slot2.game.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.qs.slot.net.HttpActorFactory;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;

/**
 * 这是显示后到下次spin之前的等待状态
 *
 */
public class State005Wait extends CasinoState {

	public static final String STATENAME = "WAIT";

	@Override
	public void enter(Casino entity) {

	}

	@Override
	public void update(Casino entity, float deltaTime) {
		// 在等待状态 不需要更新什么

	}

	/*
	 * type02 free开始spin
	 * type03 free结束弹出
	 * type04 bigwin展示完结束
	 */
	@Override
	public boolean onMessage(Casino entity, Telegram telegram) {
		if (telegram.message.equals("FREEBEGIN")) {
			// 开始free spin
			startSpin(entity);
			return true;
		} else if (telegram.message.equals("FREEEND")) {
			// free结束
			endFree(entity);
			return true;
		} else if (telegram.message.equals("BIGWINEND")) {
			// type04 bigwin的展示结束了 切换到展示
			endBig(entity);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void exit(Casino entity) {

	}

	private void endFree(Casino entity) {
		entity.stateMachine.changeState(entity.casinostates.get(State004Show9.STATENAME));
	}

	/**
	 * Same sequence as in SHOW: switch to SPIN, notify the UI, then request a result.
	 */
	private void startSpin(Casino entity) {
		entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
		sendUIMessage(entity, "NORMALSPINBEGIN", null);
		// 通过网络获取一个返回结果
		HttpActorFactory.instance.getResult();
	}

	private void sendUIMessage(Casino entity, String message, Object o) {
		// GamePics always receives NORMALSPINBEGIN with no payload, while UIDOWN gets the given
		// message and payload.
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("GamePics"), "NORMALSPINBEGIN",
				null);
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), message, o);

	}

	private void endBig(Casino entity) {
		// Set before the state change because SHOW's enter reads endbig to decide whether to
		// resume auto-spinning.
		HistoryData.data.endbig = 1;
		// 在这里就直接启动了切换到展示了
		entity.stateMachine.changeState(entity.casinostates.get(State004Show9.STATENAME));
	}
}
