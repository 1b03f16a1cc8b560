/*
 * Shows a mail inviting the player to join a club, with IGNORE and ACCEPT buttons on a blue and
 * green layout. The mail's "time" value is its id, and "from" and "clubname" fill the message,
 * each defaulting to "unknown". IGNORE sends openmailignore and ACCEPT sends openmailenter through
 * ConnectView2, each with the user's uuid and the mail id. Either button hides the panel only when
 * its request succeeds, while the close button hides at once. onclose releases the layout through
 * dispose, which unloads it at most once.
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
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class MailClubInvitePanel extends Panel implements Disposable {
	boolean lazyload = true;
	final String uipath = "slot2/PanelNode/SmallPanel_Blue_Green.json";
	private boolean unloaded = false;
	private final ManagerUIEditor ccs;
	private final String usertype;

	public MailClubInvitePanel(PythonDict dict) {

		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// Blocks until the layout is loaded, so get on the next line can return it.
			MyAssets.getManager().finishLoading();
		}

		ccs = MyAssets.getManager().get(uipath);

		// A mail without "time" gives mailid 0, which both requests would send.
		final long mailid = PythonDictMapper.getLong(dict, "time", 0);

		final Group group = ccs.createGroup();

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

		// Each value falls back to "unknown" so the message still reads when a field is missing.
		final String friendName = PythonDictMapper.getString(dict, "from", "unknown");
		final String clubName = PythonDictMapper.getString(dict, "clubname", "unknown");

		TitleUtils.setName(group, "MAIL");
		
		Label textLabel = (Label) group.findActor("text");
		// The center is read before setWidth(400), so the widened label is placed back on its
		// original center point.
		float x = textLabel.getX(Align.center);
		float y = textLabel.getY(Align.center);
		// The block is centered in the label while wrapped lines stay left aligned.
		textLabel.setAlignment(Align.center, Align.left);
		textLabel.setWidth(400);
		textLabel.setPosition(x, y, Align.center);
		textLabel.setWrap(true);
		textLabel.setText("Your friend " + friendName + " invite you to join club " + clubName + ". Play together and have more fun.");

		((Label) ((Group) group.findActor("Button1")).findActor("buttontext_blue")).setText("IGNORE");
		((Group) group.findActor("Button1")).findActor("button_blue").setTouchable(Touchable.enabled);
		((Group) group.findActor("Button1")).findActor("button_blue").addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The IGNORE request; unlike openmail in the coin mails, it carries no SlotVersion
				// fields.
				PythonDict dict = new PythonDict() {
					{
						put("method", "openmailignore");
						put("id", DataUser.instance.uuid);
						put("mailid", mailid);
					}
				};

				// Only a successful request hides the panel; the reply passed to onsuccess is not
				// read.
				getStage().addActor(new ConnectView2(dict) {

					@Override
					public void onsuccess(PythonDict dict) {
						MailClubInvitePanel.this.hide();
					}

				});
			}

		});

		((Label) ((Group) group.findActor("Button2")).findActor("buttontext_green")).setText("ACCEPT");
		((Group) group.findActor("Button2")).findActor("button_green").setTouchable(Touchable.enabled);
		((Group) group.findActor("Button2")).findActor("button_green").addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Same shape as the IGNORE request; only the method name openmailenter differs.
				PythonDict dict = new PythonDict() {
					{
						put("method", "openmailenter");
						put("id", DataUser.instance.uuid);
						put("mailid", mailid);
					}
				};
				
				// As with IGNORE, the panel is hidden only from onsuccess, through the outer
				// reference.
				getStage().addActor(new ConnectView2(dict) {

					@Override
					public void onsuccess(PythonDict dict) {
						MailClubInvitePanel.this.hide();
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

	@Override
	synchronized public void dispose() {
		// synchronized together with unloaded, so however often dispose runs the layout is
		// unloaded once.
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}

}
