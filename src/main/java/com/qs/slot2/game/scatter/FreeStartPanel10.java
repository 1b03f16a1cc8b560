/*
 * Shows the theme-10 panel that opens a free-spin round of 8 spins. The constructor loads the
 * layout synchronously from the local or shared manager, clears totalWin, makes the background
 * touchable, shows "8" and wires the back button to hide(). onclose unloads the layout, sets
 * freeall and freeleft to freetime, marks freeing, and sends FREEBEGIN to CASINOROOT.
 */
package com.qs.slot2.game.scatter;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

/**
 * 弹窗面板界面
 */
public class FreeStartPanel10 extends FreeStartPanel implements Disposable {

	private final AssetManager manager;
	private final ManagerUIEditor ccs;
	final String uipath = "themes/theme10/ccs/free_start_13.json";
	private boolean unloaded = false;
	boolean lazyload = true;
	/**
	 * Fixed at 8 for this theme; the label text set in the constructor is the same number written
	 * as a string.
	 */
	private int freetime = 8;

	public FreeStartPanel10() {
		if (HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		} else {
			manager = MyAssets.getManager();
		}
		if (lazyload) {
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme10/ccs/", manager));
			// finishLoading waits for the queued layout, which the get call below needs.
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		Group g = ccs.createGroup();
		// Removes every listener from the inherited blackback actor.
		blackback.clearListeners();
		HistoryData.data.totalWin = 0;

		Actor back_ground = g.findActor("background");
		// Touchable.enabled lets the background receive touch events, so taps on it are handled by
		// the background rather than passing through it.
		back_ground.setTouchable(Touchable.enabled);

		Label text = (Label) g.findActor("text_spinnum");
		text.setText("8");
		g.findActor("text_autoend").setVisible(false);

		//返回按钮
		Actor back = g.findActor("button_back");
		back.setTouchable(Touchable.enabled);
		back.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent paramInputEvent, float paramFloat1, float paramFloat2) {
				FreeStartPanel10.this.hide();
				super.clicked(paramInputEvent, paramFloat1, paramFloat2);
			}
		});

		maindia.addActor(g);
	}

	@Override
	protected void onclose() {
		dispose();
		// totalWin is zeroed again on close, so the round starts counting from zero even if
		// something wrote to it while the panel was open.
		HistoryData.data.totalWin = 0;
		HistoryData.data.freeall = freetime;
		HistoryData.data.freeleft = freetime;
		HistoryData.data.freeing = 1;
		//跳转免费游戏的界面
		CasinoMessageManager.getInstance().dispatchMessage(0, null, CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEBEGIN", null);
		// Called after dispatch, in the same order as the other start panels.
		SG.getSG().platformRelate.screenRelate.screenon();
	}

	@Override
	public synchronized void dispose() {
		if (lazyload && !unloaded) {
			unloaded = true;
			// The unloaded flag prevents a second unload of the layout that was loaded once.
			manager.unload(uipath);
		}
	}
}
