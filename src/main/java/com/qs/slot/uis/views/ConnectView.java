/*
 * Builds a full-screen waiting overlay: it synchronously loads the connect layout through the
 * shared asset manager, creates its actor group, puts a half-transparent black nine-patch under it
 * and sets the "loadinground" actor spinning forever. dispose releases the layout, and later calls
 * do nothing.
 */
package com.qs.slot.uis.views;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;

public class ConnectView extends Group implements Disposable {
	/**
	 * Field initializers run before the constructor body, so this is already true when the
	 * constructor checks it.
	 */
	boolean lazyload = true;
	private final String uipath = "slot2/ScreenNode/connect.json";
	private final ManagerUIEditor ccs;
	private final MyNinePatchActor blackback;
	
	public ConnectView() {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath,ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// Blocks until the queued layout is loaded, so the get below finds it.
			MyAssets.getManager().finishLoading();
		}
		
		ccs = MyAssets.getManager().get(uipath);
		Group ccsg = ccs.createGroup();
		
		blackback = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
		// The backdrop covers the extended viewport's whole world area, whatever its aspect ratio.
		blackback.setSize(SG.getShipeiExtendViewport().getWorldWidth(), SG.getShipeiExtendViewport().getWorldHeight());
		// Centers the backdrop on (400, 240).
		blackback.setPosition(400.0f, 240.0f, Align.center);
		blackback.setColor(0, 0, 0, 0.5f);
		addActor(blackback);

		Actor loadinground = ccsg.findActor("loadinground");
		// A rotation of -60 degrees every 0.25 seconds is 240 degrees per second; the negative
		// sign turns it clockwise.
		loadinground.addAction(Actions.forever(Actions.rotateBy(-60, 0.25f)));
		addActor(ccsg);
	}
	
	/**
	 * Set once dispose has released the layout, so a second dispose skips the unload.
	 */
	boolean unloaded = false;
	@Override
	public synchronized void dispose() {
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
}
