/*
 * Shows the theme-1 panel that announces a free-spin round and starts it. The constructor loads
 * the layout synchronously, resets totalWin, sets the number of free spins from the scatter count
 * and wires the start button to hide(). When the panel closes, onclose unloads the layout, writes
 * freeall and freeleft, sets freeing to 1, and sends FREEBEGIN to CASINOROOT.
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

public class FreeStartPanel1 extends FreeStartPanel implements Disposable {

	boolean lazyload = true;
	private final AssetManager manager;
	private final ManagerUIEditor ccs;
	final String uipath = "themes/theme1/ccs/freestart_12.json";
	private boolean unloaded = false;
	int freetime = 5;

	public FreeStartPanel1() {
		if (HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		} else {
			manager = MyAssets.getManager();
		}
		if (lazyload) {
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme1/ccs/", manager));
			// Blocks until the layout has loaded, so manager.get below can return it.
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		Group g = ccs.createGroup();
		blackback.clearListeners();

		// Zeroed before the round begins, so the end panel's total counts only the coming free
		// spins.
		HistoryData.data.totalWin = 0;

		// Maps scatter count to spins: 3 gives 5, 4 gives 10, 5 or more gives 20 (e.g. 6 scatters
		// still give 20), and anything under 3 gives 0.
		if (HistoryData.data.scatter == 3) {
			freetime = 5;
		} else if (HistoryData.data.scatter == 4) {
			freetime = 10;
		} else if (HistoryData.data.scatter >= 5) {
			freetime = 20;
		} else {
			freetime = 0;
		}

		Label text = (Label) g.findActor("text_spinnum");
		text.setText(""+freetime);

		Actor button = g.findActor("button_start");
		button.setTouchable(Touchable.enabled);
		button.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				FreeStartPanel1.this.hide();
				// hide() runs before the listener's own click handling.
				super.clicked(event, x, y);
			}
		});


		g.findActor("text_autostart").setVisible(false);

		maindia.addActor(g);
	}

	@Override
	protected void onclose() {
		dispose();
		HistoryData.data.totalWin = 0;
		// freeall and freeleft both start at the spin count computed in the constructor; the end
		// panels later read freeall for their info text.
		HistoryData.data.freeall = freetime;
		HistoryData.data.freeleft = freetime;
		HistoryData.data.freeing = 1;
		// The round's state is set before FREEBEGIN is dispatched, so CASINOROOT finds it ready.
		CasinoMessageManager.getInstance().dispatchMessage(0, null, CasinoMessageManager.getTelegraph("CASINOROOT"),"FREEBEGIN", null);
		SG.getSG().platformRelate.screenRelate.screenon();
	}

	@Override
	public synchronized void dispose() {
		// Unloads at most once, even when dispose is called again after onclose.
		if (lazyload && !unloaded) {
			unloaded = true;
			manager.unload(uipath);
		}
	}
}
