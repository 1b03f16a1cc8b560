/*
 * Builds a Facebook prompt row from an editor layout loaded through the shared asset manager; its
 * label texts and green-button action depend on whether the user is connected. The constructor
 * loads the layout synchronously, fills the texts and wires the button. It also attaches a
 * per-frame action that re-reads DataUser.instance.facebook and rewrites both labels when that
 * flag changes. dispose releases the one load the constructor made.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class FriendFacebookItem extends Group implements Disposable{
	ManagerUIEditor		ccs;
	boolean				lazyload	= true;
	final String		uipath		= "slot2/FriendNode/Utils/friendFacebook.json";
	private boolean		unloaded	= false;
	boolean facebook = false;
	private final String		usertype;

	/**
	 * The unloaded flag turns repeat calls into no-ops, so the asset manager's reference count
	 * drops only once per instance.
	 */
	@Override
	public synchronized void dispose() {
		if (lazyload) {
			if (unloaded)
				return;
			unloaded=true;
			MyAssets.getManager().unload(uipath);
		}
	}

	public FriendFacebookItem(boolean facebook) {
		this.facebook=facebook;
		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);

		Group group = ccs.createGroup();
		
		// Fixed at construction for analytics: a vippoint of 0 or less gives "unpaid" and any
		// positive value gives "paid", producing event names like friends_unpaid.
		if(DataUser.instance.vippoint>0){
			usertype="paid";
		}else{
			usertype="unpaid";
		}
		
		setSize(group.getWidth(), group.getHeight());
		final Label textInfo=(Label) group.findActor("text_info");
		if(!this.facebook){
			textInfo.setText("Connect to facebook for more coins");
		}else{
			textInfo.setText("play with friends to have more free coins and more fun.");
		}
		final Label buttontextGreen=(Label) group.findActor("buttontext_green");
		if(!this.facebook){
			buttontextGreen.setText("CONNECT NOW!");
		}else{
			buttontextGreen.setText("INVITE FRIENDS");
		}
		Actor buttonGreen=group.findActor("button_green");
		buttonGreen.setTouchable(Touchable.enabled);
		buttonGreen.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Reads the field rather than the constructor argument, so once the polling action
				// flips it, the button switches between invite and login.
				if(FriendFacebookItem.this.facebook){
					SG.getSG().platformRelate.faceRelate.invite();
					SG.getSG().platformRelate.doodleRelate.flurry("friends_"+usertype, "action", "invite_open");
				}else{
					SG.getSG().platformRelate.faceRelate.login();
					SG.getSG().platformRelate.doodleRelate.flurry("login", "facebooklogin", "friends");
				}
			}
		});
		group.addAction(new Action(){
			@Override
			public boolean act(float delta) {
				if(FriendFacebookItem.this.facebook!=DataUser.instance.facebook){
					FriendFacebookItem.this.facebook=DataUser.instance.facebook;
					if(!FriendFacebookItem.this.facebook){
						textInfo.setText("Connect to facebook for more coins");
					}else{
						textInfo.setText("play with friends to have more free coins and more fun.");
					}
					if(!FriendFacebookItem.this.facebook){
						buttontextGreen.setText("CONNECT NOW!");
					}else{
						buttontextGreen.setText("INVITE FRIENDS");
					}
				}
				// Returning false keeps the action on the group, so the check runs on every frame
				// for as long as the group lives.
				return false;
			}
		});
		addActor(group);
	}
}
