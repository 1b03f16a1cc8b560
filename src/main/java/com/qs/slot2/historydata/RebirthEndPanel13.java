/*
 * Shows the end-of-feature total-win panel for theme 13. On construction it loads the UI layout
 * synchronously, copies moneyWin into totalWin, displays that amount and wires the back button to
 * hide the panel. On close it unloads the layout, flags a big win when BigWinUtils says so, and
 * sends FREEEND to the root state.
 */
package com.qs.slot2.historydata;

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
import com.qs.slot.uis.panels.Panel;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class RebirthEndPanel13 extends Panel implements Disposable {
	
	boolean lazyload = true;
	final String uipath  = "themes/theme13/ccs/xxgfreeend_24.json";
	private boolean unloaded=false;
	private final AssetManager manager;
	private final ManagerUIEditor ccs;
	
	public RebirthEndPanel13() {
		// Requires HistoryData.data and its gamechoose to be set; downloadable themes use the
		// local asset manager.
		if (HistoryData.data.gamechoose.downloadable){
			manager = MyAssets.getLocalManager();
		}else{
			manager = MyAssets.getManager();
		}
		if (lazyload){
			manager.load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("themes/theme13/ccs/",manager));
			// finishLoading blocks until the layout is loaded, so that manager.get below can
			// return it.
			manager.finishLoading();
		}
		this.ccs=manager.get(uipath);
		Group spingroup=ccs.createGroup();
		
		// Clears any listeners attached to the inherited backdrop.
		blackback.clearListeners();
		
		HistoryData.data.totalWin = HistoryData.data.moneyWin;
		Label titlelabel=spingroup.findActor("text_totalwin");
		titlelabel.setText("$"+SG.getNumberFormat().format(HistoryData.data.totalWin));
		Label3Utils.ensureWidth(titlelabel, 200, 0.9F);
		spingroup.findActor("text_autoend").setVisible(false);
		
		spingroup.findActor("button_back").setTouchable(Touchable.enabled);
		spingroup.findActor("button_back").addListener(new ShadowClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		this.maindia.addActor(spingroup);
	}

	@Override
	protected void onclose() {
		// dispose runs first. The unloaded flag stops the layout from being unloaded a second time
		// if dispose is called again.
		dispose();
		//达到大奖条件时标记bigwin
		if (BigWinUtils.isBigwin((DataUser.instance.betlevel[HistoryData.data.betlv] *  HistoryData.data.casinoCacu.cacuTree.betmulti), HistoryData.data.totalWin)){
			HistoryData.data.bigwin = 1;
			HistoryData.data.insbig=1;
		}
		HistoryData.data.moneyWin = HistoryData.data.totalWin;
		CasinoMessageManager.getInstance().dispatchMessage
		(0, null, CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEEND", null);
	}

	@Override
	public synchronized void dispose() {
		if (lazyload&&unloaded==false) {
			unloaded=true;
			manager.unload(uipath);
		}
	}
}
