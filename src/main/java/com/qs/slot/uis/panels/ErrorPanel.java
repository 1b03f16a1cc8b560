/*
 * Builds a modal error dialog from a layout asset that is loaded synchronously on construction and
 * released once when the panel closes. The close icon and the green button both only call hide().
 * The text label is widened, centred and wrapped so that the one-argument constructor can set an
 * error message of any length.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class ErrorPanel extends Panel implements Disposable {
    /**
     * These two flags pair the blocking load in the constructor with at most one unload in
     * dispose(), so a second dispose call does not drop the asset's reference count again.
     */
    boolean lazyload = true;
    boolean unloaded = false;

    final String uipath = "slot2/PanelNode/ErrorPanel_Green.json";
    private final ManagerUIEditor uiEditor;
    private Group group;

    public ErrorPanel() {
        super();

        if (lazyload) {
            unloaded = false;
            // finishLoading blocks until the layout is ready, which the get() below requires; if
            // the asset is already loaded, load only adds another reference to it.
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }

        uiEditor = MyAssets.getManager().get(uipath);
        group = uiEditor.createGroup();

        Actor windowbg;
        windowbg = group.findActor("windowbackground");
        // A touchable background receives hits on the window body itself, so those touches are not
        // passed to actors beneath the dialog.
        windowbg.setTouchable(Touchable.enabled);

        Actor closebutton = group.findActor("button_off");
        closebutton.setTouchable(Touchable.enabled);
        closebutton.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        Label3Utils.createLabel3((Label) group.findActor("text_error"), 0);

        Actor button = group.findActor("button_green");
        button.setTouchable(Touchable.enabled);
        button.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        Label text = (Label) group.findActor("text");
        text.setWidth(420);
        // Centres the 420-wide label on x=400 and keeps its current vertical centre; alignment (1,
        // 8) centres the text block and left-aligns its wrapped lines.
        text.setPosition(400, text.getY(1), 1);
        text.setAlignment(1, 8);
        text.setWrap(true);


        maindia.addActor(group);
    }

    public ErrorPanel(String errortext) {
        // The text is set after this() has built the whole layout; without this argument the label
        // keeps whatever text the layout defines.
        this();
        Label text = (Label) group.findActor("text");
        text.setText(errortext);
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
