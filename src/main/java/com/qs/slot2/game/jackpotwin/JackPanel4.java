/*
 * Shows the jackpot end panel for game id 4, using the theme4 free_end layout. The constructor
 * loads the layout synchronously, copies the Egypt4Data jackpot win into HistoryData.totalWin,
 * shows that amount formatted in the total-win label and makes the back button call hide(). On
 * close, onclose unloads the layout and compares totalWin with the current total bet to decide the
 * big-win flags. It then copies totalWin into moneyWin and sends FREEEND to CASINOROOT. A flag
 * keeps dispose from unloading twice.
 */
package com.qs.slot2.game.jackpotwin;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.BigWinUtils;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.Egypt4Data;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class JackPanel4 extends JackPanel implements Disposable {



    private final AssetManager manager;
    private final ManagerUIEditor ccs;
    boolean lazyload = true;
    final String uipath = "themes/theme4/ccs/free_end_11.json";


    public JackPanel4() {
        // A downloadable game reads its assets through the local manager, and a built-in one
        // through the shared manager.
        if(HistoryData.data.gamechoose.downloadable){
            manager = MyAssets.getLocalManager();
        }else{
            manager = MyAssets.getManager();
        }
        if (lazyload) {
            // This blocks until the layout is loaded, so the get that follows can return it.
            manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme4/ccs/", manager));
            manager.finishLoading();
        }

        ccs =  manager.get(uipath);
        Group cs = ccs.createGroup();
        // Clears the backdrop's inherited listeners, so touches on it do nothing here.
        blackback.clearListeners();

        // totalWin is stored now, so onclose later tests and reports this jackpot amount. If
        // totalWin changes before the panel closes, onclose uses the newer value.
        HistoryData.data.totalWin = Egypt4Data.instance.jackwin;
        Label text_totalwin = (Label) cs.findActor("text_totalwin");
        // Unlike the other two panels, the amount goes through the shared number format before "$"
        // is added.
        text_totalwin.setText("$"+ SG.getNumberFormat().format(Egypt4Data.instance.jackwin));

        Label3Utils.ensureWidth(text_totalwin,400,1.2969f);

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
        // Unloads the layout first. Only the first call does anything.
        dispose();

        // The total bet is the bet for the current level times the bet multiplier. For example,
        // betlevel[betlv] = 100 and betmulti = 50 pass 5000 with totalWin to isBigwin. A betlv
        // outside the betlevel array throws here, before any flag is set.
        if(BigWinUtils.isBigwin(DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti, HistoryData.data.totalWin)) {
            HistoryData.data.bigwin = 1;
            HistoryData.data.insbig = 1;
        }
        // moneyWin is set whether or not the win counted as big.
        HistoryData.data.moneyWin = HistoryData.data.totalWin;
        CasinoMessageManager.getInstance().dispatchMessage(0,null, CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEEND",null);
    }

    @Override
    synchronized public void dispose() {
        if(lazyload && !unloaded) {
            unloaded = true;
            manager.unload(uipath);
        }
    }

    private boolean unloaded = false;
}
