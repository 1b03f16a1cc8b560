/*
 * Runs the result-display phase of a slot round once the reels stop. enter() counts winning lines
 * and scatters and decides whether spinning stays allowed. It also commits the pending coin
 * balance, then either continues auto-spin or starts the display cycle. update() drives that cycle
 * on a timer, and changeshow() steps a one-letter code through the all-wins view, special events,
 * the scatter view and each single line in turn. Leaving paths switch to SPIN and request a new
 * result over HTTP, or to WAIT while a panel or animation plays. State is shared through the
 * HistoryData.data and Egypt4Data.instance singletons.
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
import com.qs.slot2.historydata.Egypt4Data;
import com.qs.slot2.historydata.HistoryData;

public class State004Show4 extends CasinoState{
	public static final String STATENAME="SHOW";

	/**
	 * Number of winning lines, taken from the size of lire.
	 */
	int allline;
	/**
	 * 1 when three or more scatter entries came back, else 0.
	 */
	int hasscatter;
	/**
	 * Seconds since enter(), or since update() last advanced the display.
	 */
	float showtime=0;
	/**
	 * Count of items the cycle can show (lines plus scatter); 0 means there is nothing to cycle.
	 */
	int allshow=0;
	/**
	 * Current display code: "N" nothing yet, "A" all wins, "S" scatter, "B" bonus, "L" a single
	 * line.
	 */
	String Nowshowing="N";
	/**
	 * Index into lire of the line now shown.
	 */
	int nowline=0;
	@Override
	public void enter(Casino entity) {
		// These fields persist between visits to this state, so each round resets them here.
		showtime=0;
		allshow=0;
		Nowshowing="N";
		nowline=0;
		allline=HistoryData.data.lire.size;
		hasscatter=0;
		if(HistoryData.data.sps.size>=3){
			hasscatter=1;
		}
		// Example: two winning lines plus a scatter win give allshow = 2 + 0 + 1 = 3.
		allshow=allline+0+hasscatter;

		// Only the first matching branch applies, in this priority. A jackpot panel opens at once
		// only when there is nothing else to show; otherwise changeshow() opens it from the "A"
		// step.
		boolean levelup=HistoryData.data.leveltag==1;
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
		}else if(Egypt4Data.instance.jacktag>0){
			HistoryData.data.spinable=false;
			HistoryData.data.setAuto(false);
			if(allshow==0)showJackpot(entity);
		}else if(HistoryData.data.bigwin==1){
			// A big win blocks manual spins but leaves auto mode on.
			HistoryData.data.spinable=false;
		}else{
			HistoryData.data.spinable=true;
		}

		// The flying-coin effect runs only when the committed balance is above the displayed one.
		// Its count is win divided by bet, clamped to 1..20: a 750 win on a 50 bet gives 15, and a
		// 5000 win gives 100, clamped to 20.
		if(DataUser.instance.coin<HistoryData.data.tempcoin){

			HistoryData.data.flyjinbi=true;

			int flynum=(int)(HistoryData.data.moneyWin/HistoryData.data.lastbet);

			HistoryData.data.flynum=MathUtils.clamp(flynum, 1, 20);

		}
		// Must come after the comparison above, which reads the old balance.
		DataUser.instance.coin=HistoryData.data.tempcoin;

		if(HistoryData.data.moneyWin>0)SoundPlayer.instance.playsound("sound/s_coin.ogg");

		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "SHOWWIN", null);


		// After a big win ends during auto mode, the next spin starts straight away and the flag
		// is cleared. During free spins (freeing > 0) the coin check is skipped.
		if(HistoryData.data.endbig==1&&HistoryData.data.isAuto()==true) {
			HistoryData.data.endbig=0;
			long betcost=DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti;
			if(DataUser.instance.coin<betcost&&HistoryData.data.freeing<=0){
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
	public void exit(Casino entity) {
	}
	@Override
	public void update(Casino entity, float dt) {
		showtime+=dt;
		// With nothing to cycle, one second is enough. Auto mode spins again, free spins continue,
		// or the free-spin summary opens. The finished-free-spin case is excluded here so it
		// reaches scatterEnd below.
		if(showtime>1&&HistoryData.data.isAuto()&&allline==0&&hasscatter==0&&!(HistoryData.data.freeing>=1&&HistoryData.data.freeleft==0)){
			//check coin
			long betcost=DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti;
			if(DataUser.instance.coin<betcost&&HistoryData.data.freeing<=0){
				entity.getStage().addActor(new ErrorNoCoinPanel());
				HistoryData.data.setAuto(false);
				CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
			}else{
				startAutoSpin(entity);
			}
		}else if(showtime>1&&allline==0&&hasscatter==0&&HistoryData.data.freeing>=1&&HistoryData.data.freeleft>0){
			startFreeSpin(entity);
		}else if(showtime>1&&allline==0&&hasscatter==0&&HistoryData.data.freeing>=1&&HistoryData.data.freeleft==0){
			scatterEnd(entity);
		}else{
			// Otherwise the display advances every 3 seconds, unless auto mode without a pending
			// big win starts the next spin.
			if(showtime>3){
				if(HistoryData.data.isAuto()&&HistoryData.data.bigwin==0){
					//check coin
					long betcost=DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti;
					if(DataUser.instance.coin<betcost&&HistoryData.data.freeing<=0){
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

	}
	@Override
	public boolean onMessage(Casino entity, Telegram telegram) {


		// During auto mode a spin press only stops auto mode, and every other message is left
		// unhandled.
		if(HistoryData.data.isAuto()){
			if(telegram.message.equals("SPINPRESS")){
				HistoryData.data.setAuto(false);
				CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), "ENDAUTO2", null);
				return true;
			}else{
				return false;
			}
		}else{
				// Cost of one spin is the bet for the chosen level times the layout's bet
				// multiplier.
				long betcost=DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti;

			if(telegram.message.equals("SPINPRESS")){
				// While a bonus or scatter transition is pending, the press is not consumed.
				if(HistoryData.data.gotobonus==1||HistoryData.data.gotoscatter==1){
					return false;
				}else{
					//check coin
					if(DataUser.instance.coin<betcost&&HistoryData.data.freeing<=0){
						entity.getStage().addActor(new ErrorNoCoinPanel());
					}else{
						startSpin(entity);
					}
					return true;
				}
			}else if(telegram.message.equals("SPINHOLD")){
				if(HistoryData.data.gotobonus==1||HistoryData.data.gotoscatter==1){
					return false;
				}else{
					//check coin
					if(DataUser.instance.coin<betcost&&HistoryData.data.freeing<=0){
						entity.getStage().addActor(new ErrorNoCoinPanel());
					}else{
						System.out.println("开始AutoSpin");
						HistoryData.data.setAuto(true);
						startAutoSpin(entity);
					}
					return true;
				}
			}else{
				return false;
			}
		}

	}

	/**
	 * The three start methods differ only in the UI message. Each enters SPIN, notifies the UI,
	 * then asks for a result.
	 */
	private void startSpin(Casino entity) {
		entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
		sendUIMessage(entity, "NORMALSPINBEGIN", null);
		//去请求
		HttpActorFactory.instance.getResult();
	}

	private void startAutoSpin(Casino entity) {
		entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
		sendUIMessage(entity, "AUTOSPINBEGIN", null);
		//去请求
		HttpActorFactory.instance.getResult();
	}
	private void startFreeSpin(Casino entity) {
		entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
		sendUIMessage(entity, "FREESPINBEGIN", null);
		//去请求
		HttpActorFactory.instance.getResult();
	}

	private void changeshow(Casino entity) {
		// A pending instant big win goes ahead of all other display, and insbig is cleared so it
		// plays once.
		if(HistoryData.data.bigwin==1&&HistoryData.data.insbig==1){
			HistoryData.data.insbig=0;
			showBigWin(entity, HistoryData.data.bigwinmulti);
			return;
		}
		if(allshow==0)return;
		if(Nowshowing.equals("N")){
			showAll(entity);
		}else if(Nowshowing.equals("A")){

			if(Egypt4Data.instance.jacktag==1){
				showJackpot(entity);
			}else if(hasscatter==1&&HistoryData.data.gotoscatter==1){
				gotoScatter(entity);
			}else if(HistoryData.data.freeing>=1&&HistoryData.data.freeleft>0){
				startFreeSpin(entity);//免费开始
			}else if(HistoryData.data.freeing>=1&&HistoryData.data.freeleft==0){
				scatterEnd(entity);//免费总结
			}else if(HistoryData.data.bigwin==1){
				showBigWin(entity, HistoryData.data.bigwinmulti);
			}else if(hasscatter==1){
				showScatter(entity);
			}else if(allline>0){
				nowline=0;
				showLine(entity,nowline);
			}
		}else{
			// Pending transitions are checked first, so a set flag leaves the cycle at once.
			if(Nowshowing.equals("B")&&HistoryData.data.gotobonus==1){
				gotoBounus(entity);
			}else if(Nowshowing.equals("S")&&HistoryData.data.gotoscatter==1){
				gotoScatter(entity);
			}else if(Nowshowing.equals("B")){
				if(hasscatter==1){
					showScatter(entity);
				}else if(allline>0){
					nowline=0;
					showLine(entity,nowline);
				}else{
					showAll(entity);
				}
			}else if(Nowshowing.equals("S")){
				if(allline>0){
					nowline=0;
					showLine(entity,nowline);
				}else{
					showAll(entity);
				}
			}else if(Nowshowing.equals("L")){
				// Example with allline = 2, hasscatter = 1 and no pending events: N → A → S → L0 →
				// L1 → A, and the cycle repeats.
				nowline++;

				if(nowline<allline){
					//下一条线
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
	 * Clearing bigwin stops changeshow() and update() from treating the same win as pending again.
	 */
	private void showBigWin(Casino entity, int multi) {
		//显示BigWin
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
		HistoryData.data.bigwin=0;
		entity.addActor(DonghuaFactory.getDonghua(entity.coinStyle,multi));
	}

	private void showLevelup(Casino entity) {

		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
		HistoryData.data.leveltag=0;
		entity.getStage().addActor(LevelUpFactory.createLevelUp(entity));
	}
	private void showJackpot(Casino entity) {

		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));

		// Cleared so the "A" step does not open the jackpot panel a second time.
		Egypt4Data.instance.jacktag=0;
		entity.getStage().addActor(JackPanelFactory.createJack());
	}
	//scatter总结
	private void scatterEnd(Casino entity) {
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
		// Ends free-spin mode before the summary panel appears.
		HistoryData.data.freeing=0;
		entity.getStage().addActor(FreePanelFactory.createEnd());
	}

	//scatter过渡
	private void gotoScatter(Casino entity) {
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
		// Cleared so the cycle stops routing to this transition.
		HistoryData.data.gotoscatter=0;
		entity.getStage().addActor(FreePanelFactory.createStart());

	}
	//bonus过渡
	private void gotoBounus(Casino entity) {
		sendUIMessage(entity, "STOP", null);
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
		HistoryData.data.gotobonus=0;
		// Two callbacks are handed to the transition: one hides the casino and shows the minigame,
		// the other adds the minigame start panel.
		entity.addActor(MiniFactory.createChange(entity, new Runnable() {
			@Override
			public void run() {
				entity.hideCasino();
				entity.showMinigame();
			}
		},new Runnable() {
			@Override
			public void run() {
				entity.getStage().addActor(MiniFactory.createStart(entity));
			}
		}));

	}

	private void showBonus(Casino entity) {
		Nowshowing="B";
		System.out.println("Now showing "+Nowshowing);
		sendUIMessage(entity, "SHOWBONUS", null);
	}
	private void showScatter(Casino entity) {
		Nowshowing="S";
		System.out.println("Now showing "+Nowshowing);
		sendUIMessage(entity, "SHOWSCATTER", null);
	}

	private void showAll(Casino entity) {
		Nowshowing="A";
		System.out.println("Now showing "+Nowshowing);
		sendUIMessage(entity, "SHOWALL", null);

	}

	private void showLine(Casino entity, int nowline2) {
		Nowshowing="L";
		System.out.println("Now showing "+Nowshowing);
		// The UI receives the key stored at that position in lire as an int, not the position
		// itself.
		sendUIMessage(entity, "SHOWLINE", HistoryData.data.lire.getKeyAt(nowline2).intValue());
	}
	/**
	 * Sends the same message and data, with zero delay, to each of the six UI receivers named
	 * below.
	 */
	private void sendUIMessage(Casino entity,String mess,Object data){
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("GamePics"), mess, data);
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("SpineGamepics"), mess, data);
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("LineShowing"), mess, data);

		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("Spine3Tex"), mess, data);
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("Spine3TexBack"), mess, data);
		CasinoMessageManager.getInstance().dispatchMessage(0, entity, CasinoMessageManager.getTelegraph("UIDOWN"), mess, data);
	}
}
