/*
 * Shows the small green panel layout without changing it, loading the layout when the panel is
 * built and unloading it when the panel closes.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class CoinPanel extends Panel implements Disposable {

    boolean lazyload = true;
    final String uipath = "slot2/PanelNode/SmallPanel_Green.json";
    private final ManagerUIEditor ccs;
    private boolean unloaded = false;

    public CoinPanel() {

        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);

        Group group = ccs.createGroup();

        this.maindia.addActor(group);

    }

    @Override
    protected void onclose() {
        dispose();
    }

    @Override
    public synchronized void dispose() {
        // The same layout may be in use by other panels; the asset manager counts references, so
        // this removes only this panel's reference, and the flag stops that from happening twice.
        if (lazyload && !unloaded) {
            unloaded = true;
          MyAssets.getManager().unload(uipath);
        }
    }
}
