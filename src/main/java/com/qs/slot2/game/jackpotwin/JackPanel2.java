/*
 * Shows the jackpot end panel that JackPanelFactory builds for game id 2. The constructor loads
 * the theme2 layout file synchronously, creates its actor group, writes the Jack2Data jackpot
 * amount into the total-win label, hides the auto-end text and makes the back button call hide().
 * When the panel closes, onclose releases the layout, always flags a big win, stores the jackpot
 * as the money won and sends FREEEND to the CASINOROOT telegraph. The unloaded flag makes dispose
 * unload the layout at most once.
 */
package com.qs.slot2.game.jackpotwin;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Jack2Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class JackPanel2 extends JackPanel implements Disposable {


    /**
     * The AssetManager that loads the layout. dispose must unload from this same instance, or the
     * reference count would drop on a manager that never loaded the file.
     */
    private final AssetManager manager;
    private final ManagerUIEditor ccs;
    /**
     * When true, the constructor loads the layout and dispose unloads it. When false, manager.get
     * expects the layout to be loaded already.
     */
    boolean lazyload = true;
    final String uipath = "themes/theme2/ccs/jackpot_end_19.json";


    public JackPanel2() {
        if(HistoryData.data.gamechoose.downloadable){
            manager = MyAssets.getLocalManager();
        }else{
            manager = MyAssets.getManager();
        }
        if (lazyload) {
            // finishLoading blocks until the layout is ready, because AssetManager.get on the next
            // step throws for an asset that is not loaded yet.
            manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme2/ccs/", manager));
            manager.finishLoading();
        }

        ccs =  manager.get(uipath);
        Group cs = ccs.createGroup();
        // Drops every listener on the inherited backdrop, so touching it runs none of the base
        // panel's handlers. The back button wired below calls hide().
        blackback.clearListeners();
        Label text_totalwin = (Label) cs.findActor("text_totalwin");
        // The jackpot value is joined to "$" as it is, with no number formatting, unlike the
        // formatted amount in JackPanel4.
        text_totalwin.setText("$"+ Jack2Data.instance.jacknum);
        Label3Utils.ensureWidth(text_totalwin,400,0.9063f);
        cs.findActor("text_autoend").setVisible(false);
        // Forces the back button to take touches even if the layout file marks it otherwise.
        // Without this its click listener would never fire.
        cs.findActor("button_back").setTouchable(Touchable.enabled);
        cs.findActor("button_back").addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        maindia.addActor(cs);

    }

    @Override
    protected void onclose() {
        // Unloads the layout before the history fields change. The guard in dispose makes a
        // repeated close harmless for the asset.
        dispose();
        // Sets the big-win flags with no bet check, unlike JackPanel4 and JackPanel8.
        HistoryData.data.bigwin = 1;
        HistoryData.data.insbig = 1;
        HistoryData.data.moneyWin = Jack2Data.instance.jacknum;
        // The history fields are written before this message goes out, so anything that handles
        // FREEEND reads the new values.
        CasinoMessageManager.getInstance().dispatchMessage(0,null, CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEEND",null);

    }

    @Override
    synchronized public void dispose() {
        if(lazyload && !unloaded) {
            unloaded = true;
            manager.unload(uipath);
        }
    }

    /**
     * This is declared after the constructor but still starts as false before the constructor body
     * runs, because field initializers run first.
     */
    private boolean unloaded = false;
}
