/*
 * Shows the theme-4 summary at the end of a free-spin round and then hands control back to the
 * main game. The constructor chooses the local or the shared asset manager based on whether the
 * chosen game is downloadable. It then loads the layout synchronously, builds its group, shows the
 * total win from HistoryData and wires the back button to hide(). On close, onclose releases the
 * layout, may flag a big win, copies totalWin into moneyWin and sends FREEEND to CASINOROOT.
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
import com.qs.slot.data.DataUser;
import com.qs.slot.net.BigWinUtils;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

/**
 * Theme4 结束弹窗
 *
 */
public class FreeEndPanel4 extends FreeEndPanel implements Disposable {

	boolean lazyload = true;
	private final AssetManager manager;
	private final ManagerUIEditor ccs;
	final String uipath = "themes/theme4/ccs/free_end_11.json";
	private boolean unloaded = false;

	public FreeEndPanel4() {
		if (HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		} else {
			manager = MyAssets.getManager();
		}
		if (lazyload) {
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme4/ccs/", manager));
			// Blocks until the queued layout is loaded; the get call below needs the asset to be
			// ready.
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		Group g = ccs.createGroup();
		// Strips every listener from the inherited blackback actor, so touching the backdrop runs
		// none of its former handlers.
		blackback.clearListeners();

		Label text = (Label) g.findActor("text_totalwin");
		text.setText("$" + SG.getNumberFormat().format(HistoryData.data.totalWin));
		Label3Utils.ensureWidth(text, 400, 1.2969f);

		Actor button = g.findActor("button_back");
		button.setTouchable(Touchable.enabled);
		button.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				FreeEndPanel4.this.hide();
			}
		});
		maindia.addActor(g);
	}

	@Override
	protected void onclose() {
		dispose();

		// The stake is the bet level's amount times the bet multiplier, e.g. betlevel[betlv] 100
		// with betmulti 3 gives 300; isBigwin weighs totalWin against it and, when true, both
		// flags are set.
		if (BigWinUtils.isBigwin(DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti, HistoryData.data.totalWin)) {
			HistoryData.data.bigwin = 1;
			HistoryData.data.insbig = 1;
		}

		// Written before the message is dispatched, so the value is in place when CASINOROOT
		// handles FREEEND.
		HistoryData.data.moneyWin = HistoryData.data.totalWin;
		CasinoMessageManager.getInstance().dispatchMessage(0, null, CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEEND", null);
		SG.getSG().platformRelate.screenRelate.screenoff();
	}

	@Override
	public synchronized void dispose() {
		// The flag lets the layout be unloaded once only, even if dispose is called again after
		// onclose; synchronized keeps the check and set together.
		if (lazyload && !unloaded) {
			unloaded = true;
			manager.unload(uipath);
		}
	}
}
