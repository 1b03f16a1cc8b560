/*
 * Loading screen shown before a slot theme opens. The constructor blocks until the theme's
 * background layouts are loaded, then builds a stage whose act() drives a progress bar. show()
 * builds the background, whose callback runs startLoadUI, and sends an entercasino POST whose
 * successful reply sets connected. startLoadUI builds the bar, sets loading and queues the
 * remaining theme assets plus shared effect and level-up assets, which render() pumps on both
 * asset managers. The screen switches to GameScreen2 once the bar is full, the server has
 * confirmed and the main manager is done; request failures or rejections show an error panel that
 * leads back to MenuScreen.
 */
package com.qs.slot.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.json.PythonDict;
import com.qs.label.Label3;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.data.DataUser;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot.net2.NetFactory;
import com.qs.slot.stages.NormalStage;
import com.qs.slot.stages.ShipeiStage;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.functions.TransmitUtils;
import com.qs.slot.uis.layers.MyProgressActor;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot2.game.layers.background.BackGroundLayout;
import com.qs.slot2.game.layers.background.BackGroundLayoutFactory;
import com.qs.slot2.game.layers.levelup.LevelUpPanel;
import com.qs.slot2.game.layers.levelup.LevelUpPanelHigh;
import com.qs.slot2.historydata.Egypt4Data;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Jack2Data;
import com.qs.slot2.historydata.Jack8Data;
import com.qs.slot2.themedata.GameData;
import com.qs.slot2.themedata.Layout;
import com.qs.slot2.themedata.Pic;
import com.qs.ui.ManagerUIEditor;
import com.qs.utils.MyAssets;
import com.qs.utils3.SkeletonDataLoader;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class LoadingScreen2EnterCasino extends ScreenAdapter {

	public Stage stage;
	private TextureLoader.TextureParameter parameter;
	private MyProgressActor progressActor;
	/**
	 * Seconds since loading began; the shown percent is statetime*100, so the bar takes at least
	 * one second to fill.
	 */
	private float statetime = 0;
	private Label3 text;
	/**
	 * These three widths and the x position are read from the bar once in startLoadUI and reused
	 * every frame by act().
	 */
	private float progressX;
	private float progressWidth;
	private float progressShineWidth;
	private Actor progressshine;
	private Image progress;
	private float percent;
	private GameData gameData;
	/**
	 * Set by startLoadUI. It gates the progress updates in act() and the asset pumping in
	 * render().
	 */
	private boolean loading = false;
	private AssetManager assetManager;
	/**
	 * Set on the render thread after an entercasino reply with status success; act() will not
	 * leave the screen without it.
	 */
	boolean connected = false;
	private TextureRegion progressTextureRegion;
	private Net.HttpResponseListener httpResponseListener;
	private Json json;
	private BackGroundLayout backGroundLayout;

	
	public LoadingScreen2EnterCasino() {
		json = new Json(JsonWriter.OutputType.json);
		loadload();
		if (SlotSettings.shipei) {
			stage = new ShipeiStage(SG.getShipeiExtendViewport(), SG.getBatch()) {
				@Override
				public void act(float delta) {

					super.act(delta);
					if (loading) {
						statetime += delta;
						// Percent of the theme manager's assets already loaded; for example, 30
						// loaded and 10 queued gives 75. The shown percent is clamped to the
						// smaller of this and the time-based value.
						float loaded = 100.0f * assetManager.getLoadedAssets() / (assetManager.getLoadedAssets() + assetManager.getQueuedAssets());
						percent = statetime * 100.0f / 1.0f;
						if (percent > 100) percent = 100;
						if (percent > loaded) percent = loaded;
						text.setText((int) percent + "%");
						// The fill width is proportional: 50% of a 400-wide bar gives a 200-wide
						// region. The effect actor follows the same width.
						progressTextureRegion.setRegionWidth((int) (percent * progressWidth / 100.0f));
						progress.setWidth(progressTextureRegion.getRegionWidth());
						progressActor.effectWidth = progressTextureRegion.getRegionWidth();
						// Centres the shine on the leading edge of the fill.
						progressshine.setX(progressX + progressWidth * percent / 100.0f - progressShineWidth / 2);
						if (percent >= 99) progressshine.setVisible(false);
						// Calling update() here also steps the main manager. loading is cleared
						// before anything else, so this block runs once.
						if (percent >= 100 && connected && MyAssets.getManager().update()) {
							loading = false;
							finishLoading();
							// The screen switch is posted so that it runs after the current frame,
							// not from inside act().
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									SG.getSG().setScreen(new GameScreen2());

								}
							});
						}

					}
				}

				@Override
				public boolean touchDown(int x, int y, int pointer, int button) {
					return super.touchDown(x, y, pointer, button);
				}
			};
		} else {
			// Same progress logic as the shipei variant, on a fixed 800x480 stage.
			stage = new NormalStage(800, 480) {

				@Override
				public void act(float delta) {

					super.act(delta);
					if (loading) {
						statetime += delta;
						float loaded = 100.0f * assetManager.getLoadedAssets() / (assetManager.getLoadedAssets() + assetManager.getQueuedAssets());
						percent = statetime * 100.0f / 1.0f;
						if (percent > 100) percent = 100;
						if (percent > loaded) percent = loaded;
						text.setText((int) percent + "%");
						progressTextureRegion.setRegionWidth((int) (percent * progressWidth / 100.0f));
						progress.setWidth(progressTextureRegion.getRegionWidth());
						progressActor.effectWidth = progressTextureRegion.getRegionWidth();
						progressshine.setX(progressX + progressWidth * percent / 100.0f - progressShineWidth / 2);
						if (percent >= 99) progressshine.setVisible(false);
						if (percent >= 100 && connected && MyAssets.getManager().update()) {
							loading = false;
							finishLoading();
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									SG.getSG().setScreen(new GameScreen2());
								}
							});
						}
					}
				}

				@Override
				public boolean touchDown(int x, int y, int pointer, int button) {
					return super.touchDown(x, y, pointer, button);
				}

			};
		}
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
		// The runnable given to the factory calls startLoadUI, which creates the bar and sets
		// loading.
		backGroundLayout = BackGroundLayoutFactory.create(HistoryData.data.gameid, "LOADING", new Runnable(){

			@Override
			public void run() {
				startLoadUI();
			}});
		// The server request runs while the background and the bar are being set up.
		sendConnect();
		// Index 0 keeps the background behind every other actor.
		stage.getRoot().addActorAt(0, backGroundLayout);
		SoundPlayer.instance.loopMuisc("");
		Actor shadeActor = TransmitUtils.getShadeActor();
		stage.addActor(shadeActor);

	}

	public void sendConnect() {
		final String userid = DataUser.instance.uuid;
		// Double-brace subclass that fills the request body when it is created; userid is final so
		// the initializer can capture it.
		PythonDict dict = new PythonDict() {
			{
				put("method", "entercasino");
				put("version", 1);
				put("id", userid);
				put("gameid", HistoryData.data.gameid);
			}
		};
		final Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		String send = json.toJson(dict);
		Gdx.app.debug("Loading", send);
		request.setContent(send);
		NetFactory.setUrl(request, 7500, 15000);
		
		httpResponseListener = new Net.HttpResponseListener() {

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// A parse failure, or a non-String status that makes the cast throw, shows the
				// error panel without posting anything.
				String result = httpResponse.getResultAsString();
				System.out.println(result);
				final PythonDict resp;
				final String EnterRes;
				try {
					resp = json.fromJson(PythonDict.class, result);
					EnterRes = (String) resp.get("status");
				} catch (Exception e) {
					showErrorPanel();
					return;
				}
				// The reply is handled on the render thread because it changes jackpot data and
				// connected, which act() reads.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// For game ids 2, 8 and 4, the reply's jackpot dict updates that game's
						// jackpot holder before connected is set.
						if ("success".equals(EnterRes)) {
							if(HistoryData.data.gameid ==2){
								PythonDict jackpot = (PythonDict) resp.get("jackpot");
								Jack2Data.instance.updatepot(jackpot);
							}else if(HistoryData.data.gameid ==8){
								PythonDict jackpot = (PythonDict) resp.get("jackpot");
								Jack8Data.instance.updatepot(jackpot);
							}else if(HistoryData.data.gameid ==4){
								PythonDict jackpot = (PythonDict) resp.get("jackpot");
								Egypt4Data.instance.updatepot(jackpot);
							}
							connected = true;
						} else if ("fail".equals(EnterRes)) {
							showErrorPanel();
						} else {
							showErrorPanel();
						}
					}
				});
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.debug("Loading", "ConnectFailed", t);
				// Only timeouts and SSL handshake or protocol errors are retried, and only while
				// uselowsite is false. The retry sets that flag, so a second such failure goes to
				// the error panel.
				if (((t instanceof SocketTimeoutException) || (t instanceof SSLHandshakeException) || (t instanceof SSLProtocolException)) && !NetFactory.uselowsite) {
					// retry once over the fallback connection
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {

							NetFactory.uselowsite = true;
							NetFactory.uselownet = true;
							// Replaces SG's shared net implementation and resends the same request
							// object with the same listener.
							SG.getSG().normalnet = NetFactory.createImpl(1);
							NetFactory.setUrl(request, 0, 7500);
							SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
						}
					});

				} else {

					showErrorPanel();
				}

			}

			@Override
			public void cancelled() {
				Gdx.app.debug("Loading", "ConnectCanceled");
				showErrorPanel();
			}

		};
		SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
	}

	/**
	 * Adds a modal error panel; closing it posts a switch back to MenuScreen.
	 */
	private void showErrorPanel() {

		// Listener callbacks may arrive off the render thread, so the actor is added through
		// postRunnable.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				stage.addActor(new ErrorPanel("Your connection seems to have been lost. Please try again later.") {
					@Override
					protected void onclose() {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								SG.getSG().setScreen(new MenuScreen());
							}
						});

					}
				});
			}

		});

	}

	@Override
	public void render(float delta) {
		// Each asset manager gets up to 100 ms of loading time per frame while loading.
		if (loading) {
			assetManager.update(100);
			MyAssets.getManager().update(100);
		}
		// The no-argument act() uses the frame delta capped by Stage at 1/30 s, so statetime grows
		// at most that much per frame.
		stage.act();
		stage.draw();
		Batch batch = stage.getBatch();
		if (batch instanceof SpriteBatch) {
			SpriteBatch batch1 = (SpriteBatch) batch;
		    SG.getSG().debugRendercall += batch1.renderCalls;
		}else if(batch instanceof PolygonSpriteBatch){
			PolygonSpriteBatch batch1 = (PolygonSpriteBatch) batch;
			SG.getSG().debugRendercall += batch1.renderCalls;
		}
	}

	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void dispose() {
		stage.dispose();

	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);

	}

	/**
	 * Runs in the constructor and blocks on finishLoading, so the background layout assets are
	 * fully loaded before show() builds the background.
	 */
	private void loadload() {
		gameData = HistoryData.data.gamechoose;
		if (gameData.downloadable)
			assetManager = MyAssets.getLocalManager();
		else
			assetManager = MyAssets.getManager();
		// One parameter object is shared by every theme texture: linear filtering with edges
		// clamped in both directions.
		parameter = new TextureLoader.TextureParameter();
		parameter.magFilter = Texture.TextureFilter.Linear;
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.wrapU = Texture.TextureWrap.ClampToEdge;
		parameter.wrapV = Texture.TextureWrap.ClampToEdge;
		for (Layout l : gameData.background) {
			// Layouts with types other than png or spine are not loaded.
			if (l.type.equals("png")) {
				assetManager.load(gameData.path + l.path, Texture.class, parameter);
			} else if (l.type.equals("spine")) {
				assetManager.load(gameData.path + l.path, SkeletonData.class);
			}
		}
		assetManager.finishLoading();
	}

	private void startLoadUI() {
		// AssetManager.get throws if the bar UI or the effect atlas is not already loaded in the
		// main manager.
		Group g = MyAssets.getManager().get("slot2/ScreenNode/loadingBar.json", ManagerUIEditor.class).createGroup();
		g.setPosition(104, 62);
		// The bar is placed directly above the background layout.
		stage.getRoot().addActorAfter(backGroundLayout, g);
		text = Label3Utils.createLabel3((Label) (g.findActor("progresstext")), -0.64f);
		text.setAlignment(Align.center);
		progress = (Image) g.findActor("progress");
		progressshine = g.findActor("progressshine");
		TextureAtlas atlas = MyAssets.getManager().get("lodingbareffect/loadingeffect.atlas", TextureAtlas.class);
		progressActor = new MyProgressActor(atlas.findRegions("loading1"));
		progressActor.setAnchorPosition(296, 17.5f);

		g.addActorAfter(progress, progressActor);


		((Label) (g.findActor("progresstext_info"))).setText("Welcome to " + HistoryData.data.gamechoose.themeName + "...");
		progressX = progress.getX();
		progressWidth = progress.getWidth();
		progressShineWidth = progressshine.getWidth();
		// act() resizes whichever region comes from the drawable: a TextureRegionDrawable's region
		// or a SpriteDrawable's sprite.
		if (progress.getDrawable() instanceof TextureRegionDrawable) {
			progressTextureRegion = ((TextureRegionDrawable) progress.getDrawable()).getRegion();
		} else if (progress.getDrawable() instanceof SpriteDrawable) {
			progressTextureRegion = ((SpriteDrawable) progress.getDrawable()).getSprite();
		} else
			progressTextureRegion = null;
		// Set before queueing, so the next render() starts pumping both managers.
		loading = true;
		loadUI();
	}

	private void loadUI() {
		// Back, pic and top layers and the theme music go to the theme's manager; big-win effects
		// and level-up dependencies go to the main manager that act() waits on.
		for (Layout l : gameData.back) {
			if (l.type.equals("png")) {
				assetManager.load(gameData.path + l.path, Texture.class, parameter);
			} else if (l.type.equals("spine")) {
				assetManager.load(gameData.path + l.path, SkeletonData.class);

			}
		}
		for (Pic p : gameData.pics) {
			// Pic types are matched with endsWith, unlike layouts, and each spine variant is
			// loaded with the theme's spinescale.
			if (p.type.endsWith("png")) {
				assetManager.load(gameData.path + p.path, Texture.class, parameter);
			}
			if (p.spinepath != null) {
				assetManager.load(gameData.path + p.spinepath, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(gameData.spinescale));
			}
			if (p.texfront != null) {
				assetManager.load(gameData.path + p.texfront, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(gameData.spinescale));
			}
			if (p.texback != null) {
				assetManager.load(gameData.path + p.texback, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(gameData.spinescale));
			}
		}
		for (Layout l : gameData.top) {
			if (l.type.equals("png")) {
				assetManager.load(gameData.path + l.path, Texture.class, parameter);
			} else if (l.type.equals("spine")) {
				assetManager.load(gameData.path + l.path, SkeletonData.class);
			}
		}
		if (gameData.backMusic != null) {
			assetManager.load(gameData.path + gameData.backMusic, Music.class);
		}

		MyAssets.getManager().load("themes/common/bigwin.json", SkeletonData.class);
		MyAssets.getManager().load("themes/common/bigwin_kuang.json", SkeletonData.class);
		MyAssets.getManager().load("particleeffect/bigwin_A", ParticleEffect.class);
		MyAssets.getManager().load("particleeffect/bigwin_b_2", ParticleEffect.class);
		// SG.bad decides which level-up panel's dependency list is queued.
		if(!SG.getSG().bad){
			for(AssetDescriptor desc:LevelUpPanelHigh.dep){
				MyAssets.getManager().load(desc);
			}
		}else{
			for(AssetDescriptor desc:LevelUpPanel.dep){
				MyAssets.getManager().load(desc);
			}
		}
	}

	private void finishLoading() {

	}


}
