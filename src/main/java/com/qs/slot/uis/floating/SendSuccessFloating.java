/*
 * Shows a short floating notice carrying the given text. The constructor loads a UI layout through
 * the shared asset manager, builds a group from it and starts an animation: the notice pops in,
 * holds, then fades while rising. The last step of that animation removes the notice and calls
 * dispose, which unloads the layout once.
 */
package com.qs.slot.uis.floating;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

//浮夸的文字
public class SendSuccessFloating extends Group implements Disposable {

	//测试，正常情况需要设置成true
	boolean lazyload = true;

	final String uipath = "slot2/PanelNode/FloatNotice.json";
	private final ManagerUIEditor ccs;

	public SendSuccessFloating(String sucname) {
		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("slot2/"));
			// finishLoading blocks until the queued layout is ready, so the get on the next line
			// can return it.
			MyAssets.getManager().finishLoading();
		}
		ccs = (ManagerUIEditor) MyAssets.getManager().get(uipath);

		Group group = ccs.createGroup();

		((Label)group.findActor("text_float")).setText(sucname);

		//居中显示
		group.setPosition(400, 240, Align.center);

		// A centered origin makes the 0.8 to 1.0 scale-up grow from the middle rather than from a
		// corner.
		group.setOrigin(Align.center);
		group.setColor(1, 1, 1, 0f);
		group.setScale(0.8f);

		// Timeline: 0.3s scale-up with a 0.1s fade-in, a 0.3s hold, then a 0.4s fade-out while
		// moving up 40 units, about 1.0s in all before self-removal.
		group.addAction(Actions.sequence(
				Actions.parallel(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swingOut), Actions.alpha(1f, 0.1f)),
				Actions.delay(0.3f), Actions.parallel(Actions.alpha(0f, 0.4f), Actions.moveBy(0, 40, 0.4f)),
				new Action() {

					@Override
					public boolean act(float delta) {
						SendSuccessFloating.this.remove();
						SendSuccessFloating.this.dispose();
						return true;
					}
				}));

		addActor(group);
	}

	/**
	 * This flag stops the layout from being unloaded twice when dispose is called both by the
	 * animation and by an owner.
	 */
	private boolean unloaded = false;

	@Override
	public synchronized void dispose() {
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}

}
