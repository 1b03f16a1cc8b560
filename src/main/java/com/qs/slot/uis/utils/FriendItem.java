/*
 * Builds one row of the friends list from an editor layout loaded synchronously through the shared
 * asset manager. It fills the avatar, VIP badge, level, gender and name from a PlayerInfoFriend.
 * The friend's type decides which of three sub-groups is visible: request entries get red and
 * green buttons, waiting entries get a red button, and all others get gift and coin controls.
 * Server actions are sent by adding a ConnectView2, carrying a PythonDict of method and ids, to
 * the row's stage. Tapping the background opens either the player's own info panel or the friend's
 * panel.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.datautils.PlayerInfoFriend;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.floating.SendSuccessFloating;
import com.qs.slot.uis.panelcontrol.NetPanelControl;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class FriendItem extends Group implements Disposable {
	ManagerUIEditor		ccs;
	boolean				lazyload	= true;
	private final String		ccspath		= "slot2/FriendNode/Utils/friendItem.json";
	private Json				json		= new Json(JsonWriter.OutputType.json);
	private boolean unloaded=false;
	private final String usertype;

	@Override
	public synchronized void dispose() {
		if (lazyload) {
			if (unloaded)
				return;
			unloaded=true;
			MyAssets.getManager().unload(ccspath);
		}
	}

	public FriendItem(final PlayerInfoFriend friend) {
		if (lazyload) {
			MyAssets.getManager().load(ccspath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(ccspath);

		Group group = ccs.createGroup();
		
		// Chosen once for analytics event names: a vippoint above 0 gives friends_paid, otherwise
		// friends_unpaid.
		if(DataUser.instance.vippoint>0){
			usertype="paid";
		}else{
			usertype="unpaid";
		}
		
		setSize(group.getWidth(), group.getHeight());
		Actor friend_back = group.findActor("friend_back");
		friend_back.setTouchable(Touchable.enabled);
		friend_back.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Comparing uuids means a row for the current user opens the own-profile panel
				// instead of the friend panel.
				if(friend.uuid.equals(DataUser.instance.uuid)){
					NetPanelControl.openPlayerInfoPanel(getStage(), null);
				}else{
					NetPanelControl.openFriendInfoPanel(getStage(), friend.uuid, null);
				}
			}
		});

		Group headNode = (Group) group.findActor("head_node");
		for (int i = 1; i <= 50; i++)
			headNode.findActor("head" + i).setVisible(false);
		headNode.findActor("head" + friend.headid).setVisible(true);

		int i = 0;
		// i is post-incremented, so viplv1 through viplv9 are hidden; the visible badge is viplv
		// plus one, so a viplv of 2 shows viplv3.
		while (i++ <= 8)
			headNode.findActor("viplv" + i).setVisible(false);
		headNode.findActor("viplv" + (friend.viplv + 1)).setVisible(true);

		Label text_level = (Label) headNode.findActor("text_level");
		text_level.setText("LV." + friend.lv);

		if (friend.gender.equals("MALE"))
			group.findActor("pic_gender_female").setVisible(false);
		else
			group.findActor("pic_gender_male").setVisible(false);

		Label text_name = (Label) group.findActor("text_name");
		text_name.setText(friend.name);

		Actor action_group = group.findActor("action_group");
		Actor request_group = group.findActor("request_group");
		Actor wait_group = group.findActor("wait_group");

		// type is matched exactly: REQUEST and WAIT get their own groups, and any other value gets
		// the action group.
		if (friend.type.equals("REQUEST")) {
			wait_group.setVisible(false);
			action_group.setVisible(false);
			request_group.setVisible(true);
			Actor button_red = group.findActor("button_red");
			button_red.setTouchable(Touchable.enabled);
			// The red button sends removefriend, with the current user's uuid as id and the
			// friend's uuid as removeid.
			button_red.addListener(new ShadowClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SG.getSG().platformRelate.doodleRelate.flurry("friends_"+usertype, "action", "friends_confirm");
					PythonDict params = new PythonDict() {
						{
							put("method", "removefriend");
							put("id", DataUser.instance.uuid);
							put("removeid", friend.uuid);
						}
					};
					// getStage here is the row's own stage, so the row must be on a stage when the
					// button is clicked.
					getStage().addActor(new ConnectView2(params));
				}
			});
			Actor button_green = group.findActor("button_green");
			button_green.setTouchable(Touchable.enabled);
			// The green button sends addfriend, with the friend's uuid as addid.
			button_green.addListener(new ShadowClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SG.getSG().platformRelate.doodleRelate.flurry("friends_"+usertype, "action", "friends_ignore");
					PythonDict params = new PythonDict() {
						{
							put("method", "addfriend");
							put("id", DataUser.instance.uuid);
							put("addid", friend.uuid);
						}
					};
					getStage().addActor(new ConnectView2(params));
				}
			});
		} else if (friend.type.equals("WAIT")) {
			wait_group.setVisible(true);
			action_group.setVisible(false);
			request_group.setVisible(false);
			// Waiting entries use a separate actor, button_red2, which sends the same removefriend
			// request without logging an analytics event.
			Actor button_red = group.findActor("button_red2");
			button_red.setTouchable(Touchable.enabled);
			button_red.addListener(new ShadowClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					PythonDict params = new PythonDict() {
						{
							put("method", "removefriend");
							put("id", DataUser.instance.uuid);
							put("removeid", friend.uuid);
						}
					};
					getStage().addActor(new ConnectView2(params));
				}
			});

		} else {
			wait_group.setVisible(false);
			request_group.setVisible(false);
			action_group.setVisible(true);

			Actor button_gift = group.findActor("button_gift");
			button_gift.setTouchable(Touchable.enabled);
			button_gift.addListener(new ShadowClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Gifts go through a panel rather than a direct request, which receives only
					// the friend's uuid.
					NetPanelControl.openGiftSendPanel(getStage(), friend.uuid);
				}
			});
			Actor button_chat = group.findActor("button_chat");
			// Chat is hidden in this state, leaving only the gift and coin controls.
			button_chat.setVisible(false);

			Group button_coin = (Group) group.findActor("button_coin");
			Actor button_coin_coincantgive = button_coin.findActor("button_coin_coincantgive");
			Actor button_coin_coincantrecieve = button_coin.findActor("button_coin_coincantrecieve");
			Actor button_coin_coingive = button_coin.findActor("button_coin_coingive");
			Actor button_coin_coinrecieve = button_coin.findActor("button_coin_coinrecieve");
			Actor button_coin_coinrecieved = button_coin.findActor("button_coin_coinrecieved");
			// All five coin states start hidden, so at most one, picked by thumb below, is shown;
			// a thumb value that matches none leaves them all hidden.
			button_coin_coincantgive.setVisible(false);
			button_coin_coincantrecieve.setVisible(false);
			button_coin_coingive.setVisible(false);
			button_coin_coinrecieve.setVisible(false);
			button_coin_coinrecieved.setVisible(false);

			// Only CANSEND and CANRECIEVE get listeners; the other three states are display-only.
			if (friend.thumb.equals("CANTSEND"))
				button_coin_coincantgive.setVisible(true);
			else if (friend.thumb.equals("CANSEND")) {
				button_coin_coingive.setVisible(true);
				button_coin_coingive.setTouchable(Touchable.enabled);
				button_coin_coingive.addListener(new ShadowClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						SG.getSG().platformRelate.doodleRelate.flurry("friends_"+usertype, "action", "coin_send");
						PythonDict params = new PythonDict() {
							{
								put("method", "sendthumb");
								put("id", DataUser.instance.uuid);
								put("toid", friend.uuid);
							}
						};
						getStage().addActor(new ConnectView2(params));
					}
				});
			} else if (friend.thumb.equals("CANTRECIEVE"))
				button_coin_coincantrecieve.setVisible(true);
			else if (friend.thumb.equals("CANRECIEVE")) {
				button_coin_coinrecieve.setVisible(true);
				button_coin_coinrecieve.setTouchable(Touchable.enabled);
				button_coin_coinrecieve.addListener(new ShadowClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						SG.getSG().platformRelate.doodleRelate.flurry("friends_"+usertype, "action", "coin_collect");
						PythonDict params = new PythonDict() {
							{
								put("method", "recievethumb");
								put("id", DataUser.instance.uuid);
								put("toid", friend.uuid);
							}
						};
						// onsuccess is overridden to show the granted amount before the default
						// handling runs: an addcoin of 500 shows "+ 500 COINS", and a missing key
						// shows 0.
						getStage().addActor(new ConnectView2(params){
							@Override
							public void onsuccess(PythonDict dict) {
								long addCoin = PythonDictMapper.getLong(dict, "addcoin",0L);
								getStage().addActor(new SendSuccessFloating("+ " + addCoin + " COINS"));
								super.onsuccess(dict);
							}
						});
					}
				});
			} else if (friend.thumb.equals("RECIEVED"))
				button_coin_coinrecieved.setVisible(true);
		}

		addActor(group);
	}
}
