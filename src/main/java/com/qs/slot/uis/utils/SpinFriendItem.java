/*
 * Builds a friend card from the friendCard layout, which the constructor loads synchronously. All
 * fifty head portraits are hidden except the one named by player.headid, and player.name goes into
 * text_name. dispose releases the layout at most once, guarded by the unloaded flag.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.slot.datautils.PlayerInfoFriend;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class SpinFriendItem extends Group implements Disposable {
    boolean lazyload = true;
    private Json json = new Json(JsonWriter.OutputType.json);
    String ccspath = "slot2/SpinNode/Utils/friendCard.json";
    private boolean unloaded = false;

    ManagerUIEditor ccs;
    public SpinFriendItem(PlayerInfoFriend player) {
        if(lazyload){
            MyAssets.getManager().load(ccspath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(ccspath);

        Group ccsg = ccs.createGroup();
        setSize(ccsg.getWidth(), ccsg.getHeight());

        Group head_node = (Group)ccsg.findActor("head_node");
        // The layout must contain head1 to head50, and headid must lie in 1..50, because findActor
        // returns null for any other name.
        for(int a=1;a<=50;a++){
            head_node.findActor("head"+a).setVisible(false);
        }
        head_node.findActor("head"+player.headid).setVisible(true);


        Label name = (Label)ccsg.findActor("text_name");
        name.setText(player.name);

        addActor(ccsg);
    }

    @Override
    public synchronized void dispose() {
        if(lazyload){
            if(!unloaded){
                unloaded = true;
                MyAssets.getManager().unload(ccspath);
            }
        }
    }
}
