/*
 * Starts the game, holds the objects shared by every screen, and draws each frame. create builds
 * the 800x480 viewport, the CPU polygon batch and the skeleton renderer. It then installs the
 * crash handler, initialises data, downloads, sound and network, shows the first loading screen,
 * and runs an optional Lua start-up script. render passes each frame to the current screen and,
 * when SlotSettings.debug is on, draws an overlay of frame rate, render calls and memory. The
 * static getters reach the running instance through getSG, so they work only after libGDX has
 * started this class as its listener.
 */
package com.qs.slot;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.CpuPolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.qs.slot.data.DataAll;
import com.qs.slot.data.DataSetting;
import com.qs.slot.download.DownloadManager3;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot.net2.Net2;
import com.qs.slot.net2.NetFactory;
import com.qs.slot.screens.GameScreen2;
import com.qs.slot.screens.LoadingScreen1EnterGame;
import com.qs.slot.screens.LoadingScreen2EnterCasino;
import com.qs.slot.screens.MenuScreen;
import com.qs.slot.stages.ShipeiExtendViewport;
import com.qs.utils.platform.PlatformRelate;
import com.qs.utils2.CrashHandler;

import java.text.DecimalFormat;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.JsePlatform;

public class SG extends Game {
	public String model;
	public PlatformRelate platformRelate;
	/**
	 * Also installed in create as the default uncaught-exception handler; getCrashHandler returns
	 * this same object.
	 */
	public CrashHandler ss;
	public boolean bad;
	public Net2 normalnet;
	CpuPolygonSpriteBatch cpsb;
	ShipeiExtendViewport viewport;
	SkeletonRenderer smr;
	Json json = new Json(JsonWriter.OutputType.json);
	private BitmapFont debugFont;
	/**
	 * Groups thousands with commas and shows no fraction digits, so 1234567 formats as
	 * "1,234,567".
	 */
	private DecimalFormat df = new DecimalFormat("#,###");
	private SpriteBatch debugBatch;
	private OrthographicCamera debugCamera;
	/**
	 * Each debug colour is its base colour with alpha lowered from 1 to 0.5, so overlay text is
	 * half transparent.
	 */
	private Color debugGreen = new Color(Color.GREEN).sub(0, 0, 0, 0.5f);
	private Color debugYellow = new Color(Color.YELLOW).sub(0, 0, 0, 0.5f);
	private Color debugRed = new Color(Color.RED).sub(0, 0, 0, 0.5f);
	Color debugWhite = new Color(Color.WHITE).sub(0, 0, 0, 0.5f);
	public Globals globals;
	/**
	 * Set back to 0 at the start of every render call; the value it has when the overlay draws
	 * picks the colour of the RC line.
	 */
	public int debugRendercall = 0;

	/**
	 * Returns the stage of the current screen when it is one of the four screen classes tested
	 * here; any other screen, or no screen, gives null.
	 */
	public static Stage getStage() {
		Screen screen = getSG().getScreen();
		if (screen instanceof MenuScreen)
			return ((MenuScreen)screen).stage;
		if (screen instanceof LoadingScreen1EnterGame) {
			return ((LoadingScreen1EnterGame)screen).stage;
		}
		if (screen instanceof LoadingScreen2EnterCasino) {
			return ((LoadingScreen2EnterCasino)screen).stage;
		}
		if (screen instanceof GameScreen2) {
			return ((GameScreen2)screen).stage;
		}
		return null;
	}
	
	@Override
	public void create()
	{
		// platformRelate must already be assigned when libGDX calls create, because this first
		// line dereferences it.
		String h1=platformRelate.debugRelate.getConnectedType();
		System.out.println(h1);
		
		this.model = this.platformRelate.doodleRelate.getModel();

		this.viewport = new ShipeiExtendViewport(800.0F, 480.0F);
		this.cpsb = new CpuPolygonSpriteBatch();
		this.smr = new SkeletonRenderer();
		// Debug objects are built only if the flag is on at start-up, and render, resize and
		// dispose test the same flag, so it must not change after create.
		if (SlotSettings.debug){
			this.debugFont = new BitmapFont();
			this.debugBatch = new SpriteBatch();
			this.debugCamera = new OrthographicCamera();
		}
		this.ss = new CrashHandler();
		Thread.currentThread().setDefaultUncaughtExceptionHandler(this.ss);
		
		// Runs before SoundPlayer.init, whose arguments read DataSetting.instance; that field
		// stays null until this call.
		DataAll.init();
		DownloadManager3.init();
		SoundPlayer.init(DataSetting.instance.music, DataSetting.instance.sound);
		normalnet = NetFactory.createImpl(1);
		this.setScreen(new LoadingScreen1EnterGame());
		this.platformRelate.doodleRelate.dealunconsumedpurchase();
		
		
		// standardGlobals gives a Lua VM with the JSE standard libraries, and initLua receives it
		// before the script runs. Init.lua is optional: it is loaded and called only when it
		// exists in local or internal storage.
		globals = JsePlatform.standardGlobals();
		this.platformRelate.luaRelate.initLua(globals);
		if(Gdx.files.local("lua/Init.lua").exists()||Gdx.files.internal("lua/Init.lua").exists())
		{
			LuaValue chunk = globals.loadfile("lua/Init.lua");
			chunk.call();
		}
		
	}

	/**
	 * Casts the running application listener, so it throws ClassCastException if that listener is
	 * not this class.
	 */
	public static SG getSG() {
		return (SG)Gdx.app.getApplicationListener();
	}

	@Override
	public void dispose()
	{
		// Game.dispose hides the current screen first; after that, sound stops and the batch is
		// released.
		super.dispose();
		SoundPlayer.instance.stop();
		this.cpsb.dispose();
		if (SlotSettings.debug){
			this.debugFont.dispose();
			this.debugBatch.dispose();
		}
		
		// Reads the stored notify setting on exit and calls either notification or
		// cancelnotification.
		if (DataSetting.instance.notify)
			this.platformRelate.doodleRelate.notification();
		else {
			this.platformRelate.doodleRelate.cancelnotification();
		}
	}

	@Override
	public void render()
	{
		this.debugRendercall=0;
		if (this.screen != null) {
			try {
				// Delta is capped at 0.033333335 s (one 30 fps frame), so a 0.5 s stall still
				// advances one frame. An exception from the screen is printed and the overlay
				// still draws.
				this.screen.render(Math.min(Gdx.graphics.getDeltaTime(), 0.033333335F));
			}
			catch(Exception exception){
				exception.printStackTrace();
			}
		}

		if (SlotSettings.debug) {
			int fps = Gdx.graphics.getFramesPerSecond();
			long nativeTotal = this.platformRelate.debugRelate.getNativeHeapAllocatedSize();
			long nativeCommited = this.platformRelate.debugRelate.getNativeHeapFreeSize();
			long nativeLimit = this.platformRelate.debugRelate.getNativeHeapSize();
			long javaTotal = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

			long javaCommited = Runtime.getRuntime().totalMemory();
			long javaLimit = Runtime.getRuntime().maxMemory();

			this.debugBatch.setProjectionMatrix(this.debugCamera.combined);
			this.debugBatch.begin();

			// The font colour is saved here and restored at the end, so the overlay's colour
			// changes do not stay on the font.
			Color c = new Color(this.debugFont.getColor());

			// Frame-rate colours: above 40 is green, 21 to 40 is yellow, and 20 or below is red.
			if (fps > 40) {
				this.debugFont.setColor(this.debugGreen);
			}
			else if (fps > 20) {
				this.debugFont.setColor(this.debugYellow);
			}
			else {
				this.debugFont.setColor(this.debugRed);
			}
			this.debugFont.draw(this.debugBatch, "FPS:" + fps, 0.0F, 120.0F);

			if (this.debugRendercall < 40) {
				this.debugFont.setColor(this.debugGreen);
			}
			else if (this.debugRendercall < 80) {
				this.debugFont.setColor(this.debugYellow);
			}
			else {
				this.debugFont.setColor(this.debugRed);
			}
			this.debugFont.draw(this.debugBatch, "RC: " + this.debugRendercall, 0.0F, 100.0F);

			// Native share is allocated divided by allocated plus free. For example, 30 MB
			// allocated and 10 MB free gives 3000/40 = 75, which shows in red.
			long nativePercentCommited = nativeTotal * 100L / (nativeCommited + nativeTotal);
			long nativePercentLimit = nativeTotal * 100L / nativeLimit;
			setColorByPercent(nativePercentCommited);
			this.debugFont.draw(this.debugBatch, "NP: " + nativePercentCommited + "% / " + nativePercentLimit + "%", 0.0F, 80.0F);
			this.debugFont.draw(this.debugBatch, "NH: " + nativeTotal / 1024L + "K / " + (nativeCommited + nativeTotal) / 1024L + "K / " + nativeLimit / 1024L + "K", 0.0F, 60.0F);

			// Java share is used memory divided by committed memory. For example, 24 MB used of 32
			// MB committed gives 75; the second figure compares committed memory with maxMemory.
			long javaPercentCommited = javaTotal * 100L / javaCommited;
			long javaPercentLimit = javaCommited * 100L / javaLimit;
			setColorByPercent(javaPercentCommited);
			this.debugFont.draw(this.debugBatch, "JP: " + javaPercentCommited + "% / " + javaPercentLimit + "%", 0.0F, 40.0F);
			this.debugFont.draw(this.debugBatch, "JH: " + javaTotal / 1024L + "K / " + javaCommited / 1024L + "K / " + javaLimit / 1024L + "K", 0.0F, 20.0F);

			this.debugFont.setColor(c);

			this.debugBatch.end();
		}
	}

	/**
	 * Percent colours: below 50 is green, 50 to 74 is yellow, and 75 or above is red.
	 */
	private void setColorByPercent(long p)
	{
		if (p < 50L)
			this.debugFont.setColor(this.debugGreen);
		else if (p < 75L)
			this.debugFont.setColor(this.debugYellow);
		else
			this.debugFont.setColor(this.debugRed);
	}

	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		// Sets the debug camera to window pixels, so the overlay lines at y 20 to 120 stay near
		// the bottom-left corner at a fixed size.
		if (SlotSettings.debug)
			this.debugCamera.setToOrtho(false, width, height);
	}

	@Override
	public void pause()
	{
		super.pause();
		// pause and resume pass straight through to SoundPlayer after the current screen handles
		// them.
		SoundPlayer.instance.pause();
	}

	@Override
	public void resume() {
		super.resume();
		SoundPlayer.instance.resume();
	}

	public static CpuPolygonSpriteBatch getBatch() {
		return getSG().cpsb;
	}

	public static SkeletonRenderer getRender() {
		return getSG().smr;
	}

	public static Json getJson() {
		return getSG().json;
	}

	public static DecimalFormat getNumberFormat() {
		return getSG().df;
	}

	public static CrashHandler getCrashHandler() {
		return getSG().ss;
	}

	public void setBad(boolean bad) {
		this.bad = bad;
	}

	public static ShipeiExtendViewport getShipeiExtendViewport() {
		return getSG().viewport;
	}
}
