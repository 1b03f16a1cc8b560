/*
 * Shows a confirmation dialog that deletes one downloaded theme by its id. The constructor loads
 * the layout synchronously through the shared asset manager and builds the widget group from it.
 * It then wires a close button and a remove button; the remove button deletes the theme's local
 * files, logs an analytics event, drops the id from DataTheme and hides the dialog. The dialog is
 * closed through onclose, which calls dispose; dispose unloads the layout at most once.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.data.DataTheme;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.ShadowClickListener3Group;

public class RemoveThemePanel extends Panel implements Disposable {
    /**
     * When true, the constructor queues and loads the layout itself, and dispose is then
     * responsible for unloading it again.
     */
    boolean lazyload = true;
    final String uipath = "slot2/PanelNode/SmallPanel_Red.json";
    /**
     * Set once the layout has been unloaded, so that a second call to dispose does nothing.
     */
    private boolean unloaded = false;
    private final ManagerUIEditor uiEditor;

    public RemoveThemePanel(final int themeId) {
        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("slot2/"));
            // Blocks until every queued asset is loaded, so the get call below finds the layout
            // ready.
            MyAssets.getManager().finishLoading();
        }
        uiEditor = MyAssets.getManager().get(uipath);
        Group group = uiEditor.createGroup();
        // Making the background touchable means touches on the window are hit-tested against it
        // instead of falling through to actors underneath.
        group.findActor("windowbackground").setTouchable(Touchable.enabled);

        group.findActor("button_off").setTouchable(Touchable.enabled);
        group.findActor("button_off").addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });


        ((Label) group.findActor("text")).setText("Do you want to remove this theme?");

        TitleUtils.setName(group, "REMOVE THEME");

        Group buttonGroup = (Group) group.findActor("Button");
        buttonGroup.setTouchable(Touchable.enabled);
        buttonGroup.addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // For themeId 7 this checks, in turn, the directory themes/theme7, then
                // themes/theme7.zip, themes/theme7list.txt and themes/nettheme7list.txt. Each path
                // is deleted only if it exists, so missing pieces are skipped.
                if (Gdx.files.local("themes/theme" + themeId).exists())
                    Gdx.files.local("themes/theme" + themeId).deleteDirectory();
                if (Gdx.files.local("themes/theme" + themeId + ".zip").exists())
                    Gdx.files.local("themes/theme" + themeId + ".zip").delete();
                if (Gdx.files.local("themes/theme" + themeId + "list.txt").exists())
                    Gdx.files.local("themes/theme" + themeId + "list.txt").delete();
                if (Gdx.files.local("themes/nettheme" + themeId + "list.txt").exists())
                    Gdx.files.local("themes/nettheme" + themeId + "list.txt").delete();
                SG.getSG().platformRelate.doodleRelate.flurry("theme", "remove", "" + themeId);
                // The id is dropped from the in-memory theme data only after its files are gone.
                DataTheme.instance.remove(themeId);
                hide();
            }
        });
        ((Label) buttonGroup.findActor("buttontext_red")).setText("REMOVE");

        maindia.addActor(group);
    }

    @Override
    protected void onclose() {
        dispose();
    }

    @Override
    public synchronized void dispose() {
        // Synchronized and guarded by unloaded, so the asset manager sees exactly one unload even
        // when both onclose and an outside caller dispose the panel.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }
}
