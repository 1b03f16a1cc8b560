/*
 * Shows a reward summary that counts three labels up from zero in turn: daily reward, VIP bonus
 * and final reward, ending at the constructor's values. A SequenceAction on the layout group runs
 * the three count-ups one after another. A separate per-frame action keeps the coin icon beside
 * the final reward as its text widens. Collect hides the panel, while the close button removes and
 * disposes it at once.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

import java.text.DecimalFormat;

public class SpinLobbyEndPanel extends Panel implements Disposable
{

	boolean lazyload=true;
	final String uipath="slot2/SpinNode/lobbyPanel_End.json";
	

	private final ManagerUIEditor ccs;
	
	private boolean unloaded=false;
	
	/**
	 * spincoin, currentvip and fireward are the end values of the three counters.
	 */
	public SpinLobbyEndPanel(final int spincoin,final float currentvip,final int fireward)
	{
		if(lazyload)
		{
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		ccs=(ManagerUIEditor) MyAssets.getManager().get(uipath);
		
		
		Group g=ccs.createGroup();
		
		g.findActor("windowbackground").setTouchable(Touchable.enabled);
		Actor actor=g.findActor("button_off");
		actor.setTouchable(Touchable.enabled);
		actor.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				remove();
				dispose();
			}
			
		});


		TitleUtils.setName(g,"CONGRATUATION");
		
		
		SG.getNumberFormat();

		DecimalFormat df = new DecimalFormat("0.0");
		final Label text_dailyreward=(Label) g.findActor("text_dailyreward");
		text_dailyreward.setText("");
		final Label text_vipbonus=(Label) g.findActor("text_vipbonus");
		text_vipbonus.setText("0");
		final Label text_finalreward=(Label) g.findActor("text_finalreward");
		text_finalreward.setText("0");

		final Actor pic_coin=g.findActor("pic_coin");
		
		// keeps the coin icon just left of the final reward text
		addAction(new Action(){

			@Override
			public boolean act(float delta) {
				// The text's left edge is its centre minus half its preferred width; the icon's
				// right edge goes 30 units left of that, recomputed each frame because the width
				// grows while counting.
				pic_coin.setX(text_finalreward.getX(Align.center)-text_finalreward.getPrefWidth()/2-30, Align.right);
				return false;
			}});
		
		SequenceAction sa1=Actions.sequence();
		// ntime advances at twice real time, so each counter finishes in 0.5 s and all three take
		// 1.5 s; returning true ends it and starts the next. Example: spincoin 10000 shows 5000
		// after 0.25 s, and the last frame sets the exact value.
		sa1.addAction(new Action(){

			float ntime;
			long showing=0;
			@Override
			public boolean act(float delta) {
				ntime+=delta*2;
				if(ntime>=1)
				{
					showing=spincoin;
					text_dailyreward.setText(SG.getNumberFormat().format(showing));
					return true;
				}
				showing=(long) ((ntime)*spincoin);
				text_dailyreward.setText(SG.getNumberFormat().format(showing));
				return false;
			}});
		
		// Same timing, but the value is a float shown to one decimal; currentvip 2.0 reads "1.0"
		// halfway.
		sa1.addAction(new Action(){

			float ntime;
			float showing=0;
			@Override
			public boolean act(float delta) {
				ntime+=delta*2;
				if(ntime>=1)
				{
					showing=currentvip;
					text_vipbonus.setText(df.format(showing));
					return true;
				}
				showing=((ntime)*currentvip);
				text_vipbonus.setText(df.format(showing));
				return false;
			}});
		
		sa1.addAction(new Action(){

			float ntime;
			long showing=0;
			@Override
			public boolean act(float delta) {
				ntime+=delta*2;
				if(ntime>=1)
				{
					showing=fireward;
					text_finalreward.setText(SG.getNumberFormat().format(showing));
					return true;
				}
				// The cast truncates, so in-between values round toward zero.
				showing=(long) ((ntime)*fireward);
				text_finalreward.setText(SG.getNumberFormat().format(showing));
				return false;
			}});
		g.addAction(sa1);

		g.findActor("button_collect").setTouchable(Touchable.enabled);
		g.findActor("button_collect").addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
			
		});
		
		maindia.addActor(g);
	}

	@Override
	protected void onclose() {
		dispose();
	}

	@Override
	public void dispose() {
		// The unloaded flag makes the close-button path and onclose unload the layout only once
		// between them.
		if(lazyload&&!unloaded)
		{
			unloaded=true;
			MyAssets.getManager().unload(uipath);
		}
	}

}
