/*
 * Shows another player's profile from a PlayerInfoFriendDetail: avatar, VIP badge, level, gender,
 * age, location, bio, spin statistics, a horizontally scrolling strip of received rewards and a
 * vertically scrolling list of events. The edit and login controls of the profile layout are
 * removed or hidden. One action button is offered, depending on the friend type. A FRIEND gets
 * REMOVE, which asks for confirmation in a FriendRemovePanel before sending removefriend. Any
 * other type gets ADD, which sends addfriend and on success closes the panel and runs the onadd
 * callback. Analytics events are tagged by whether the current user has VIP points, and the layout
 * asset is loaded with a blocking call in the constructor and released at most once in dispose().
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.datautils.PlayerInfoFriendDetail;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.floating.SendSuccessFloating;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.slot.uis.utils.RewardItem;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class FriendInfoPanel extends Panel implements Disposable {
    public final String uipath = "slot2/ProfileNode/playerPanel.json";
    boolean lazyload = true;
    private final ManagerUIEditor uiEditor;
    /**
     * Either paid or unpaid, fixed at construction from the current user's vippoint, and used as
     * the suffix of each analytics event name here, such as friends_paid.
     */
    private final String usertype;
    private Json json = new Json(JsonWriter.OutputType.json);

    /**
     * Optional callback run after a successful add, once this panel has been removed; a null value
     * means nothing extra runs.
     */
    Runnable onadd = null;
    private boolean unloaded = false;

    public FriendInfoPanel(final PlayerInfoFriendDetail friendInfo, Runnable onadd) {
        super();
        this.onadd = onadd;

        if (lazyload) {
            // Blocks until the layout is loaded so that get() below can return it; an already
            // loaded asset only gains a reference.
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }

        uiEditor = MyAssets.getManager().get(uipath);
        Group mainPanel = uiEditor.createGroup();

        if (DataUser.instance.vippoint > 0) {
            usertype = "paid";
        } else {
            usertype = "unpaid";
        }
        SG.getSG().platformRelate.doodleRelate.flurry("friends_" + usertype, "action", "friends_page");

        Actor windowbg;
        windowbg = mainPanel.findActor("windowbackground");
        windowbg.setTouchable(Touchable.enabled);

        Actor closebutton = mainPanel.findActor("button_off");
        closebutton.setTouchable(Touchable.enabled);
        closebutton.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        TitleUtils.setName(mainPanel, "PROFILE");

        Group head_back = (Group) mainPanel.findActor("head_back");
        // All 50 head pictures are hidden before the friend's headid picture is shown, so exactly
        // one stays visible.
        for (int i = 1; i <= 50; i++) {
            Actor head = head_back.findActor("head" + i);
            head.setVisible(false);
        }
        head_back.findActor("head" + friendInfo.headid).setVisible(true);

        Group vip_back = (Group) mainPanel.findActor("pic_vip");
        for (int i = 1; i <= 9; i++) {
            Actor groupvip = vip_back.findActor("viplv" + i);
            groupvip.setVisible(false);
        }
        // Badges are numbered from 1, so VIP level 0 shows viplv1 and level 8 shows viplv9.
        vip_back.findActor("viplv" + (friendInfo.viplv + 1)).setVisible(true);

        Label text_level = (Label) mainPanel.findActor("text_level");
        text_level.setText("LV." + friendInfo.lv);

        Group gender_force = (Group) mainPanel.findActor("genders");
        Actor pic_gender_female = gender_force.findActor("pic_gender_female");
        Actor pic_gender_male = gender_force.findActor("pic_gender_male");
        // friendInfo.gender must be non-null here; exactly MALE hides the female icon, and any
        // other value hides the male icon.
        if (friendInfo.gender.equals("MALE")) {
            pic_gender_female.setVisible(false);
        } else {
            pic_gender_male.setVisible(false);
        }

        Label text_name = (Label) mainPanel.findActor("text_name");
        text_name.setText(friendInfo.name);

        Label text_age = (Label) mainPanel.findActor("text_age");
        text_age.setText("" + friendInfo.age);

        Actor pic_age = mainPanel.findActor("dark_blue4_short");
        // The short age background is hidden, while the age text itself is still set above.
        pic_age.setVisible(false);

        Actor pic_location = mainPanel.findActor("dark_blue4_long");
        Label text_location = (Label) mainPanel.findActor("text_location");
        text_location.setText(friendInfo.location);
        // Centres the location text horizontally on the long background's centre and leaves its y
        // unchanged.
        text_location.setX(pic_location.getX(1), 1);

        Actor button_edit = mainPanel.findActor("button_edit");
        // The edit button and its icon are taken out of the layout entirely, not just hidden.
        button_edit.remove();
        Actor icon_edit = mainPanel.findActor("icon_edit");
        icon_edit.remove();

        Label text_info = (Label) mainPanel.findActor("text_info");
        text_info.setText(friendInfo.userinfo);

        Label text_totalspin = (Label) mainPanel.findActor("text_totalspin");
        text_totalspin.setText("" + friendInfo.totalspin);

        Label text_totalwin = (Label) mainPanel.findActor("text_spinwon");
        text_totalwin.setText("" + friendInfo.spinwon);

        Label text_show = (Label) mainPanel.findActor("text_totalwin");
        text_show.setText("" + friendInfo.totalwin);

        Label text_coin = (Label) mainPanel.findActor("text_largestwin");
        text_coin.setText("" + friendInfo.largewin);

        PythonDict rewardgets = friendInfo.rewardgets;
        if (rewardgets != null) {
            // The strip is sized from the dictionary's entry count at 70 px per item and 35 px
            // high; for example, 3 entries give a 210-wide group.
            int pickcount = rewardgets.size;
            Group group = new Group();
            group.setSize(pickcount * 70f, 35);

            int count = 0;
            // Items are placed left to right in a fixed order: reward1 to reward4, then thumb,
            // then gift1 to gift12, each 70 px after the previous one that exists. If only reward2
            // and gift5 exist, they sit at x=0 and x=70.
            for (int i = 1; i <= 4; i++) {
                if (rewardgets.containsKey("reward" + i)) {
                    int reward = PythonDictMapper.getInteger(rewardgets, "reward" + i, 0);
                    RewardItem rewardItem = new RewardItem("reward" + i, reward);
                    rewardItem.setPosition(count * 70, 0);
                    count++;
                    group.addActor(rewardItem);
                }
            }
            if (rewardgets.containsKey("thumb")) {
                int reward = PythonDictMapper.getInteger(rewardgets, "thumb", 0);
                RewardItem rewardItem = new RewardItem("thumb", reward);
                rewardItem.setPosition(count * 70, 0);
                count++;
                group.addActor(rewardItem);
            }
            for (int i = 1; i <= 12; i++) {
                if (rewardgets.containsKey("gift" + i)) {
                    int reward = PythonDictMapper.getInteger(rewardgets, "gift" + i, 0);
                    RewardItem rewardItem = new RewardItem("gift" + i, reward);
                    rewardItem.setPosition(count * 70, 0);
                    count++;
                    group.addActor(rewardItem);
                }
            }

            ScrollPane sp = new ScrollPane(group);
            Actor dark_blue7 = mainPanel.findActor("dark_blue7");
            // The pane is no wider than the strip and no wider than dark_blue7 minus 20. A short
            // strip therefore shows whole, and 6 items (420) on a 300-wide background give a
            // 280-wide scrolling pane centred on it.
            sp.setSize(Math.min(group.getWidth(), dark_blue7.getWidth() - 20), 35);
            sp.setPosition(dark_blue7.getX(1), dark_blue7.getY(1), 1);
            // Overscroll is off on both axes, so dragging stops at the strip's ends.
            sp.setOverscroll(false, false);
            mainPanel.addActor(sp);
        }

        StringBuilder sb = new StringBuilder();
        // Events are joined with newlines and no newline after the last one, so an empty list
        // leaves the label empty.
        for (int i = 0; i < friendInfo.events.size; i++) {
            sb.append(friendInfo.events.get(i));
            if (i < friendInfo.events.size - 1) sb.append("\n");
        }
        Label text_event = (Label) mainPanel.findActor("text_event");
        text_event.setWidth(290);
        text_event.setWrap(true);
        text_event.setAlignment(1, 8);
        text_event.setText(sb);
        // layout() wraps the text at width 290 first, so the glyph layout height is the full
        // wrapped height; giving the label that height lets the scroll pane reach every line.
        text_event.layout();
        text_event.setHeight(text_event.getGlyphLayout().height);

        Actor dark_blue12 = mainPanel.findActor("dark_blue12");
        // The events pane is 290 wide, 13 px shorter than dark_blue12 and centred on it.
        float scrollHeight = dark_blue12.getHeight() - 13;
        ScrollPane scrollPane = new ScrollPane(text_event);
        scrollPane.setSize(290, scrollHeight);
        scrollPane.setPosition(dark_blue12.getX(1), dark_blue12.getY(1), 1);
        mainPanel.addActor(scrollPane);

        Actor redbutton = mainPanel.findActor("button_logout");
        // The layout's logout and login controls are hidden here instead of removed.
        redbutton.setVisible(false);
        Actor buttontextred = mainPanel.findActor("button_login");
        buttontextred.setVisible(false);

        Actor button_green = mainPanel.findActor("button_green");
        Label buttontext_green = (Label) mainPanel.findActor("buttontext_green");
        Actor button_gray = mainPanel.findActor("button_gray");
        Label buttontext_gray = (Label) mainPanel.findActor("buttontext_gray");

        // friendInfo.type must be non-null; any type other than exactly FRIEND gets the ADD
        // button.
        if (friendInfo.type.equals("FRIEND")) {//是好友的话，显示灰色那个删除
            button_green.setVisible(false);
            buttontext_green.setVisible(false);
            buttontext_gray.setText("REMOVE");

            button_gray.setTouchable(Touchable.enabled);
            button_gray.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The request is wrapped in a Runnable that is handed to FriendRemovePanel, so
                    // removefriend is sent only when that panel runs it; getStage() here is this
                    // panel's stage.
                    Runnable ontrue = new Runnable() {
                        @Override
                        public void run() {
                            SG.getSG().platformRelate.doodleRelate.flurry("friends_" + usertype, "action", "delete");
                            PythonDict pd = new PythonDict() {
                                {
                                    put("method", "removefriend");
                                    put("id", DataUser.instance.uuid);
                                    put("removeid", friendInfo.uuid);
                                }
                            };
                            ConnectView2 connectView2 = new ConnectView2(pd) {
                                @Override
                                public void onsuccess(PythonDict pd) {
                                    super.onsuccess(pd);
                                    // A successful removal only hides this panel; onadd is not
                                    // called.
                                    FriendInfoPanel.this.hide();
                                }
                            };

                            getStage().addActor(connectView2);
                        }
                    };
                    getStage().addActor(new FriendRemovePanel(ontrue));
                }
            });
        } else {//不是好友的话，显示绿色那个添加好友
            button_gray.setVisible(false);
            buttontext_gray.setVisible(false);
            buttontext_green.setText("ADD");

            button_green.setTouchable(Touchable.enabled);
            button_green.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SG.getSG().platformRelate.doodleRelate.flurry("friends_" + usertype, "action", "add");
                    PythonDict pd = new PythonDict() {
                        {
                            put("method", "addfriend");
                            put("id", DataUser.instance.uuid);
                            put("addid", friendInfo.uuid);
                        }
                    };
                    ConnectView2 connectView2 = new ConnectView2(pd) {
                        @Override
                        public void onsuccess(PythonDict pd) {
                            super.onsuccess(pd);
                            // The panel is removed and disposed before onadd runs, so the callback
                            // runs with the panel already gone.
                            FriendInfoPanel.this.remove();
                            FriendInfoPanel.this.dispose();

                            if (onadd != null) {
                                onadd.run();
                            }

                            // Inside this anonymous ConnectView2, getStage() resolves to the
                            // connection view's own stage, not to this panel's stage, which is
                            // null after the removal above.
                            getStage().addActor(new SendSuccessFloating("ADD SUCCESS"));
                        }

                        @Override
                        public void onfail(PythonDict pd, boolean inpanel) {
                            // An alreadysend info is shown as an ALREADY ADD floating message
                            // instead of the base failure handling; every other failure goes to
                            // the superclass.
                            if (pd.containsKey("info") && pd.get("info").equals("alreadysend")) {
                                getStage().addActor(new SendSuccessFloating("ALREADY ADD"));
                            } else {
                                super.onfail(pd, inpanel);
                            }
                        }
                    };

                    getStage().addActor(connectView2);
                }
            });
        }

        maindia.addActor(mainPanel);
    }

    @Override
    protected void onclose() {
        // Closing the panel releases the layout asset through the guarded dispose().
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
