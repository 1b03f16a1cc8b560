/*
 * Shows the settlement panel after the mini-game. The constructor loads a UI layout and a spine
 * skeleton, blocking until both are ready, and builds the group. The spine animation replaces the
 * title text. The win is coins opened times bet per line; it is added to the history totals and
 * displayed. Pressing button_back calls hide. onclose then releases the assets and may set the
 * big-win flags. It stores the coin balance passed in and puts a MiniFactory transition on the
 * stage. That transition's mid step swaps the mini-game for the casino, and its final step
 * dispatches FREEEND.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.BigWinUtils;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot2.game.Casino;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Mini1Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;

public class MiniEndPanel1 extends MiniEndPanel implements Disposable{
	final String uipath = "themes/theme1/ccs/miniend_16.json";	//结算界面
	final String spine1 = "themes/theme1/spines2/jiesuan.json";	//spine spine动画
	
	/**
	 * True here, so the constructor loads the assets and dispose unloads them; if false, both are
	 * skipped and the assets must already be in the manager.
	 */
	boolean lazyload = true;	//立刻加载
	private boolean unloaded = false;
	
	
	//游戏流程部分
	Casino entity;
	/**
	 * Balance written to the history and user data when the panel closes, replacing the current
	 * value.
	 */
	long coin;
	private final AssetManager manager;
	
	//资源部分
	private final ManagerUIEditor ccs;
	
	public MiniEndPanel1(Casino entity,long coin) {
		this.entity = entity;
		this.coin = coin;
		if(HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		}else {
			manager = MyAssets.getManager();
		}
		if(lazyload) {	//立即加载
			manager.load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("themes/theme1/ccs/", manager));
			manager.load(spine1, SkeletonData.class);
			
			manager.finishLoading();
		}
		// Valid only because loading finished above, or because the layout was already loaded when
		// lazyload is false.
		ccs = manager.get(uipath);
		
		Group group = ccs.createGroup();
		
		SkeletonData skeletonData = manager.get(spine1);
		MySpineStatus mystatus = new MySpineStatus(skeletonData);
		MySpineActor myactor = new MySpineActor(SG.getRender(), mystatus);
		
		// Removes all listeners from the inherited backdrop, so tapping it does nothing and the
		// panel is closed through button_back.
		this.blackback.clearListeners();
		/**事件可能处理*/
		group.findActor("background").setTouchable(Touchable.enabled);
		
		/**基础界面*/
		Actor text_title = group.findActor("text_title");
		// Places the spine actor 50 units left of the hidden title's centre, at the same height.
		myactor.setPosition(text_title.getX(Align.center)-50, text_title.getY(Align.center));
		group.addActorAfter(text_title, myactor);	//动画放在标题之后
		text_title.setVisible(false);
		// Plays once on track 1; nothing removes the actor when it ends.
		mystatus.animationState.setAnimation(1,"animation6",false);	//结算动画
		
		
		group.findActor("button_back").setTouchable(Touchable.enabled);
		group.findActor("button_back").addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		group.findActor("text_autoend").setVisible(false);
		/**窗口相关信息*/
		long coinopend = Mini1Data.data.coinopend;
		long betperline = Mini1Data.data.betperline;
		// The count is multiplied by the per-line bet, e.g. 12 coins opened at 500 per line gives
		// 6000.
		long winAmount = coinopend*betperline;	//获胜金额等于赢取次数和单倍投注相乘
		// The win is added when the panel is built, before the player closes it.
		HistoryData.data.moneyWin += winAmount;	//赢得当前金额
		HistoryData.data.totalWin = HistoryData.data.moneyWin;	//总金额
		Label text_detail = (Label)group.findActor("text_detail");
		text_detail.setText(
				"$ "+
				SG.getNumberFormat().format(coinopend)+" * "+
				SG.getNumberFormat().format(betperline)+" = "+
				SG.getNumberFormat().format(winAmount));
		Label3Utils.ensureWidth(text_detail, 400, .75f);	//确保宽度400
		Label text_win = (Label)group.findActor("text_win");
		text_win.setText(""+SG.getNumberFormat().format(winAmount));
		Label3Utils.ensureWidth(text_win, 400,.9688f);
		// Delegates to InputListener's default, which returns false, so key presses are not marked
		// as handled.
		this.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				return super.keyDown(event, keycode);
			}
		});
		
		
		maindia.addActor(group);
	}
	@Override
	protected void onclose() {
		// Both assets are unloaded; the guard makes a second call do nothing.
		dispose();	//释放界面
		//{逻辑部分
		//先确定大赢
		if(BigWinUtils.isBigwin(
				DataUser.instance.betlevel[HistoryData.data.betlv]*	//当前投注
				HistoryData.data.casinoCacu.cacuTree.betmulti, 		//当前倍数
				HistoryData.data.totalWin)) {
			// Both flags are set to 1 when the total win reaches the big-win level for the current
			// bet times multiplier; nothing here resets them.
			HistoryData.data.bigwin = 1;
			HistoryData.data.insbig = 1;
		}
			//再叠加金钱
		HistoryData.data.tempcoin = coin;
		// Overwrites the balance with the constructor's value rather than adding the win to it.
		DataUser.instance.coin = coin;
		//}逻辑部分结束
		
		//{启动中间事件
		//定义中间事件{
		Runnable midRun = new Runnable() {
			@Override
			public void run() {
				// Handed with finRun to the transition from MiniFactory, which decides when each
				// one runs.
				entity.hideMini();
				entity.showCasino();
			}
		};
		//}
		//定义结束事件{
		Runnable finRun = new Runnable() {
			@Override
			public void run() {
				// Sends FREEEND with zero delay and no sender or extra info to the handler
				// registered as CASINOROOT.
				CasinoMessageManager.getInstance().dispatchMessage(0, null, 
						CasinoMessageManager.getTelegraph("CASINOROOT"), 
						"FREEEND", null);
			}
		};
		//}
		getStage().addActor(MiniFactory.createChange(entity, midRun,finRun));
		//}
		
		
	}
	@Override
	public synchronized void dispose() {
		// Unloads both the layout and the skeleton at most once; onclose calls this before
		// anything else.
		if(lazyload&&!unloaded) {
			unloaded = true;
			manager.unload(uipath);
			manager.unload(spine1);
		}
	}
	
}
