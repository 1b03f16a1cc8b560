/*
 * Shows a remove-friend confirmation built from a small two-button layout, which the constructor
 * loads synchronously through the asset manager. Button1 only hides the dialog. Button2 runs the
 * caller's onOk, when one is given, and then hides the dialog. Closing calls dispose, which
 * unloads the layout the first time only.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.ShadowClickListener3Group;

public class FriendRemovePanel extends Panel implements Disposable {
    final String uipath = "slot2/PanelNode/SmallPanel_Red_Green.json";
    private final ManagerUIEditor ccs;
    boolean lazyload = true;

    public FriendRemovePanel(final Runnable onOk) {
        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            // finishLoading blocks until the layout is loaded, so the get call below can return
            // it.
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        Group group = ccs.createGroup();
        Actor windowbackground = group.findActor("windowbackground");
        windowbackground.setTouchable(Touchable.enabled);
        Actor button_off = group.findActor("button_off");
        button_off.setTouchable(Touchable.enabled);
        button_off.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        TitleUtils.setName(group, "REMOVE FRIEND");
        Label text = (Label) group.findActor("text");
        text.setWidth(420);
        // The label is widened to 420 and recentred at x 400 with the same vertical centre.
        // Alignment 1 centres the text block and line alignment 8 left-aligns each wrapped line.
        text.setPosition(400, text.getY(1), 1);
        text.setAlignment(1, 8);
        text.setWrap(true);
        text.setText("Sure to remove this player from your friends list? You can add again at any time.");
        group.findActor("Button1").setTouchable(Touchable.enabled);
        group.findActor("Button1").addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        group.findActor("Button2").setTouchable(Touchable.enabled);
        group.findActor("Button2").addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With a null onOk, Button2 only hides the dialog, the same as Button1.
                if (onOk != null) onOk.run();
                hide();
            }
        });
        maindia.addActor(group);
    }

    @Override
    protected void onclose() {
        dispose();
    }

    private boolean unloaded = false;

    @Override
    public synchronized void dispose() {
        // The unloaded flag stops a second dispose, for example one from onclose after one from
        // elsewhere, from unloading the layout twice.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }
}
