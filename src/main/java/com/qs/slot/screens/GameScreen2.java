/*
 * Runs a slot game on screen: the constructor picks the stage type, show() adds a sized Casino and
 * starts the theme music, and hide() stops the music and releases everything. Casino003 is used
 * for game id 3 and Casino for all others. The Back key returns to MenuScreen, and render() adds
 * the batch's render calls to SG's debug counter.
 */
package com.qs.slot.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot.stages.NormalStage;
import com.qs.slot.stages.ShipeiStage;
import com.qs.slot2.game.Casino;
import com.qs.slot2.game.Casino003;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.themedata.GameData;
import com.qs.utils.MyAssets;

public class GameScreen2 extends ScreenAdapter {

	public Stage stage;
	private Casino casino;

	public GameScreen2() {
		// With SlotSettings.shipei the stage uses SG's shared extend viewport and batch; otherwise
		// it is a fixed 800x480 NormalStage. Both anonymous subclasses override the same two
		// events in the same way.
		if (SlotSettings.shipei) {
			stage = new ShipeiStage(SG.getShipeiExtendViewport(), SG.getBatch()) {
				@Override
				public boolean touchUp(int screenX, int screenY, int pointer, int button) {
					System.out.println(screenX + " " + screenY);
					return super.touchUp(screenX, screenY, pointer, button);
				}

				@Override
				public boolean keyUp(int keycode) {
					// Back is delivered here only because show() catches the back key; the event
					// is still passed to the stage afterwards.
					if (keycode == Input.Keys.BACK) {
						BackToMenu();
					}
					return super.keyUp(keycode);
				}
			};
		} else {
			stage = new NormalStage(800, 480) {
				@Override
				public boolean touchUp(int screenX, int screenY, int pointer, int button) {
					System.out.println(screenX + " " + screenY);
					return super.touchUp(screenX, screenY, pointer, button);
				}

				@Override
				public boolean keyUp(int keycode) {
					if (keycode == Input.Keys.BACK) {
						BackToMenu();
					}
					return super.keyUp(keycode);
				}
			};
		}
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
		float w;
		float h;
		// A NormalStage keeps scale 1 and the 800x480 size; a ShipeiStage supplies its own scale
		// and extended size.
		float modscale = 1;
		if (stage instanceof ShipeiStage) {
			ShipeiStage shipeiStage = (ShipeiStage)stage;
			modscale = shipeiStage.getModScale();
			w = shipeiStage.getWidth();
			h = shipeiStage.getHeight();
		}else {
			w = 800;
			h = 480;
		}
		if(HistoryData.data.gameid == 3)
			casino = new Casino003(modscale,w,h);
		else
			casino = new Casino(modscale,w,h);
		stage.addActor(casino);
		GameData gameData = HistoryData.data.gamechoose;
		AssetManager assetManager ;
		// The music was queued on the manager chosen by the same downloadable flag during loading,
		// so it has to be fetched from that manager.
		if(gameData.downloadable)
			assetManager = MyAssets.getLocalManager();
		else 
			assetManager = MyAssets.getManager();
		if(gameData.backMusic != null){ 
			SoundPlayer.instance.loopMuisc(gameData.path+gameData.backMusic, assetManager);
		}
	}

	@Override
	public void hide() {
		// Empty names stop both music channels before the stage and casino are released.
		SoundPlayer.instance.loopMuisc("");
		SoundPlayer.instance.loop2("");
		dispose();
	}

	protected void BackToMenu() {
		SG.getSG().setScreen(new MenuScreen());
	}

	@Override
	public void dispose() {
		if(stage!=null) stage.dispose();
		if(casino!=null) casino.dispose();
	}

	@Override
	public void render(float delta) {
			
		stage.act(delta);
		stage.draw();
		Batch batch = stage.getBatch();
		// Only these two batch types expose renderCalls; any other batch adds nothing to the
		// counter.
		if (batch instanceof SpriteBatch) {
			SpriteBatch batch1 = (SpriteBatch) batch;
		    SG.getSG().debugRendercall += batch1.renderCalls;
		}else if(batch instanceof PolygonSpriteBatch){
			PolygonSpriteBatch batch1 = (PolygonSpriteBatch) batch;
			SG.getSG().debugRendercall += batch1.renderCalls;
		}
		
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera on every resize.
		stage.getViewport().update(width, height, true);
	}

}
