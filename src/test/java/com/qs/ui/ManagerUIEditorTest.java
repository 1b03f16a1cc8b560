/*
 * Tests the layout loader, ShadowClickListener and the Spine loader without a display. app()
 * installs reflective proxies for Gdx.gl, graphics, app and files once per class. Each test then
 * loads through MyAssets' shared AssetManager and unloads what it loaded. load() queues the layout
 * with its parameter and blocks until it is ready. The tests check that each createGroup builds a
 * separate actor tree, that reference counts release textures, that pressing shades a button, and
 * that a skeleton animates, completes and draws at the actor's position.
 */
package com.qs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.CpuPolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.qs.slot.SG;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot.stages.ShipeiExtendViewport;
import com.qs.slot.stages.ShipeiStage;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;

/**
 * The layout loader, a shadow listener and the spine loader through MyAssets' manager, on an 800x480
 * app whose GL is a stand-in (names are fresh ids, shaders compile, the rest answers 0) and whose
 * internal files are the test resources.
 */
public class ManagerUIEditorTest {
	static final String LAYOUT = "uitest/layout.json";

	@BeforeClass
	public static void app() {
		// libGDX classes that call native methods need this library loaded before use.
		System.loadLibrary("gdx");
		final SG sg = new SG();
		sg.model = "test";
		// A one-element array lets the lambda increment a counter. Each glGen* or glCreate* call
		// gets the next number, so textures, buffers and shaders get distinct non-zero names.
		final int[] ids = {0};
		Gdx.gl = Gdx.gl20 = proxy(GL20.class, (p, m, a) -> {
			String n = m.getName();
			if (n.startsWith("glGen") || n.startsWith("glCreate"))
				return ++ids[0];
			// The answer is written into the IntBuffer argument: 1 for compile or link status, so
			// shaders look built, and 0 for any other query.
			if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv"))
				((IntBuffer) a[2]).put(0, (Integer) a[1] == GL20.GL_COMPILE_STATUS || (Integer) a[1] == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		});
		// Getters ending in Width answer 800 and those ending in Height answer 480, matching the
		// 800x480 viewport used below. Everything else falls to the defaults in proxy().
		Gdx.graphics = proxy(Graphics.class, (p, m, a) -> m.getName().endsWith("Height") ? (Object) 480 : m.getName().endsWith("Width") ? (Object) 800 : null);
		// getApplicationListener returns the SG whose model is "test", and getType reports a
		// headless desktop.
		Gdx.app = proxy(Application.class, (p, m, a) -> m.getName().equals("getApplicationListener") ? sg
				: m.getName().equals("getType") ? Application.ApplicationType.HeadlessDesktop : null);
		// Each Files call builds a FileHandle from its path. The two-argument form passes its own
		// type, while internal(), local() and the rest take the type from the method name, so
		// "local" becomes FileType.Local. The empty braces make an anonymous subclass because that
		// FileHandle constructor is protected.
		Gdx.files = proxy(Files.class, (p, m, a) -> new FileHandle((String) a[0],
				a.length > 1 ? (Files.FileType) a[1] : Files.FileType.valueOf(m.getName().substring(0, 1).toUpperCase() + m.getName().substring(1))) {
		});
		// SoundPlayer.instance must exist before ShadowClickListener's touchDown plays its sound.
		SoundPlayer.init(false, false);
	}

	/** Object methods by identity; other calls answer the handler's value, or 0/false/"" for null. */
	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
			// hashCode and equals go by identity, so proxies work as map keys and in comparisons
			// without reaching the handler.
			if (m.getName().equals("hashCode")) return System.identityHashCode(p);
			if (m.getName().equals("equals")) return p == a[0];
			Object v = answer.invoke(p, m, a);
			Class<?> r = m.getReturnType();
			// null is passed through for reference returns other than String. For a primitive
			// return, unboxing null would throw, so those get a zero value: an int method
			// answering null yields 0.
			if (v != null || !r.isPrimitive() && r != String.class) return v;
			return r == boolean.class ? false : r == String.class ? "" : r == float.class ? 0f : r == long.class ? 0L : r == void.class ? null : (Object) 0;
		});
	}

	static ManagerUIEditor load() {
		AssetManager manager = MyAssets.getManager();
		// Loading a path that is already loaded only raises its reference count, so each call
		// needs one matching unload.
		manager.load(LAYOUT, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("uitest/"));
		manager.finishLoading();
		return manager.get(LAYOUT, ManagerUIEditor.class);
	}

	@Test
	public void layoutGivesNamedTypedNodesInIndependentTrees() {
		Group g = load().createGroup();
		assertEquals(800, g.getWidth(), 0);
		Image pic = g.findActor("pic");
		assertEquals(20, pic.getY(), 0);
		assertSame(MyAssets.getManager().get("uitest/px.png", Texture.class), ((TextureRegionDrawable) pic.getDrawable()).getRegion().getTexture());
		Label title = g.findActor("title");
		assertEquals("HELLO", title.getText().toString());
		assertEquals(60, title.getY(), 0);
		assertEquals(Color.valueOf("F0C040"), title.getStyle().fontColor);
		Button ok = g.findActor("ok");
		// ok sits inside box, so findActor searches the whole tree, not just direct children.
		assertSame(g.findActor("box"), ok.getParent());
		assertEquals(Touchable.enabled, ok.getTouchable());
		assertEquals(Touchable.disabled, title.getTouchable());

		Group second = load().createGroup();
		Image pic2 = second.findActor("pic");
		// The second createGroup gives new actors and regions, so changing one tree (the title
		// below) leaves the other as it was.
		assertNotSame(pic, pic2);
		assertNotSame(((TextureRegionDrawable) pic.getDrawable()).getRegion(), ((TextureRegionDrawable) pic2.getDrawable()).getRegion());
		title.setText("CHANGED");
		assertEquals("HELLO", ((Label) second.findActor("title")).getText().toString());

		// Both loads are counted; the texture goes with the last unload.
		MyAssets.getManager().unload(LAYOUT);
		MyAssets.getManager().unload(LAYOUT);
		// After two loads and two unloads, the reference count reaches zero and the layout's
		// texture dependency goes with it.
		assertFalse(MyAssets.getManager().isLoaded("uitest/px.png"));
	}

	@Test
	public void shadowListenerShadesWhilePressedAndClicks() {
		Group g = load().createGroup();
		ShipeiStage stage = new ShipeiStage(new ShipeiExtendViewport(800, 480), new CpuPolygonSpriteBatch());
		// Centring the camera maps screen y 350 to stage y 480 - 350 = 130, while x stays 170.
		stage.getViewport().update(800, 480, true);
		stage.addActor(g);
		final int[] clicks = {0};
		Button ok = g.findActor("ok");
		ok.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				clicks[0]++;
			}
		});
		// ok's centre is (170, 130) in the stage; screen y runs down.
		stage.touchDown(170, 350, 0, 0);
		// While the button is pressed, red falls from 1 to 0.5 as shade() halves it. On touch up
		// the saved colour returns before the click is counted.
		assertEquals(0.5f, ok.getColor().r, 0.001f);
		stage.touchUp(170, 350, 0, 0);
		assertEquals(1, clicks[0]);
		assertEquals(1f, ok.getColor().r, 0.001f);
		// Screen (20, 20) is stage (20, 460), far from ok, so its listener never fires and the
		// count stays 1.
		stage.touchDown(20, 20, 0, 0);
		stage.touchUp(20, 20, 0, 0);
		assertEquals(1, clicks[0]);
		// One unload balances this test's single load().
		MyAssets.getManager().unload(LAYOUT);
	}

	@Test
	public void skeletonLoadsWithItsAtlasAndPlaysToTheEnd() {
		AssetManager manager = MyAssets.getManager();
		manager.load("uitest/skel.json", SkeletonData.class);
		manager.finishLoading();
		// The atlas was loaded as skel.json's dependency, its name made by swapping the extension.
		assertTrue(manager.isLoaded("uitest/skel.atlas", TextureAtlas.class));
		MySpineActor actor = new MySpineActor(new SkeletonRenderer(), new MySpineStatus(manager.<SkeletonData>get("uitest/skel.json")));
		final String[] completed = {null};
		actor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				completed[0] = entry.getAnimation().getName();
			}
		});
		actor.getAnimationState().setAnimation(0, "spin", false);
		// After 0.25 s the root bone reads 45 degrees. A further 0.3 s (0.55 s in all) passes the
		// end and fires complete, and the non-looping track keeps its last pose of 90.
		actor.act(0.25f);
		assertEquals(45, actor.getSkeleton().getRootBone().getRotation(), 0.01f);
		actor.act(0.3f);
		assertEquals("spin", completed[0]);
		assertEquals(90, actor.getSkeleton().getRootBone().getRotation(), 0.01f);
		CpuPolygonSpriteBatch batch = new CpuPolygonSpriteBatch();
		batch.begin();
		actor.setPosition(300, 200);
		// draw moves the skeleton to the actor's position before rendering, so its x becomes 300.
		actor.draw(batch, 1);
		batch.end();
		assertEquals(300, actor.getSkeleton().getX(), 0);
		manager.unload("uitest/skel.json");
		// Unloading the skeleton also unloads the atlas, because it was registered as a
		// dependency.
		assertFalse(manager.isLoaded("uitest/skel.atlas"));
	}
}
