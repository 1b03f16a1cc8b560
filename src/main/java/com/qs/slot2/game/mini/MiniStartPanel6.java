/*
 * Builds the theme 6 mini-game start dialog from a layout loaded on demand, and wires its start
 * button to hide the panel. The close hook only releases the layout. The asset manager is picked
 * by whether the current game is downloadable, and the same manager later unloads the layout.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class MiniStartPanel6 extends MiniStartPanel implements Disposable {
	boolean lazyload = true;
	final String uipath = "themes/theme6/ccs/mini_start_20.json";

	private final AssetManager manager;
	private final ManagerUIEditor ccs;

	public MiniStartPanel6(Casino casino) {
		if (HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		} else {
			manager = MyAssets.getManager();
		}

		if (lazyload) {
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme6/ccs/", manager));
			// Blocks until the layout is loaded, since get throws for an asset that is not ready
			// yet.
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		final Group group = ccs.createGroup();

		// Removes the backdrop's listeners, leaving the start button as the panel's only wired
		// input.
		blackback.clearListeners();

		{
			// The button must be touchable, or hit detection skips it and the listener below never
			// fires.
			group.findActor("button_start").setTouchable(Touchable.enabled);
		}
		{
			InputListener listener = new ShadowClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hide();
				}
			};
			group.findActor("button_start").addListener(listener);
		}


		maindia.addActor(group);
	}

	@Override
	protected void onclose() {
		dispose();
	}

	/**
	 * Keeps the layout from being unloaded more than once when dispose is called repeatedly.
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
