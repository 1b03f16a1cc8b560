/*
 * Builds the theme9 free-spin start dialog. The spin count is fixed from HistoryData.data.scatter
 * in the constructor and shown in text_spinnum. The layout is loaded synchronously, and
 * button_start is wired to hide. onclose unloads the layout, publishes the count as freeall and
 * freeleft, sets freeing to 1 and sends FREEBEGIN to the CASINOROOT telegraph.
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
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class FreeStartPanel9 extends FreeStartPanel implements Disposable {
	
	boolean lazyload=true;
	final String uipath="themes/theme9/ccs/hyfreestart_13.json";
	/**
	 * The 1 never reaches onclose, because the constructor always replaces it.
	 */
	private int freetime=1;
	
	private boolean unloaded=false;
    private final AssetManager manager;
    private final ManagerUIEditor ccs;
	
	@SuppressWarnings("unchecked")
	public FreeStartPanel9(){
		if(HistoryData.data.gamechoose.downloadable){
			manager=MyAssets.getLocalManager();
		}else {
			manager=MyAssets.getManager();
		}
		if(lazyload){
			manager.load(uipath,ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("themes/theme9/ccs/",manager));
			// Blocks until the layout is ready, so the get below succeeds.
			manager.finishLoading();
		}
		ccs=manager.get(uipath);
		Group main=ccs.createGroup();
		blackback.clearListeners();
		// Scatter 3 gives 12 spins, 4 gives 15 and 5 or more gives 20; a count under 3 gives 0,
		// which is both shown and published.
		if(HistoryData.data.scatter==3){
			freetime=12;
		}else if(HistoryData.data.scatter==4){
			freetime=15;
		}else if(HistoryData.data.scatter>=5){
			freetime=20;
		}else {
			freetime=0;
		}
		((Label)main.findActor("text_spinnum")).setText(""+freetime);
		
		Actor button_start = main.findActor("button_start");
		button_start.setTouchable(Touchable.enabled);
		button_start.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
				// Hands the click to ShadowClickListener's own handling after hide.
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
        // freeing is always 1 here, whatever the spin count.
        HistoryData.data.freeing = 1;
        CasinoMessageManager.getInstance().dispatchMessage(0.0f, null,
                CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEBEGIN", null);
        SG.getSG().platformRelate.screenRelate.screenon();
    }
	
	
	@Override
    public synchronized void dispose() {
        // The flag pairs the constructor's single load with exactly one unload.
        if (lazyload&&!unloaded) {
            unloaded = true;
            manager.unload(uipath);
        }
    }

}
