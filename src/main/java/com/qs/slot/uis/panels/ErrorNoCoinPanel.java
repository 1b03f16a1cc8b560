/*
 * Shows an error dialog that appears when the player has no coins, with one button that leads to a
 * purchase. The green button opens LimitPanel for the user's deal type when a special offer exists
 * and should be shown; otherwise it opens ShopPanel. In either case the error dialog then hides. A
 * second constructor also replaces the "text" label's content, and closing the dialog releases the
 * layout asset.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.data.DataUser;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class ErrorNoCoinPanel extends Panel implements Disposable {

    boolean lazyload = true;
    final String uipath = "slot2/PanelNode/ErrorPanel_Nocoin.json";
    private final ManagerUIEditor ccs;
    private boolean unloaded = false;
    /**
     * The layout group is kept in a field so the text-taking constructor can reach its labels
     * after this() has built it.
     */
    private Group ccsg;

    public ErrorNoCoinPanel() {
        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);

        ccsg = ccs.createGroup();
        ccsg.findActor("windowbackground").setTouchable(Touchable.enabled);
        Actor actor = ccsg.findActor("button_off");
        actor.setTouchable(Touchable.enabled);
        actor.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        // Label3Utils styles the text_error label with argument 0.
        Label3Utils.createLabel3((Label) ccsg.findActor("text_error"), 0);
        ccsg.findActor("button_green").setTouchable(Touchable.enabled);
        ccsg.findActor("button_green").addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (DataUser.instance.hasSpecial()&&DataUser.instance.shouldshowSpecial()) {
                    // The next panel is added to the stage before hide runs, while this panel is
                    // still on the stage.
                    getStage().addActor(new LimitPanel(DataUser.instance.dealtype,true));
                }else{
                    getStage().addActor(new ShopPanel());
                }
                hide();
            }

        });
        this.maindia.addActor(ccsg);

    }
    public ErrorNoCoinPanel(String text){
    	// The default constructor must run first, because it builds ccsg, which the next line
    	// writes to.
    	this();
    	((Label) ccsg.findActor("text")).setText(text);
    }

    @Override
    protected void onclose() {
        dispose();
    }

    @Override
    public void dispose() {
        // The lazyload and unloaded flags make sure the asset manager's reference to the layout is
        // released at most once.
        if (lazyload&&!unloaded) {
            unloaded=true;
           MyAssets.getManager().unload(uipath);
        }
    }

}
