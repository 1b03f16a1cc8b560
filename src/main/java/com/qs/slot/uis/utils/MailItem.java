/*
 * Builds one mail-list row from a mail dict. It loads a layout, makes a fresh actor tree from it,
 * and shows or hides parts of that tree according to the dict's flags and its mailtype. Clicking
 * the row background opens a detail panel chosen by the same mailtype and adds it to the row's
 * stage. The layout is loaded in the constructor, and dispose unloads it at most once per
 * instance.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;
import com.qs.slot.uis.panels.MailClubCBPanel;
import com.qs.slot.uis.panels.MailClubCoinPanel;
import com.qs.slot.uis.panels.MailClubInvitePanel;
import com.qs.slot.uis.panels.MailDeletePanel;
import com.qs.slot.uis.panels.MailGiftPanel;
import com.qs.slot.uis.panels.MailRankPanel;
import com.qs.slot.uis.panels.MailVIP1Panel;
import com.qs.slot.uis.panels.MailVIP2Panel;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

import java.util.Map;

public class MailItem extends Group implements Disposable {
	/**
	 * When true, the constructor loads the layout and dispose unloads it, so both sides depend on
	 * the same flag to stay paired.
	 */
	boolean lazyload=true;
	final String uipath="slot2/MailNode/Utils/mailInfo1.json";
	/**
	 * Set by the first dispose so that later calls do not unload the layout again.
	 */
	private boolean unloaded=false;
	
	ManagerUIEditor ccs;
	/**
	 * The tree built from the layout. Every findActor lookup below searches it, and it becomes
	 * this row's only child.
	 */
	private final Group ccsg;
	PythonDict mailinfo;
	int mailid;
	Map<String, Object> handler;
	
	public MailItem(int id, PythonDict dict){
		mailid=id;
		mailinfo=dict;
		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// Blocks until the queued layout is ready, so the get call below can return it at
			// once.
			MyAssets.getManager().finishLoading();
	   	}

		ccs=(ManagerUIEditor)MyAssets.getManager().get(uipath);	
		
		ccsg =ccs.createGroup();
		// The row takes its size from the layout group, which is added as a child only at the end.
		this.setSize(ccsg.getWidth(), ccsg.getHeight());
		
		Actor actor=ccsg.findActor("mail_back");
		actor.setTouchable(Touchable.enabled);
		actor.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				openMail();
			}
		});
		actor=ccsg.findActor("button_delete");
		actor.setTouchable(Touchable.enabled);
		actor.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The panel is added to the row's stage, so the row must be on a stage when this
				// is clicked.
				getStage().addActor(new MailDeletePanel());
			}
		});
		// The button is hidden here, so this listener only fires if something later shows the
		// button.
		actor.setVisible(false);
		//未读邮件小红点
		actor=ccsg.findActor("pic_dot");
		actor.setVisible(false);

		// newmail defaults to 1, so a dict without the key still shows the unread dot.
		int newmail=PythonDictMapper.getInteger(mailinfo, "newmail", 1);
		if(newmail==1){
			actor=ccsg.findActor("pic_dot");
			actor.setVisible(true);
		}
		//是否领取了礼物
		actor=ccsg.findActor("gift_open");
		actor.setVisible(false);
		
		// When get is 1, the closed gift is swapped for the open one and the read mark is shown.
		// Any other value leaves gift_open and pic_read hidden and leaves gift as the layout has
		// it.
		int get=PythonDictMapper.getInteger(mailinfo, "get", 0);
		if(get==1){
			actor=ccsg.findActor("gift_open");
			actor.setVisible(true);
			
			actor=ccsg.findActor("gift");
			actor.setVisible(false);
		}
		//是否阅读了邮件
		if(get==1){
			actor=ccsg.findActor("pic_read");
			actor.setVisible(true);
		}else{
			actor=ccsg.findActor("pic_read");
			actor.setVisible(false);
		}
		//邮件类型
		Group headnodes;
		// All four head groups start hidden. The branch below shows at most one of them, and an
		// unknown mailtype shows none.
		headnodes=(Group)(ccsg.findActor("headnode"));
		Group usnode=(Group)(headnodes.findActor("userHead"));
		usnode.setVisible(false);
		Group clubnode=(Group)(headnodes.findActor("clubHead"));
		clubnode.setVisible(false);
		Group vipnode=(Group)(headnodes.findActor("vipHead"));
		vipnode.setVisible(false);
		Group medalnode=(Group)(headnodes.findActor("medalHead"));
		medalnode.setVisible(false);
		
		String type=PythonDictMapper.getString(mailinfo, "mailtype", "unknown");
		Label label=(Label)ccsg.findActor("text_title");
		// The title colour is set once before branching, so every type shares it. An unknown type
		// keeps the layout's title text.
		label.setColor(1f, 220f/255f, 90f/255f, 1);
		if(type.equals("invite")){
			int headid=PythonDictMapper.getInteger(mailinfo, "headid", 1);
			String from=PythonDictMapper.getString(mailinfo, "from", "unknown");
			String clubname=PythonDictMapper.getString(mailinfo, "clubname", "unknown");
			label.setText("Club join invitation from "+from);
			//礼物隐藏
			actor=ccsg.findActor("gift");
			actor.setVisible(false);
			actor=ccsg.findActor("gift_open");
			actor.setVisible(false);
			
			usnode.setVisible(true);
			
			Actor a;
			// Hides every portrait except head<headid>; for example, headid 7 leaves only head7. A
			// headid outside 1–50 hides them all.
			for(int i=1;i<=50;i++){
				if(i==headid) continue;
				a=usnode.findActor("head"+i);
				a.setVisible(false);
			}
			
		}else if(type.equals("gift")){
			int headid=PythonDictMapper.getInteger(mailinfo, "headid", 1);
			String from=PythonDictMapper.getString(mailinfo, "from", "unknown");
			
			label.setText(from+" send you a gift.");
			
			usnode.setVisible(true);
			
			Actor a;
			for(int i=1;i<=50;i++){
				if(i==headid) continue;
				a=usnode.findActor("head"+i);
				a.setVisible(false);
			}
		}else if(type.equals("clubcoin")){
			int headid=PythonDictMapper.getInteger(mailinfo, "headid", 1);
			label.setText("Club gift pack.");
			
			clubnode.setVisible(true);
			
			Actor a;
			// Club emblems run from 1 to 12, and only clubHead<headid> stays visible.
			for(int i=1;i<=12;i++){
				if(i==headid) continue;
				a=clubnode.findActor("clubHead"+i);
				a.setVisible(false);
			}
		}else if(type.equals("clubcoinuser")){
			int headid=PythonDictMapper.getInteger(mailinfo, "headid", 1);
			String username=PythonDictMapper.getString(mailinfo, "username", "unknown");
			label.setText(username+" send you a club offer.");
			
			usnode.setVisible(true);
			
			Actor a;
			for(int i=1;i<=50;i++){
				if(i==headid) continue;
				a=usnode.findActor("head"+i);
				a.setVisible(false);
			}
		}else if(type.equals("reward")){
			int level=PythonDictMapper.getInteger(mailinfo, "rewardlevel", 1);
			label.setText("Season-end reward.");
			// Level 5 and above shows no medal and hides the head background. Levels 1–4 show
			// cup<level>.
			if(level>=5){
				actor=(ccsg.findActor("pic_headback"));
				actor.setVisible(false);
				
			}else{
				medalnode.setVisible(true);
				
				Actor a;
				for(int i=1;i<=4;i++){
					if(i==level) continue;
					a=medalnode.findActor("cup"+i);
					a.setVisible(false);
				}
			}			
			
		}else if(type.equals("vip")){
			int vip=PythonDictMapper.getInteger(mailinfo, "rewardtype", 1);
			if(vip==1) label.setText("VIP Gift package.");
			else label.setText("VIP Luxury gift package.");
			
			headnodes.findActor("vipHead").setVisible(true);
			
			Actor a;
			for(int i=1;i<=9;i++){
				// The badge follows the current user's VIP level, not the mail. vip<n> stays
				// visible when n-1 equals DataUser.instance.vip, so level 0 shows vip1 and level 8
				// shows vip9.
				if(i-1==DataUser.instance.vip) continue;
				a=vipnode.findActor("vip"+i);
				a.setVisible(false);
			}
		}
		//剩余时间
		long t=PythonDictMapper.getLong(mailinfo, "time", 0L);
		// Days left are the mail's day plus 30, minus the entry day. The mail's day is time
		// divided by 86,400,000 and the entry day is entertime divided by 86,400. For example,
		// time 864,000,000 gives day 10 and entertime 1,728,000 gives day 20, so 10+30-20 = 20.
		// Negative results clamp to 0.
		int time=(int)(t/24/60/60/1000+30-(long)DataTemp.instance.entertime/24/60/60);
		if(time<0) time=0;
		
		label=(Label)ccsg.findActor("text_time");
		
		// At five days or fewer the row switches to text_time2. The label variable then points at
		// it, so the countdown text lands on the label that is shown.
		if(time<=5){
			label.setVisible(false);
			label=(Label)ccsg.findActor("text_time2");
			label.setVisible(true);
		}
		label.setText(time+" DAYS LEFT");
		
		// The tree is attached only after every visibility change is made.
		this.addActor(ccsg);
		
	}
	/**
	 * Opens the detail panel matching mailtype and does nothing for an unknown type. It relies on
	 * getStage(), so the row must be on a stage.
	 */
	private void openMail(){
		String type=PythonDictMapper.getString(mailinfo, "mailtype", "unknown");
		if(type.equals("invite")){
				this.getStage().addActor(new MailClubInvitePanel(mailinfo));
		}else if(type.equals("gift")){
			this.getStage().addActor(new MailGiftPanel(mailinfo));
		}else if(type.equals("clubcoin")){
			this.getStage().addActor(new MailClubCBPanel(mailinfo));
		}else if(type.equals("clubcoinuser")){
			this.getStage().addActor(new MailClubCoinPanel(mailinfo));
		}else if(type.equals("reward")){
			this.getStage().addActor(new MailRankPanel(mailinfo));
		}else if(type.equals("vip")){
			int vip=PythonDictMapper.getInteger(mailinfo, "rewardtype", 1);
			// rewardtype 1 opens the VIP1 panel and any other value opens VIP2, which matches the
			// title chosen in the constructor.
			if(vip==1){
				this.getStage().addActor(new MailVIP1Panel(mailinfo));
			}else{
				this.getStage().addActor(new MailVIP2Panel(mailinfo));
			}
		}			
	}

	
	@Override
	public synchronized void dispose() {
		if(lazyload){
			if(!unloaded){
				unloaded=true;
				MyAssets.getManager().unload(uipath);
			}
		}	
	}

	
	

}
