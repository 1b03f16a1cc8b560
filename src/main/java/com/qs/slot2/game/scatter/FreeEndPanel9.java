/*
 * Shows the theme-9 panel at the end of a free-spin round, with the total won and the number of
 * spins played. The constructor obtains the local or shared asset manager, loads the layout
 * synchronously, fills the win and info labels from HistoryData and hides the auto-end text. The
 * back button calls hide(). onclose unloads the layout, sets the big-win flags when needed, copies
 * totalWin into moneyWin and sends FREEEND to CASINOROOT.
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
 * 结束弹窗
 *
 */
public class FreeEndPanel9 extends FreeEndPanel implements Disposable {

	boolean lazyload = true;
	private final AssetManager manager;
	private final ManagerUIEditor ccs;
	final String uipath = "themes/theme9/ccs/hyfreeend_12.json";
	private boolean unloaded = false;

	public FreeEndPanel9() {
		if (HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		} else {
			manager = MyAssets.getManager();
		}
		if (lazyload) {
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme9/ccs/", manager));
			// The get call below requires the asset to be loaded, which finishLoading guarantees
			// by blocking.
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		Group g = ccs.createGroup();
		// Clears the inherited blackback listeners, so touches on the backdrop trigger none of its
		// previous handlers.
		blackback.clearListeners();

		Label text = (Label) g.findActor("text_totalwin");
		text.setText("$" + SG.getNumberFormat().format(HistoryData.data.totalWin));
		// For a totalWin of 1500 the label shows "$" followed by SG's formatting of 1500;
		// ensureWidth is then applied with this layout's own width and factor.
		Label3Utils.ensureWidth(text, 450, 1.4f);

		g.findActor("text_autoend").setVisible(false);
		Actor button = g.findActor("button_back");
		button.setTouchable(Touchable.enabled);
		button.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				FreeEndPanel9.this.hide();
			}
		});

		Label info = (Label) g.findActor("text_info");
		// Enables markup on the font data, which is shared by labels using this font, so the color
		// tag is parsed instead of drawn.
		info.getStyle().font.getData().markupEnabled = true;
		// freeall is read at construction, e.g. 10 gives "Coins totally in 10 Free spins" with the
		// count and "Free spins" colored.
		info.setText("Coins totally in [#EC9E3B]" + HistoryData.data.freeall + " Free spins[]");
		maindia.addActor(g);
	}

	@Override
	protected void onclose() {
		dispose();
		// The stake is betlevel[betlv] times betmulti; isBigwin compares totalWin to it.
		if (BigWinUtils.isBigwin(DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti, HistoryData.data.totalWin)) {
			HistoryData.data.bigwin = 1;
			HistoryData.data.insbig = 1;
		}

		HistoryData.data.moneyWin = HistoryData.data.totalWin;
		CasinoMessageManager.getInstance().dispatchMessage(0, null, CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEEND", null);
		SG.getSG().platformRelate.screenRelate.screenoff();
	}

	@Override
	public synchronized void dispose() {
		// The flag makes unload happen once, matching the one load done in the constructor.
		if (lazyload && !unloaded) {
			unloaded = true;
			manager.unload(uipath);
		}
	}
}
