/*
 * Shows a one-page level-up notice built from the green small-panel layout: a dimmed backdrop, a
 * LEVEL UP title, and wrapped text with the new level and coin reward. Both the close button and
 * the green button call close(), which unloads the layout once, detaches the panel and sends
 * FREEEND to the casino root.
 */
package com.qs.slot2.game.layers.levelup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;
import com.qs.utils3.ShadowClickListener;

public class LevelUpPanelBack extends Group implements Disposable{

	final String uipath="slot2/PanelNode/SmallPanel_Green.json";
	boolean lazyload=true;
	boolean unloaded;
	
	private final ManagerUIEditor ccs;
	private Group ccsg;
	private Label text;
	private float ty;
	
	public LevelUpPanelBack(){
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
			// Cleared so the next dispose() unloads what was just loaded.
			unloaded=false;
		}
		
		ccs=MyAssets.getManager().get(uipath);
		ccsg=ccs.createGroup();
		
		
		// With touches enabled, the background becomes the hit target inside the window instead of
		// actors underneath.
		ccsg.findActor("windowbackground").setTouchable(Touchable.enabled);
		
		
		MyNinePatchActor actor=new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
		actor.setSize(SG.getShipeiExtendViewport().getWorldWidth(),SG.getShipeiExtendViewport().getWorldHeight());
		actor.setPosition(400, 240, Align.center);
		// Half-opacity black backdrop over the world, added before the window so it draws behind
		// it.
		actor.setColor(0, 0, 0, 0.5f);
		addActor(actor);
		
		Actor actor1=ccsg.findActor("button_off");
		actor1.setTouchable(Touchable.enabled);
		actor1.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				LevelUpPanelBack.this.close();
			}});
		TitleUtils.setName(ccsg,"LEVEL UP");
		text=(Label)ccsg.findActor("text");
		text.setWidth(420);
		// Keep the label's original vertical centre while widening it to 420 and centring it at x
		// 400; the text block is centred and each line left-aligned.
		ty=text.getY(Align.center);
		text.setPosition(400,ty, Align.center);
		text.setAlignment(Align.center, Align.left);
		text.setWrap(true);
		text.setText("You reach level "+DataUser.instance.level+", and get "+HistoryData.data.levelup+" coin.");
		
		ccsg.findActor("button_green").setTouchable(Touchable.enabled);
		ccsg.findActor("button_green").addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				LevelUpPanelBack.this.close();
			}});
		addActor(ccsg);
	}

	
	/**
	 * Replaces the block and line alignment set in the constructor.
	 */
	public void setAlign(int x,int y){
		text.setAlignment(x,y);
	}
	
	protected void close() {
		dispose();
		remove();
		// Unlike LevelUpPanel, an exception from this dispatch reaches the caller.
		CasinoMessageManager.getInstance().dispatchMessage(0, null, CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEEND", null);
	}
	
	
	
	@Override
	public synchronized void dispose() {
		if(lazyload){
			if(!unloaded){
				unloaded=true;
				MyAssets.getManager().unload(uipath);
			}
		}
	}
	
}
