/*
 * Builds a tour event card from the tourEvent2 layout, which the constructor loads synchronously
 * before the item takes its size. dispose releases the layout at most once, guarded by the
 * unloaded flag.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class TourItem extends Group implements Disposable {
    boolean lazyload = true;
    final String uipath = "slot2/TourNode/Utils/tourEvent2.json";
    private boolean unloaded = false;

    ManagerUIEditor ccs;
    public TourItem() {
        if(lazyload){
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }

        ccs = MyAssets.getManager().get(uipath);

        Group ccsg = ccs.createGroup();

        this.setSize(ccsg.getWidth(),ccsg.getHeight());

        Actor cont = ccsg.findActor("tour_back");
        // tour_back becomes touchable with a plain ShadowClickListener and no clicked override, so
        // a touch runs only that listener's own behaviour.
        cont.setTouchable(Touchable.enabled);
        cont.addListener(new ShadowClickListener());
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
