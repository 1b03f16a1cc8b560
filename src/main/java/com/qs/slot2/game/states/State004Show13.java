/*
 * Drives the result-display phase of a slot round after the reels stop. On entry it reads the
 * shared round data (HistoryData, Lines13Data, Rebirth13Data), decides whether the player may spin
 * again, and commits the pending coin total to DataUser. From then on it cycles UI highlights
 * through all wins, each winning line and the scatter, one step every three seconds in update. It
 * leaves the cycle to the SPIN state for normal, auto and free spins, or to the WAIT state while a
 * level-up, big-win, free-spin, bonus or rebirth panel is shown. Every display change is broadcast
 * through sendUIMessage to five message receivers.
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
import com.qs.slot2.historydata.Lines13Data;
import com.qs.slot2.historydata.Rebirth13Data;
import com.qs.slot2.historydata.RebirthEndPanel13;

/**
 * 显示结果
 */
public class State004Show13  extends CasinoState{

	public static final String STATENAME = "SHOW";
	
	
	/**
	 * Seconds since entry or since the last display step; update compares it against 1 and 3
	 * second thresholds.
	 */
	float showtime=0;
	
	/**
	 * Count of things that can be highlighted: winning lines plus one if a scatter won; zero makes
	 * changeshow do nothing after its bigwin and rebirth checks.
	 */
	int allshow=0;
	/**
	 * Current display step: "N" nothing yet, "A" all wins, "L" one line, "S" scatter, "B" bonus;
	 * changeshow branches on it to pick the next step.
	 */
	String Nowshowing="N";
	/**
	 * Index into Lines13Data.data.lire of the line being shown while Nowshowing is "L".
	 */
	int nowline=0;
	
	int allline;
	int hasscatter;
	/**
	 * Set only when the round arrives with rebirth "END"; changeshow clears it once it has shown
	 * the rebirth end panel.
	 */
	int rebirthend=0;	//是否重生结束
	
	@Override
	public void enter(Casino entity){
		//初始化本次显示结果
		showtime=0;
		allshow=0;
		Nowshowing="N";
		nowline=0;
		
		//得到全部线路数目
		allline=Lines13Data.data.lire.size;
		
		//是否有scatter
		hasscatter=0;
		// A scatter counts as a win only with at least three scatter positions.
		if(HistoryData.data.sps.size>=3)
			hasscatter=1;
		
		// "END" is consumed here and set to "NONE", so a later entry does not trigger the rebirth
		// end panel again.
		if(Rebirth13Data.data.rebirth.equals("END")){
			Rebirth13Data.data.rebirth="NONE";
			rebirthend=1;
		}
		
		
		allshow=allline+hasscatter;
		
		//判定是否可能进行spin
		boolean levelup=HistoryData.data.leveltag==1;
		// Ordered so the first matching case decides: level-up, rebirth end and free-spin entry
		// all block spinning and cancel auto; a rebirth blocks spinning but keeps auto, and adds
		// back one free spin if free spins are running.
		if(levelup){
			showLevelup(entity);
			HistoryData.data.spinable=false;
			HistoryData.data.setAuto(false);
		}else if(rebirthend==1){
			HistoryData.data.spinable=false;
			HistoryData.data.setAuto(false);
		}else if(HistoryData.data.gotoscatter==1){
			HistoryData.data.spinable=false;
			HistoryData.data.setAuto(false);
		}else if(Rebirth13Data.data.rebirth.equals("REBIRTH")){
			HistoryData.data.spinable=false;
			if(HistoryData.data.freeing>=1)
				HistoryData.data.freeleft++;
		}else if(HistoryData.data.bigwin==1||HistoryData.data.freeing>=1)
			HistoryData.data.spinable=false;
		else
			HistoryData.data.spinable=true;
					
		//计算金币更新
		if(DataUser.instance.coin<HistoryData.data.tempcoin){
			// Coins rose this round, so a coin fly animation is requested with one coin per
			// bet-multiple won, clamped to 1..20; e.g. moneyWin 500 on lastbet 20 gives 25, shown
			// as 20 coins.
			HistoryData.data.flyjinbi=true;
			int bili=(int)(HistoryData.data.moneyWin/HistoryData.data.lastbet);
			HistoryData.data.flynum=MathUtils.clamp(bili,1,20);
		}
		
		// The displayed balance is replaced by the server-computed total only after the comparison
		// above, which needs the old value.
		DataUser.instance.coin=HistoryData.data.tempcoin;
		
		if(HistoryData.data.moneyWin>0)
			SoundPlayer.instance.playsound("sound/s_coin.ogg");
		
		//通知UI显示赢取
		CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),"SHOWWIN",null);
		
		//判定是否正在auto中
		if(HistoryData.data.endbig==1&&HistoryData.data.isAuto()){
			HistoryData.data.endbig=0;
			// Cost of one spin: bet amount of the selected level times the machine's bet
			// multiplier; e.g. 100 times 25 needs 2500 coins.
			long needcoin=DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti;
			if(DataUser.instance.coin<needcoin&&HistoryData.data.freeing<=0){
				entity.getStage().addActor(new ErrorNoCoinPanel());
				HistoryData.data.setAuto(false);
				//发送界面提示消息
				CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),"ENDAUTO2",null);
			}else{
				startAutoSpin(entity);
			}
		}else if(!levelup){
			changeshow(entity);
		}
	}
	
	@Override
	public void update(Casino entity,float deltaTime){
		
		//显示时间等待
		showtime+=deltaTime;
		
		//判定autospin
		if(showtime>1&&HistoryData.data.isAuto()||(Rebirth13Data.data.rebirth.equals("REBIRTH")&&(allline==0&&hasscatter==0))){
			long needcoin=DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti;
			// A rebirth respin is never blocked by the coin check, and neither is a spin while
			// free spins are running.
			if(DataUser.instance.coin<needcoin&&HistoryData.data.freeing<=0&&!Rebirth13Data.data.rebirth.equals("REBIRTH")){
				entity.getStage().addActor(new ErrorNoCoinPanel());
				HistoryData.data.setAuto(false);
				//发送界面提示消息
				CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),"ENDAUTO2",null);
			}else{
				startAutoSpin(entity);
			}
			
			return;
		}
		
		//freespin中，一轮结束，掉落结束
		if(showtime>1&&(allline==0&&hasscatter==0)&&HistoryData.data.freeing>=1&&HistoryData.data.freeleft>0){
			//继续进入spin
			startFreeSpin(entity);
			return;
		}
		
		//freespin中，一轮结束，掉落结束
		if(showtime>1&&(allline==0&&hasscatter==0)&&HistoryData.data.freeing>=1&&HistoryData.data.freeleft==0){
			//结束freespin
			scatterEnd(entity);
			return;
		}
		
		
		// Every three seconds either the auto or rebirth spin repeats (unless a big win is
		// pending) or the display advances one step with the timer reset.
		if(showtime>3){
			//Repeat
			if((HistoryData.data.isAuto()||Rebirth13Data.data.rebirth.equals("REBIRTH"))&&HistoryData.data.bigwin==0){
				long needcoin=DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti;
				if(DataUser.instance.coin<needcoin&&HistoryData.data.freeing<=0&&!Rebirth13Data.data.rebirth.equals("REBIRTH")){
					entity.getStage().addActor(new ErrorNoCoinPanel());
					HistoryData.data.setAuto(false);
					//发送界面提示消息
					CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),"ENDAUTO2",null);
				}else{
					startAutoSpin(entity);
				}
			}else{
				changeshow(entity);
				showtime=0;
			}
		}
		
	}
	
	@Override
	public void exit(Casino entity){
		
		
	}
	
	@Override
	public boolean onMessage(final Casino entity, Telegram telegram){
		
		// While auto is on, only SPINPRESS is handled: it stops auto and leaves the display cycle
		// running.
		if(HistoryData.data.isAuto()){
			if(telegram.message.equals("SPINPRESS")){
				HistoryData.data.setAuto(false);
				//发送界面提示消息
				CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),"ENDAUTO2",null);					
				return true;
			}
			return false;
		}
		
		long needcoin=DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti;
		if(telegram.message.equals("SPINPRESS")){
			//点击了spin按钮
			if(HistoryData.data.gotobonus==1||HistoryData.data.gotoscatter==1)
				return false;
			if(DataUser.instance.coin<needcoin&&HistoryData.data.freeing<=0){
				//弹出金币不足面板
				entity.getStage().addActor(new ErrorNoCoinPanel());
				
				return true;
			}
			
			startSpin(entity);
			
			return true;
		}else if(telegram.message.equals("SPINHOLD")){
			//长按了spin按钮
			if(HistoryData.data.gotobonus==1||HistoryData.data.gotoscatter==1)
				return false;
			if(DataUser.instance.coin<needcoin&&HistoryData.data.freeing<=0){
				//弹出金币不足面板
				entity.getStage().addActor(new ErrorNoCoinPanel());
				
				return true;
			}
			
			//开始autospin
			System.out.println("开始AutoSpin");
			// Auto must be set before startAutoSpin so later SHOW entries keep respinning.
			HistoryData.data.setAuto(true);
			startAutoSpin(entity);
			
			return true;
		}
		
		return false;
	}
	
	
	//启动一次spin
	private void startSpin(Casino entity){
		// Each start method changes state first, then tells the UI which spin kind began, then
		// requests the result from the server.
		entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
		
		sendUIMessage(entity,"NORMALSPINBEGIN",null);
		
		//发送http请求
		HttpActorFactory.instance.getResult();
	}
	
	//启动自动spin
	private void startAutoSpin(Casino entity){
		entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
		

		sendUIMessage(entity,"AUTOSPINBEGIN",null);
		
		//发送http请求
		HttpActorFactory.instance.getResult();
	}
	
	//启动freespin
	private void startFreeSpin(Casino entity){
		entity.stateMachine.changeState(entity.casinostates.get("SPIN"));
		
		sendUIMessage(entity,"FREESPINBEGIN",null);
		
		//发送http请求
		HttpActorFactory.instance.getResult();
	}
	
	//改变显示路线
	private void changeshow(Casino entity){
		//需要插入bigwin时直接显示bigwin
		if(HistoryData.data.bigwin==1&&HistoryData.data.insbig==1){
			HistoryData.data.insbig=0;
			showBigWin(entity,HistoryData.data.bigwinmulti);
			return;
		}
		
		// The rebirth end panel is shown, then the normal display choice below still runs.
		if(rebirthend==1){
			rebirthend=0;
			rebirthEnd(entity);
		}
		
		
		if(allshow==0){
			return;
		}
		
		
		if(Nowshowing.equals("N")){
			//当前未显示
			showAll(entity);
		}else if(Nowshowing.equals("A")){
			//之前显示的是All
			if(rebirthend==1)
				rebirthEnd(entity);
			// After the all-wins view the next step is, in priority order: free-spin entry, next
			// free spin, free-spin end, big win, scatter, then the first line.
			if(hasscatter==1&&HistoryData.data.gotoscatter==1)
				gotoScatter(entity);
			else
			if(HistoryData.data.freeing>=1&&HistoryData.data.freeleft>0)
				startFreeSpin(entity);
			else
			if(HistoryData.data.freeing>=1&&HistoryData.data.freeleft==0)
				scatterEnd(entity);
			else
			if(HistoryData.data.bigwin==1)
				showBigWin(entity,HistoryData.data.bigwinmulti);
			else
			if(hasscatter==1)
				showScatter(entity);
			else
			if(allline>0){
				nowline=0;
				showLine(entity,nowline);
			}
		}else if(Nowshowing.equals("B")){
			//之前显示的是bonus，需要判定下一个显示的是什么
			if(HistoryData.data.gotobonus==1)
				gotoBounus(entity);
			else if(hasscatter==1)
				showScatter(entity);
			else if(allline>0){
				//跳转进入到某条路线显示
				nowline=0;
				showLine(entity,nowline);
			}else
				showAll(entity);
		}else if(Nowshowing.equals("S")){
			//之前显示的是scatter，这里需要判定是否是free转场
			if(HistoryData.data.gotoscatter==1)
				gotoScatter(entity);
			else if(allline>0){
				//跳转进入到某条路线显示
				nowline=0;
				showLine(entity,nowline);
			}else{
				showAll(entity);
			}
		}else if(Nowshowing.equals("L")){
			//之前在显示某条线路，判定是不是还有其他的线路
			nowline++;
			if(nowline<allline)
				showLine(entity,nowline);
			else{
				//已经显示了全部线路，则要进入显示全部的状态
				showAll(entity);
			}
		}else{
			System.out.println("nowshowing不正确 "+Nowshowing);
		}
	}
	
	//显示ALL
	private void showAll(Casino entity){
		Nowshowing="A";
		
		//弹出调试日志
		System.out.println("Now showing "+Nowshowing);
		
		//显示all
		sendUIMessage(entity,"SHOWALL",null);
	}
	
	//显示一条线
	private void showLine(Casino entity,int n){
		Nowshowing="L";
		
		//弹出调试日志
		System.out.println("Now showing "+Nowshowing);
		
		//显示line
		sendUIMessage(entity,"SHOWLINE",Lines13Data.data.lire.getKeyAt(n));
	}
	
	//显示scatter
	private void showScatter(Casino entity){
		Nowshowing="S";
		
		//弹出调试日志
		System.out.println("Now showing "+Nowshowing);
				
		//显示scatter
		sendUIMessage(entity,"SHOWSCATTER",null);
	}
	
	//显示bonus
	private void showBonus(Casino entity){
		Nowshowing="B";
		
		//弹出调试日志
		System.out.println("Now showing "+Nowshowing);
		
		//显示bonus
		sendUIMessage(entity,"SHOWBONUS",null);
	}
	
	//跳转bonus
	private void gotoBounus(final Casino entity){
		sendUIMessage(entity,"STOP",null);
		
		// Each transition method stops the highlights, parks the machine in WAIT so update no
		// longer advances the display, clears its trigger flag so it fires once, then adds its
		// panel.
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
		
		HistoryData.data.gotobonus=0;
		
		//显示bonusgame
		entity.addActor(MiniFactory.createChange(entity, new Runnable() {
			
			@Override
			public void run() {
				//切换到小游戏
				entity.hideCasino();
				entity.showMinigame();
			}
		}, new Runnable() {
			
			@Override
			public void run() {
				//弹出bonustart
				entity.getStage().addActor(MiniFactory.createStart(entity));
			}
		}));
		
	}
	
	//跳转scatter
	private void gotoScatter(final Casino entity){
		sendUIMessage(entity,"STOP",null);
		
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
		
		HistoryData.data.gotoscatter=0;
		
		entity.getStage().addActor(FreePanelFactory.createStart());
	}
	
	//scatter结束
	private void scatterEnd(Casino entity){
		sendUIMessage(entity,"STOP",null);
		
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
		
		// Free spins are marked finished before the end panel appears, so the free-spin branches
		// no longer match.
		HistoryData.data.freeing=0;
		
		entity.getStage().addActor(FreePanelFactory.createEnd());
	}
	
	//显示升级了
	private void showLevelup(Casino entity){
		sendUIMessage(entity,"STOP",null);
		
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
		
		HistoryData.data.leveltag=0;
		entity.getStage().addActor(LevelUpFactory.createLevelUp(entity));
	}
	
	//显示bigwin
	private void showBigWin(Casino entity,int multi){
		sendUIMessage(entity,"STOP",null);
		
		//去等待
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
		HistoryData.data.bigwin=0;
		
		// The animation chosen depends on the machine's coin style and the win multiple.
		entity.addActor(DonghuaFactory.getDonghua(entity.coinStyle, multi));
	}
	
	//重生结束
	private void rebirthEnd(Casino entity){
		
		sendUIMessage(entity,"STOP",null);
		
		entity.stateMachine.changeState(entity.casinostates.get("WAIT"));
		
		// freeing stays: a rebirth during free spins goes back to the free spins that are left.
		entity.getStage().addActor(new RebirthEndPanel13());
	}
	
	
	//发送消息给UI
	private void sendUIMessage(Casino entity,String info,Object extraInoformation){
		// The same message goes to the four reel display receivers and the bottom UI bar, with no
		// delay.
		CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("GamePics"),info,extraInoformation);
		CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("SpineGamepics"),info,extraInoformation);
		CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("Spine3Tex"),info,extraInoformation);
		CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("Spine3TexBack"),info,extraInoformation);
		CasinoMessageManager.getInstance().dispatchMessage(0,entity,CasinoMessageManager.getTelegraph("UIDOWN"),info,extraInoformation);
		
	}
}
