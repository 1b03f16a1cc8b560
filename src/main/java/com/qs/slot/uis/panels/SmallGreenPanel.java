/*
 * Shows a titled message dialog with one green button; both it and the close button only hide the
 * panel. The layout is loaded in the constructor and unloaded once by dispose when the panel
 * closes.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class SmallGreenPanel extends Panel implements Disposable
{
	boolean lazyload=true;
	final String uipath="slot2/PanelNode/SmallPanel_Green.json";
	
	private final ManagerUIEditor ccs;
	private Group ccsg;
	
	boolean unloaded;

	private float ty;
	
	public SmallGreenPanel(String title,String word)
	{
		if(lazyload)
		{
			MyAssets.getManager().load(uipath,ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
			unloaded=false;
		}
		ccs=(ManagerUIEditor) MyAssets.getManager().get(uipath);
		
		
		ccsg=ccs.createGroup();
		ccsg.findActor("windowbackground").setTouchable(Touchable.enabled);
		Actor actor=ccsg.findActor("button_off");
		actor.setTouchable(Touchable.enabled);
		actor.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
			
		});
	
		TitleUtils.setName(ccsg,title);
		
		text=(Label) ccsg.findActor("text");
		text.setWidth(420);
		// ty keeps the label's original vertical centre, so resizing it to 420 wide and recentring
		// at x=400 moves it only sideways; lines wrap and align left.
		ty=text.getY(Align.center);
		text.setPosition(400, ty,Align.center);
		text.setAlignment(Align.center,Align.left);
		text.setWrap(true);
		text.setText(word);
		
		ccsg.findActor("button_green").setTouchable(Touchable.enabled);
		ccsg.findActor("button_green").addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
			
		});
		maindia.addActor(ccsg);
	}
	private Label text;
	/**
	 * Replaces the alignment set in the constructor, so call it after construction.
	 */
	public void setAlign(int horizontalAlig, int vertiAlign) {
		text.setAlignment(horizontalAlig,vertiAlign);
	}
	
	/**
	 * Uses "INFO" as the title.
	 */
	public SmallGreenPanel(String word)
	{
		this("INFO", word);
	}
	@Override
	protected void onclose() {
		dispose();
	}
	@Override
	public synchronized void dispose() {
		// Guarded by unloaded so a second call does nothing.
		if(lazyload&&!unloaded)
		{
			unloaded=true;
			MyAssets.getManager().unload(uipath);
		}
	}
}
