/*
 * Shows the jackpot end panel for game id 8 from the theme8 layout file. The constructor loads
 * that layout synchronously, makes its background catch touches, writes the Jack8Data jackpot
 * amount into the total-win label, hides the auto-end text and makes the back button call hide().
 * On close, onclose unloads the layout, sets the big-win flags only when totalWin counts as a big
 * win for the current total bet, and sends FREEEND to CASINOROOT. Unlike JackPanel4, it never
 * writes totalWin or moneyWin itself.
 */
package com.qs.slot2.game.jackpotwin;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.BigWinUtils;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Jack8Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class JackPanel8 extends JackPanel implements Disposable {

    private final AssetManager manager;
    private final ManagerUIEditor ccs;
    /**
     * While true, the layout is loaded in the constructor and unloaded in dispose.
     */
    boolean lazyload = true;
    final String uipath = "themes/theme8/ccs/jackpot_end_17.json";


    public JackPanel8() {
        //是否可下载
        if(HistoryData.data.gamechoose.downloadable){
            //手动下载
            manager = MyAssets.getLocalManager();
        }else{
            //内置
            manager = MyAssets.getManager();
        }
        // The load is followed by finishLoading, so manager.get on the next step has the layout in
        // memory.
        if (lazyload) {
            manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme8/ccs/", manager));
            manager.finishLoading();
        }

        ccs =  manager.get(uipath);
        Group cs = ccs.createGroup();


        // Removes the base panel's listeners from its backdrop, so touching the backdrop does
        // nothing.
        blackback.clearListeners();
        // Makes the layout's background a hit target, so touches on it land inside this group and
        // not on actors behind it.
        cs.findActor("background").setTouchable(Touchable.enabled);

        Label text_totalwin = (Label) cs.findActor("text_totalwin");
        // The raw jackpot value is joined to "$" with no number formatting.
        text_totalwin.setText("$"+ Jack8Data.instance.jacknum);
        // Uses a width of 370, where JackPanel2 passes 400 with the same factor.
        Label3Utils.ensureWidth(text_totalwin,370,0.9063f);
        Label text_autoend = (Label) cs.findActor("text_autoend");
        text_autoend.setVisible(false);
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
        dispose();
        // The total bet is betlevel[betlv] times betmulti. For example, 200 times 25 gives 5000,
        // which is compared with whatever totalWin already holds, because this class never sets
        // it.
        if(BigWinUtils.isBigwin(DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti, HistoryData.data.totalWin)){
            HistoryData.data.bigwin = 1;
            HistoryData.data.insbig = 1;
        }
        // Sends FREEEND without updating moneyWin, so the receiver sees whatever moneyWin held
        // before.
        CasinoMessageManager.getInstance().dispatchMessage(0,null, CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEEND",null);
    }


    @Override
    synchronized public void dispose() {
        if (lazyload && !unloaded) {
            unloaded = true;
            manager.unload(uipath);
        }
    }

    private boolean unloaded = false;
}
