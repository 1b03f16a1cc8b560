/*
 * Shows the friend-invite dialog: the constructor loads its layout synchronously through the
 * shared asset manager, builds a group from it and adds it to the dialog container. Closing the
 * panel calls dispose, which unloads that layout.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class FriendInvitePanel extends Panel implements Disposable {
    final String uipath = "slot2/FriendNode/friendsPanel_invite.json";
    private final ManagerUIEditor ccs;
    boolean lazyload = true;

    public FriendInvitePanel() {
        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        Group group = ccs.createGroup();
        maindia.addActor(group);
    }

    @Override
    protected void onclose() {
        dispose();
    }

    private boolean unloaded = false;

    @Override
    public synchronized void dispose() {
        // The unloaded flag makes only the first dispose call unload the layout, even if onclose
        // and another caller both dispose the panel.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }
}
