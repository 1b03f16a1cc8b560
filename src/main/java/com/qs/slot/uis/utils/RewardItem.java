/*
 * Builds a reward badge from the rewardGet layout. The layout is loaded synchronously, and only
 * the head_back child named by icon stays visible. The amount goes into text_gift1, and the item
 * takes the layout's size. dispose releases the layout once.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class RewardItem extends Group implements Disposable {
    boolean lazyload = true;
    final String uipath = "slot2/HeadNode/rewardGet.json";
    private boolean unloaded = false;

    ManagerUIEditor ccs;
    public RewardItem(String icon,int amount) {
        // finishLoading blocks until the queued layout is ready, so the get below always finds it.
        if(lazyload){
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }

        ccs = MyAssets.getManager().get(uipath);

        Group ccsg = ccs.createGroup();
        Group head_back = (Group)ccsg.findActor("head_back");

        // Every child whose name differs from icon is hidden; an icon that matches no child hides
        // them all.
        for(Actor a : head_back.getChildren()){
            if(!a.getName().equals(icon)){
                a.setVisible(false);
            }
        }

        ((Label)ccsg.findActor("text_gift1")).setText(""+amount);

        this.setSize(ccsg.getWidth(),ccsg.getHeight());
        addActor(ccsg);
    }
    @Override
    public synchronized void dispose() {
        if(lazyload){
            if(!unloaded){
                unloaded = true;
                MyAssets.getManager().unload(uipath);
            }
        }
    }
}
