/*
 * Builds the theme13 free-spin start dialog, where the player picks one of four free-spin
 * packages. The constructor loads the layout JSON synchronously, builds its group, wires the four
 * buttons and adds the group to the inherited maindia. Each button stores a spin count in freetime
 * and a package index in HistoryData.data.freeing, then calls hide. onclose releases the layout,
 * copies freetime into the free-spin counters and sends FREEBEGIN to the CASINOROOT telegraph.
 * dispose unloads the layout at most once per instance.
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

public class FreeStartPanel13 extends FreeStartPanel implements Disposable {
	
	boolean lazyload=true;
	final String uipath="themes/theme13/ccs/xxgfreestart_25.json";
	/**
	 * Spin count that onclose publishes; it stays 1 unless one of the four buttons overwrites it.
	 */
	private int freetime=1;
	
	private boolean unloaded=false;
    private final AssetManager manager;
    private final ManagerUIEditor ccs;
	
	@SuppressWarnings("unchecked")
	public FreeStartPanel13(){
		// Downloadable games read their assets through the local manager. The same manager is kept
		// in a field for the later unload, so the load and the unload touch one reference count.
		if(HistoryData.data.gamechoose.downloadable){
			manager=MyAssets.getLocalManager();
		}else {
			manager=MyAssets.getManager();
		}
		if(lazyload){
			manager.load(uipath,ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("themes/theme13/ccs/",manager));
			// Blocks until the layout and its dependencies are loaded, so the get below finds the
			// asset instead of throwing.
			manager.finishLoading();
		}
		ccs=manager.get(uipath);
		Group main=ccs.createGroup();
		// Strips every listener from the inherited blackback actor, so only the buttons wired
		// below react to touches.
		blackback.clearListeners();
		Actor back=main.findActor("background");
		// A touchable background takes hits that land on it, so they do not reach actors beneath;
		// no listener is added to it here.
		back.setTouchable(Touchable.enabled);
		// findActor returns null when the layout has no actor of that name, and the next line
		// would then throw NullPointerException.
		Actor bt_free1=main.findActor("button_free1");
		bt_free1.setTouchable(Touchable.enabled);
		bt_free1.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Package 1 gives 5 spins; the other buttons give 6, 8 and 10 spins with freeing
				// 2, 3 and 4.
				freetime=5;
				HistoryData.data.freeing=1;
				hide();
			}
			
		});
		Actor bt_free2=main.findActor("button_free2");
		bt_free2.setTouchable(Touchable.enabled);
		bt_free2.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				freetime=6;
				HistoryData.data.freeing=2;
				hide();
			}
			
		});
		Actor bt_free3=main.findActor("button_free3");
		bt_free3.setTouchable(Touchable.enabled);
		bt_free3.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				freetime=8;
				HistoryData.data.freeing=3;
				hide();
			}
			
		});
		Actor bt_free4=main.findActor("button_free4");
		bt_free4.setTouchable(Touchable.enabled);
		bt_free4.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				freetime=10;
				HistoryData.data.freeing=4;
				hide();
			}
			
		});
		maindia.addActor(main);		
	}
	
    @Override
    protected void onclose() {
        // Releases this panel's layout reference first; the remaining steps only write HistoryData
        // and send a message.
        dispose();
        HistoryData.data.totalWin = 0;
        HistoryData.data.freeall = freetime;
        HistoryData.data.freeleft = freetime;
        CasinoMessageManager.getInstance().dispatchMessage(0.0f, null,
                CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEBEGIN", null);
        SG.getSG().platformRelate.screenRelate.screenon();
    }
	
	
	@Override
    public synchronized void dispose() {
        // The flag makes repeated calls, from onclose or from any outside dispose, unload only
        // once, matching the single load in the constructor.
        if (lazyload&&!unloaded) {
            unloaded = true;
            manager.unload(uipath);
        }
    }

}
