package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonDict;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.ShadowClickListener3Group;

/**
 * Confirmation dialog for deleting every mail. Its layout file is loaded when the dialog is built
 * and unloaded when it closes.
 */
public class MailDeletePanel extends Panel implements Disposable {
    // *************** Fields ***************//
    boolean lazyload = true;
    final String uipath = "slot2/PanelNode/SmallPanel_Red_Green.json";
    private boolean unloaded = false;
    private final ManagerUIEditor ccs;

    // *************** Constructors ***************//
    public MailDeletePanel() {
        if (lazyload) {
            MyAssets.getManager().load(uipath,
                    ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("slot2/"));
            // finishLoading blocks until the layout is ready, so the get call below always finds
            // it.
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        Group ccsg = ccs.createGroup();

        ccsg.findActor("windowbackground").setTouchable(Touchable.enabled);
        Actor button_off = ccsg.findActor("button_off");
        button_off.setTouchable(Touchable.enabled);
        button_off.addListener(new ShadowClickListener() {

            @Override
            public void clicked(InputEvent e, float x, float y) {
                // The close button removes the panel at once and unloads the layout itself,
                // instead of going through hide().
                remove();
                dispose();
            }
        });

        TitleUtils.setName(ccsg, "DELETE MAILS");

        Label text = (Label) ccsg.findActor("text");
        text.setWidth(420);
        text.setPosition(400, text.getY(Align.center), Align.center);
        text.setAlignment(Align.center, Align.left);
        text.setWrap(true);
        text.setText("Sure to delete all the mails? Mails with uncollected " +
                "Attachments will be retained.");

        Actor button1 = ccsg.findActor("Button1");
        button1.setTouchable(Touchable.enabled);
        button1.addListener(new ShadowClickListener3Group() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The cancel button closes the dialog without sending any request.
                hide();
            }
        });

        Group button2 = (Group) ccsg.findActor("Button2");
        button2.setTouchable(Touchable.enabled);
        button2.addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final PythonDict pd = new PythonDict() {
                    {
                        put("method", "deletemails");
                        put("id", DataUser.instance.uuid);
                    }
                };
                // The dialog stays open while the request runs and closes only when the server
                // reports success.
                getStage().addActor(new ConnectView2(pd) {

                    @Override
                    public void onsuccess(PythonDict recvdict) {
                        MailDeletePanel.this.hide();
                    }
                });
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
        // The flag turns repeat calls into no-ops, so the layout is unloaded at most once for the
        // one load done in the constructor.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }
}
