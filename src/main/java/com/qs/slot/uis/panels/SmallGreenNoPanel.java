/*
 * Shows a titled yes/no message dialog: the close button and Button1 call onNO, Button2 calls
 * onOK, and each then hides the panel. onNO and onOK are empty hooks for subclasses to override.
 * The layout is loaded in the constructor and unloaded once by dispose when the panel closes.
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
import com.qs.utils3.ShadowClickListener3Group;

public class SmallGreenNoPanel extends Panel implements Disposable
{
	boolean lazyload=true;
	final String uipath="slot2/PanelNode/SmallPanel_Red_Green.json";
	
	private final ManagerUIEditor ccs;
	public Group ccsg;
	
	boolean unloaded;

	private Label text;
	
	public SmallGreenNoPanel(String title,String word)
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
				onNO();
				hide();
			}
			
		});
	
		TitleUtils.setName(ccsg,title);
		
		text=(Label) ccsg.findActor("text");
		// The label is fixed at 420 wide and centred at x=400 on its original vertical centre,
		// with wrapped, left-aligned lines.
		text.setWidth(420);
		text.setPosition(400, text.getY(Align.center),Align.center);
		text.setAlignment(Align.center,Align.left);
		text.setWrap(true);
		text.setText(word);
		
		ccsg.findActor("Button1").setTouchable(Touchable.enabled);
		ccsg.findActor("Button1").addListener(new ShadowClickListener3Group(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onNO();
				hide();
			}
			
		});
		ccsg.findActor("Button2").setTouchable(Touchable.enabled);
		ccsg.findActor("Button2").addListener(new ShadowClickListener3Group(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onOK();
				hide();
			}
			
		});
		maindia.addActor(ccsg);
	}
	
	/**
	 * Replaces the alignment set in the constructor, so call it after construction.
	 */
	public void setAlignment(int horizontalAlig,int vertiAlign)
	{
		text.setAlignment(horizontalAlig,vertiAlign);
	}
	/**
	 * Runs before hide for both the close button and Button1; does nothing unless overridden.
	 */
	protected void onNO() {
		
	}
	protected void onOK() {
		
	}
	/**
	 * Uses "INFO" as the title.
	 */
	public SmallGreenNoPanel(String word)
	{
		this("INFO", word);
	}
	@Override
	protected void onclose() {
		dispose();
	}
	@Override
	public synchronized void dispose() {
		// The unloaded flag keeps a second call from unloading the layout again.
		if(lazyload&&!unloaded)
		{
			unloaded=true;
			MyAssets.getManager().unload(uipath);
		}
	}
}
