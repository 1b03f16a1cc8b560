/*
 * Shows a contact-information dialog from the settings layout. The constructor loads the layout
 * synchronously and wires the close button to hide the dialog. It fills three labels with fixed
 * numbered hints about contacting support. Closing the dialog releases the layout through dispose.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class ContactInfoPanel extends Panel implements Disposable {

    boolean lazyload = true;
    final String uipath = "slot2/SetNode/settingPanel_ContactInfo.json";
    private final ManagerUIEditor ccs;
    private boolean unloaded = false;

    public ContactInfoPanel() {

        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);

        Group group;
        group = ccs.createGroup();
        // The background is made touchable, presumably so touches on the dialog body are caught by
        // it.
        group.findActor("windowbackground").setTouchable(Touchable.enabled);
        Actor actor = group.findActor("button_off");
        actor.setTouchable(Touchable.enabled);
        actor.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The base click handling runs before hide.
                super.clicked(event, x, y);
                hide();
            }
        });
        Label label = (Label) group.findActor("text_info1");
        label.setText("1. Please fill your email address\n"
                + "which we could contact you.\n");
        // Align.topLeft places the text block at the label's top left, and Align.left sets each
        // line's alignment. Together they keep the numbered hints flush left whatever their
        // length.
        label.setAlignment(Align.topLeft, Align.left);
        Label label2 = (Label) group.findActor("text_info2");
        label2.setText("2. We will do our best to help you,\n"
                + "please be patient.\n");
        label2.setAlignment(Align.topLeft, Align.left);
        Label label3 = (Label) group.findActor("text_info3");
        label3.setText("3. Give us more detail about your\n"
                + "issue, it will help us a lot.");
        label3.setAlignment(Align.topLeft, Align.left);
        // The layout group goes into maindia, the dialog container provided by Panel.
        this.maindia.addActor(group);

    }

    @Override
    protected void onclose() {
        dispose();
    }

    @Override
    public synchronized void dispose() {
        // The lazyload and unloaded flags make sure the asset manager's reference to the layout is
        // released at most once, even if dispose is called again after onclose.
        if (lazyload && !unloaded) {
            unloaded = true;
                MyAssets.getManager().unload(uipath);
        }
    }
}
