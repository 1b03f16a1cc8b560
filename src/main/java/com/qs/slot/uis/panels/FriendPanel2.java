/*
 * Builds the friends-list panel from a layout the asset manager must already hold, declared in
 * getDependecies, and wires its close, add-friend and one-click-collect buttons. updateFriend
 * rebuilds the scrolling list from DataFriends. It runs once in the constructor with a pop-in
 * animation. It runs again without animation whenever a never-ending action on the root group sees
 * DataFriends.instance.updatefriend set. The add-friend button opens FriendSearchPanel with a
 * callback that removes and disposes this panel. onopen shows a tutorial while the friends
 * tutorial counter is zero or less, then sets it to 1.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.data.DataTutorial;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataFriends;
import com.qs.slot.datautils.PlayerInfoFriend;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.floating.SendSuccessFloating;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.slot.uis.tutorials.TutorialGirl;
import com.qs.slot.uis.utils.FriendFacebookItem;
import com.qs.slot.uis.utils.FriendItem;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

import java.util.Comparator;

public class FriendPanel2 extends DisposablePanel {
    final String uipath = "slot2/FriendNode/friendsPanel.json";
    private final ManagerUIEditor ccs;
    private final Group ccsg;
    String usertype;

    public FriendPanel2() {
        AssetManager assetManager = MyAssets.getManager();
        // AssetManager.get throws if the asset is not loaded, so the descriptor from
        // getDependecies has to be loaded before this constructor runs.
        ccs = assetManager.get(uipath);
        ccsg = ccs.createGroup();
        // A touchable background catches touches inside the window, so they do not reach actors
        // behind the panel.
        ccsg.findActor("windowbackground").setTouchable(Touchable.enabled);
        // Any VIP points count as paid, and the label becomes part of the analytics event name,
        // such as friends_paid.
        if (DataUser.instance.vippoint > 0) {
            usertype = "paid";
        } else {
            usertype = "unpaid";
        }
        SG.getSG().platformRelate.doodleRelate.flurry("friends_" + usertype, "action", "friends_open");
        Actor button_off = ccsg.findActor("button_off");
        button_off.setTouchable(Touchable.enabled);
        button_off.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        TitleUtils.setName(ccsg, "FRIENDS");
        //addfriend
        Actor button_addfriend = ccsg.findActor("button_addfriend");
        button_addfriend.setTouchable(Touchable.enabled);
        button_addfriend.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The search panel gets this callback so it can also close this list panel: remove
                // takes the panel off the stage and dispose releases it.
                Runnable closefriend = new Runnable() {
                    @Override
                    public void run() {
                        remove();
                        dispose();
                    }
                };
                getStage().addActor(new FriendSearchPanel(closefriend));
                super.clicked(event, x, y);
            }
        });
        // The action returns false, so it never completes and is polled every frame while the
        // group is on stage. Setting updatefriend anywhere causes one rebuild, because
        // updateFriend clears the flag.
        ccsg.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (DataFriends.instance.updatefriend) {
                    updateFriend(false);
                }
                return false;
            }
        });

        // friendsGroup and clubscroll must exist before updateFriend runs, since it fills the
        // first and sizes the second.
        friendsGroup = new Group();
        clubscroll = new ScrollPane(friendsGroup);
        updateFriend(true);
        //collect
        Actor button_collect = ccsg.findActor("button_collect");
        // One-click collect works only at VIP level 2 or above; below that the button is greyed
        // and ignores touches.
        if (DataUser.instance.vip >= 2) {
            button_collect.setTouchable(Touchable.enabled);
            button_collect.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    PythonDict map = new PythonDict() {{
                        put("method", "oneclickcollect");
                        put("id", DataUser.instance.uuid);
                    }};
                    getStage().addActor(new ConnectView2(map) {
                        @Override
                        public void onsuccess(PythonDict map) {
                            super.onsuccess(map);
                            // Both values default to 0 when missing. A thumbget of 0 or less shows
                            // a plain success float; otherwise a summary such as "You got 500 free
                            // coins from 5 friends." is shown.
                            int thumbget = PythonDictMapper.getInteger(map, "thumbget", 0);
                            long addcoin = PythonDictMapper.getInteger(map, "addcoin", 0);
                            if (thumbget <= 0) {
                                getStage().addActor(new SendSuccessFloating("COLLECT SUCCESS"));
                            } else {
                                getStage().addActor(new SmallGreenPanel("INFO", "You got " + addcoin + " free coins from " + thumbget + " friends."));
                            }
                        }
                    });
                }
            });
        } else {
            button_collect.setTouchable(Touchable.disabled);
            button_collect.setColor(Color.GRAY);
        }
        maindia.addActor(ccsg);
    }

    private final ScrollPane clubscroll;
    private final Group friendsGroup;

    private void updateFriend(boolean animate) {
        // The flag is cleared first so the polling action does not start another rebuild on the
        // next frame.
        DataFriends.instance.updatefriend = false;
        // Old rows are disposed before clear, because clear only detaches them from the group.
        for (Actor child : friendsGroup.getChildren()) {
            if (child instanceof Disposable) {
                Disposable dis = (Disposable) child;
                dis.dispose();
            }
        }
        friendsGroup.clear();

        Array<PlayerInfoFriend> array = DataFriends.instance.friends.values().toArray();
        // REQUEST rows sort first, WAIT rows next and any other type after them. Two types that
        // are neither REQUEST nor WAIT compare as equal.
        array.sort(new Comparator<PlayerInfoFriend>() {
            @Override
            public int compare(PlayerInfoFriend a, PlayerInfoFriend b) {
                if (a.type.equals(b.type)) {
                    return 0;
                }
                if (a.type.equals("REQUEST")) {
                    return -1;
                }
                if (b.type.equals("REQUEST")) {
                    return 1;
                }
                if (a.type.equals("WAIT")) {
                    return -1;
                }
                if (b.type.equals("WAIT")) {
                    return 1;
                }
                return 0;
            }
        });
        int i, friendsNumber;

        friendsNumber = array.size;
        Label friends_number = (Label) ccsg.findActor("friends_number");
        // The count is shown against a fixed 100, for example 7/100.
        friends_number.setText(friendsNumber + "/100");
        // The height leaves one extra 53-pixel row for the Facebook item: 7 friends give 8 * 53 =
        // 424.
        friendsGroup.setSize(619, (friendsNumber + 1) * 53);
        for (i = 0; i < friendsNumber; i++) {
            PlayerInfoFriend info = array.get(i);
            FriendItem item = new FriendItem(info);
            // Scene2d y grows upward, so row 0 sits highest. With 7 friends, row 0 is at 7*53-53+4
            // = 322 and row 6 is at 4.
            item.setPosition(0, friendsNumber * 53 - 53 + 4 - i * 53);
            friendsGroup.addActor(item);
            childrenDisposables.add(item);
            if (animate) {
                item.setOrigin(item.getWidth() / 2, item.getHeight() / 2);
                item.setScale(0.9f);
                // Each row grows from 0.9 to full scale after a staggered delay: 0.15 s for row 0,
                // 0.2 s for row 1, and so on.
                item.addAction(Actions.sequence(Actions.delay(0.1f + (i + 1) * 0.05f), Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut)));
            }
        }
        //facebook item
        FriendFacebookItem item;

        boolean facebookconnect = DataUser.instance.facebook;

        item = new FriendFacebookItem(facebookconnect);
        // After the loop, i equals friendsNumber, so this item sits one row above row 0. With 7
        // friends it sits at 7*53+4 = 375.
        item.setPosition(0, i * 53 + 4);
        friendsGroup.addActor(item);
        childrenDisposables.add(item);
        if (animate) {
            item.setOrigin(item.getWidth() / 2, item.getHeight() / 2);
            item.setScale(0.9f);
            // The Facebook item pops in first, with only the 0.1 s base delay.
            item.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut)));
        }
        Actor search_back = ccsg.findActor("search_back");

        clubscroll.setWidth(619);
        // The pane is no taller than the list and at most 10 pixels shorter than search_back. For
        // example, a 424-pixel list inside a 300-pixel search_back gets a 290-pixel pane that
        // scrolls.
        float clubscrollh = Math.min(search_back.getHeight() - 10, friendsGroup.getHeight());
        clubscroll.setHeight(clubscrollh);
        // getX(1) and getY(2) give the top centre of search_back, and Align.top places the pane's
        // top centre 5 pixels below it.
        clubscroll.setPosition(search_back.getX(1), search_back.getY(2) - 5, Align.top);
        // addActorAfter first removes the pane from any parent, so each rebuild moves the same
        // pane just above search_back instead of adding another one.
        ccsg.addActorAfter(search_back, clubscroll);
    }

    @Override
    protected void onopen() {
        // The tutorial appears only while the counter is zero or less; setting it to 1 keeps later
        // openings from showing it again.
        if (DataTutorial.instance.tutorial_friends <= 0) {
            TutorialGirl tutorialGirl = new TutorialGirl();
            tutorialGirl.setDialog("Here is your friends list. [#E94B49]Invite[] your facebook friends or [#E94B49]add[] a friends in the game to send [#E94B49]free coins[] and even cool precious luxury [#E94B49]gifts[] to each other every day. More friends more fun.");
            getStage().addActor(tutorialGirl);
            DataTutorial.instance.setTutorialFriends(1);
        }
    }

    @Override
    public AssetManager getManager() {
        return MyAssets.getManager();
    }

    @Override
    public Array<AssetDescriptor> getDependecies() {
        Array<AssetDescriptor> descriptors = new Array<AssetDescriptor>();
        descriptors.add(new AssetDescriptor<ManagerUIEditor>(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/")));
        return descriptors;
    }
}
