/*
 * Builds a selectable friend row for an invite list from an editor layout loaded through the
 * shared asset manager. The constructor fills the avatar, VIP badge, level, gender icon and name
 * from a PlayerInfoFriend and keeps its uuid in id. Selection is shown by swapping two
 * backgrounds: clicking the blue one calls choose and clicking the purple one calls unchoose. The
 * choosen field records the current state for whoever holds the rows.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.datautils.PlayerInfoFriend;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class FriendInvite extends Group implements Disposable {
	ManagerUIEditor		ccs;
	boolean				lazyload	= true;
	final String		uipath		= "slot2/ClubNode/Utils/friendInvite.json";
	public boolean choosen=false;
	public String id;
	private boolean unloaded=false;
	private final Actor back_purple;
	private final Actor back_blue;

	@Override
	public synchronized void dispose() {
		if (lazyload) {
			if (unloaded)
				return;
			unloaded=true;
			MyAssets.getManager().unload(uipath);
		}
	}

	public FriendInvite(PlayerInfoFriend friend) {
		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);

		Group group = ccs.createGroup();

		id=friend.uuid;
		setSize(group.getWidth(), group.getHeight());
		back_purple=group.findActor("back_purple");
		back_blue=group.findActor("back_blue");
		// Rows start unchosen: only the blue background is visible, and each background's click
		// swaps to the other one.
		back_purple.setVisible(false);
		back_blue.setTouchable(Touchable.enabled);
		back_blue.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				choose();
			}
		});
		back_purple.setTouchable(Touchable.enabled);
		back_purple.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				unchoose();
			}
		});
		Group headNode = (Group) group.findActor("head_node");
		// Hides head1 through head50, then shows only the actor named head plus headid.
		for (int i = 1; i <= 50; i++)
			headNode.findActor("head" + i).setVisible(false);
		headNode.findActor("head" + friend.headid).setVisible(true);

		int i = 0;
		// The post-increment hides viplv1 through viplv9; the badge shown is offset by one, so a
		// viplv of 0 shows viplv1.
		while (i++ <= 8)
			headNode.findActor("viplv" + i).setVisible(false);
		headNode.findActor("viplv" + (friend.viplv + 1)).setVisible(true);

		Label text_level = (Label) headNode.findActor("text_level");
		text_level.setText("LV." + friend.lv);

		// Any gender value other than exactly "MALE" is treated as female.
		if (friend.gender.equals("MALE"))
			group.findActor("pic_gender_female").setVisible(false);
		else
			group.findActor("pic_gender_male").setVisible(false);

		Label text_name=(Label) group.findActor("text_name");
		text_name.setText(friend.name);
		addActor(group);
	}
	public void choose(){
		choosen=true;
		back_blue.setVisible(false);
		back_purple.setVisible(true);
	}
	public void unchoose(){
		choosen=false;
		back_blue.setVisible(true);
		back_purple.setVisible(false);
	}
}
