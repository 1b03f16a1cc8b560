/*
 * Builds the theme4 free-spin start dialog, with three packages of 20, 10 or 5 spins. The
 * constructor loads the layout synchronously, sets freetime to 2, zeroes totalWin, wires the three
 * buttons and adds the group to maindia. Each button writes freetime and HistoryData.data.freeing
 * before calling hide. onclose releases the layout, publishes freetime as freeall and freeleft and
 * sends FREEBEGIN to the CASINOROOT telegraph.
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

public class FreeStartPanel4 extends FreeStartPanel implements Disposable {

	boolean lazyload = true;
	final String uipath="themes/theme4/ccs/free_start_12.json";

    /**
     * Overwritten to 2 in the constructor and then by whichever button is pressed.
     */
    int freetime = 0;

    private boolean unloaded = false;
    private final AssetManager manager;
    private final ManagerUIEditor ccs;

    @SuppressWarnings("unchecked")
    public FreeStartPanel4() {
        // The manager chosen here is also used by dispose, so the load and the unload hit the same
        // reference count.
        if (HistoryData.data.gamechoose.downloadable) {
            manager = MyAssets.getLocalManager();
        } else {
            manager = MyAssets.getManager();
        }
        if (lazyload) {
            manager.load(uipath, ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("themes/theme4/ccs/", manager));
            // Blocks until the layout is ready, so the get below succeeds.
            manager.finishLoading();
        }
        ccs = manager.get(uipath);
        Group main = ccs.createGroup();
        freetime = 2;//默认两次
        // Removes the listeners from the inherited blackback actor, so only the buttons below
        // respond.
        blackback.clearListeners();

        HistoryData.data.totalWin = 0;
        Actor back = main.findActor("background");
        // Touchable with no listener, so it absorbs touches that would otherwise reach actors
        // beneath it.
        back.setTouchable(Touchable.enabled);
        Actor bt_free1 = main.findActor("button_free1");
        bt_free1.setTouchable(Touchable.enabled);
        bt_free1.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The counts fall as the index rises: freeing 1, 2 and 3 give 20, 10 and 5 spins.
                freetime = 20;
                HistoryData.data.freeing = 1;
                hide();
            }

        });
        Actor bt_free2 = main.findActor("button_free2");
        bt_free2.setTouchable(Touchable.enabled);
        bt_free2.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                freetime = 10;
                HistoryData.data.freeing = 2;
                hide();
            }

        });
        Actor bt_free3 = main.findActor("button_free3");
        bt_free3.setTouchable(Touchable.enabled);
        bt_free3.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                freetime = 5;
                HistoryData.data.freeing = 3;
                hide();
            }

        });
        
        maindia.addActor(main);
    }
    
    @Override
    public void hide() {
    	// Closes only when freetime is non-zero; because the constructor already sets it to 2,
    	// this check passes even before any button is pressed.
    	if(freetime==0){
    		return;
    	}
        super.hide();
    }

    @Override
    protected void onclose() {
        // Unloads the layout before the counters are written and the message is sent.
        dispose();
        HistoryData.data.totalWin = 0;
        // For example, after button_free2 both freeall and freeleft become 10.
        HistoryData.data.freeall = freetime;
        HistoryData.data.freeleft = freetime;
        CasinoMessageManager.getInstance().dispatchMessage(0.0f, null,
                CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEBEGIN", null);
        SG.getSG().platformRelate.screenRelate.screenon();
    }

    @Override
    public synchronized void dispose() {
        // The flag keeps one unload per instance, matching the one load in the constructor.
        if (lazyload && !unloaded) {
            unloaded = true;
            manager.unload(uipath);
        }
    }

}
