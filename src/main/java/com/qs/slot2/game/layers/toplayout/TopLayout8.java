/*
 * Adds game 8's five-tier jackpot panel over the base layout. The UI layout file is loaded
 * synchronously and built into a group, and the super, grand, major, minor and mini labels each
 * get a never-ending action. Each action reformats its label only when the matching pot in the
 * shared game-8 data changes, and recolors it every frame from the current bet level. The bet
 * bands don't overlap, so at most one tier shows white at a time.
 */
package com.qs.slot2.game.layers.toplayout;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.qs.slot.SG;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Jack8Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class TopLayout8 extends TopLayout {
	
	final String uipath="themes/theme8/ccs/JackTop.json";
	private final AssetManager manager;
	private ManagerUIEditor ccs;

	public TopLayout8() {
		if(HistoryData.data.gamechoose.downloadable){
			manager = MyAssets.getLocalManager();
		}else{
			manager = MyAssets.getManager();
		}
		// lazyload is already true because field initializers run after the superclass constructor
		// and before this body.
		if(lazyload){
			manager.load(uipath,ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("themes/theme8/ccs/", manager));
			manager.finishLoading();
		}
		ccs=manager.get(uipath);
		Group ccsGroup=ccs.createGroup();
		// Each name must exist in the layout file as a Label, or the casts and addAction calls
		// fail.
		final Label superlabel =(Label) ccsGroup.findActor("super");
		final Label grand=(Label) ccsGroup.findActor("grand");
		final Label major=(Label) ccsGroup.findActor("major");
		final Label minor=(Label) ccsGroup.findActor("minor");
		final Label mini=(Label) ccsGroup.findActor("mini");
		superlabel.addAction(new Action(){
			// Starts at -1 so the first frame formats the pot.
			long showing=-1;
			@Override
			public boolean act(float delta) {
				if(showing!=Jack8Data.instance.superpot){
					showing=Jack8Data.instance.superpot;
					superlabel.setText(SG.getNumberFormat().format(Jack8Data.instance.superpot));
					superlabel.setFontScale(1);
					superlabel.layout();
					// Scale 1 plus layout gives the natural width; all five tiers then fit into 80
					// units, capped at 9/16. Example: 200 units wide gives 80/200 = 0.4, while 100
					// units would give 0.8 and is capped at 0.5625.
					float size=Math.min(80f/superlabel.getGlyphLayout().width, 9f/16f);
					superlabel.setFontScale(size);
				}
				// Tier bands: super at 15 and up, grand at 14, major at 12 and 13, minor at 11,
				// mini at 10; below 10 every label stays gray.
				if(HistoryData.data.betlv>=15){
					superlabel.setColor(Color.WHITE);
				}else{
					superlabel.setColor(Color.GRAY);
				}
				// False keeps the action running on every frame.
				return false;
			}
			
		});
		grand.addAction(new Action(){
			long showing=-1;
			@Override
			public boolean act(float delta) {
				if(showing!=Jack8Data.instance.grandpot){
					showing=Jack8Data.instance.grandpot;
					grand.setText(SG.getNumberFormat().format(Jack8Data.instance.grandpot));
					grand.setFontScale(1);
					grand.layout();
					float size=Math.min(80f/grand.getGlyphLayout().width, 9f/16f);
					grand.setFontScale(size);
				}
				if(HistoryData.data.betlv>=14&&HistoryData.data.betlv<15){
					grand.setColor(Color.WHITE);
				}else{
					grand.setColor(Color.GRAY);
				}
				return false;
			}
			
		});
		major.addAction(new Action(){
			long showing=-1;
			@Override
			public boolean act(float delta) {
				if(showing!=Jack8Data.instance.majorpot){
					showing=Jack8Data.instance.majorpot;
					major.setText(SG.getNumberFormat().format(Jack8Data.instance.majorpot));
					major.setFontScale(1);
					major.layout();
					float size=Math.min(80f/major.getGlyphLayout().width, 9f/16f);
					major.setFontScale(size);
				}
				if(HistoryData.data.betlv>=12&&HistoryData.data.betlv<14){
					major.setColor(Color.WHITE);
				}else{
					major.setColor(Color.GRAY);
				}
				return false;
			}
			
		});
		minor.addAction(new Action(){
			long showing=-1;
			@Override
			public boolean act(float delta) {
				if(showing!=Jack8Data.instance.minorpot){
					showing=Jack8Data.instance.minorpot;
					minor.setText(SG.getNumberFormat().format(Jack8Data.instance.minorpot));
					minor.setFontScale(1);
					minor.layout();
					float size=Math.min(80f/minor.getGlyphLayout().width, 9f/16f);
					minor.setFontScale(size);
				}
				if(HistoryData.data.betlv>=11&&HistoryData.data.betlv<12){
					minor.setColor(Color.WHITE);
				}else{
					minor.setColor(Color.GRAY);
				}
				return false;
			}
			
		});
		mini.addAction(new Action(){
			long showing=-1;
			@Override
			public boolean act(float delta) {
				if(showing!=Jack8Data.instance.minipot){
					showing=Jack8Data.instance.minipot;
					mini.setText(SG.getNumberFormat().format(Jack8Data.instance.minipot));
					mini.setFontScale(1);
					mini.layout();
					float size=Math.min(80f/mini.getGlyphLayout().width, 9f/16f);
					mini.setFontScale(size);
				}
				if(HistoryData.data.betlv>=10&&HistoryData.data.betlv<11){
					mini.setColor(Color.WHITE);
				}else{
					mini.setColor(Color.GRAY);
				}
				return false;
			}
			
		});
		addActor(ccsGroup);
	}
	
	boolean lazyload=true;
	private boolean unloaded=false;
	/**
	 * The flag limits unloading to one call however often dispose runs.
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
