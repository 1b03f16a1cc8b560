/*
 * Adds game 4's top panel over the base layout. A UI layout file is loaded synchronously and built
 * into a group. Per-frame actions are attached to two labels fed by the shared game-4 data: one
 * shows the eyes count out of 20, the other the formatted jackpot number. Each label is
 * re-laid-out only when its value changes, and dispose unloads the layout file once.
 */
package com.qs.slot2.game.layers.toplayout;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.qs.slot.SG;
import com.qs.slot2.historydata.Egypt4Data;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class TopLayout4 extends TopLayout {
	
	final String uipath="themes/theme4/ccs/JackTop.json";
	private final AssetManager manager;
	private ManagerUIEditor ccs;

	public TopLayout4() {
		if(HistoryData.data.gamechoose.downloadable){
			manager = MyAssets.getLocalManager();
		}else{
			manager = MyAssets.getManager();
		}
		// lazyload is already true here because field initializers run before this body.
		if(lazyload){
			manager.load(uipath,ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("themes/theme4/ccs/", manager));
			manager.finishLoading();
		}
		ccs=manager.get(uipath);
		Group ccsGroup=ccs.createGroup();
		// The layout file must contain labels named text_eyes and text_jacknum, or the casts and
		// addAction calls fail.
		final Label eyes=(Label) ccsGroup.findActor("text_eyes");
		final Label jacknum=(Label) ccsGroup.findActor("text_jacknum");
		eyes.addAction(new Action(){
			// Starts at -1 so the first frame formats the value.
			long showing=-1;
			@Override
			public boolean act(float delta) {
				if(showing!=Egypt4Data.instance.eyes){
					showing=Egypt4Data.instance.eyes;
					eyes.setText(Egypt4Data.instance.eyes+"/20");
					eyes.setFontScale(1);
					eyes.layout();
					// Fits the text into 80 units, capped at 5/8. Example: a text 160 units wide
					// at scale 1 gets 80/160 = 0.5.
					float size=Math.min(80f/eyes.getGlyphLayout().width, 5f/8f);
					eyes.setFontScale(size);
				}
				// False keeps the action polling every frame.
				return false;
			}
			
		});
		jacknum.addAction(new Action(){
			long showing=-1;
			@Override
			public boolean act(float delta) {
				if(showing!=Egypt4Data.instance.jacknum){
					showing=Egypt4Data.instance.jacknum;
					jacknum.setText(SG.getNumberFormat().format(Egypt4Data.instance.jacknum));
					jacknum.setFontScale(1);
					jacknum.layout();
					// Uses a wider 220-unit box with the same 0.625 cap.
					float size=Math.min(220f/jacknum.getGlyphLayout().width, 5f/8f);
					jacknum.setFontScale(size);
				}
				return false;
			}
			
		});
		addActor(ccsGroup);
	}
	
	boolean lazyload=true;
	private boolean unloaded=false;
	/**
	 * Unloads at most once per instance, so disposing twice does not lower the manager's reference
	 * count twice.
	 */
	@Override
	public synchronized void dispose() {
		if(lazyload){
			if(!unloaded){
				unloaded=true;
				manager.unload(uipath);
			}
		}
	}
	
}
