/*
 * Shows a three-step level-up popup over a dimmed full-screen backdrop. The first step shows the
 * new level, the second shows level, coin reward, bet cap and lobby reward with ribbon particles,
 * and the third shows a theme unlocked at this level. The constructor loads every entry of dep
 * through the shared asset manager, builds the three UI groups, and wires each button to swap the
 * current group for the next. close() and the play button both release those assets through
 * dispose(). close() also queues the level 2 or level 3 tutorial on the Casino and posts a FREEEND
 * message.
 */
package com.qs.slot2.game.layers.levelup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.slot.SG;
import com.qs.slot.data.DataTheme;
import com.qs.slot.data.DataUser;
import com.qs.slot.data.StoreData;
import com.qs.slot.net.HttpActorFactory;
import com.qs.slot.screens.LoadingScreen2EnterCasino;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.functions.TransmitUtils;
import com.qs.slot.uis.tutorials.TutorialGame2;
import com.qs.slot.uis.tutorials.TutorialGame2a;
import com.qs.slot.uis.tutorials.TutorialGame3;
import com.qs.slot2.game.Casino;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.themedata.GameDataFactory;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;
import com.qs.utils.MyTextureActor;
import com.qs.utils3.MyParticleActor;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;

public class LevelUpPanelHigh extends Group implements Disposable{
	static final String uipath1="slot2/LevelUpNode/LevelUp1.json"; 
	static final String uipath2="slot2/LevelUpNode/LevelUp2.json"; 
	static final String uipath3="slot2/LevelUpNode/LevelUp3.json"; 
	static final String skele1="themes/common/levelup1.json"; 
	static final String skele2="themes/common/levelup2.json"; 
	static final String skele3="themes/common/ngu.json"; 
	static final String parti1="particleeffect/caidai"; 
	static final String parti2="particleeffect/collect"; 
	
	/**
	 * Each entry pairs an asset path with its loaded type; the three UI layouts are loaded with a
	 * ManagerUILoader parameter of "slot2/". The constructor loads every entry and dispose()
	 * unloads the same eight paths.
	 */
	public static Array<AssetDescriptor> dep=new Array<AssetDescriptor>();
	static{
		dep.add(new AssetDescriptor<>(uipath1,ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/")));
		dep.add(new AssetDescriptor<>(uipath2,ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/")));
		dep.add(new AssetDescriptor<>(uipath3,ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/")));
		dep.add(new AssetDescriptor<>(skele1,SkeletonData.class));
		dep.add(new AssetDescriptor<>(skele2,SkeletonData.class));
		dep.add(new AssetDescriptor<>(skele3,SkeletonData.class));
		dep.add(new AssetDescriptor<>(parti1,ParticleEffect.class));
		dep.add(new AssetDescriptor<>(parti2,ParticleEffect.class));
	}
	

	/**
	 * lazyload starts true and nothing here changes it, so each panel loads its own assets and
	 * unloads them later. unloaded stops a second dispose() from unloading again and lowering the
	 * manager's reference counts twice.
	 */
	boolean lazyload=true;
	boolean unloaded;
	
	private final ManagerUIEditor ccs1;
	private final ManagerUIEditor ccs2;
	private final ManagerUIEditor ccs3;
	Casino entity;
	public LevelUpPanelHigh(final Casino entity) {
		if(lazyload){
			for(AssetDescriptor d:dep){
				MyAssets.getManager().load(d);
			}
			// finishLoading blocks until everything queued is loaded, so the get calls below find
			// their assets instead of throwing for a path that is not yet loaded.
			MyAssets.getManager().finishLoading();
		}
		this.entity=entity;
		
		this.ccs1 = MyAssets.getManager().get(uipath1);
		Group ccsg1=ccs1.createGroup();
		((Label)ccsg1.findActor("text_lv")).setText(""+DataUser.instance.level);
		
		this.ccs2 = MyAssets.getManager().get(uipath2);
		Group ccsg2=ccs2.createGroup();
		
		// Backdrop sized to the extend viewport's whole world and centred on (400, 240), tinted
		// black at 75% alpha so the game behind is dimmed.
		MyNinePatchActor actor=new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
		actor.setSize(SG.getShipeiExtendViewport().getWorldWidth(),SG.getShipeiExtendViewport().getWorldHeight());
		actor.setPosition(400, 240, Align.center);
		actor.setColor(0,0,0,0.75f);
		addActor(actor);
		
		((Label)ccsg2.findActor("text_lv")).setText(""+DataUser.instance.level);
		((Label)ccsg2.findActor("text_coin")).setText(""+HistoryData.data.levelup);
		((Label)ccsg2.findActor("text_bet")).setText(""+DataUser.instance.betlevel[DataUser.instance.maxbet[DataUser.instance.levelen]]);
		((Label)ccsg2.findActor("text_lobby")).setText(""+DataUser.instance.lobbyreward[DataUser.instance.levelen]);
		
		// Both indicators start hidden, and no code here shows them again.
		ccsg2.findActor("bonus_up").setVisible(false);
		ccsg2.findActor("bet_up").setVisible(false);
		
		this.ccs3=MyAssets.getManager().get(uipath3);
		Group ccsg3=ccs3.createGroup();
		
		ParticleEffect pep=MyAssets.getManager().get(parti1);
		MyParticleActor mpa1=new MyParticleActor(pep);
		mpa1.setPosition(0, 480);
		
		ParticleEffect peff=MyAssets.getManager().get(parti2);
		
		// Copies the loaded effect so the two collect emitters keep separate particle state;
		// sharing one instance would drive a single simulation from two actors.
		ParticleEffect pe2a=new ParticleEffect(peff);
		MyParticleActor mpa3a=new MyParticleActor(pe2a);
		mpa3a.setPosition(150, 0);
		// Moves the bottom edge below y = 0 by half the extra world height: a world height of 600
		// with a minimum of 480 gives -(600-480)/2 = -60.
		mpa3a.setY(-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2, Align.bottom);
		
		ParticleEffect pe2b=new ParticleEffect(peff);
		MyParticleActor mpa3b=new MyParticleActor(pe2b);
		mpa3b.setPosition(550, 0);
		mpa3b.setY(-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2, Align.bottom);
		
		SkeletonData s1data=MyAssets.getManager().get(skele1);
		final MySpineStatus mySpineStatus1 = new MySpineStatus(s1data);
		final MySpineActor mySpineActor1 = new MySpineActor(SG.getRender(), mySpineStatus1);
		// Each skeleton plays "1" once; its listener then starts "2" looping on the same track.
		// Completions of any other animation are ignored, so later animations are not replaced.
		mySpineStatus1.animationState.setAnimation(0, "1", false);
		mySpineStatus1.animationState.addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				if(entry.getAnimation().getName().equals("1")){
					mySpineStatus1.animationState.setAnimation(0, "2", true);
				}
			}
		});
		
		SkeletonData s2data=MyAssets.getManager().get(skele2);
		final MySpineStatus mySpineStatus2 = new MySpineStatus(s2data);
		final MySpineActor mySpineActor2 = new MySpineActor(SG.getRender(), mySpineStatus2);
		mySpineActor2.setY(-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2, Align.bottom);
		mySpineStatus2.animationState.setAnimation(0, "1", false);
		mySpineStatus2.animationState.addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				if(entry.getAnimation().getName().equals("1")){
					mySpineStatus2.animationState.setAnimation(0, "2", true);
				}
			}
		});
		
		SkeletonData s3data=MyAssets.getManager().get(skele3);
		final MySpineStatus mySpineStatus3 = new MySpineStatus(s3data);
		final MySpineActor mySpineActor3 = new MySpineActor(SG.getRender(), mySpineStatus3);
		mySpineStatus3.animationState.setAnimation(0, "1", false);
		mySpineStatus3.animationState.addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				if(entry.getAnimation().getName().equals("1")){
					mySpineStatus3.animationState.setAnimation(0, "2", true);
				}
			}
		});
	
		// First step's next button brings in the collect particles, skeleton 2 and the second
		// group. It clears skeleton 1's listeners before switching it to a looping "3", so the
		// handler that starts "2" is gone.
		ccsg1.findActor("button_next").setTouchable(Touchable.enabled);
		ccsg1.findActor("button_next").addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				addActor(mpa3a);
				addActor(mpa3b);
				addActor(mySpineActor2);
				addActor(ccsg2);
				mySpineStatus1.animationState.clearListeners();
				mySpineStatus1.animationState.setAnimation(0, "3", true);
				
				ccsg1.remove();
			}
		});
		
		ccsg2.findActor("button_next").setTouchable(Touchable.enabled);
		ccsg2.findActor("button_next").addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A result of -1 means no theme is unlocked at this level, so the popup closes
				// after step two. Otherwise the id picks the atlas region, for example 5 gives
				// "mach5P", and indexes StoreData.lineshow for the label text.
				int id=StoreData.unlock(DataUser.instance.level);
				if(id!=-1){
					TextureAtlas.AtlasRegion region = MyAssets.getManager().get("atlas/zhuttbP.atlas", TextureAtlas.class).findRegion("mach"+id+"P");
					final Image image=(Image) ccsg3.findActor("pic_theme");
					image.setDrawable(new TextureRegionDrawable(region));
					
					BitmapFont font = MyAssets.getManager().get("fonts/zt_bet_16.fnt", BitmapFont.class);
					Group group=new Group();
					group.setTouchable(Touchable.disabled);
					// The overlay group is placed 15 left of and 10 below the theme image, so the
					// badge and label sit at fixed offsets inside it. It is not touchable, so
					// clicks still reach the buttons underneath.
					group.setPosition(image.getX()-15, image.getY()-10);
					ccsg3.addActor(group);
					
					TextureAtlas.AtlasRegion re=MyAssets.getManager().get("atlas/zhuttbP.atlas",TextureAtlas.class).findRegion("line_backP");
					MyTextureActor blue = new MyTextureActor(re);
					blue.setAnchorPosition(105, 190);
					group.addActor(blue);
					
					final Label label = new Label("0", new Label.LabelStyle(font,Color.WHITE));
					label.setAlignment(Align.center, Align.center);
					label.setPosition(105, 192,Align.center);
					label.setText(StoreData.lineshow[id]);
					Label3Utils.ensureWidth(label, 120, 1);
					group.addActor(label);
					
					// Step three keeps only the backdrop, skeleton 3 and the third group. Every
					// step-two actor and all three particle actors are removed.
					addActor(mySpineActor3);
					addActor(ccsg3);
					
					ccsg2.remove();
					mySpineActor1.remove();
					mySpineActor2.remove();
					
					mpa1.remove();
					mpa3a.remove();
					mpa3b.remove();
				}else{
					close();
				}
			}
		});
		
		ccsg3.findActor("button_ok").setTouchable(Touchable.enabled);
		ccsg3.findActor("button_ok").addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				close();
			}
		});
		// Evaluated once at construction. For an installed theme the OK button is hidden in favour
		// of back and play buttons. Otherwise only OK, which closes, stays active.
		int lvid = StoreData.unlock(DataUser.instance.level);
		if(lvid!=-1 && DataTheme.instance.state[lvid].equals("installed")){
			ccsg3.findActor("button_ok").setVisible(false);
			ccsg3.findActor("button_back").setVisible(true);
			ccsg3.findActor("button_back").setTouchable(Touchable.enabled);
			ccsg3.findActor("button_back").addListener(new ShadowClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					close();
				}
			});
			
			ccsg3.findActor("button_play").setVisible(true);
			ccsg3.findActor("button_play").setTouchable(Touchable.enabled);
			ccsg3.findActor("button_play").addListener(new ShadowClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Play selects the theme's game data, id and HTTP actor set, and records its
					// state as installed both in memory and through updateState.
					HistoryData.data.gamechoose=GameDataFactory.createData(lvid);
					HistoryData.data.gameid=lvid;
					HttpActorFactory.init(lvid);
					DataTheme.instance.state[lvid]="installed";
					DataTheme.instance.updateState(lvid, "installed");
					
					// Defers the screen switch until after the current input event has been
					// handled. The panel is disposed and removed only once the transition runs, so
					// getStage() still returns its stage when the runnable runs. close() is not used
					// here: the screen is left, so no tutorial or FREEEND is wanted.
					Gdx.app.postRunnable(new Runnable(){
						@Override
						public void run() {
							Actor a=TransmitUtils.getBlackActor(new Runnable(){
								@Override
								public void run() {
									dispose();
									remove();
									SG.getSG().setScreen(new LoadingScreen2EnterCasino());
								}});
							getStage().addActor(a);
						}});
				}
			});
		}
		
		addActor(mpa1);
		addActor(mySpineActor1);
		
		// Returns false, so this action never finishes and prints the first group's position on
		// every frame while the panel acts.
		addAction(new Action(){
			@Override
			public boolean act(float delta) {
				System.out.println(ccsg1.getX()+" "+ccsg1.getY());
				return false;
			}
		});
		
		// ccsg1 is added last so it draws above the backdrop, the ribbon particles and skeleton 1.
		ccsg1.findActor("low_group").setVisible(false);
		ccsg2.findActor("low_group").setVisible(false);
		ccsg3.findActor("title_group").setVisible(false);
		addActor(ccsg1);
	}

	/**
	 * Unloads assets before detaching from the parent. Tutorials are added only when entity is
	 * non-null and the level is 2 or 3; at level 2, TutorialGame2a follows once TutorialGame2
	 * hides. The FREEEND dispatch to the CASINOROOT telegraph runs on every close, and any
	 * exception it throws is ignored so closing still completes.
	 */
	protected void close() {
		dispose();
		remove();
		if(entity!=null){
			if(DataUser.instance.level==2){
				entity.addActor(new TutorialGame2(entity){

					@Override
					protected void onnhide() {
						LevelUpPanelHigh.this.entity.addActor(new TutorialGame2a());
					}});
			}else if(DataUser.instance.level==3){
				entity.addActor(new TutorialGame3());
			}
		}
		try{
			CasinoMessageManager.getInstance().dispatchMessage(0,
					null, CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEEND", null);
			}catch(Exception e){}
	}
	

	@Override
	public synchronized void dispose() {
		if(!lazyload || unloaded) return;
		unloaded=true;
		MyAssets.getManager().unload(uipath1);
		MyAssets.getManager().unload(uipath2);
		MyAssets.getManager().unload(uipath3);
		MyAssets.getManager().unload(skele1);
		MyAssets.getManager().unload(skele2);
		MyAssets.getManager().unload(skele3);
		MyAssets.getManager().unload(parti1);
		MyAssets.getManager().unload(parti2);
	}
	
}
