/*
 * Builds the theme6 free-spin start dialog, which always grants 8 spins. The scatter count in
 * HistoryData.data.scatter sets the multiplier shown in text_multi and the freeing value written
 * on close. The constructor loads the layout synchronously, zeroes totalWin and wires button_start
 * to hide. onclose unloads the layout, sets freeall and freeleft to 8, maps scatter to freeing and
 * sends FREEBEGIN to the CASINOROOT telegraph.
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

public class FreeStartPanel6 extends FreeStartPanel implements Disposable {
	
	boolean lazyload=true;
	final String uipath="themes/theme6/ccs/free_start_13.json";
	
	/**
	 * Fixed spin count; the scatter count changes only the multiplier text and freeing.
	 */
	int freetime=8;
	
	private boolean unloaded=false;
    private final AssetManager manager;
    private final ManagerUIEditor ccs;
	
	@SuppressWarnings("unchecked")
	public FreeStartPanel6(){
		if(HistoryData.data.gamechoose.downloadable){
			manager=MyAssets.getLocalManager();
		}else {
			manager=MyAssets.getManager();
		}
		if(lazyload){
			manager.load(uipath,ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("themes/theme6/ccs/",manager));
			manager.finishLoading();
		}
		ccs=manager.get(uipath);
		Group main=ccs.createGroup();
		// Clears the inherited blackback actor's listeners, so only button_start reacts.
		blackback.clearListeners();
		
		HistoryData.data.totalWin=0;
		Actor back=main.findActor("background");
		// Touchable with no listener, so touches on it do not pass to actors beneath.
		back.setTouchable(Touchable.enabled);
		
		// Scatter 3 shows 1, scatter 4 shows 2, 5 or more shows 4, and any lower count leaves 0.
		int multi=0;
		if(HistoryData.data.scatter==3){
			multi=1;
		}else if(HistoryData.data.scatter==4){
			multi=2;
		}else if(HistoryData.data.scatter>=5){
			multi=4;
		}
		Label lb_multi = (Label)main.findActor("text_multi");
		// markupEnabled belongs to the font's shared data, so it also applies to any other label
		// drawn with this font.
		lb_multi.getStyle().font.getData().markupEnabled = true;
		// The color tag wraps only the multiplier; with 4 scatters the line ends "multiplied by
		// 2".
		lb_multi.setText("8 Free spins with total coins\nmultiplied by [#72B0FF]"+multi+"[]");
		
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
        // Maps scatter 3, 4 and 5 or more to freeing 1, 2 and 3; any other count also gives 1.
        if(HistoryData.data.scatter==3){
        	HistoryData.data.freeing = 1;
		}else if(HistoryData.data.scatter==4){
			HistoryData.data.freeing = 2;
		}else if(HistoryData.data.scatter>=5){
			HistoryData.data.freeing = 3;
		}else {
			HistoryData.data.freeing = 1;
		}
        CasinoMessageManager.getInstance().dispatchMessage(0.0f, null,
                CasinoMessageManager.getTelegraph("CASINOROOT"), "FREEBEGIN", null);
        SG.getSG().platformRelate.screenRelate.screenon();
    }
	
	@Override
    public synchronized void dispose() {
        // The flag makes the unload happen once, however many times dispose runs.
        if (lazyload&&!unloaded) {
            unloaded = true;
            manager.unload(uipath);
        }
    }

}
