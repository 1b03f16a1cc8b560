/*
 * Lets the user send one of twelve gifts to the user id passed to the constructor, using a layout
 * asset loaded synchronously and unloaded once when the panel closes. Tapping a gift head stores
 * its id in choosen and moves the red highlight to it. The send button is enabled only while the
 * chosen gift's count is above zero and sendchance is above zero. Send makes a sendgift request,
 * including version numbers, through ConnectView2 and shows a floating success notice. A per-frame
 * Action watches DataGifts.updategiftsinsend and calls updateGiftSend, which reloads the send
 * count, gift counts, colours and button state; the buy button opens a GiftBuyPanel on top.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.json.PythonDict;
import com.qs.label.Label3;
import com.qs.slot.SG;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataGifts;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.floating.SendSuccessFloating;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.SoundClickListener;

public class GiftSendPanel extends Panel implements Disposable {
	
	boolean lazyload=true;
	final String uipath="slot2/FriendNode/friendsPanel_sendgift.json";
	/**
	 * The selected gift id in 1..12, starting at 1; the send listener reads it when clicked, not
	 * when built.
	 */
	int choosen=1;
	/**
	 * Starts at 0 and is set from DataGifts.sendtime only by updateGiftSend, which the constructor
	 * calls before returning.
	 */
	int sendchance=0;
	private Json json;
    private boolean unloaded;
    
    private final ManagerUIEditor ccs;
    private final Group ccsg;
    /**
     * Recipient user id, sent as "touser" in the request.
     */
    String toid;
   
    private final String usertype;
    int[] gifts;
    private Actor button_send;
    private Group gifts_group;
    private Label3 sendtimeleft3;
	public GiftSendPanel(final String uid){
		json=new Json(JsonWriter.OutputType.json);
        this.unloaded = false;
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();
		ccsg.findActor("windowbackground").setTouchable(Touchable.enabled);
		this.toid=uid;
		if(DataUser.instance.vippoint>0){
			usertype="paid";
		}else{
			usertype="unpaid";
		}
		Actor button_off=ccsg.findActor("button_off");
		button_off.setTouchable(Touchable.enabled);
		button_off.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		TitleUtils.setName(ccsg, "SEND GIFTS");
		gifts=new int[13];
		button_send=ccsg.findActor("button_send");
		button_send.setTouchable(Touchable.enabled);
		button_send.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// choosen is read at click time, so the event and the request name whichever gift
				// is selected at that moment.
				SG.getSG().platformRelate.doodleRelate.flurry("friends_"+usertype, "gift", "bug_gift_"+choosen);
				PythonDict dict=new PythonDict(){{
					put("method","sendgift");
					put("id",DataUser.instance.uuid);
					put("touser",toid);
					put("giftid",choosen);

					// The client's version numbers go with the request alongside the gift data.
					put("major",  SlotVersion.MAJOR);
					put("minor",  SlotVersion.MINOR);
					put("revision", SlotVersion.REVISION);
				}};
				getStage().addActor(new ConnectView2(dict){
					@Override
					public void onsuccess(PythonDict result) {
						// Only success is overridden here; failures get ConnectView2's default
						// handling.
						getStage().addActor(new SendSuccessFloating("SEND SUCCESS"));
					}
				});
			}
		});
		gifts_group=(Group)ccsg.findActor("gifts_group");
		final Actor vip_red_back=ccsg.findActor("vip_red_back");
		for(int i=1;i<=12;i++){
			final Actor giftHead=gifts_group.findActor("giftHead"+i);
			final Label giftnum=(Label)gifts_group.findActor("giftnum"+i);
			final int gnum=DataGifts.instance.gifts[i];
			giftnum.setText(""+gnum);
			// A gift with a count of zero is greyed out, both its number and its head.
			if(gnum==0){
				giftnum.setColor(Color.GRAY);
				giftHead.setColor(Color.GRAY);
			}else{
				giftnum.setColor(Color.WHITE);
				giftHead.setColor(Color.WHITE);
			}
			giftHead.setTouchable(Touchable.enabled);
			final int gid=i;
			giftHead.addListener(new SoundClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Tapping the gift that is already chosen does nothing, so the highlight and
					// button state stay as they are.
					if(choosen!=gid){
						choosen=gid;
						Actor c=gifts_group.findActor("giftHead"+choosen);
						vip_red_back.setPosition(c.getX(Align.center), c.getY(Align.center),Align.center);
						// Example: choosing gift 4 with a count of 2 while sendchance is 0 leaves
						// send disabled and grey.
						if(DataGifts.instance.gifts[choosen]>0&&sendchance>0){
							button_send.setTouchable(Touchable.enabled);
							button_send.setColor(Color.WHITE);
						}else{
							button_send.setTouchable(Touchable.disabled);
							button_send.setColor(Color.GRAY);
						}
					}
				}
			});
		}
		gifts_group.setPosition(0, 0);
		Group wgroup=new Group();
		wgroup.setSize(gifts_group.getWidth(), gifts_group.getHeight());
		wgroup.addActor(gifts_group);
		ScrollPane scrollpane = new ScrollPane(wgroup);
		Actor gifts_back=ccsg.findActor("gifts_back");
		// Scroll area is 10 units shorter than gifts_back and centred on it, wrapping the gifts
		// moved to the wrapper's origin.
		scrollpane.setSize(wgroup.getWidth(),gifts_back.getHeight()-10);
		scrollpane.setPosition(gifts_back.getX(Align.center), gifts_back.getY(Align.center), Align.center);		
		ccsg.addActor(scrollpane);
		
		
		Actor button_buy=ccsg.findActor("button_buy");
		button_buy.setTouchable(Touchable.enabled);
		button_buy.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Opens the buy panel on top of this one.
				getStage().addActor(new GiftBuyPanel());
			}
		});
		// sendchance is still 0 here, so this sets the button disabled; updateGiftSend below sets
		// the real state.
		if(DataGifts.instance.gifts[choosen]>0&&sendchance>0){
			button_send.setTouchable(Touchable.enabled);
			button_send.setColor(Color.WHITE);
		}else{
			button_send.setTouchable(Touchable.disabled);
			button_send.setColor(Color.GRAY);
		}
		final Label sendtimeleft=(Label)ccsg.findActor("sendtimeleft");
		// sendtimeleft3 must exist before updateGiftSend runs, because that method writes the send
		// count into it.
		sendtimeleft3=Label3Utils.createLabel3(sendtimeleft,-0.64f);
		updateGiftSend();
		
		ccsg.addAction(new Action(){
			@Override
			public boolean act(float delta) {
				if(DataGifts.instance.updategiftsinsend){
					updateGiftSend();
				}
				// Returning false keeps the action running every frame while the panel is on
				// stage.
				return false;
			}
		});
		
		
		maindia.addActor(ccsg);
	}
	
	private void updateGiftSend(){
		// The flag is cleared before refreshing so the next frame does not refresh again.
		DataGifts.instance.updategiftsinsend=false;
		sendchance=DataGifts.instance.sendtime;
		sendtimeleft3.setText(""+sendchance);
		for(int id=1;id<=12;id++){
			Actor giftHead=gifts_group.findActor("giftHead"+id);
			Label giftnum=(Label)gifts_group.findActor("giftnum"+id);
			int gnum=DataGifts.instance.gifts[id];
			giftnum.setText(""+gnum);
			if(gnum==0){
				giftnum.setColor(Color.GRAY);
				giftHead.setColor(Color.GRAY);
			}else{
				giftnum.setColor(Color.WHITE);
				giftHead.setColor(Color.WHITE);
			}
		}
		// The reverse of the enable test used elsewhere: a count or send chance of zero or below
		// disables send, e.g. gift count 0 with 3 sends left.
		if(DataGifts.instance.gifts[choosen]<=0||sendchance<=0){
			button_send.setTouchable(Touchable.disabled);
			button_send.setColor(Color.GRAY);
		}else{
			button_send.setTouchable(Touchable.enabled);
			button_send.setColor(Color.WHITE);
		}
	}
	
	@Override
	protected void onclose() {
		dispose();
	}
	@Override
	public synchronized void dispose(){
		// The unloaded flag under synchronized makes repeat calls unload the layout only once.
		if(lazyload){
        	if(!this.unloaded){
        		this.unloaded = true;
        		MyAssets.getManager().unload(uipath);
        	}
        }
	}
}
