/*
 * Builds the settlement panel for the treasure-hunting mini-game, which uses no spine animation.
 * The constructor loads one UI layout, blocking until it is ready. It computes the win as coins
 * opened times bet per line, adds it to moneyWin and totalWin, and shows it. button_back calls
 * hide. onclose unloads the layout, stores the balance given at construction and sets the big-win
 * flags if the total is large enough for the bet. It then adds a MiniFactory transition that
 * switches back to the casino and finally dispatches FREEEND.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.BigWinUtils;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot2.game.Casino;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Mini6Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class MiniEndPanel6 extends MiniEndPanel implements Disposable{
	final String uipath = "themes/theme6/ccs/mini_end_18.json";		//结算界面
	
	/**
	 * True here, so loading and unloading both happen; false would leave the layout's lifetime to
	 * other code.
	 */
	boolean lazyload = true;	//立刻加载
	private boolean unloaded = false;
	
	//游戏流程部分
	Casino entity;
	long coin;
	private final AssetManager manager;
	//资源部分
	private final ManagerUIEditor ccs;
	public MiniEndPanel6(Casino entity,long coin) {
		this.entity = entity;
		this.coin = coin;
		if(HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		}else {
			manager = MyAssets.getManager();
		}
		if(lazyload) {
			manager.load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("themes/theme6/ccs/", manager));
			// Blocking load, so manager.get below returns the finished layout.
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		
		Group group = ccs.createGroup();
		this.blackback.clearListeners();	//防back
		/**事件可能处理*/
		group.findActor("background").setTouchable(Touchable.enabled);	//防上提
		/**窗口相关信息*/
		group.findActor("button_back").setTouchable(Touchable.enabled);
		group.findActor("button_back").addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		group.findActor("text_autoend").setVisible(false);
		
		long coinopend = Mini6Data.data.coinopend;
		long betperline = Mini6Data.data.betperline;
		// e.g. 8 coins opened at 250 per line gives a win of 2000.
		long winAmount = coinopend*betperline;	//获胜金额等于赢取次数和单倍投注相乘
		HistoryData.data.moneyWin += winAmount;	//赢得当前金额
		HistoryData.data.totalWin = HistoryData.data.moneyWin;	//总金额
		Label text_detail = (Label)group.findActor("text_detail");
		text_detail.setText(
				"$ "+
				SG.getNumberFormat().format(coinopend)+" x "+
				SG.getNumberFormat().format(betperline)+" = "+
				SG.getNumberFormat().format(winAmount));
		Label3Utils.ensureWidth(text_detail, 360, 1f);
		Label text_win = (Label)group.findActor("text_win");
		// The total has no space after the dollar sign, while the detail line uses "$ ".
		text_win.setText("$"+SG.getNumberFormat().format(winAmount));
		Label3Utils.ensureWidth(text_win, 360, .8281f);
		Label text_info = (Label)group.findActor("text_info");
		// Enables colour markup on the font's shared data, so the bracket tags below render as
		// colour; other labels using the same font also start parsing markup.
		text_info.getStyle().font.getData().markupEnabled = true;
		text_info.setText("Coins totally in [#72B0FF]Teasure Hunting[]");
		
		
		maindia.addActor(group);
	}
	@Override
	protected void onclose() {
		dispose();	//释放界面
		
		//{逻辑部分
		HistoryData.data.tempcoin = coin;
		// Stored before the big-win check; neither step reads the other's result, so this order
		// has no effect.
		DataUser.instance.coin = coin;
		//先确定大赢
		if(BigWinUtils.isBigwin(
				DataUser.instance.betlevel[HistoryData.data.betlv]*	//当前投注
				HistoryData.data.casinoCacu.cacuTree.betmulti, 		//当前倍数
				HistoryData.data.totalWin)) {
			// Set when totalWin reaches the big-win level for the current bet times multiplier;
			// nothing here resets the flags.
			HistoryData.data.bigwin = 1;
			HistoryData.data.insbig = 1;
		}
		//}逻辑部分结束
		
		//{启动中间事件
		//定义中间事件{
		Runnable midRun = new Runnable() {
			@Override
			public void run() {
				// Hides the mini-game and shows the casino again, running when the transition
				// triggers its mid step.
				entity.hideMini();
				entity.showCasino();
			}
		};
		//}
		//定义结束事件{
		Runnable finRun = new Runnable() {
			@Override
			public void run() {
				// Runs when the transition ends, telling the CASINOROOT handler that the mini-game
				// is over.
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
		if(lazyload&&!unloaded) {
			unloaded = true;
			// Only the layout is loaded by this panel, so it is the only asset to unload.
			manager.unload(uipath);
		}
	}
	
}
