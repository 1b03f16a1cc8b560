/*
 * Builds a modal head picker from a JSON layout, with fifty head images in a scroll area and a
 * highlight frame over the current choice. Clicking a head only moves the frame and updates
 * headchoose, and nothing is sent until submit. Submit posts the choice through ConnectView2, and
 * its success callback updates DataUser and hides the panel. The layout asset is loaded
 * synchronously in the constructor and released at most once in dispose, which onclose calls.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.json.PythonDict;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.SoundClickListener;

public class PlayerHeadPanel extends Panel implements Disposable {
	final String uipath = "slot2/ProfileNode/playerPanel_head.json";
	private Json json = new Json(JsonWriter.OutputType.json);
	private final ManagerUIEditor uiEditor;
	/**
	 * Head number currently framed, from 1 to 50. It starts from DataUser.instance.headid and is
	 * the value submit sends.
	 */
	int headchoose;
	boolean lazyload = true;// 懒加载
	public PlayerHeadPanel() {
		final Group head_back;
		final Actor vip_red_back;
		if (lazyload) {
			MyAssets.getManager()
					.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// finishLoading blocks until the asset is ready, so the get() below can return it.
			// AssetManager counts loads, so each panel's load is matched by one unload in dispose.
			MyAssets.getManager().finishLoading();
		}
		uiEditor = (ManagerUIEditor) MyAssets.getManager().get(uipath);
		Group group = uiEditor.createGroup();
		group.findActor("windowbackground").setTouchable(Touchable.enabled);
		Actor button_off = group.findActor("button_off");
		button_off.setTouchable(Touchable.enabled);
		button_off.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		TitleUtils.setName(group, "CHANGE HEAD");
		headchoose = DataUser.instance.headid;

		Actor show_back = group.findActor("show_back");

		head_back = (Group) group.findActor("head_back");
		// The head table is moved to the origin so it fills its wrapper from the corner.
		head_back.setPosition(0, 0);

		Group head_last = new Group();
		head_last.setSize(head_back.getWidth(), head_back.getHeight());
		// addActor detaches head_back from the layout group and re-parents it into head_last. The
		// wrapper's size then becomes the scroll pane's content extent.
		head_last.addActor(head_back);
		ScrollPane scrollPane = new ScrollPane(head_last);
		scrollPane.setSize(405, 140);
		scrollPane.setPosition(show_back.getX(Align.center), show_back.getY(Align.center), Align.center);
		group.addActor(scrollPane);

		vip_red_back = head_back.findActor("vip_red_back");
		final Actor head1 = head_back.findActor("head" + headchoose);
		// Needs headid to name one of head1..head50, because findActor returns null for a name
		// missing from the layout.
		vip_red_back.setPosition(head1.getX(Align.center), head1.getY(Align.center), Align.center);

		for (int i = 1; i <= 50; i++) {
			// Group.findActor searches nested groups, so it still reaches heads that now sit
			// inside the scroll pane.
			Actor head = group.findActor("head" + i);
			head.setTouchable(Touchable.enabled);

			final int finalI = i;
			head.addListener(new SoundClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Example: with head 3 chosen, clicking head 7 sets headchoose to 7 and
					// centers the frame on head7. Clicking head 7 again changes nothing.
					if (headchoose != finalI) {
						headchoose = finalI;
						Actor head1 = head_back.findActor("head" + headchoose);
						vip_red_back
								.setPosition(head1.getX(Align.center), head1.getY(Align.center), Align.center);
					}
				}
			});
		}

		Actor submit = group.findActor("submit");
		submit.setTouchable(Touchable.enabled);
		submit.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The request dict is built at click time, so it carries whichever head is framed
				// when submit is pressed.
				PythonDict pythonDict = new PythonDict(){{
					put("method","edit2");
					put("id", DataUser.instance.uuid);
					put("headid",headchoose);
				}};
				getStage().addActor(new ConnectView2(pythonDict){
					@Override
					public void onsuccess(PythonDict data) {
						DataUser.instance.changeHead2(headchoose);
						PlayerHeadPanel.this.hide();
					}
				});
			}
		});

		maindia.addActor(group);
	}

	@Override
	protected void onclose() {
		dispose();
	}

	private boolean unloaded = false;
	@Override
	public synchronized void dispose() {
		// The flag stops a second dispose from releasing the asset reference again.
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
}
