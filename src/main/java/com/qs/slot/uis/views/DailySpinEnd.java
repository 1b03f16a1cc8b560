/*
 * Shows a spin result panel: the constructor loads the spinResult layout synchronously, prints the
 * result number and schedules hide() after 1.5 seconds. hide runs at most once. onclose adds a
 * transition actor built from a new DailySpinView3, whose Runnable removes this panel and unloads
 * the layout.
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

public class DailySpinEnd extends Panel implements Disposable {

	boolean lazyload = true;
	final String uipath = "slot2/SpinNode/spinResult.json";
	boolean unloaded;
	private final ManagerUIEditor ccs;
	private final Group ccsg;
	private Json json = new Json(JsonWriter.OutputType.json);

	public DailySpinEnd(int result) {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			boolean bad = SG.getSG().bad;
			MyAssets.getManager().finishLoading();
		}

		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();
		// After the 1.5 second delay the custom action calls hide() once and returns true, so the
		// sequence ends.
		ccsg.addAction(Actions.sequence(Actions.delay(1.5f), new Action() {
			public boolean act(float delta) {
				hide();
				return true;
			}
		}));
		((Label)ccsg.findActor("text_result")).setText(SG.getNumberFormat().format(result));
		// childrenOnly lets the buttons inside the panel take touches while the panel itself
		// ignores them.
		ccsg.findActor("shipeipanel").setTouchable(Touchable.childrenOnly);

		maindia.addActor(ccsg);
	}

	/**
	 * Guards hide so the timer and any other caller cannot run the parent's hide twice.
	 */
	boolean hided = false;
	@Override
	public synchronized void hide() {
		if (hided)
			return;
		hided = true;
		super.hide();
	}

	@Override
	protected void onclose() {
		// The next view, a DailySpinView3, is built here, before the Runnable removes this panel.
		getStage().addActor(TransmitUtils.getShowViewActor(new DailySpinView3(), new Runnable() {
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
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
}
