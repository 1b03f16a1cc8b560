/*
 * Shows the summary after the last round. Each round's four pigs are placed along a row by their
 * finishing place, and a marker sits on the pig picked that round. Closing through the back button
 * calls the game's finalend and then unloads the layout this panel loaded.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.uis.panels.Panel;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Mini8Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class MiniRoundEndPanel8 extends Panel implements Disposable {
	boolean lazyload = true;

	final String uipath = "themes/theme8/ccs/mini_end_18.json";

	private final MiniGame8 mini;

	private boolean unloaded = false;

	private final AssetManager manager;
	private final ManagerUIEditor ccs;

	public MiniRoundEndPanel8(final MiniGame8 mini) {

		this.mini = mini;

		if (HistoryData.data.gamechoose.downloadable)
			manager = MyAssets.getLocalManager();
		else
			manager = MyAssets.getManager();

		if (lazyload) {
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme8/ccs/", manager));
			manager.finishLoading();
		}

		ccs = manager.get(uipath);

		final Group ccsg = ccs.createGroup();

		// Drops any listeners on the inherited blackback, so clicks on it no longer run them.
		blackback.clearListeners();

		ccsg.findActor("background").setTouchable(Touchable.enabled);

		ccsg.findActor("text_autoend").setVisible(false);

		// place each round's pigs by their finishing place and mark the chosen one
		for (int roundi = 1; roundi <= 4; roundi++) {
			for (int placei = 1; placei <= 4; placei++) {
				Actor actor = ccsg.findActor("pig_" + roundi + "_" + placei);
				// x = 333 + place * 70, so place 0 sits at 333 and place 3 at 543, and the pick
				// marker goes 8 px left of its pig. roundplace and pigchoose are read at indices 1
				// to 4.
				int x = 333 + (Mini8Data.data.roundplace[roundi][placei])*70;
				actor.setX(x, Align.center);
				if (placei == Mini8Data.data.pigchoose[roundi]) {
					Actor actor2 = ccsg.findActor("pig_choose_" + roundi);
					actor2.setX(x - 8, Align.center);
				}
			}
		}

		final Actor button_back = ccsg.findActor("button_back");
		button_back.setTouchable(Touchable.enabled);
		button_back.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		maindia.addActor(ccsg);
	}

	/**
	 * Runs finalend before releasing this panel's layout.
	 */
	@Override
	protected void onclose() {
		mini.finalend();
		dispose();
	}

	@Override
	public synchronized void dispose() {
		// unloaded stops a second unload of the layout.
		if (lazyload && !unloaded) {
			unloaded = true;
			manager.unload(uipath);
		}
	}
}
