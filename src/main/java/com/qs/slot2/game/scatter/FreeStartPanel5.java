/*
 * Builds the theme5 free-spin start dialog, which has no choice of package. The spin count comes
 * from HistoryData.data.bonusnum and is shown in text_free. The constructor also resets Wild5Data
 * and stores the current reel items in it. The single button_back calls hide. onclose then unloads
 * the layout, publishes the count, fixes freeing at 1 and sends FREEBEGIN to the CASINOROOT
 * telegraph.
 */
package com.qs.slot2.game.scatter;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Wild5Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class FreeStartPanel5 extends FreeStartPanel implements Disposable {

	boolean lazyload = true;
	final String uipath="themes/theme5/ccs/xlfreestart_12.json";

    /**
     * Base of 5 spins, kept when bonusnum is below 5.
     */
    int freetime = 5;

    private boolean unloaded = false;
    private final AssetManager manager;
    private final ManagerUIEditor ccs;

    @SuppressWarnings("unchecked")
    public FreeStartPanel5() {
        if (HistoryData.data.gamechoose.downloadable) {
            manager = MyAssets.getLocalManager();
        } else {
            manager = MyAssets.getManager();
        }
        if (lazyload) {
            manager.load(uipath, ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("themes/theme5/ccs/", manager));
            // Synchronous load, so the get below finds the layout.
            manager.finishLoading();
        }
        ccs = manager.get(uipath);
        Group main = ccs.createGroup();
        // Clears the inherited blackback actor's listeners, leaving button_back as the only
        // control.
        blackback.clearListeners();

        HistoryData.data.totalWin = 0;
        // Each bonus above 5 adds 5 spins: bonusnum 5 gives 5, bonusnum 6 gives 10 and bonusnum 8
        // gives 5 + 3 * 5 = 20.
        if (HistoryData.data.bonusnum >= 5) {
            freetime = 5 + (HistoryData.data.bonusnum - 5) * 5;// XL5 m，+5次
        }
        ((Label) main.findActor("text_free")).setText(freetime + "");
        // Resets Wild5Data before storing the current items, so nothing from an earlier round
        // carries over.
        Wild5Data.data.reset();
        Wild5Data.data.storewild(HistoryData.data.items);
        Actor button_back = main.findActor("button_back");
        button_back.setTouchable(Touchable.enabled);
        button_back.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                // Passes the click on to ShadowClickListener's own handling after hide.
                super.clicked(event, x, y);
            }

        });
        main.findActor("text_autostart").setVisible(false);
        maindia.addActor(main);
    }

    @Override
    protected void onclose() {
        dispose();
        HistoryData.data.totalWin = 0;
        HistoryData.data.freeall = freetime;
        HistoryData.data.freeleft = freetime;
        // Unlike the package panels, freeing is always 1 here.
        HistoryData.data.freeing = 1;
        CasinoMessageManager.getInstance().dispatchMessage(0.0f, null,
                CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEBEGIN", null);
        SG.getSG().platformRelate.screenRelate.screenon();
    }

    @Override
    public synchronized void dispose() {
        // The flag keeps one unload per instance, matching the constructor's single load.
        if (lazyload && !unloaded) {
            unloaded = true;
            manager.unload(uipath);
        }
    }

}
