/*
 * Shows the theme-5 free-spin end panel, with the total win and the number of free spins played.
 * The constructor loads the layout synchronously through the local or shared asset manager, resets
 * Wild5Data, fills both labels from HistoryData and hides the auto-end text. The back button calls
 * hide(). onclose then unloads the layout, may set the big-win flags, copies totalWin into
 * moneyWin, and dispatches FREEEND to CASINOROOT.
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
import com.qs.slot2.historydata.Wild5Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class FreeEndPanel5 extends FreeEndPanel implements Disposable {

	boolean lazyload = true;
	private final AssetManager manager;
	private final ManagerUIEditor ccs;
	final String uipath = "themes/theme5/ccs/xlfreeend_11.json";
	private boolean unloaded = false;
	/**
	 * Holds the value of freeall taken when the panel is built; it is not read again after that.
	 */
	int freetime = 0;

	public FreeEndPanel5() {
		if (HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		} else {
			manager = MyAssets.getManager();
		}
		if (lazyload) {
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme5/ccs/", manager));
			// finishLoading makes the load synchronous, so manager.get can return the layout on
			// the next line.
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		Group g = ccs.createGroup();
		blackback.clearListeners();

		// Clears the theme-5 wild state as soon as the end panel exists, before any label is
		// filled.
		Wild5Data.data.reset();


		Label label = (Label) g.findActor("text_totalwin");
		// Unlike the themes that show a dollar sign, only the formatted number appears here.
		label.setText("" + SG.getNumberFormat().format(HistoryData.data.totalWin));
		Label3Utils.ensureWidth(label, 450, 1f);

		freetime = HistoryData.data.freeall;
		Label info = (Label) g.findActor("text_info");
		// Color tags like [#F3B639] ... [] are only parsed when markup is on; the flag lives on
		// the font's data, so it applies to every label that draws with this font.
		info.getStyle().font.getData().markupEnabled = true;
		// For freeall 12 the text reads "Coins totally in 12 Free spins.", with the count and
		// "Free spins" in the tag's color.
		info.setText("Coins totally in [#F3B639]" + freetime + " Free spins[].");

		g.findActor("text_autoend").setVisible(false);
		Actor button = g.findActor("button_back");
		button.setTouchable(Touchable.enabled);
		button.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				FreeEndPanel5.this.hide();
			}
		});

		maindia.addActor(g);
	}


	@Override
	protected void onclose() {
		dispose();
		// The bet amount at level betlv times betmulti is the stake that isBigwin weighs the
		// round's totalWin against.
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
		// Unloads only on the first call, which balances the single load done in the constructor.
		if (lazyload && !unloaded) {
			unloaded = true;
			manager.unload(uipath);
		}
	}
}
