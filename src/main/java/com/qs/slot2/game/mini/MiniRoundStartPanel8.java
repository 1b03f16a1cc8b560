/*
 * Shows the round-intro dialog of the theme 8 mini game, where the player picks one of four pigs.
 * The constructor loads the layout synchronously from the local or the main asset manager, chosen
 * by whether the current game is downloadable. It then builds the actor group and attaches one
 * click listener to each pig. A pick records the choice in the shared Mini8Data and hides the
 * panel. The close hook then starts the mini game and releases the layout.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.uis.panels.Panel;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Mini8Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class MiniRoundStartPanel8 extends Panel implements Disposable {
	boolean lazyload = true;
	final String uipath = "themes/theme8/ccs/mini_start2.json";

	private final MiniGame8 mini;
	private final AssetManager manager;
	private final ManagerUIEditor ccs;

	public MiniRoundStartPanel8(MiniGame8 mini, int round) {
		this.mini = mini;

		if (HistoryData.data.gamechoose.downloadable) {
			manager = MyAssets.getLocalManager();
		} else {
			manager = MyAssets.getManager();
		}

		if (lazyload) {
			// finishLoading blocks until the layout is ready, because get below throws for an
			// asset that has not finished loading.
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme8/ccs/", manager));
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		Group group = ccs.createGroup();

		// Removes any listeners the base panel attached to the backdrop, so tapping outside the
		// dialog does not run them.
		blackback.clearListeners();
		
		// A touchable background is what hit detection returns for touches on it, so those touches
		// do not reach actors behind the dialog.
		group.findActor("background").setTouchable(Touchable.enabled);

		for (int pigIndex = 1; pigIndex <= 4; pigIndex++) {
			Actor actor = group.findActor("pig" + pigIndex);
			actor.setTouchable(Touchable.enabled);
			final int pig = pigIndex;
			ShadowClickListener listener = new ShadowClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The counter is raised before the write, so each pick goes one slot further:
					// with round at 0, tapping pig 3 sets round to 1 and pigchoose[1] to 3.
					Mini8Data.data.round++;
					Mini8Data.data.pigchoose[Mini8Data.data.round] = pig;
					hide();
					super.clicked(event, x, y);
				}
			};
			actor.addListener(listener);
		}

		{
			Label label = (Label) group.findActor("text_round");
			// Rounds 1 to 4 get ordinal captions; any other value, including 0 or 5, shows a
			// placeholder caption.
			if (round == 1) {
				label.setText("1ST Round");
			} else if (round == 2) {
				label.setText("2ND Round");
			} else if (round == 3) {
				label.setText("3RD Round");
			} else if (round == 4) {
				label.setText("4TH Round");
			} else {
				label.setText("??? Round");
			}
		}
		
		maindia.addActor(group);
	}

	public MiniRoundStartPanel8(Casino casino, int round) {
		// Throws ClassCastException if the casino's mini game is not a MiniGame8.
		this((MiniGame8) casino.miniGame, round);
	}
	
	@Override
	protected void onclose() {
		// Starts the mini game first, then releases this panel's layout.
		mini.startgame();
		dispose();
	}

	/**
	 * Makes sure the layout is unloaded at most once, even if dispose is called again.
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
