/*
 * Shows the same spin result layout as DailySpinEnd: the result number, hide() after 1.5 seconds,
 * and a single hide. On close it passes null instead of a next view to
 * TransmitUtils.getShowViewActor, whose Runnable removes the panel and releases the layout.
 */
package com.qs.slot.uis.views;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.slot.SG;
import com.qs.slot.uis.functions.TransmitUtils;
import com.qs.slot.uis.panels.Panel;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class DailySpinEnd2 extends Panel implements Disposable {

	boolean lazyload = true;
	/**
	 * Shares this path with DailySpinEnd; the asset manager counts loads of one path, so each
	 * instance's single unload drops only its own reference.
	 */
	final String uipath = "slot2/SpinNode/spinResult.json";
	boolean unloaded;
	private final ManagerUIEditor ccs;
	private final Group ccsg;
	private Json json = new Json(JsonWriter.OutputType.json);

	public DailySpinEnd2(int result) {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			boolean bad = SG.getSG().bad;
			MyAssets.getManager().finishLoading();
		}

		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();
		// The action returns true after calling hide(), so the delayed hide runs only once.
		ccsg.addAction(Actions.sequence(Actions.delay(1.5f), new Action() {
			public boolean act(float delta) {
				hide();
				return true;
			}
		}));
		((Label)ccsg.findActor("text_result")).setText(SG.getNumberFormat().format(result));
		// The panel passes touches on to its children but does not take them itself.
		ccsg.findActor("shipeipanel").setTouchable(Touchable.childrenOnly);

		maindia.addActor(ccsg);
	}

	boolean hided = false;
	@Override
	public synchronized void hide() {
		if (hided)
			return;
		// The flag is set before super.hide(), so a repeated call returns at once.
		hided = true;
		super.hide();
	}

	@Override
	protected void onclose() {
		// No next view is given, unlike DailySpinEnd.
		getStage().addActor(TransmitUtils.getShowViewActor(null, new Runnable() {
			public void run() {
				removeActor();
			}
		}));
	}

	public void removeActor() {
		remove();
		dispose();
	}

	@Override
	public synchronized void dispose() {
		// The unloaded flag keeps repeated dispose calls from unloading the shared layout more
		// than once.
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
}
