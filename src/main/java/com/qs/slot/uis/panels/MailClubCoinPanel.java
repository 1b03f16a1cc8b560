/*
 * Shows a mail in which another club member sends club coins, and lets the player collect them. It
 * reads the mail's "time" as its id, "get" as the collected flag and "username" as the sender.
 * When get is 0 the green button reads COLLECT; a click logs a read event and sends openmail
 * through ConnectView2, hiding the panel only on success. Any other value labels it OK, and a
 * click just hides. onclose releases the mailPanel_Coin layout through dispose, which unloads it
 * at most once.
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

public class MailClubCoinPanel extends Panel implements Disposable {
	boolean lazyload = true;
	final String uipath = "slot2/MailNode/mailPanel_Coin.json";
	private boolean unloaded = false;
	private final ManagerUIEditor ccs;
	private final String usertype;

	public MailClubCoinPanel(PythonDict dict) {

		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// Blocks until the layout is ready, so the get below returns it.
			MyAssets.getManager().finishLoading();
		}

		ccs = MyAssets.getManager().get(uipath);

		// A mail without "time" gives mailid 0, which the openmail request then sends.
		final long mailid = PythonDictMapper.getLong(dict, "time", 0);

		final Group group = ccs.createGroup();

		// Any vip points mark the user as paid; the tag goes into the read event.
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
		
		final int get = PythonDictMapper.getInteger(dict, "get", 0);

		TitleUtils.setName(group, "MAIL");
		
		Label text_coin = (Label) group.findActor("text_coin");
		// The amount shown is the constant 100000 formatted by SG's number formatter, not a value
		// from the mail.
		text_coin.setText(SG.getNumberFormat().format(100000));
		if (get == 0) {
			((Label) group.findActor("buttontext_green")).setText("COLLECT");
		} else {
			((Label) group.findActor("buttontext_green")).setText("OK");
		}

		// Falls back to "unknown" when the mail has no sender name, so the message still has a
		// subject.
		final String username = PythonDictMapper.getString(dict, "username", "unknown");
		
		Label textLabel = (Label) group.findActor("text");
		// Captures the center before setWidth(400), so repositioning keeps the widened label on
		// its original center point.
		float x = textLabel.getX(Align.center);
		float y = textLabel.getY(Align.center);
		// Centers the text block while each wrapped line stays left aligned.
		textLabel.setAlignment(Align.center, Align.left);
		textLabel.setWidth(400);
		textLabel.setPosition(x, y, Align.center);
		textLabel.setWrap(true);
		textLabel.setText(username + " send you a club offer coins. Play together with your fellows to build a better club and enjoy a more exciting casino life.");

		group.findActor("button_green").setTouchable(Touchable.enabled);
		group.findActor("button_green").addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (get == 0) {
					SG.getSG().platformRelate.doodleRelate.flurry("mail", "mail_action_" + usertype, "read");

					// Shadows the constructor's dict; sent as the openmail request with the user's
					// uuid, the mail id and the SlotVersion numbers.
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
					
					getStage().addActor(new ConnectView2(dict) {

						// The reply passed in is not read; the panel hides only when the request
						// succeeds.
						@Override
						public void onsuccess(PythonDict dict) {
							MailClubCoinPanel.this.hide();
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
		// synchronized together with the unloaded flag, so repeated dispose calls unload the
		// layout only once.
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}

}
