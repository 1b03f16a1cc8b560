/*
 * Shows the theme 13 summary at the end of free spins with the dollar total, and its back button
 * hides the panel. The close hook releases the layout, flags a big win when the total beats the
 * bet, and copies the total into moneyWin. It then sends FREEEND to the casino root and calls the
 * platform's screenoff.
 */
package com.qs.slot2.game.scatter;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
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

public class FreeEndPanel13 extends FreeEndPanel implements Disposable {
	
	boolean lazyload = true;
	final String uipath = "themes/theme13/ccs/xxgfreeend_24.json";

	private final AssetManager manager;
	private final ManagerUIEditor ccs;

	public FreeEndPanel13() {
		if (HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		} else {
			manager = MyAssets.getManager();
		}

		if (lazyload) {
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme13/ccs/", manager));
			// Blocks until the layout is loaded, since get throws for an asset that is not ready
			// yet.
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		final Group group = ccs.createGroup();

		// Removes the backdrop's listeners, leaving the back button as the panel's only wired
		// input.
		blackback.clearListeners();
		
		{
			Label label = (Label) group.findActor("text_totalwin");
			label.setText("$"
					+ SG.getNumberFormat().format(HistoryData.data.totalWin));
			// The width and factor passed here differ per theme layout.
			Label3Utils.ensureWidth(label, 200, 0.9f);
		}
		{
			Label label = (Label) group.findActor("text_autoend");
			// The auto-end notice is never shown on this panel.
			label.setVisible(false);
		}

		{
			// The button must be touchable, or hit detection skips it and its listener never
			// fires.
			group.findActor("button_back").setTouchable(Touchable.enabled);
		}

		{
			InputListener listener = new ShadowClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hide();
				}
			};
			group.findActor("button_back").addListener(listener);
		}


		maindia.addActor(group);
	}

	@Override
	protected void onclose() {
		dispose();

		// The bet is the chosen bet level times the calculator's bet multiplier; both flags are
		// only ever set here, never cleared.
		if (BigWinUtils
				.isBigwin(
						DataUser.instance.betlevel[HistoryData.data.betlv]
								* HistoryData.data.casinoCacu.cacuTree.betmulti,
						HistoryData.data.totalWin)) {
			HistoryData.data.bigwin = 1;
			HistoryData.data.insbig = 1;
		}

		// The flags and moneyWin are set before the message goes out, so its handler reads the
		// final values.
		HistoryData.data.moneyWin = HistoryData.data.totalWin;
		CasinoMessageManager.getInstance().dispatchMessage(0, null,
				CasinoMessageManager.getTelegraph("CASINOROOT"),
				"FREEEND", null);
		SG.getSG().platformRelate.screenRelate.screenoff();
	}
	/**
	 * Keeps the layout from being unloaded more than once; onclose already calls dispose.
	 */
	private boolean unloaded = false;
	@Override
	public synchronized void dispose() {
		if (lazyload && !unloaded) {
			unloaded = true;
			manager.unload(uipath);
		}
	}	
}
