/*
 * Shows the spin offer dialog: the constructor loads the spinConfirm layout synchronously, sets
 * the offer text and wires the miss and spin buttons. Each button adds to the stage the actor
 * returned by TransmitUtils.getShowViewActor, passing null and a Runnable. That Runnable calls
 * on_miss or on_spin, and both remove the dialog and release the layout.
 */
package com.qs.slot.uis.views;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.slot.SG;
import com.qs.slot.uis.functions.TransmitUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class DailySpinConfirm extends View implements Disposable {
	
	boolean lazyload = true;
	final String uipath = "slot2/SpinNode/spinConfirm.json";
	boolean unloaded;
	private final ManagerUIEditor ccs;
	private final Group ccsg;
	private Json json = new Json(JsonWriter.OutputType.json);
	private Net.HttpResponseListener httpResponseListener;
	
	public DailySpinConfirm() {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			boolean bad = SG.getSG().bad;
			// Waits for the queued layout, so get on the next step cannot miss it.
			MyAssets.getManager().finishLoading();
		}
		
		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();
		
		Actor windowbackground = ccsg.findActor("windowbackground");
		// Scales the window with the viewport's scale factor so it fits the current screen size.
		windowbackground.setScale(SG.getShipeiExtendViewport().getModScale());
		// Making the background touchable lets touches on it be handled by the background instead
		// of passing through.
		windowbackground.setTouchable(Touchable.enabled);
		
		((Label)ccsg.findActor("text_spin")).setText("All wedges worth x10,\nwin up to 1,000,000 for only $2.99.\nDon't miss it.");
		Actor button_miss = ccsg.findActor("button_miss");
		button_miss.setTouchable(Touchable.enabled);
		button_miss.addListener(new ShadowClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// getStage() is non-null here because a click can only reach the dialog while it
				// is on a stage.
				DailySpinConfirm.this.getStage().addActor(TransmitUtils.getShowViewActor(null,new Runnable() {
					public void run() {
						on_miss();
					}
				}));
				// Calls the parent listener after scheduling the transition, keeping
				// ShadowClickListener's own click handling.
				super.clicked(event, x, y);
			}
		});
		
		Actor button_spin = ccsg.findActor("button_spin");
		button_spin.setTouchable(Touchable.enabled);
		button_spin.addListener(new ShadowClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				DailySpinConfirm.this.getStage().addActor(TransmitUtils.getShowViewActor(null,new Runnable() {
					public void run() {
						on_spin();
					}
				}));
				super.clicked(event, x, y);
			}
		});
		
		addActor(ccsg);
	}
	
    /**
     * Removes the dialog from its parent first, then unloads the layout it was built from.
     */
    public void on_spin() {
    	remove();
		dispose();
    }
    
	public void on_miss() {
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
