/*
 * Shows a small confirmation dialog titled EXIT that asks the user to confirm leaving. The
 * constructor loads its layout asset synchronously, and dispose() unloads it once when the panel
 * closes. The close icon and Button1 just hide the panel, while Button2, relabelled YES, ends the
 * application through Gdx.app.exit().
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.Gdx;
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

public class ExitPanel extends Panel implements Disposable {
    boolean lazyload = true;
    final String uipath = "slot2/PanelNode/SmallPanel_Red_Green.json";
    private final ManagerUIEditor uiEditor;
    /**
     * Guards dispose() so that the single load made per construction is matched by at most one
     * unload.
     */
    private boolean unloaded = false;

    public ExitPanel() {
        super();
        if (lazyload) {
            // Blocks until the layout asset is loaded so that get() below can return it; an
            // already loaded asset only gains a reference.
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }

        uiEditor = MyAssets.getManager().get(uipath);
        Group group = uiEditor.createGroup();

        Actor windowbg;
        windowbg = group.findActor("windowbackground");
        // Letting the background take touches keeps taps on the window body from reaching actors
        // behind the dialog.
        windowbg.setTouchable(Touchable.enabled);

        Actor closebutton = group.findActor("button_off");
        closebutton.setTouchable(Touchable.enabled);
        closebutton.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        TitleUtils.setName(group, "EXIT");

        Label title = (Label) group.findActor("text");
        title.setWidth(420);
        // Puts the 420-wide label's centre at x=400 without changing its vertical centre; (1, 8)
        // centres the block and left-aligns wrapped lines.
        title.setPosition(400, title.getY(1), 1);
        title.setAlignment(1, 8);
        title.setWrap(true);
        title.setText("Sure to exit?");

        Actor button1 = group.findActor("Button1");
        button1.setTouchable(Touchable.enabled);
        button1.addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        Actor button2 = group.findActor("Button2");
        button2.setTouchable(Touchable.enabled);
        button2.addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This is the only button that leaves the game; it calls libGDX's application exit
                // instead of hiding the dialog.
                Gdx.app.exit();
            }
        });

        // Only the green button's caption is rewritten here; Button1 keeps the text from the
        // layout.
        Label buttontext2 = (Label) group.findActor("buttontext_green");
        buttontext2.setText("YES");

        maindia.addActor(group);

        maindia.addActor(group);
    }

    @Override
    protected void onclose() {
        // Closing the panel releases its layout asset through the guarded dispose().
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
