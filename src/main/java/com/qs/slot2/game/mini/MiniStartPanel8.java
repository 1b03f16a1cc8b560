/*
 * Builds the theme 8 mini-game start dialog; its start button hides the panel. On close it opens
 * the first round-pick panel and releases its own layout. Unlike the other start panels it keeps
 * the backdrop's listeners and makes its background touchable instead.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class MiniStartPanel8 extends MiniStartPanel implements Disposable {
	boolean lazyload = true;
	final String uipath = "themes/theme8/ccs/mini_start_21.json";

	private final AssetManager manager;
	private final ManagerUIEditor ccs;
	/**
	 * Kept so the close hook can hand the casino to the round-1 panel.
	 */
	Casino entity;

	public MiniStartPanel8(Casino entity) {
		this.entity = entity;
		
		if (HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		} else {
			manager = MyAssets.getManager();
		}

		if (lazyload) {
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme8/ccs/", manager));
			// Blocks until the layout is loaded, since get throws for an asset that is not ready
			// yet.
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		Group group = ccs.createGroup();

		// The touchable background is what hit detection returns for touches on it, so they stop
		// at the dialog.
		group.findActor("background").setTouchable(Touchable.enabled);
		
		{
			group.findActor("button_start").setTouchable(Touchable.enabled);
		}
		{
			ShadowClickListener listener = new ShadowClickListener() {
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
		// Uses this panel's stage, so it must still be attached to a stage when this runs, or
		// getStage returns null; the round panel is added before this layout is unloaded.
		this.getStage().addActor(new MiniRoundStartPanel8(entity, 1));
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
