/*
 * Shows the theme-6 end-of-free-spins panel and then returns play to the base game. Construction
 * picks the local or shared asset manager, loads the layout and waits for it, shows totalWin with
 * a dollar sign, hides the auto-end label, and sets a fixed info line. The back button hides the
 * panel. onclose releases the layout, may mark a big win, sets moneyWin from totalWin, and sends
 * FREEEND to CASINOROOT.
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
 * Theme6 结束弹窗
 *
 */
public class FreeEndPanel6 extends FreeEndPanel implements Disposable {

	boolean lazyload = true;
	private final AssetManager manager;
	private final ManagerUIEditor ccs;
	final String uipath = "themes/theme6/ccs/free_end_12.json";
	private boolean unloaded = false;

	public FreeEndPanel6() {
		if (HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		} else {
			manager = MyAssets.getManager();
		}
		if (lazyload) {
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme6/ccs/", manager));
			// Waits for the load to finish so that get on the next line finds the layout.
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		Group g = ccs.createGroup();
		// Removes all listeners the inherited backdrop actor had, so taps on it do nothing here.
		blackback.clearListeners();

		Label text = (Label) g.findActor("text_totalwin");
		text.setText("$" + SG.getNumberFormat().format(HistoryData.data.totalWin));
		// The width and factor given here differ from those of the other themes' panels; they
		// belong to this layout.
		Label3Utils.ensureWidth(text, 360, 0.8281f);

		((Label) g.findActor("text_autoend")).setVisible(false);
		Actor button = g.findActor("button_back");
		button.setTouchable(Touchable.enabled);
		button.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				FreeEndPanel6.this.hide();
			}
		});

		Label info = (Label) g.findActor("text_info");
		// Turns on color-tag parsing for the font's shared data, so that [#72B0FF] colors the
		// following text and [] ends the color.
		info.getStyle().font.getData().markupEnabled = true;
		// The spin count is written into the string as 8, not read from HistoryData the way the
		// theme-5 and theme-9 panels do.
		info.setText("Coins totally in [#72B0FF]8 Free spins[]");
		maindia.addActor(g);
	}

	@Override
	protected void onclose() {
		dispose();
		// If the win is big enough against the stake (bet level amount times betmulti), both
		// bigwin and insbig are set to 1 before the message is sent.
		if (BigWinUtils.isBigwin(DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti, HistoryData.data.totalWin)) {
			HistoryData.data.bigwin = 1;
			HistoryData.data.insbig = 1;
		}

		// moneyWin takes the round's total before dispatch, so CASINOROOT sees it when it handles
		// FREEEND.
		HistoryData.data.moneyWin = HistoryData.data.totalWin;
		CasinoMessageManager.getInstance().dispatchMessage(0, null, CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEEND", null);
		SG.getSG().platformRelate.screenRelate.screenoff();
	}

	@Override
	public synchronized void dispose() {
		// Guarded so the layout is unloaded at most once, however many times dispose is called.
		if (lazyload && !unloaded) {
			unloaded = true;
			manager.unload(uipath);
		}
	}
}
