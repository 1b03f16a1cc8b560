/*
 * Asks the player to confirm logout in a two-button dialog built from a red and green layout. The
 * constructor loads the layout, sets the title and message, and wires three controls. The close
 * button and CANCEL call hide. LOGOUT calls DataUser.instance.store with an empty string and
 * replaces the screen with LoadingScreen1EnterGame. onclose releases the layout through dispose,
 * which unloads it at most once.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.screens.LoadingScreen1EnterGame;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.ShadowClickListener3Group;

public class LogoutPanel extends Panel implements Disposable {
	boolean lazyload = true;
	final String uipath = "slot2/PanelNode/SmallPanel_Red_Green.json";
	private boolean unloaded = false;
	private final ManagerUIEditor ccs;

	public LogoutPanel() {

		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// Blocks until the layout is loaded, so the get below can return it.
			MyAssets.getManager().finishLoading();
		}

		ccs = MyAssets.getManager().get(uipath);
		final Group group = ccs.createGroup();

		group.findActor("windowbackground").setTouchable(Touchable.enabled);
		final Actor button_off = group.findActor("button_off");
		button_off.setTouchable(Touchable.enabled);
		button_off.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		
		TitleUtils.setName(group, "LOGOUT");
		
		Label label=(Label)group.findActor("text");
		// Width is set before positioning, so Align.center uses the new width: a 420-wide label
		// centered at x 400 spans 190 to 610 and keeps its current vertical center.
		label.setWidth(420);
		label.setPosition(400, label.getY(Align.center), Align.center);
		// The text block is centered in the label, while each wrapped line stays left aligned.
		label.setAlignment(Align.center, Align.left);
		label.setWrap(true);
		label.setText("Sure to logout? With facebook login you can save your game data and play on any other devices.");
		
		final Group button1 = (Group) group.findActor("Button1");
		button1.setTouchable(Touchable.enabled);
		button1.addListener(new ShadowClickListener3Group() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// super.clicked runs first, so ShadowClickListener3Group's own click handling
				// happens before the logout steps.
				super.clicked(event, x, y);
				DataUser.instance.store("");
				
				// Replacing the screen is what leaves this dialog; hide is not called on this
				// path.
				SG.getSG().setScreen(new LoadingScreen1EnterGame());
			}

		});
		((Label) button1.findActor("buttontext_red")).setText("LOGOUT");

		final Group button2 = (Group) group.findActor("Button2");
		button2.setTouchable(Touchable.enabled);
		button2.addListener(new ShadowClickListener3Group() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}

		});
		((Label) group.findActor("buttontext_green")).setText("CANCEL");

		maindia.addActor(group);
	}

	@Override
	protected void onclose() {
		dispose();
	}

	@Override
	synchronized public void dispose() {
		// The unloaded flag, under synchronized, limits the unload to one call however often
		// dispose runs.
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}

}
