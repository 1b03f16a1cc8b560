/*
 * Shows a level-up dialog as up to three pages loaded from UI layout files over a dimmed backdrop:
 * the new level, then the coin reward, bet limit and lobby reward, then, only if the level unlocks
 * a machine, that machine's picture and line count. Each page's button swaps in the next page or
 * closes. Closing unloads the layouts, detaches the panel, queues a tutorial at levels 2 and 3,
 * and sends FREEEND to the casino root.
 */
package com.qs.slot2.game.layers.levelup;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.data.StoreData;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.tutorials.TutorialGame2;
import com.qs.slot.uis.tutorials.TutorialGame2a;
import com.qs.slot.uis.tutorials.TutorialGame3;
import com.qs.slot2.game.Casino;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;
import com.qs.utils.MyTextureActor;
import com.qs.utils3.ShadowClickListener;

public class LevelUpPanel extends Group implements Disposable{
	
	private final ManagerUIEditor ccs1;
	final static String uipath1="slot2/LevelUpNode/LevelUp1.json";
	private final ManagerUIEditor ccs2;
	final static String uipath2="slot2/LevelUpNode/LevelUp2.json";
	private final ManagerUIEditor ccs3;
	final static String uipath3="slot2/LevelUpNode/LevelUp3.json";
	 
	Casino entity;
	
	/**
	 * When true, the constructor loads the layouts itself and dispose() unloads them; unloaded
	 * keeps that unload to a single pass.
	 */
	boolean lazyload=true;
	
	boolean unloaded;
	
	/**
	 * The same three layouts and loader parameter the constructor loads, exposed as a static list.
	 */
	public static Array<AssetDescriptor> dep=new Array<AssetDescriptor>();
	static{
		dep.add(new AssetDescriptor<ManagerUIEditor>(uipath1, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/")));
		dep.add(new AssetDescriptor<ManagerUIEditor>(uipath2, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/")));
		dep.add(new AssetDescriptor<ManagerUIEditor>(uipath3, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/")));
	}
	
	public LevelUpPanel(final Casino entity){
		
		if(lazyload){
			MyAssets.getManager().load(uipath1, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().load(uipath2, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().load(uipath3, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// finishLoading() blocks until the queue is done, so the get() calls below find the
			// layouts.
			MyAssets.getManager().finishLoading();
		}
		
		this.entity=entity;
		
		ccs1=MyAssets.getManager().get(uipath1);
		final Group ccsg1=ccs1.createGroup();
		((Label)ccsg1.findActor("text_lv")).setText(""+DataUser.instance.level);
		
		ccs2=MyAssets.getManager().get(uipath2);
		final	Group ccsg2=ccs2.createGroup();
		((Label)ccsg2.findActor("text_lv")).setText(DataUser.instance.level+"");
		((Label)ccsg2.findActor("text_coin")).setText(""+HistoryData.data.levelup);
		((Label)ccsg2.findActor("text_bet")).setText(DataUser.instance.betlevel[DataUser.instance.maxbet[DataUser.instance.levelen]]+"");
		((Label)ccsg2.findActor("text_lobby")).setText(DataUser.instance.lobbyreward[DataUser.instance.levelen]+"");
		
		ccsg2.findActor("bonus_up").setVisible(false);
		ccsg2.findActor("bet_up").setVisible(false);
		// The extended viewport splits extra height evenly above and below the minimum world, so
		// this puts the coin strip's bottom at the visible bottom edge; e.g. 560 against 480 gives
		// y = -40.
		ccsg2.findActor("coin_down").setY(-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2,Align.bottom);
		
		ccs3=MyAssets.getManager().get(uipath3);
		final	Group ccsg3=ccs3.createGroup();
		
		// Black backdrop at 75% opacity sized to the world, added first so every page draws over
		// it.
		MyNinePatchActor actor=new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
		actor.setSize(SG.getShipeiExtendViewport().getWorldWidth(),SG.getShipeiExtendViewport().getWorldHeight());
		actor.setPosition(400, 240, Align.center);
		actor.setColor(0, 0, 0, 0.75f);
		addActor(actor);
		
		
		ccsg1.findActor("button_next").setTouchable(Touchable.enabled);
		ccsg1.findActor("button_next").addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				LevelUpPanel.this.addActor(ccsg2);
				ccsg1.remove();
			}
			});
		
		ccsg2.findActor("button_next").setTouchable(Touchable.enabled);
		ccsg2.findActor("button_next").addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// -1 means this level unlocks no machine, so the third page is skipped and the
				// panel closes.
				int unlock= StoreData.unlock( DataUser.instance.level);
				if(unlock!=-1){
					// The atlas and font are fetched with get(), so they must already be loaded
					// elsewhere.
					TextureRegion region=MyAssets.getManager().get("atlas/zhuttbP.atlas",TextureAtlas.class).findRegion("mach"+unlock+"P");
					Image image=(Image)ccsg3.findActor("pic_theme");
					TextureRegionDrawable drawable=new TextureRegionDrawable(region);
					image.setDrawable(drawable);
					BitmapFont font=MyAssets.getManager().get("fonts/zt_bet_16.fnt", BitmapFont.class);
					
					
					Group linesmallgroup = new Group();
					// The line-count badge overlays the image 15 left and 10 below it without
					// taking touches.
					linesmallgroup.setTouchable(Touchable.disabled);
					linesmallgroup.setPosition(image.getX()-15,image.getY()-10);
					ccsg3.addActor(linesmallgroup);
					TextureRegion region2=MyAssets.getManager().get("atlas/zhuttbP.atlas",TextureAtlas.class).findRegion("line_backP");
					MyTextureActor actor=new MyTextureActor(region2);
					actor.setAnchorPosition(105,190);
					linesmallgroup.addActor(actor);
					
					
					
					Label label=new Label(0+"",new Label.LabelStyle(font, Color.WHITE));
					label.setAlignment(Align.center,Align.center);
					label.setPosition(105, 192, Align.center);
					label.setText(StoreData.lineshow[unlock]);
					Label3Utils.ensureWidth(label,120, 1);
					linesmallgroup.addActor(label);
					
					addActor(ccsg3);
					ccsg2.remove();
				}else{
					LevelUpPanel.this.close();
				}
			}});
		
		ccsg3.findActor("button_ok").setTouchable(Touchable.enabled);
		ccsg3.findActor("button_ok").addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				LevelUpPanel.this.close();
			}});
		
		// Only the first page starts attached; the buttons add the others.
		addActor(ccsg1);
		
	}

	
	/**
	 * Layouts are unloaded and the panel detached before any tutorial is added; at level 2,
	 * TutorialGame2a is added once TutorialGame2 hides.
	 */
	protected void close() {
		dispose();
		
		
		remove();
		
		if(entity!=null){
			
			if(DataUser.instance.level==2){
				entity.addActor(new TutorialGame2(entity){
					@Override
					protected void onnhide() {
						LevelUpPanel.this.entity.addActor(new TutorialGame2a());
					}
				});
			}else if(DataUser.instance.level==3){
				entity.addActor(new TutorialGame3());
			}
		}
	
		// A failure while sending FREEEND is caught so it does not escape close().
		try{
			CasinoMessageManager.getInstance().dispatchMessage(0, null, CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEEND", null);
		}catch(Exception e){
			
		}
		
		
	}


	@Override
	public synchronized void dispose() {
		if(lazyload){
			if(!unloaded){
				unloaded=true;
				MyAssets.getManager().unload(uipath1);
				MyAssets.getManager().unload(uipath2);
				MyAssets.getManager().unload(uipath3);
			}
		}
	}
	
	
	
	
}
