/*
 * Builds the settlement panel for a mini-game that pays wins times multiplier times bet per line.
 * The constructor loads one layout, blocking until it is ready. It writes the factors into
 * text_detail, ending with "= ", and the product into text_totalwin. It then adds the product to
 * moneyWin and copies it to totalWin. button_start calls hide. onclose unloads the layout, stores
 * the balance passed in, sets the big-win flags when moneyWin is large enough, and adds a
 * MiniFactory transition that returns to the casino and then dispatches FREEEND.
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
import com.qs.slot2.historydata.Mini8Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class MiniEndPanel8 extends MiniEndPanel implements Disposable{
	final String uipath = "themes/theme8/ccs/mini_end2_19.json";	//结算界面
	/**
	 * True here, so the constructor loads the layout and dispose unloads it.
	 */
	boolean lazyload = true;	//立刻加载
	private boolean unloaded = false;
	//游戏流程部分
	Casino entity;
	long coin;
	private final AssetManager manager;
	//资源部分
	private final ManagerUIEditor ccs;
	public MiniEndPanel8(Casino entity,long coin) {
		this.entity = entity;
		this.coin = coin;
		if(HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		}else {
			manager = MyAssets.getManager();
		}
		if(lazyload) {
			manager.load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("themes/theme8/ccs/", manager));
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		
		Group group = ccs.createGroup();
		this.blackback.clearListeners();	//防back
		/**事件可能处理*/
		group.findActor("background").setTouchable(Touchable.enabled);	//防上提
		/**窗口相关信息*/
		Label text_detail = (Label)group.findActor("text_detail");
		// The detail line stops at "= "; the result is shown in text_totalwin below.
		text_detail.setText(
				"$ "+
				SG.getNumberFormat().format(Mini8Data.data.wined)+" x "+
				SG.getNumberFormat().format(Mini8Data.data.multi)+" x "+
				SG.getNumberFormat().format(Mini8Data.data.betperline)+" = ");
		Label3Utils.ensureWidth(text_detail, 370, .5781f);
		
		Label text_totalwin = (Label)group.findActor("text_totalwin");
		text_totalwin.setText(
				"$"+SG.getNumberFormat().format(Mini8Data.data.wined*Mini8Data.data.multi*Mini8Data.data.betperline));
		Label3Utils.ensureWidth(text_totalwin, 370,.9063f);
		
		group.findActor("text_autoend").setVisible(false);
		
		group.findActor("button_start").setTouchable(Touchable.enabled);
		group.findActor("button_start").addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
				// Calls the inherited click handling after hiding the panel.
				super.clicked(event, x, y);
			}
		});
		// Recomputes the same product shown in text_totalwin; afterwards totalWin and moneyWin are
		// equal.
		HistoryData.data.moneyWin += Mini8Data.data.wined*Mini8Data.data.multi*Mini8Data.data.betperline;
		HistoryData.data.totalWin = HistoryData.data.moneyWin;
		
		
		maindia.addActor(group);
	}
	@Override
	protected void onclose() {
		dispose();	//释放界面
		
		//{逻辑部分
		HistoryData.data.tempcoin = coin;
		// Replaces the user's balance with the value given at construction.
		DataUser.instance.coin = coin;
		//先确定大赢
		if(BigWinUtils.isBigwin(
				DataUser.instance.betlevel[HistoryData.data.betlv]*	//当前投注
				HistoryData.data.casinoCacu.cacuTree.betmulti, 		//当前倍数
				HistoryData.data.moneyWin)) {
			HistoryData.data.bigwin = 1;
			HistoryData.data.insbig = 1;
		}
		//}逻辑部分结束
		
		//{启动中间事件
		//定义中间事件{
		Runnable midRun = new Runnable() {
			@Override
			public void run() {
				// Runs at the transition's mid step and swaps the mini-game view for the casino.
				entity.hideMini();
				entity.showCasino();
			}
		};
		//}
		//定义结束事件{
		Runnable finRun = new Runnable() {
			@Override
			public void run() {
				// Zero-delay FREEEND message to CASINOROOT once the transition has finished.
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
			// A second call finds unloaded set and does nothing.
			manager.unload(uipath);
		}
	}
	
}
