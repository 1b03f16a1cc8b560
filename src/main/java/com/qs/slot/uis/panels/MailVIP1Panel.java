/*
 * Shows a mail dialog offering a daily gift package. The constructor loads its layout
 * synchronously, and dispose unloads it again after the closing animation. The mail's "time" value
 * serves as its id, and its "get" flag decides what the green button does. When the flag is zero,
 * a click logs an analytics event and sends an "openmail" request through ConnectView2, closing
 * the panel on success; otherwise the button only closes. Three gift slots each show one fixed
 * icon with a count of 5.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class MailVIP1Panel extends Panel implements Disposable {

	private final ManagerUIEditor uiEditor;
	private final String usertype;
	/**
	 * Checked in both the constructor and dispose, so the load and unload of uipath stay paired.
	 */
	boolean lazyload = true;
	final String uipath = "slot2/MailNode/mailPanel_VIP1.json";
	/**
	 * Set on the first dispose call, so a second close does not unload the layout twice.
	 */
	private boolean unloaded = false;

	public MailVIP1Panel(PythonDict dict) {
		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// finishLoading blocks until the layout is ready, so the get on the next line always
			// finds it loaded.
			MyAssets.getManager().finishLoading();
		}
		uiEditor = MyAssets.getManager().get(uipath);

		// The mail's "time" field is sent as its id in the request; a missing key gives 0.
		final long mailid = PythonDictMapper.getLong(dict, "time", 0);

		Group group = uiEditor.createGroup();
		// usertype only feeds the analytics action name, e.g. "mail_action_paid" for a user with
		// any VIP points.
		if (DataUser.instance.vippoint > 0) {
			usertype = "paid";
		} else {
			usertype = "unpaid";
		}

		group.findActor("windowbackground").setTouchable(Touchable.enabled);
		Actor actor2 = group.findActor("button_off");
		actor2.setTouchable(Touchable.enabled);
		actor2.addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		// A missing "get" key counts as 0, meaning not yet collected, so the button reads COLLECT.
		final int get = PythonDictMapper.getInteger(dict, "get", 0);
		if (get == 0) {
			Label actor4 = (Label) group.findActor("buttontext_green");
			actor4.setText("COLLECT");
		} else {
			Label actor4 = (Label) group.findActor("buttontext_green");
			actor4.setText("OK");
		}

		TitleUtils.setName(group, "MAIL");

		Label actor3 = (Label) group.findActor("text");
		// The centre is captured before the width changes. setPosition with centre alignment (1)
		// then puts the 400-wide label back on the same centre, so it grows equally to both sides.
		float midx = actor3.getX(1);
		float midy = actor3.getY(1);
		actor3.setAlignment(1, Align.left);
		actor3.setWidth(400);
		actor3.setPosition(midx, midy, 1);
		actor3.setWrap(true);
		actor3.setText("Dear player, here's your daily gift package. Send them and have fun with your friends.");

		{
			Group child6 = (Group) group.findActor("gift1");
			// Each gift group holds icons giftHead1 to giftHead12, and all but one are hidden
			// (here giftHead4 remains). Every group must therefore contain all twelve names and a
			// text_gifthas label.
			for (int i = 1; i <= 12; i++) {
				if (i != 4) {
					Actor actor = child6.findActor("giftHead" + i);
					actor.setVisible(false);
				}
			}
			Label child7 = (Label) child6.findActor("text_gifthas");
			child7.setText("5");
		}
		{
			Group child6 = (Group) group.findActor("gift2");
			for (int i = 1; i <= 12; i++) {
				if (i != 5) {
					Actor actor = child6.findActor("giftHead" + i);
					actor.setVisible(false);
				}
			}
			Label child7 = (Label) child6.findActor("text_gifthas");
			child7.setText("5");
		}
		{
			Group child6 = (Group) group.findActor("gift3");
			for (int i = 1; i <= 12; i++) {
				if (i != 6) {
					Actor actor = child6.findActor("giftHead" + i);
					actor.setVisible(false);
				}
			}
			Label child7 = (Label) child6.findActor("text_gifthas");
			child7.setText("5");
		}

		Actor actor5 = group.findActor("button_green");
		actor5.setTouchable(Touchable.enabled);
		actor5.addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Uses the get value captured at construction; the mail state is not re-read on
				// click.
				if (get == 0) {
					SG.getSG().platformRelate.doodleRelate.flurry("mail", "mail_action_" + usertype, "read");
					final PythonDict dict2 = new PythonDict() {
						{
							put("method", "openmail");
							put("id", DataUser.instance.uuid);
							put("mailid", mailid);
							put("major", SlotVersion.MAJOR);
							put("minor", SlotVersion.MINOR);
							put("revision", SlotVersion.REVISION);
						}
					};
					// This branch closes the panel only from the success callback of the server
					// call.
					getStage().addActor(new ConnectView2(dict2) {
						@Override
						public void onsuccess(PythonDict dict) {
							MailVIP1Panel.this.hide();
						}
					});
				} else {
					hide();
				}
			}
		});

		maindia.addActor(group);

	}

	@Override
	protected void onclose() {
		// Runs from the hide sequence once the panel is invisible, releasing the layout loaded in
		// the constructor.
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
