/*
 * Casino is a scene2d Group that runs one slot game screen. Its constructor stores the layout
 * scale and size, then init resets the auto and spin flags and registers the instance with
 * CasinoMessageManager. init then builds a state machine from the states in initStates and adds
 * the background, reel area, lower bar and top bar, plus the info panel and tutorial when needed.
 * Each frame, act advances the state machine and then the message manager before the children act.
 * dispose unloads the theme assets once, and hideCasino/showCasino and showMinigame/hideMini swap
 * the main layers for a mini game.
 */
package com.qs.slot2.game;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.StateMachine;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.qs.slot.SG;
import com.qs.slot.data.DataTheme;
import com.qs.slot.data.DataTutorial;
import com.qs.slot.uis.layers.UIUp;
import com.qs.slot.uis.tutorials.TutorialGame0;
import com.qs.slot.uis.tutorials.TutorialGame1;
import com.qs.slot2.game.info.GameInfo;
import com.qs.slot2.game.info.GameInfoFactory;
import com.qs.slot2.game.layers.GameArea;
import com.qs.slot2.game.layers.GameUIDown;
import com.qs.slot2.game.layers.background.BackGroundLayout;
import com.qs.slot2.game.layers.background.BackGroundLayoutFactory;
import com.qs.slot2.game.layers.levelup.LevelUpPanel;
import com.qs.slot2.game.layers.levelup.LevelUpPanelHigh;
import com.qs.slot2.game.mini.MiniFactory;
import com.qs.slot2.game.mini.MiniGame;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.game.states.CasinoState;
import com.qs.slot2.game.states.State001Idle;
import com.qs.slot2.game.states.State002Spin;
import com.qs.slot2.game.states.State003Stop;
import com.qs.slot2.game.states.State004Show;
import com.qs.slot2.game.states.State004Show10;
import com.qs.slot2.game.states.State004Show13;
import com.qs.slot2.game.states.State004Show2;
import com.qs.slot2.game.states.State004Show3;
import com.qs.slot2.game.states.State004Show4;
import com.qs.slot2.game.states.State004Show5;
import com.qs.slot2.game.states.State004Show6;
import com.qs.slot2.game.states.State004Show8;
import com.qs.slot2.game.states.State004Show9;
import com.qs.slot2.game.states.State005Wait;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.themedata.GameData;
import com.qs.slot2.themedata.Layout;
import com.qs.slot2.themedata.Pic;
import com.qs.utils.MyAssets;

import java.util.HashMap;

public class Casino extends Group implements Disposable, Telegraph {
	/**
	 * Name this instance is registered under in CasinoMessageManager during init.
	 */
	public static final String TELENAME="CASINOROOT";

	/**
	 * Keyed "IDLE", "SPIN", "STOP", "SHOW" and "WAIT"; filled by initStates before the first
	 * changeState.
	 */
	public HashMap<String,CasinoState> casinostates;

	public StateMachine<Casino, CasinoState> stateMachine;
	
	protected GameData gameData;

	public MiniGame miniGame;

	public AssetManager assetManager;

	protected GameInfo gameInfo;
	
	protected GameUIDown gameUIDown;

	protected UIUp uiUp;
	
	protected BackGroundLayout backGroundLayout;
	
	protected GameArea gameArea;

	public Label.LabelStyle coinStyle;

	/**
	 * Layout scale and size, passed on to GameUIDown and UIUp when init builds them.
	 */
	float modScale;

	float modWidth;

	float modHeight;
	
	public Casino(float modScale,float modWidth,float modHeight) {
		
		super();

		// These are assigned before init() because init, including any override, reads them to
		// build the UI bars.
		this.modScale=modScale;
		this.modWidth=modWidth;
		this.modHeight=modHeight;

		init();
		
	}

	protected void init(){

		//强行设置不自动下注
		HistoryData.data.setAuto(false);
		//强行设置可以spin
		HistoryData.data.spinable=true;

		// The manager is initialized before addTelegraph, so the registration goes into the fresh
		// manager.
		CasinoMessageManager.init();
		CasinoMessageManager.addTelegraph(TELENAME, this);

		//建立状态机
		stateMachine=new DefaultStateMachine<Casino, CasinoState>(this){
			@Override
			public void changeState(CasinoState state) {
				String s= currentState!=null?currentState.getClass().getSimpleName():"NULL";
				System.out.println(s+" -> "+state.getClass().getSimpleName());

				super.changeState(state);
			};
		};

		casinostates=new HashMap<String, CasinoState>();

		// initStates must run first; otherwise get("IDLE") returns null and state.getClass() in
		// the logging override throws NullPointerException.
		initStates();

		// DefaultStateMachine.changeState calls the state's enter here, before gameData and
		// assetManager are set on this instance.
		stateMachine.changeState(casinostates.get("IDLE"));
		
	    gameData=HistoryData.data.gamechoose;
		
	    //资源管理器
	    if(gameData.downloadable){
	    	assetManager=MyAssets.getLocalManager();
	    }else{
	    	assetManager=MyAssets.getManager();
	    }
	    
	    backGroundLayout=BackGroundLayoutFactory.create(HistoryData.data.gameid, "GAME", null);
	    addActor(backGroundLayout);
	    
	    gameArea=new GameArea();
	    addActor(gameArea);
	    // The area starts fully transparent and fades in over 0.75 s, while the two bars slide in
	    // from 100 units below and above over the same time.
	    gameArea.setColor(1, 1, 1, 0);
	    gameArea.addAction(Actions.alpha(1, 0.75f));
	    
	    //GameUI桥位
	    gameUIDown=new GameUIDown(modScale,modWidth,modHeight){
			@Override
			protected void openInfo() {
				Casino.this.gameInfo=GameInfoFactory.createInfo(Casino.this);
				Casino.this.addActorBefore(Casino.this.uiUp, Casino.this.gameInfo);
			}
	    };
	    addActor(gameUIDown);

		// Shares the win label's style so other code can draw coin amounts in the same look.
		coinStyle=gameUIDown.num_win.getStyle();
	    
	    gameUIDown.setPosition(0, -100);
	    gameUIDown.addAction(Actions.moveTo(0, 0,0.75f));
	    
	    uiUp=new UIUp("GAME", modScale,modWidth,modHeight);
	    addActor(uiUp);
	    uiUp.setPosition(0, 100);
	    uiUp.addAction(Actions.moveTo(0, 0,0.75f));

		//信息提示
		if(DataTheme.instance.firstenter[HistoryData.data.gameid]==0&&HistoryData.data.gameid!=3){
			gameInfo=GameInfoFactory.createInfo(Casino.this);
			addActorBefore(uiUp, gameInfo);

			DataTheme.instance.enter(HistoryData.data.gameid);
		}

		// The second tutorial is added only when the first one hides. setGame(1) runs right away,
		// not when the tutorial ends.
		if(DataTutorial.instance.tutorial_game==0){
			addActor(new TutorialGame0(this) {
				@Override
				protected void onnhide() {
					Casino.this.addActor(new TutorialGame1());
				}
			});

			DataTutorial.instance.setGame(1);
		}

		SG.getSG().platformRelate.screenRelate.screenon2();

	}
	
	/**
	 * Only SHOW differs by game: for example, gameid 5 maps to State004Show5 and 1 to
	 * State004Show. Ids 7, 11, 12 and any other unlisted id throw GdxRuntimeException, which
	 * aborts construction.
	 */
	protected void initStates() {
		casinostates.put("IDLE", new State001Idle());
		casinostates.put("SPIN", new State002Spin());
		casinostates.put("STOP", new State003Stop());

		if(HistoryData.data.gameid==1){
			casinostates.put("SHOW", new State004Show());
		}else if(HistoryData.data.gameid==2){
			casinostates.put("SHOW", new State004Show2());
		}else if(HistoryData.data.gameid==3){
			casinostates.put("SHOW", new State004Show3());
		}else if(HistoryData.data.gameid==4){
			casinostates.put("SHOW", new State004Show4());
		}else if(HistoryData.data.gameid==5){
			casinostates.put("SHOW", new State004Show5());
		}else if(HistoryData.data.gameid==6){
			casinostates.put("SHOW", new State004Show6());
		}else if(HistoryData.data.gameid==8){
			casinostates.put("SHOW", new State004Show8());
		}else if(HistoryData.data.gameid==9){
			casinostates.put("SHOW", new State004Show9());
		}else if(HistoryData.data.gameid==10){
			casinostates.put("SHOW", new State004Show10());
		}else{
			if(HistoryData.data.gameid!=13){
				throw new GdxRuntimeException("state show not define");
			}
			casinostates.put("SHOW", new State004Show13());
		}

		casinostates.put("WAIT", new State005Wait());
	}

	@Override
	public void act(float delta) {
		
		// State logic runs first, then queued telegrams are dispatched, then the child actors'
		// actions advance.
		stateMachine.update(delta);

		CasinoMessageManager.getInstance().update(delta);

		super.act(delta);
		
	}
	
	/**
	 * Makes repeated dispose calls unload once. Because dispose is synchronized, the check and set
	 * are atomic.
	 */
	private boolean unloaded=false;
	@Override
	public synchronized void dispose() {
		if(!unloaded){

			unloaded=true;

			unloadGame();
			
			uiUp.dispose();
			
			gameUIDown.dispose();
			// gameInfo stays null if the panel was never created, neither on first entry nor
			// through openInfo.
			if(gameInfo!=null){
				gameInfo.dispose();
			}
			
			SG.getSG().platformRelate.screenRelate.screenoff();
			SG.getSG().platformRelate.screenRelate.screenoff2();

		}
	}

	/**
	 * Unloads each theme file by gameData.path plus its own path. For background, back and top
	 * entries, only "png" and "spine" types are unloaded. A pic's main file is unloaded when its
	 * type ends with "png", along with any spine, front and back files it has.
	 */
	private void unloadGame(){
		for (Layout l : gameData.background) {
			if(l.type.equals("png")){
				assetManager.unload(gameData.path+l.path);
			}else if(l.type.equals("spine")){
				assetManager.unload(gameData.path+l.path);
			}
		}

		for (Layout l : gameData.back) {
			if(l.type.equals("png")){
				assetManager.unload(gameData.path+l.path);
			}else if(l.type.equals("spine")){
				assetManager.unload(gameData.path+l.path);
			}
		}
		
		//pics
		for (Pic pic : gameData.pics) {
			if(pic.type.endsWith("png")){
				assetManager.unload(gameData.path+pic.path);
			}
			if(pic.spinepath!=null){
				assetManager.unload(gameData.path+pic.spinepath);
			}
			if(pic.texfront!=null){
				assetManager.unload(gameData.path+pic.texfront);
			}
			if(pic.texback!=null){
				assetManager.unload(gameData.path+pic.texback);
			}
		}

		//top
		for (Layout l : gameData.top) {
			if(l.type.equals("png")){
				assetManager.unload(gameData.path+l.path);
			}else if(l.type.equals("spine")){
				assetManager.unload(gameData.path+l.path);
			}
		}
		
		//backmusic
		if(gameData.backMusic!=null){
			assetManager.unload(gameData.path+gameData.backMusic);
		}
		
		// These shared assets always come from the common manager, whatever assetManager is.
		MyAssets.getManager().unload("themes/common/bigwin.json");
		MyAssets.getManager().unload("themes/common/bigwin_kuang.json");
		MyAssets.getManager().unload("particleeffect/bigwin_A");
		MyAssets.getManager().unload("particleeffect/bigwin_b_2");
		// Which level-up dependency list is released depends on the SG bad flag: LevelUpPanelHigh
		// when false, LevelUpPanel when true.
		if(!SG.getSG().bad){
			for (AssetDescriptor ad : LevelUpPanelHigh.dep) {
				MyAssets.getManager().unload(ad.fileName);
			}
		}else{
			for (AssetDescriptor ad : LevelUpPanel.dep) {
				MyAssets.getManager().unload(ad.fileName);
			}
		}
	}

	@Override
	public boolean handleMessage(Telegram msg) {
		// Passes the telegram to the state machine, which offers it to the current state; the
		// return value says whether it was handled.
		return stateMachine.handleMessage(msg);
	}

	/**
	 * uiUp stays. showCasino puts the three layers back at their init positions: background at
	 * index 0, area right after it, lower bar just below uiUp.
	 */
	public void hideCasino(){
		backGroundLayout.remove();
		gameArea.remove();
		gameUIDown.remove();
	}

	public void showMinigame(){
		miniGame=MiniFactory.createGame(this);

		// Index 0 places the mini game behind every other child.
		addActorAt(0,miniGame);
	}

	/**
	 * Call only after showMinigame; before that, miniGame is null.
	 */
	public void hideMini(){
		miniGame.remove();
		miniGame.dispose();
	}

	public void showCasino(){
		addActorAt(0,backGroundLayout);
		addActorAfter(backGroundLayout, gameArea);
		addActorBefore(uiUp,gameUIDown);
	}

}
