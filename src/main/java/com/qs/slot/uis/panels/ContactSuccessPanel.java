/*
 * Shows a confirmation dialog after a contact message has been sent. It reuses the small green
 * panel layout, sets the title to CONTACT and shows a wrapped message. Both the close button and
 * the green button hide the dialog. The layout asset is loaded when the panel is built and
 * released when it closes.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class ContactSuccessPanel extends Panel implements Disposable {

    boolean lazyload = true;
    /**
     * This is the same layout path as CoinPanel. The asset manager counts references, so each
     * panel's load and unload pair leaves the other panel's copy in place.
     */
    final String uipath = "slot2/PanelNode/SmallPanel_Green.json";
    private final ManagerUIEditor ccs;
    private boolean unloaded = false;

    public ContactSuccessPanel() {
        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);

        Group group;
        group = ccs.createGroup();
        group.findActor("windowbackground").setTouchable(Touchable.enabled);
        Actor actor = group.findActor("button_off");
        actor.setTouchable(Touchable.enabled);
        actor.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        TitleUtils.setName(group, "CONTACT");

        Label label = (Label) group.findActor("text");
        // Fixing the width to 420 with wrap on lets the message break into lines. Centring the
        // label at x 400 while keeping its vertical centre puts it in the middle of the 800-wide
        // layout.
        label.setWidth(420);
        label.setPosition(400, label.getY(1), 1);
        // The text block is centred in the label while each wrapped line stays left-aligned.
        label.setAlignment(Align.center, Align.left);
        label.setWrap(true);
        label.setText("Your message has been sent. We will connect you as soon as we review your message.");

        Actor greenButton = group.findActor("button_green");
        greenButton.setTouchable(Touchable.enabled);
        // The green button does the same as the close button here: it only hides the dialog.
        greenButton.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }

        });
        this.maindia.addActor(group);
    }

    @Override
    protected void onclose() {
        dispose();
    }

    @Override
    public synchronized void dispose() {
        // The flag makes dispose do nothing after the first call, so the shared layout's reference
        // count drops by only one.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }
}
