/*
 * Shows a mail about a coin pack bought by the player's club and lets the player collect it. The
 * mail's "time" value serves as its id, and "get" decides the green button. When get is 0 the
 * button reads COLLECT; a click logs a read event and sends an openmail request through
 * ConnectView2, hiding the panel only when that request succeeds. Any other value gives OK, which
 * just hides. onclose releases the layout through dispose, which unloads it at most once.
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

public class MailClubCBPanel extends Panel implements Disposable {
	boolean lazyload = true;
	final String uipath = "slot2/MailNode/mailPanel_Coin.json";
	private boolean unloaded = false;
	private final ManagerUIEditor ccs;
	private final String usertype;

	public MailClubCBPanel(PythonDict dict) {

		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// Blocks until the layout is loaded, so get can return it on the next line.
			MyAssets.getManager().finishLoading();
		}

		ccs = MyAssets.getManager().get(uipath);

		// A mail with no "time" entry yields mailid 0, which is then sent as the mail id.
		final long mailid = PythonDictMapper.getLong(dict, "time", 0);

		final Group group = ccs.createGroup();

		// Decided once here and reused as the tag of the read event in the click handler.
		if (DataUser.instance.vippoint > 0) {
			usertype = "paid";
		} else {
			usertype = "unpaid";
		}

		group.findActor("windowbackground").setTouchable(Touchable.enabled);
		final Actor button_off = group.findActor("button_off");
		button_off.setTouchable(Touchable.enabled);
		button_off.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		
		TitleUtils.setName(group, "MAIL");
		
		Label text_coin = (Label) group.findActor("text_coin");
		// The coin amount is the constant 100000 formatted by SG's number formatter; it is not
		// read from the mail.
		text_coin.setText(SG.getNumberFormat().format(100000));

		final int get = PythonDictMapper.getInteger(dict, "get", 0);
		
		final Label textLabel = (Label) group.findActor("text");
		// The center is read before widening, so after setWidth(400) the label is placed back on
		// the same center point; the block is centered while wrapped lines stay left aligned.
		float x = textLabel.getX(Align.center);
		float y = textLabel.getY(Align.center);
		textLabel.setAlignment(Align.center, Align.left);
		textLabel.setWidth(400);
		textLabel.setPosition(x, y, Align.center);
		textLabel.setWrap(true);
		textLabel.setText("Your club purchased a coin pack for all members. Build the club together with your fellows to get more benefits. Enjoy the game.");
		if (get == 0) {
			((Label) group.findActor("buttontext_green")).setText("COLLECT");
		} else {
			((Label) group.findActor("buttontext_green")).setText("OK");
		}
		group.findActor("button_green").setTouchable(Touchable.enabled);
		group.findActor("button_green").addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Uses the get value captured at construction, so the button's action matches the
				// text it was given.
				if (get == 0) {
					SG.getSG().platformRelate.doodleRelate.flurry("mail", "mail_action_" + usertype, "read");

					// This request shadows the constructor's dict; it carries the user's uuid, the
					// mail id and the three SlotVersion parts.
					PythonDict dict = new PythonDict() {
						{
							put("method", "openmail");
							put("id", DataUser.instance.uuid);
							put("mailid", mailid);
							put("major", SlotVersion.MAJOR);
							put("minor", SlotVersion.MINOR);
							put("revision", SlotVersion.REVISION);
						}
					};

					// ConnectView2 is added to this panel's stage; onsuccess receives the reply,
					// which is not read, and hides only this panel through the outer reference.
					getStage().addActor(new ConnectView2(dict) {

						@Override
						public void onsuccess(PythonDict dict) {
							MailClubCBPanel.this.hide();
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
		dispose();
	}

	@Override
	synchronized public void dispose() {
		// synchronized together with unloaded, so the layout is unloaded at most once however
		// often dispose is called.
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}

}
