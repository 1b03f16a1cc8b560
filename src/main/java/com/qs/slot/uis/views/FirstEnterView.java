/*
 * Builds the first-entry screen from a UI layout asset that must already be in the asset manager,
 * because it is fetched with get and not loaded. The screen adds animated glow images and fixed
 * text, then offers two buttons. One sends a "create" request through a ConnectView2 and passes
 * the returned enterinfo and time to createSuccess. The other starts a Facebook login. Both
 * buttons also send an analytics event.
 */
package com.qs.slot.uis.views;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Json;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.download.Download;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot.uis.panels.SmallGreenPanel;
import com.qs.ui.ManagerUIEditor;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class FirstEnterView extends Group {
	Json json;

	public FirstEnterView() {
		json = SG.getJson();

		// Starts background download set 2 as soon as the screen is built.
		Download.autoDownload(2);

		// 控件
		Group workGroup;
		workGroup = MyAssets.getManager()
				.get("slot2/ScreenNode/firstEnterScreen.json",
						ManagerUIEditor.class).createGroup();
		addActor(workGroup);

		Actor actor = workGroup.findActor("bg");

		// The backdrop is scaled to the viewport and made touchable, so taps on it stop at this
		// screen.
		actor.setScale(SG.getShipeiExtendViewport().getModScale());
		actor.setTouchable(Touchable.enabled);
		Actor bg2 = workGroup.findActor("bg2");
		// Widened by half the extra world width; for example, a world width of 1400 with a minimum
		// of 1280 adds 60.
		bg2.setWidth(bg2.getWidth()
				+ (SG.getShipeiExtendViewport().getWorldWidth() - SG
						.getShipeiExtendViewport().getMinWorldWidth()) / 2);

		Image light1 = (Image) workGroup.findActor("light1");
		Image light2 = (Image) workGroup.findActor("light2");
		Image light3 = (Image) workGroup.findActor("light3");
		Drawable light1d = light1.getDrawable();
		Drawable light2d = light2.getDrawable();
		Drawable light3d = light3.getDrawable();
		// The layout images only supply the drawables and positions; they are swapped for
		// subclasses that draw with additive blending.
		light1.remove();
		light2.remove();
		light3.remove();

		Image light11 = new Image(light1d) {
			@Override
			public void draw(Batch batch, float parentAlpha) {

				// Saves the batch's current blend factors, because setBlendFunction takes source
				// first and then destination, and they are restored in that order after drawing.
				int func = batch.getBlendDstFunc();
				int func1 = batch.getBlendSrcFunc();

				// Source alpha with ONE for the destination adds the glow onto what is behind it,
				// so it brightens without covering.
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

				super.draw(batch, parentAlpha);

				batch.setBlendFunction(func1, func);
			}
		};
		// Added after the existing children, so the glow draws above the rest of the layout.
		workGroup.addActor(light11);
		// The pivot at 53% and 67% of the size keeps the rotation centred on that point of the
		// image, not on its corner.
		light11.setOrigin(light11.getWidth() * 0.53f,
				light11.getHeight() * 0.67f);
		light11.setPosition(light1.getX(), light1.getY());

		light11.getColor().a = 0f;
		light11.addAction(Actions.forever(Actions.rotateBy(-360, 2f)));
		// The random durations are picked once, when the action is built, so each light keeps its
		// own fixed rhythm: a fade in and out of 0.3–0.5 s each, then a 1–1.5 s pause.
		light11.addAction(forever(sequence(
				alpha(1, MathUtils.random(0.3f, 0.5f), Interpolation.sine),
				alpha(0, MathUtils.random(0.3f, 0.5f), Interpolation.sine),
				delay(MathUtils.random(1f, 1.5f)))));

		Image light21 = new Image(light2d) {
			@Override
			public void draw(Batch batch, float parentAlpha) {

				int func = batch.getBlendDstFunc();
				int func1 = batch.getBlendSrcFunc();

				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

				super.draw(batch, parentAlpha);

				batch.setBlendFunction(func1, func);
			}
		};
		workGroup.addActor(light21);
		light21.setOrigin(light21.getWidth() * 0.53f,
				light21.getHeight() * 0.67f);
		light21.setPosition(light2.getX(), light2.getY());

		light21.getColor().a = 0f;
		light21.addAction(Actions.forever(Actions.rotateBy(-360, 2f)));
		light21.addAction(forever(sequence(
				alpha(1, MathUtils.random(0.3f, 0.5f), Interpolation.sine),
				alpha(0, MathUtils.random(0.3f, 0.5f), Interpolation.sine),
				delay(MathUtils.random(1f, 1.5f)))));

		Image light31 = new Image(light3d) {
			@Override
			public void draw(Batch batch, float parentAlpha) {

				int func = batch.getBlendDstFunc();
				int func1 = batch.getBlendSrcFunc();

				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

				super.draw(batch, parentAlpha);

				batch.setBlendFunction(func1, func);
			}
		};
		workGroup.addActor(light31);
		// This light does not rotate, and its pulse is fixed: 0.8 s wait, 0.8 s fade in, 0.8 s
		// fade out, so one cycle lasts 2.4 s.
		light31.setPosition(light3.getX(), light3.getY());

		light31.getColor().a = 0f;
		light31.addAction(forever(sequence(
				delay(0.8f),
				alpha(1, 0.8f, Interpolation.sine),
				alpha(0, 0.8f, Interpolation.sine))));

		Label text_info1 = (Label) workGroup.findActor("text_info1");
		text_info1.setText("Play with Friends and people all\n"
				+ "over the world.");

		Label text_info2 = (Label) workGroup.findActor("text_info2");
		text_info2
				.setText("Never lose your account and\n" + "acess from any device.");

		final Label text_info3 = (Label) workGroup.findActor("text_info3");
		text_info3.setText("More free bonus and gifts.");
		text_info3.layout();
		System.out.println(text_info3.getGlyphLayout().height);

		Image button_normal = (Image) workGroup.findActor("button_normal");
		button_normal.setTouchable(Touchable.enabled);
		button_normal.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A request body carrying only method "create"; ConnectView2 sends it and reports
				// back through the three callbacks.
				PythonDict params = new PythonDict() {
					{
						put("method", "create");
					}
				};
				FirstEnterView.this.getStage().addActor(new ConnectView2(params) {
					@Override
					public void onsuccess(PythonDict resdict) {
						PythonDict enterinfo = (PythonDict) resdict
								.get("enterinfo");
						// A missing time gives 0.
						long time = PythonDictMapper.getLong(resdict, "time",
								0);

						FirstEnterView.this.createSuccess(enterinfo, time);
					}

					@Override
					public void onfail(Throwable t) {
						// Inside the anonymous ConnectView2, getStage is the connect view's own
						// stage, not this screen's.
						getStage().addActor(
								new ErrorPanel(
										"Your connection seems to have been lost. Please try again later."));
					}

					@Override
					public void oncancel() {
						getStage().addActor(
								new SmallGreenPanel("Connect cancel"));
					}
				});
				SG.getSG().platformRelate.doodleRelate.flurry("login",
						"newuser", "later");
			}
		});

		Image button_facebook = (Image) workGroup
				.findActor("button_facebook");
		button_facebook.setTouchable(Touchable.enabled);
		button_facebook.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SG.getSG().platformRelate.faceRelate.login();
				super.clicked(event, x, y);
				SG.getSG().platformRelate.doodleRelate.flurry("login",
						"newuser", "fblogin");
			}
		});

	}

	/**
	 * Only removes this screen; it is protected, so a subclass can override it to use enterinfo
	 * and time.
	 */
	protected void createSuccess(PythonDict enterinfo, long time) {
		remove();
	}
}
