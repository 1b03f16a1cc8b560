/*
 * Shows a rating prompt built from a JSON layout. The close and blue buttons only hide it. The
 * green button asks the platform layer to show its rating flow, then removes the panel and
 * releases the layout asset at once. The second constructor builds the same panel and then
 * replaces the "text" label's content.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.label.Label3;
import com.qs.slot.SG;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class RatePanel extends Panel implements Disposable{
	final String uipath = "slot2/RateNode/RatePanel.json";
	private final ManagerUIEditor uiEditor;
	private Group uiGroup;
	boolean lazyload = true;// 懒加载

	public RatePanel() {

		if (lazyload) {
			// Paired with the guarded dispose: the green button's dispose and a later onclose
			// together release the asset reference only once.
			unloaded = false;
			MyAssets.getManager()
					.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}

		uiEditor = (ManagerUIEditor) MyAssets.getManager().get(uipath);
		uiGroup = uiEditor.createGroup();

		uiGroup.findActor("windowbackground").setTouchable(Touchable.enabled);

		TitleUtils.setName(uiGroup, "RATE US");

		Actor button_off = uiGroup.findActor("button_off");
		button_off.setTouchable(Touchable.enabled);
		button_off.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		Label text = (Label)uiGroup.findActor("text");
		// The message is set on the Label3 that Label3Utils builds from the layout's text label.
		Label3 label3 = Label3Utils.createLabel3(text, -1);
		label3.setText("Rate us 5 stars or tell us what you think. All your\n" +
				"comments will help us improve the game.");
		label3.setAlignment(Align.center,Align.left);


		Actor button_blue = uiGroup.findActor("button_blue");
		button_blue.setTouchable(Touchable.enabled);
		button_blue.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		Actor button_green = uiGroup.findActor("button_green");
		button_green.setTouchable(Touchable.enabled);
		button_green.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SG.getSG().platformRelate.adRelate.showRate();
				//移除这个rate菜单，使其不可再次点击
				remove();
				// The asset is released directly after the panel is removed from its parent. The
				// unloaded flag stops a later dispose from releasing it again.
				dispose();
			}
		});

		maindia.addActor(uiGroup);
	}
	public RatePanel(String text) {
		// The full default build runs first, so uiGroup exists before its text label is
		// overwritten.
		this();
		Label textlabel = (Label)uiGroup.findActor("text");
		textlabel.setText(text);
	}

	@Override
	protected void onclose() {
		dispose();
	}

	boolean unloaded=false;
	@Override
	public synchronized void dispose() {
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
}
