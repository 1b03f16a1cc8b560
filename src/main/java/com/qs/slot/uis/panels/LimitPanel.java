/*
 * Shows a timed special deal offer, chosen by dealtype (1, 2 or any other value), and keeps it
 * live while it is open. The constructor loads the layout, stamps the show time and logs a show
 * event. It then fills the labels for the chosen tier and attaches two per-frame actions: one
 * counts down text_time, the other closes the panel once DataUser's current dealtype no longer
 * matches. Buy and close both call hide. onclose may then open ShopPanel, and always releases the
 * layout through dispose, which unloads it at most once.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.label.Label3;
import com.qs.slot.SG;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

import java.text.DecimalFormat;

public class LimitPanel extends Panel implements Disposable{
	/**
	 * When true, the constructor loads the layout itself and dispose unloads it; unloaded limits
	 * that unload to a single call.
	 */
	boolean lazyload= true;
	final String uipath= "slot2/SpecialNode/limitPanel_3.json";
	boolean unloaded;
	private final ManagerUIEditor ccs;
	
	/**
	 * Remaining time shown by the countdown; each frame's delta is subtracted from it and it is
	 * clamped at zero.
	 */
	private float timeleft;
	
	String usertype;
	String dealtypea;
	
	boolean openshoponclose;
	public LimitPanel(final int dealtype,boolean openshoponclose) {
		
		if(lazyload){
			// finishLoading blocks until the queued layout is ready, so the get below finds it.
			MyAssets.getManager().load(uipath,ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
			unloaded=false;
		}
		
		this.openshoponclose=openshoponclose;
		
		System.out.println("Special deal "+dealtype);
		DataUser.instance.lastshowspecialtime=System.currentTimeMillis();
		
		// Users with any vip points are tagged paid and all others unpaid, for the show event
		// below.
		if(DataUser.instance.vippoint>0){
			usertype="paid";
		}else{
			usertype="unpaid";
		}
		
		// Any dealtype other than 1 or 2 falls through to the third tier, here and in the label
		// setup below.
		if(dealtype==1){
			dealtypea="199";
		}else if(dealtype==2){
			dealtypea="499";
		}else{
			dealtypea="099";
		}
		
		SG.getSG().platformRelate.doodleRelate.flurry("shop_"+usertype, "deal", "deal_"+dealtypea+"_show");
			
		ccs= MyAssets.getManager().get(uipath);
		
		final Group group=ccs.createGroup();
		
		group.findActor("windowbackground").setTouchable(Touchable.enabled);
		final Actor button_off=group.findActor("button_off");
		button_off.setTouchable(Touchable.enabled);
		button_off.addListener(new ShadowClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
			
		});
		final Label3 text_more=Label3Utils.createLabel3((Label)group.findActor("text_more"), -1.28f);
		text_more.setText("100%\nMORE");
		final Label text_coin=(Label)group.findActor("text_coin");
		final Label text_cost=(Label)group.findActor("text_cost");
		final Label text_time=(Label)group.findActor("text_time");
		final Label text_vip = (Label)group.findActor("text_vip");
		if(dealtype==1){
			text_coin.setText("600,000");
			text_cost.setText("$3.99");
			text_more.setText("200%\nMORE");
			text_vip.setText("+40");
		}else if(dealtype==2){
			text_coin.setText("1,600,000");
			text_cost.setText("$7.99");
			text_more.setText("300%\nMORE");
			text_vip.setText("+80");
		}else {
			text_coin.setText("100,000");
			text_cost.setText("$0.99");
			text_more.setText("100%\nMORE");
			text_vip.setText("+10");
		}
		
		// Current time is the platform clock plus DataTemp's timemod offset; updateEndtime gets it
		// first so dealEndTime is refreshed before the remaining time is taken from it.
		long curtime=SG.getSG().platformRelate.doodleRelate.getSystime()+DataTemp.instance.timemod;
		DataUser.instance.updateEndtime(curtime);
		timeleft=DataUser.instance.dealEndTime-curtime;
		
		// counts the deal down every frame and shows it as hh:mm:ss
		text_time.addAction(new Action(){

			private DecimalFormat df=new DecimalFormat("00");
			@Override
			public boolean act(float delta) {
				timeleft-=delta;
				
				if(timeleft<0){
					timeleft=0;
				}
				// The cast binds before % and /, so with timeleft 3725.4 the parts are 3725%60=5
				// seconds, 3725/60%60=2 minutes and 3725/60/60=1 hour, shown as 01:02:05.
				int seconds=(int)timeleft%60;
				int min=(int)timeleft/60%60;
				int hours=(int)timeleft/60/60;
				
				String str=df.format(hours)+":"+df.format(min)+":"+df.format(seconds);
				
				text_time.setText(str);
				// Returning false keeps the action attached, so it runs on every frame while the
				// label is on stage.
				return false;
			}
			
		});
		
		
		Actor button_buy=group.findActor("button_buy");
		button_buy.setTouchable(Touchable.enabled);
		button_buy.addListener(new ShadowClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The billing id is dealtype plus 5, so tiers 1 and 2 bill as 6 and 7; the panel
				// hides right after the call without waiting for a result.
				SG.getSG().platformRelate.doodleRelate.doBill(dealtype+5);
				
				hide();
			}
			
		});
		
		// closes the panel once the active deal has changed
		group.addAction(new Action(){

			@Override
			public boolean act(float delta) {
				// Compares against the dealtype captured at construction; since this action also
				// returns false, the check repeats every frame.
				if(DataUser.instance.dealtype!=dealtype){
					hide();
				}
				
				return false;
			}
			
		});
		
		maindia.addActor(group);
	}

	@Override
	protected void onclose() {
		if(openshoponclose){
			Stage stage2=getStage();
			// getStage is null once the panel is detached, and in that case no shop is opened.
			if(stage2!=null){
				stage2.addActor(new ShopPanel());
			}		
		}
		
		// dispose runs after the shop is added, so the layout is released whether or not a shop
		// opens.
		dispose();
	}

	@Override
	synchronized public void dispose() {
		// synchronized together with the unloaded flag, so repeated or concurrent dispose calls
		// unload the layout at most once.
		if(lazyload&&!unloaded){
			unloaded=true;
			MyAssets.getManager().unload(uipath);
		}
	}

}
