/*
 * Shows a scrollable list of twelve buyable gifts and sends a purchase through one of two routes.
 * The layout asset is loaded synchronously in the constructor and unloaded at most once when the
 * panel closes. Each row for gift id 1 to 12 is filled from parallel arrays indexed by that id,
 * and index 0 is left unused. A row's buy button sends ids 1–8 to a coin purchase, which checks
 * the local balance and then makes a ConnectView2 request, and ids 9–12 to the platform billing
 * call. A per-frame Action polls the shared DataGifts.updategiftsinbuy flag and, when it is set,
 * refreshes the owned counts and clears it.
 */
package com.qs.slot.uis.panels;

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
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataGifts;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class GiftBuyPanel extends Panel implements Disposable {
	/**
	 * Indexed by gift id 0..12, and only entries 9–12 are non-zero.
	 */
	static public long[] coin={0,0,0,0,0,0,0,0,0,50000,750000,2500000,5000000};
	/**
	 * A null entry hides the row's gold label in setGold, so only ids 9–12 show a coin bonus text.
	 */
	static public String[] gold={
		null,  null,  null,  null,  null,  null,  null,  null,   null,
		"50K COINS","750K COINS","2.5M COINS","5M COINS"
	};
	/**
	 * Shown as "<value> EXP" on each row; entry 0 is never shown because rows start at id 1.
	 */
	static public String[] exp={
		"0",  "1K",  "5K", "10K", "50K","100K","500K", "5M",   "10M",
		"100K",  "3M",  "30M",    "100M"
	};
	/**
	 * When true, the constructor loads the layout asset and dispose unloads it.
	 */
	boolean lazyload=true;
	final String uipath="slot2/FriendNode/friendsPanel_buygift.json";
	/**
	 * A zero entry hides the row's VIP label in setVip; ids 9–12 show their points formatted with
	 * SG's number format.
	 */
	int[] vip={0,0,0,0,0,0,0,0,0,10,150,500,1000};
	/**
	 * Display strings only: ids 1–8 are coin prices drawn beside the coin icon, and ids 9–12 are
	 * dollar prices drawn with the icon hidden.
	 */
	String[] price={"0.99","10K","50K","100K","500K","1M","5M","50M","100M","$0.99","$14.99","$49.99","$99.99"};
	/**
	 * Numeric coin cost compared with DataUser.coin before a coin purchase; ids 9–12 are zero
	 * because they go through billing, not coins.
	 */
	int[] pricenum={0,10000,50000,100000,500000,1000000,5000000,50000000,100000000,0,0,0,0};
	private Json json;
    /**
     * Guards dispose so the shared asset is unloaded only once, even if dispose runs again.
     */
    private boolean unloaded;
    
    private final ManagerUIEditor ccs;
    /**
     * "paid" when the user has any VIP points, otherwise "unpaid"; it becomes part of the
     * analytics category on each purchase.
     */
    private final String usertype;
    /**
     * Sized 13 so the array index equals the gift id; slot 0 stays null.
     */
    Group[] giftbuys;
	public GiftBuyPanel(){
		json=new Json(JsonWriter.OutputType.json);
        this.unloaded = false;
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
			// Blocks until the layout is loaded, so the get on the next line can return it.
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		Group back = ccs.createGroup();
		if(DataUser.instance.vippoint>0){
			usertype="paid";
		}else{
			usertype="unpaid";
		}
		// A touchable background catches touches that land on the panel, so they do not fall
		// through to actors behind it.
		back.findActor("windowbackground").setTouchable(Touchable.enabled);
		Actor button_off=back.findActor("button_off");
		button_off.setTouchable(Touchable.enabled);
		button_off.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		TitleUtils.setName(back, "BUY GIFTS");
		Actor show_back=back.findActor("show_back");
		Group gift_group=(Group)back.findActor("gift_group");
		giftbuys=new Group[13];
		for(int i=1;i<=12;i++){
			giftbuys[i]=(Group)gift_group.findActor("giftbuy"+i);
			setHead(giftbuys[i],i);
			setHas(i,DataGifts.instance.gifts[i]);
			setExp(i,exp[i]);
			setVip(i,vip[i]);
			setGold(i,gold[i]);
			// True selects the coin-price layout for ids 1–8; ids 9–12 get the dollar layout.
			setPrice(i, price[i], i<=8);
			Actor button_buy=giftbuys[i].findActor("button_buy");
			button_buy.setTouchable(Touchable.enabled);
			// A final copy of the loop index, so each listener keeps its own gift id.
			final int gid=i;
			button_buy.addListener(new ShadowClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					buygift(gid);
				}
			});
		}
		// The gift rows are moved to the origin of a same-sized wrapper so the scroll pane scrolls
		// the whole block, which is shown 10 units shorter than show_back and centred on it.
		gift_group.setPosition(0, 0);
		Group wgroup=new Group();
		wgroup.setSize(gift_group.getWidth(), gift_group.getHeight());
		wgroup.addActor(gift_group);
		ScrollPane scrollpane = new ScrollPane(wgroup);
		scrollpane.setSize(wgroup.getWidth(),show_back.getHeight()-10);
		scrollpane.setPosition(show_back.getX(Align.center), show_back.getY(Align.center), Align.center);		
		
		back.addActor(scrollpane);
		// Returning false keeps the action attached, so the flag is checked on every frame while
		// the panel is on stage.
		back.addAction(new Action(){
			@Override
			public boolean act(float delta) {
				if(DataGifts.instance.updategiftsinbuy){
					updateGiftNum();
				}
				return false;
			}
		});
		maindia.addActor(back);
	}
	private void setGold(int id,String name){
		if(name==null){
			((Label)giftbuys[id].findActor("text_gold")).setVisible(false);
		}else{
			((Label)giftbuys[id].findActor("text_gold")).setText(name);
		}
	}
	
	private void setExp(int id,String number){
		((Label)giftbuys[id].findActor("text_exp")).setText(number+" EXP");
	}
	private void setHas(int id,int number){
		((Label)giftbuys[id].findActor("text_gifthas")).setText(""+number);
	}
	private void setVip(int id,int number){
		if(number==0){
			((Label)giftbuys[id].findActor("text_vip")).setVisible(false);
		}else{
			((Label)giftbuys[id].findActor("text_vip")).setText(SG.getNumberFormat().format(number)+" VIP POINTS");
		}
	}
	private void setPrice(int id,String number,boolean coin){
		Label text_price=(Label)giftbuys[id].findActor("text_price");
		if(coin){
			text_price.setText(number);
		}else{
			text_price.setText(number);
			// With the coin icon hidden, the dollar label is recentred horizontally at a fixed x
			// and keeps its vertical centre.
			text_price.setPosition(52.5f,text_price.getY(Align.center),Align.center);
			giftbuys[id].findActor("pic_coin").setVisible(false);
		}
	}
	/**
	 * Each row's head_back holds all twelve gift heads; every head except the one matching the row
	 * id is hidden.
	 */
	private void setHead(Group giftbuy,int id){
		Group head_back=(Group)giftbuy.findActor("head_back");
		for(int i=1;i<=12;i++){
			if(i!=id){
				head_back.findActor("giftHead"+i).setVisible(false);
			}
		}
	}
	
	private void buygift(int gid){
		// Ids 1–8 are coin gifts and 9–12 are billed gifts, matching the price layout chosen in
		// the constructor.
		if(gid<=8){
			buyGiftCoin(gid);
		}else{
			buyGiftMoney(gid);
		}
	}
	private void buyGiftMoney(final int gid){
		SG.getSG().platformRelate.doodleRelate.flurry("friends_"+usertype, "gift", "bug_gift_"+gid);
		SG.getSG().platformRelate.doodleRelate.doBill(gid);
	}

	private void buyGiftCoin(final int gid){
		// Example: gift 3 costs 50000; with a balance of 40000 the no-coin panel opens and no
		// request is built.
		if(gid<=8&&DataUser.instance.coin<pricenum[gid]){
			getStage().addActor(new ErrorNoCoinPanel());
			return;
		}else{
			SG.getSG().platformRelate.doodleRelate.flurry("friends_"+usertype, "gift", "bug_gift_"+gid);
			// Request payload naming the buygift method, the buyer's uuid and the gift id.
			PythonDict dict=new PythonDict(){{
				put("method","buygift");
				put("id",DataUser.instance.uuid);
				put("giftid",gid);
			}};
			ConnectView2 cv2=new ConnectView2(dict){
				@Override
				public void onfail(PythonDict result, boolean netError) {
					// A server failure whose info is "NOCOIN" opens the no-coin panel; any other
					// failure, including one without info (which reads as the default message),
					// goes to the default handling.
					if(PythonDictMapper.getString(result, "info", "Your connection seems to have been lost. Please try again later.").equals("NOCOIN")){
						getStage().addActor(new ErrorNoCoinPanel());
					}else{
						super.onfail(result, netError);
					}
				}
			};
			getStage().addActor(cv2);
		}
	}
	private void updateGiftNum(){
		// The flag is cleared first so the per-frame action does not repeat the refresh on the
		// next frame.
		DataGifts.instance.updategiftsinbuy=false;
		for(int id=1;id<=12;id++){
			int gnum=DataGifts.instance.gifts[id];
			setHas(id, gnum);
		}
	}
	@Override
	protected void onclose() {
		// Closing the panel releases its layout asset.
		dispose();
	}
	@Override
	public synchronized void dispose(){
		// Synchronized together with the unloaded flag, so concurrent or repeated calls unload the
		// asset once.
		if(lazyload){
        	if(!this.unloaded){
        		this.unloaded = true;
        		MyAssets.getManager().unload(uipath);
        	}
        }
	}
}
