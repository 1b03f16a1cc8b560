/*
 * Adds game 2's jackpot panel over the base layout. A UI layout file is loaded synchronously and
 * built into a group. Its major, minor and grand labels each get a never-ending action. Each
 * frame, an action reformats its label only when the matching pot in the shared jackpot data
 * changes, then turns the label white or gray depending on whether the current bet level qualifies
 * for that pot.
 */
package com.qs.slot2.game.layers.toplayout;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.qs.slot.SG;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Jack2Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class TopLayout2 extends TopLayout {
	
	final String uipath="themes/theme2/ccs/JackTop.json";
	private final AssetManager manager;
	private ManagerUIEditor ccs;

	public TopLayout2() {
		if(HistoryData.data.gamechoose.downloadable){
			manager = MyAssets.getLocalManager();
		}else{
			manager = MyAssets.getManager();
		}
		// Field initializers run after the superclass constructor and before this body, so
		// lazyload is already true although it is declared below; finishLoading blocks until the
		// file is ready so the get succeeds.
		if(lazyload){
			manager.load(uipath,ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("themes/theme2/ccs/", manager));
			manager.finishLoading();
		}
		ccs=manager.get(uipath);
		Group ccsGroup=ccs.createGroup();
		final Label major=(Label) ccsGroup.findActor("major");
		major.addAction(new Action(){
			// Starts at -1 so the first act formats the pot.
			long showing=-1;
			@Override
			public boolean act(float delta) {
				if(showing!=Jack2Data.instance.majorpot){
					showing=Jack2Data.instance.majorpot;
					major.setText(SG.getNumberFormat().format(Jack2Data.instance.majorpot));
					// Scale 1 plus layout measures the natural text width; the scale then fits it
					// into 100 units, capped at 0.5313. Example: 250 units wide gives 100/250 =
					// 0.4, while 150 units would give 0.667 and is capped.
					major.setFontScale(1);
					major.layout();
					float size=Math.min(100f/major.getGlyphLayout().width, 0.5313f);
					major.setFontScale(size);
				}
				// Bet levels 12 to 14 light the major pot, 9 to 11 the minor, 15 and up the grand;
				// other levels leave the label gray.
				if(HistoryData.data.betlv>=12&&HistoryData.data.betlv<15){
					major.setColor(Color.WHITE);
				}else{
					major.setColor(Color.GRAY);
				}
				// Returning false keeps the action attached, so it polls every frame.
				return false;
			}
			
		});
		
		final Label minor=(Label) ccsGroup.findActor("minor");
		minor.addAction(new Action(){
			long showing=-1;
			@Override
			public boolean act(float delta) {
				if(showing!=Jack2Data.instance.minorpot){
					showing=Jack2Data.instance.minorpot;
					minor.setText(SG.getNumberFormat().format(Jack2Data.instance.minorpot));
					// Given the same 100-unit box and 0.5313 cap as the major label.
					Label3Utils.ensureWidth(minor, 100f, 0.5313f);
				}
				if(HistoryData.data.betlv>=9&&HistoryData.data.betlv<12){
					minor.setColor(Color.WHITE);
				}else{
					minor.setColor(Color.GRAY);
				}
				return false;
			}
			
		});
		
		final Label grand=(Label) ccsGroup.findActor("grand");
		grand.addAction(new Action(){
			long showing=-1;
			@Override
			public boolean act(float delta) {
				if(showing!= Jack2Data.instance.grandpot){
					showing= Jack2Data.instance.grandpot;
					grand.setText(SG.getNumberFormat().format(Jack2Data.instance.grandpot));
					grand.setFontScale(1);
					grand.layout();
					// Grand gets a wider box, 240 units, capped at 0.75.
					float size=Math.min(240f/grand.getGlyphLayout().width, 0.75f);
					grand.setFontScale(size);
				}
				if(HistoryData.data.betlv>=15){
					grand.setColor(Color.WHITE);
				}else{
					grand.setColor(Color.GRAY);
				}
				return false;
			}
			
		});
		addActor(ccsGroup);
	}
	
	boolean lazyload=true;
	private boolean unloaded=false;
	/**
	 * The unloaded flag makes repeated dispose calls unload the file only once, since each unload
	 * lowers the asset manager's reference count.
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
