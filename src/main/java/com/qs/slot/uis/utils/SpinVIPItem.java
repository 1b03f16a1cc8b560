/*
 * Builds a VIP level badge. The constructor loads the vipLevel layout synchronously, keeps only
 * the vip icon for the given level, and sets text_rate's colour and rate text for that level.
 * dispose releases the layout once.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.slot.data.DataVIP;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class SpinVIPItem extends Group implements Disposable {
    /**
     * Indexed directly by VIP level, so slot 0 is unused and levels run 1 to 9; vip 3, for
     * example, shows 150%.
     */
    static String trate[] = {null,"100%","120%","150%","200%","300%","450%","600%","750%","1,000%"};

    boolean lazyload = true;
    private Json json = new Json(JsonWriter.OutputType.json);
    String ccspath = "slot2/SpinNode/Utils/vipLevel.json";
    private boolean unloaded = false;

    ManagerUIEditor ccs;
    public SpinVIPItem(int vip) {
        if(lazyload){
            MyAssets.getManager().load(ccspath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(ccspath);

        Group ccsg = ccs.createGroup();
        setSize(ccsg.getWidth(), ccsg.getHeight());

        // A centred origin makes any scale or rotation applied to this item pivot around its
        // middle.
        setOrigin(ccsg.getWidth()/2, ccsg.getHeight()/2);

        Group head_vip = (Group)ccsg.findActor("head_vip");
        // For vip 4, icons vip1 to vip3 and vip5 to vip9 are hidden and only vip4 stays.
        for(int a=1;a<=9;a++){
            if(a != vip) {
                head_vip.findActor("vip" + a).setVisible(false);
            }
        }

        Label text_rate = (Label)ccsg.findActor("text_rate");

        // vipcolor is zero-based while trate is one-based, hence vip-1 here and plain vip on the
        // next line.
        text_rate.setColor(DataVIP.instance.vipcolor[vip-1]);
        text_rate.setText(trate[vip]);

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
