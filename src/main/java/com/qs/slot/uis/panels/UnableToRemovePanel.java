/*
 * Shows a small message panel stating that the default theme cannot be removed. Both the close
 * button and the green button hide the panel. The layout asset is loaded synchronously in the
 * constructor and unloaded once, when the panel closes.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class UnableToRemovePanel extends Panel implements Disposable {
    
    boolean lazyload = true;
    final String uipath = "slot2/PanelNode/SmallPanel_Green.json";
    /**
     * Guards dispose so the layout is unloaded at most once.
     */
    private boolean unloaded = false;
    private final ManagerUIEditor ccs;
    public UnableToRemovePanel() {
        if (lazyload) {
            // finishLoading blocks until the layout is ready, so get on the next line finds it.
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        this.ccs = (ManagerUIEditor) MyAssets.getManager().get(uipath);
        Group ccsg = ccs.createGroup();
        ccsg.findActor("windowbackground").setTouchable(Touchable.enabled);
        
        Actor button_off = ccsg.findActor("button_off");
        button_off.setTouchable(Touchable.enabled);
        button_off.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        
        TitleUtils.setName(ccsg, "REMOVE THEME");
        
        {
            // The text is fixed and centred; it takes no input from the caller.
            Label text = (Label) ccsg.findActor("text");
            text.setAlignment(Align.center);
            text.setText("The default theme can not be removed.");
        }
        {
            // The button ends up visible and touchable, and it hides the panel just like
            // button_off.
            Actor button_green = ccsg.findActor("button_green");
            button_green.setVisible(false);

            button_green.setVisible(true);
            button_green.setTouchable(Touchable.enabled);
            button_green.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();
                }
            });
        }
        
        maindia.addActor(ccsg);
    }
    
    @Override
    protected void onclose() {
        // Closing the panel is what releases the layout.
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
