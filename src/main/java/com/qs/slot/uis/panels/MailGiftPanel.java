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

/**
 * Shows a received gift mail. The mail's "get" field decides whether the green button collects the
 * gift or just closes the panel.
 */
public class MailGiftPanel extends Panel implements Disposable {
    // *************** Fields ***************//
    boolean lazyload = true;
    final String uipath = "slot2/MailNode/mailPanel_Gift.json";
    private boolean unloaded = false;
    private final ManagerUIEditor ccs;
    private final String usertype;

    // *************** Constructors ***************//
    public MailGiftPanel(PythonDict recv) {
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

        // get 0 means the gift is not collected yet. Any other value turns the button into a plain
        // close.
        if (get == 0) {
            ((Label) ccsg.findActor("buttontext_green")).setText("COLLECT");
        } else {
            ((Label) ccsg.findActor("buttontext_green")).setText("OK");
        }

        String from = PythonDictMapper.getString(recv, "from", "unknown");

        TitleUtils.setName(ccsg, "MAIL");

        Label text = (Label) ccsg.findActor("text");
        float x = text.getX(Align.center);
        float y = text.getY(Align.center);
        text.setAlignment(Align.center, Align.left);
        text.setWidth(400);
        text.setPosition(x, y, Align.center);
        text.setWrap(true);
        text.setText("Your friend " + from +
                " send you a gift and wish you a happy game experience.");


        int giftid = PythonDictMapper.getInteger(recv, "giftid", 1);
        Group gift_node = (Group) ccsg.findActor("gift_node");
        // Only the head matching giftid stays visible. The layout has heads 1 to 12, so an id
        // outside that range leaves all of them showing.
        for (int i = 1; i <= 12; i++) {
            if (i != giftid) {
                gift_node.findActor("giftHead" + i).setVisible(false);
            }
        }

        ((Label) gift_node.findActor("text_gifthas")).setText("");

        // giftid must be a valid index into both GiftBuyPanel tables, or these lookups throw.
        String exp = GiftBuyPanel.exp[giftid];
        long coin = GiftBuyPanel.coin[giftid];

        // The exp table holds strings, so zero is matched as the text "0".
        if (exp.equals("0")) {
            ccsg.findActor("text_exp").setVisible(false);
        } else {
            ((Label) ccsg.findActor("text_exp")).setText(exp + " EXP");
        }

        if (coin == 0) {
            ccsg.findActor("text_gold").setVisible(false);
        } else {
            ((Label) ccsg.findActor("text_gold")).setText(coin + " COINS");
        }


        ccsg.findActor("button_green").setTouchable(Touchable.enabled);
        ccsg.findActor("button_green").addListener(new ShadowClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (get == 0) {
                    SG.getSG().platformRelate.doodleRelate.flurry("mail",
                            "mail_action_" + usertype, "read");

                    SG.getSG().platformRelate.doodleRelate.flurry("mail",
                            "mail_action_" + usertype, "gift_receive");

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
                            MailGiftPanel.this.hide();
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
