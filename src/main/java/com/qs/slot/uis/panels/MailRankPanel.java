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
import com.qs.slot.data.DataRank;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

/**
 * Shows a season rank reward mail and lets the player collect the reward once.
 */
public class MailRankPanel extends Panel implements Disposable {
    // *************** Fields ***************//
    boolean lazyload = true;
    final String uipath = "slot2/MailNode/mailPanel_Rank.json";
    private boolean unloaded = false;
    private final ManagerUIEditor ccs;
    private final String usertype;

    // *************** Constructors ***************//
    public MailRankPanel(PythonDict recv) {

        if (lazyload) {
            MyAssets.getManager().load(uipath,
                    ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);

        // The mail's "time" value is sent as its id in the openmail request. When it is missing, 0
        // is used.
        final long mailid = PythonDictMapper.getLong(recv, "time", 0L);

        Group ccsg = ccs.createGroup();
        // Any vip points count as a paying user. The result only tags analytics events.
        if (DataUser.instance.vippoint > 0) {
            usertype = "paid";
        } else {
            usertype = "unpaid";
        }

        ccsg.findActor("windowbackground").setTouchable(Touchable.enabled);
        Actor button_off = ccsg.findActor("button_off");
        button_off.setTouchable(Touchable.enabled);
        button_off.addListener(new ShadowClickListener() {

            @Override
            public void clicked(InputEvent e, float x, float y) {
                hide();
            }
        });


        final int get = PythonDictMapper.getInteger(recv, "get", 0);

        // get 0 means the reward is not collected yet. Any other value makes the button only close
        // the panel.
        if (get == 0) {
            ((Label) ccsg.findActor("buttontext_green")).setText("COLLECT");
        } else {
            ((Label) ccsg.findActor("buttontext_green")).setText("OK");
        }

        final int rewardtype = PythonDictMapper.getInteger(recv, "rewardtype", 1);
        final int rewardlevel = PythonDictMapper.getInteger(recv, "rewardlevel", 1);
        // rank is zero-based and is shown as rank + 1. When it is missing, 10000 is used, which
        // shows as 10001.
        final int rank = PythonDictMapper.getInteger(recv, "rank", 10000);

        Group cupgroup = (Group) ccsg.findActor("cupgroup");
        Actor pic_coin = ccsg.findActor("pic_coin");
        final Label text_coin = (Label) ccsg.findActor("text_coin");

        // Levels 5 and above have no cup, so the coin icon and amount move 30 pixels left to fill
        // the gap.
        if (rewardlevel >= 5) {
            cupgroup.setVisible(false);
            pic_coin.setX(pic_coin.getX() - 30);
            text_coin.setX(text_coin.getX() - 30);
        } else {
            cupgroup.setVisible(true);
            // Levels 1 to 4 each have their own cup, and the other cups are hidden.
            for (int i = 1; i <= 4; i++) {
                if (i != rewardlevel) {
                    cupgroup.findActor("cup" + i).setVisible(false);
                }
            }
        }

        // rewardlevel must be a valid index into DataRank.instance.rankreward, or this lookup
        // throws.
        text_coin.setText(SG.getNumberFormat()
                .format(DataRank.instance.rankreward[rewardlevel]));
        text_coin.setAlignment(Align.left);

        TitleUtils.setName(ccsg, "MAIL");

        Label text = (Label) ccsg.findActor("text");
        float x = text.getX(Align.center);
        float y = text.getY(Align.center);
        text.setAlignment(Align.center, Align.left);
        text.setWidth(400);
        text.setPosition(x, y, Align.center);
        text.setWrap(true);

        // For example, rank 99999 shows "100000" and rank 100000 shows "100000+".
        String finishrank = "" + (rank + 1);
        if (rank + 1 > 100000){
            finishrank = "100000+";
        }

        // Any rewardtype other than 1, 2 or 3 leaves the layout's own text unchanged.
        if (rewardtype == 1) {
            text.setText("Congratulations! " +
                    "You finished " + finishrank + " in " +
                    "Most Winning rank last season.");
        } else if (rewardtype == 2) {
            text.setText("Congratulations! " +
                    "You finished " + finishrank + " in " +
                    "Largest Winning rank last season.");
        } else if (rewardtype == 3) {
            text.setText("Congratulations! " +
                    "Your club finished " + finishrank + " in " +
                    "Most Winning rank last season.");
        }

        ccsg.findActor("button_green").setTouchable(Touchable.enabled);
        ccsg.findActor("button_green").addListener(new ShadowClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (get == 0) {
                    SG.getSG().platformRelate.doodleRelate.flurry("mail",
                            "mail_action_" + usertype, "read");

                    final PythonDict pd = new PythonDict() {
                        {
                            put("method",
                                    "openmail");
                            put("id", DataUser.instance.uuid);
                            put("mailid", mailid);
                            put("major", SlotVersion.MAJOR);
                            put("minor", SlotVersion.MINOR);
                            put("revision", SlotVersion.REVISION);
                        }
                    };

                    // The panel closes only after the server confirms. On failure it stays open
                    // and the button can be pressed again.
                    getStage().addActor(new ConnectView2(pd) {

                        @Override
                        public void onsuccess(PythonDict recvdict) {
                            MailRankPanel.this.hide();
                        }
                    });
                } else {
                    hide();
                }
            }
        });


        maindia.addActor(ccsg);
    }



    @Override
    protected void onclose() {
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
