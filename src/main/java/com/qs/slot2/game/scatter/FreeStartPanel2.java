/*
 * Builds the theme2 free-spin start dialog, which offers four packages of 5, 6, 8 or 10 spins. The
 * constructor loads the layout synchronously, zeroes HistoryData.data.totalWin, wires one button
 * per package and adds the group to maindia. A button writes freetime and HistoryData.data.freeing
 * and then calls hide. hide refuses to close while freetime is still 0, so the dialog stays up
 * until a package is chosen. onclose unloads the layout once, sets freeall and freeleft from
 * freetime and sends FREEBEGIN to the CASINOROOT telegraph.
 */
package com.qs.slot2.game.scatter;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class FreeStartPanel2 extends FreeStartPanel implements Disposable {

	boolean lazyload = true;
	final String uipath="themes/theme2/ccs/free_start_13.json";

    /**
     * 0 means that no package has been chosen yet; hide depends on this starting value.
     */
    int freetime = 0;

    private boolean unloaded = false;
    private final AssetManager manager;
    private final ManagerUIEditor ccs;

    @SuppressWarnings("unchecked")
    public FreeStartPanel2() {
        // The manager chosen here is also the one dispose unloads from, so the load and the unload
        // stay paired.
        if (HistoryData.data.gamechoose.downloadable) {
            manager = MyAssets.getLocalManager();
        } else {
            manager = MyAssets.getManager();
        }
        if (lazyload) {
            manager.load(uipath, ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("themes/theme2/ccs/", manager));
            // Synchronous load, so the get below always finds the layout.
            manager.finishLoading();
        }
        ccs = manager.get(uipath);
        Group main = ccs.createGroup();
        // Removes every listener from the inherited blackback actor, leaving the package buttons
        // as the only reactive parts.
        blackback.clearListeners();

        // Zeroed when the dialog opens and again in onclose.
        HistoryData.data.totalWin = 0;
        Actor back = main.findActor("background");
        // Touchable with no listener, so touches that land on it are absorbed instead of reaching
        // actors beneath.
        back.setTouchable(Touchable.enabled);
        Actor bt_free1 = main.findActor("button_free1");
        bt_free1.setTouchable(Touchable.enabled);
        bt_free1.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Button 1 gives 5 spins and freeing 1; buttons 2, 3 and 4 give 6, 8 and 10 spins
                // with freeing 2, 3 and 4.
                freetime = 5;
                HistoryData.data.freeing = 1;
                hide();
            }

        });
        Actor bt_free2 = main.findActor("button_free2");
        bt_free2.setTouchable(Touchable.enabled);
        bt_free2.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                freetime = 6;
                HistoryData.data.freeing = 2;
                hide();
            }

        });
        Actor bt_free3 = main.findActor("button_free3");
        bt_free3.setTouchable(Touchable.enabled);
        bt_free3.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                freetime = 8;
                HistoryData.data.freeing = 3;
                hide();
            }

        });
        Actor bt_free4 = main.findActor("button_free4");
        bt_free4.setTouchable(Touchable.enabled);
        bt_free4.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                freetime = 10;
                HistoryData.data.freeing = 4;
                hide();
            }

        });
        maindia.addActor(main);
    }

    @Override
    public void hide() {
    	// Ignores hide requests until a button has set a non-zero freetime, so the dialog cannot
    	// close with no spins.
    	if(freetime==0){
    		return;
    	}
        super.hide();
    }

    @Override
    protected void onclose() {
        // Unloads the layout before the HistoryData writes and the message.
        dispose();
        HistoryData.data.totalWin = 0;
        // freeall and freeleft both start at the chosen count, for example 8 each after
        // button_free3.
        HistoryData.data.freeall = freetime;
        HistoryData.data.freeleft = freetime;
        CasinoMessageManager.getInstance().dispatchMessage(0.0f, null,
                CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEBEGIN", null);
        SG.getSG().platformRelate.screenRelate.screenon();
    }

    @Override
    public synchronized void dispose() {
        // Guarded by the flag and synchronized, so the single load is matched by exactly one
        // unload, however often dispose is called.
        if (lazyload && !unloaded) {
            unloaded = true;
            manager.unload(uipath);
        }
    }

}
