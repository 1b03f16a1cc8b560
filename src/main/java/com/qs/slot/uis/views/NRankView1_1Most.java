/*
 * Shows the weekly "most win" leaderboard in a window built from a UI layout asset, with the
 * current player's entry marked and a live countdown to the end of the week. The constructor loads
 * the layout, wires the close, tab and info buttons, fills a scroll list through updateRank1,
 * starts the countdown and then runs onopen. The field usershow is shared by a per-frame action
 * and three draw overrides, so at most one copy of the player's row is drawn: inside the list,
 * pinned at the list's bottom edge, or pinned near its top. Picking the "largest win" tab fetches
 * new data and replaces this view with NRankView1_2Largest.
 */
package com.qs.slot.uis.views;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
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
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.label.Label3;
import com.qs.slot.SG;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataTutorial;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.slot.uis.panels.RankInfoPanel;
import com.qs.slot.uis.tutorials.TutorialGirl;
import com.qs.slot.uis.utils.NRankItemPlayer;
import com.qs.slot.uis.utils.RankItemPlayer;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.SoundClickListener;

public class NRankView1_1Most extends View implements Disposable {
	/**
	 * The player's own row inside the list; it stays null when no ranked entry carries the
	 * player's id.
	 */
	private NRankItemPlayer urank;
	
	boolean lazyload = true;
	final String uipath = "slot2/RankNode/leaderView2.json";
	
	private Json json = new Json(JsonWriter.OutputType.json);

	/**
	 * Chooses which copy of the player's row draws: 0 the copy pinned near the top, 1 the in-list
	 * row, 2 the copy pinned at the bottom. It starts at 2 and stays there when the player is
	 * absent from the list.
	 */
	int usershow = 2;
	private boolean unloaded = false;
	
	PythonArray rank;
	PythonDict user;
	
	private final ManagerUIEditor uiEditor;
	private final Group ccsg; 
	private final Group friendsGroup; 
	private final ScrollPane clubscroll;
	
	public NRankView1_1Most(PythonArray rank, PythonDict user) {
		super();
		this.rank = rank;
		this.user = user;
		if (lazyload) {
			// Loads the layout and waits for it, so the get below finds it; dispose later unloads
			// the same path.
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		uiEditor = (ManagerUIEditor)MyAssets.getManager().get(uipath);
		ccsg = uiEditor.createGroup();

		Actor windowbackground = ccsg.findActor("windowbackground");
		// Scaled by the viewport factor and made touchable, so touches over the window hit the
		// background instead of actors beneath it.
		windowbackground.setScale(SG.getShipeiExtendViewport().getModScale());
		windowbackground.setTouchable(Touchable.enabled);

		TitleUtils.setName(ccsg, "RANKING");
		Actor actor1 = ccsg.findActor("button_off");
		actor1.setTouchable(Touchable.enabled);
		actor1.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Removed before disposing; dispose only unloads the layout asset and leaves the
				// actor tree alone.
				NRankView1_1Most.this.remove();
				NRankView1_1Most.this.dispose();
			}
		});
		
		initclub(ccsg);
		
		Group back_table_1 = (Group)ccsg.findActor("back_table_1");
		Group back_table_2 = (Group)ccsg.findActor("back_table_2");
		Group front_table_1 = (Group)ccsg.findActor("front_table_1");
		Group front_table_2 = (Group)ccsg.findActor("front_table_2");
		// The first tab is the selected one here, so the second front tab is hidden; the tabs are
		// chained left to right from x = 44, each placed at the right edge of the previous one.
		front_table_2.setVisible(false);
		
		front_table_1.setX(44);
		
		back_table_1.setX(front_table_1.getX(Align.right));
		back_table_2.setX(back_table_1.getX(Align.right));
		
		Label label1 = (Label)front_table_1.findActor("text");
		label1 = Label3Utils.createLabel3(label1, -2.56f);
		label1.setText("MOST WIN");
		
		label1 = (Label)back_table_1.findActor("text");
		label1 = Label3Utils.createLabel3(label1, -1.28f);
		label1.setText("LARGEST WIN");
		
		back_table_1.setTouchable(Touchable.enabled);
		back_table_1.addListener(new SoundClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// On success the new view is built, loading the same layout, before this view is
				// removed and disposed, so that load comes before this view's unload.
				PythonDict senddata = new PythonDict(){{
					put("method", "getrank2");
					put("id", DataUser.instance.uuid);
				}};
				NRankView1_1Most.this.getStage().addActor(new ConnectView2(senddata){
					@Override
					public void onsuccess(PythonDict result) {
						PythonArray rank = (PythonArray)result.get("rank");
						PythonDict user = (PythonDict)result.get("user");
						getStage().addActor(new NRankView1_2Largest(rank, user));
						NRankView1_1Most.this.remove();
						NRankView1_1Most.this.dispose();
					}
				});
			}
		});
		
		label1 = (Label)back_table_2.findActor("text");
		label1 = Label3Utils.createLabel3(label1, -1.28f);
		label1.setText("CLUB RANK");
		
		back_table_2.setTouchable(Touchable.enabled);
		back_table_2.addListener(new SoundClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
			}
		});
		// The club tab has an empty handler and is hidden, so it neither shows nor reacts.
		back_table_2.setVisible(false);
		
		friendsGroup = new Group();
		clubscroll = new ScrollPane(friendsGroup);
		
		// Must run after friendsGroup and clubscroll exist, because it sizes and places both.
		updateRank1();
		
		{
			final Label3 time_remain = Label3Utils.createLabel3((Label)ccsg.findActor("time_remain"), 8f);
			
			time_remain.addAction(new Action(){
				// countdown to the start of the next week
				long nownettime = SG.getSG().platformRelate.doodleRelate.getSystime()+DataTemp.instance.timemod;
				int nowweek = (int)(nownettime/60/60/24/7);
				int nextweek = nowweek+1;
				long nexttime = nextweek*60L*60L*24L*7L;
				
				@Override public boolean act(float delta) {
					long nownettime = SG.getSG().platformRelate.doodleRelate.getSystime()+DataTemp.instance.timemod;
					
					// Example: now = 1,000,000 gives week 1 and nexttime 1,209,600, so 209,600 s
					// remain and the label reads 02:10:13:20. After nexttime the value is clamped
					// to 0, and the label stays at 00:00:00:00 because nexttime is never
					// recomputed.
					float limitsec = nexttime - nownettime;
					if(limitsec < 0) limitsec = 0;
					
					int second = (int)(limitsec%60);
					int minute = (int)(limitsec/60%60);
					int hour = (int)(limitsec/60/60%24);
					// Days are taken modulo 7, so ten_day is always 0 and the day field runs from
					// 00 to 06.
					int day = (int)(limitsec/60/60/24%7);
					int ten_seconds = second/10;
					int one_seconds = second%10;
					int ten_minute = minute/10;
					int one_minute = minute%10;
					int ten_hour = hour/10;
					int one_hour = hour%10;
					int ten_day = day/10;
					int one_day = day%10;
					time_remain.setText(""+ten_day+one_day+":"+ten_hour+one_hour+":"+ten_minute+one_minute+":"+ten_seconds+one_seconds);
					// Returning false keeps the action running every frame for as long as the
					// label lives.
					return false;
				}
			});
		}
		addActor(ccsg);
		
		// Runs last, after the layout is attached to this view.
		onopen();
	}
	
	protected void onopen() {
		// The tutorial shows once, because the flag is set to 1 straight away and later opens skip
		// it.
		if (DataTutorial.instance.tutorial_ranking <= 0){
			TutorialGirl tutorialgirl = new TutorialGirl();
			tutorialgirl.setDialog("[#E94B49]Every week[] when ranking season ends, players earn rewards based on their ranks and the leaderboards are reset.");
			addActor(tutorialgirl);
			DataTutorial.instance.setTutorialRanking(1);
		}
	}

	private void updateRank1(){
		// 记载rank
		int rankcount = rank.size;
		String uid = PythonDictMapper.getString(user, "id", "");
		urank = null;
		// Each row is 53 units tall, and row i sits at (rankcount - 1) * 53 + 4 - i * 53, so row 0
		// is at the top. With 10 rows, row 0 is at y 481 and row 9 at y 4.
		friendsGroup.setSize(619, rankcount*53);
		int useri = 0;
		for (int i = 0; i < rankcount; i++) {
			PythonDict item = (PythonDict)rank.get(i);
			// The matching entry is drawn from the user dict, not the list item, and is added to
			// the list only later; if several entries match, the last one is kept.
			if(PythonDictMapper.getString(item, "id", "").equals(uid)) {
				urank = new NRankItemPlayer(user) { @Override public void draw(Batch batch, float parentAlpha) {
					if(usershow == 1) super.draw(batch, parentAlpha);
				} };
				urank.setPosition(0, (rankcount*53-53)+4-i*53);
				useri = i;
			}else{
				RankItemPlayer playeritem = new RankItemPlayer(item);
				playeritem.setPosition(0, (rankcount*53-53)+4-i*53);
				friendsGroup.addActor(playeritem);
			}
		}

		Actor search_back = ccsg.findActor("search_back");
		clubscroll.setWidth(619);
		// The viewport is the smaller of the background's inner height and the full list height,
		// so a short list leaves no empty scroll space. It is centred at the top, 5 units below
		// the background's top.
		clubscroll.setHeight(Math.min(search_back.getHeight()-10, friendsGroup.getHeight()));
		clubscroll.setPosition(search_back.getX(Align.center), search_back.getY(Align.top)-5, Align.top);
		// Placed right after search_back in draw order, so the list draws over the background and
		// under actors added later, including the pinned copies.
		ccsg.addActorAfter(search_back, clubscroll);
		
		if(user!=null && user.size > 0){
			if(urank!=null){
				// Added after the other rows, so it draws above them.
				friendsGroup.addActor(urank);
				final int fi=useri;
				ccsg.addAction(new Action(){
					Vector2 v2 = new Vector2();
					@Override public boolean act(float delta) {
						urank.setPosition(0, (rankcount*53-53)+4-fi*53);
						v2.set(0,0);
						urank.localToStageCoordinates(v2);
						if(v2.y < clubscroll.getY()){ // 已经低于当前uscroll位置了 需要在下面显示特殊层
							usershow = 2;
						}else if (v2.y > clubscroll.getY() + clubscroll.getHeight()-45){
							usershow = 0;
						}else{
							usershow = 1;
						}
						return false;
					}
				});
			}
			
			// Both pinned copies need the rank and rankwin keys, and they ignore touches so the
			// list beneath still scrolls. When the player is not in the list, usershow stays 2 and
			// the bottom copy shows the whole time.
			if(user.containsKey("rank") && user.containsKey("rankwin")){
				NRankItemPlayer player_shower_top = new NRankItemPlayer(user) { @Override public void draw(Batch batch, float parentAlpha) {
					if(usershow==2) super.draw(batch, parentAlpha);
				} };
				// Placed at the viewport's bottom edge and drawn while usershow is 2.
				player_shower_top.setPosition(clubscroll.getX(), clubscroll.getY());
				player_shower_top.setTouchable(Touchable.disabled);
				ccsg.addActor(player_shower_top);
				
				NRankItemPlayer player_shower_bot = new NRankItemPlayer(user) { @Override public void draw(Batch batch, float parentAlpha) {
					if(usershow==0) super.draw(batch, parentAlpha);
				} };
				// Placed 45 units below the viewport's top, matching the threshold in the
				// per-frame action, and drawn while usershow is 0.
				player_shower_bot.setPosition(clubscroll.getX(), clubscroll.getY()+clubscroll.getHeight()-45);
				player_shower_bot.setTouchable(Touchable.disabled);
				ccsg.addActor(player_shower_bot);
			}
		}
	}
	
	public void initclub(final Group clubview2) {
		// The info button requests rank info with infoid 1 and opens a RankInfoPanel with the
		// reply.
		Actor button_info = clubview2.findActor("button_info");
		button_info.setTouchable(Touchable.enabled);
		button_info.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PythonDict senddata = new PythonDict(){{
					put("method", "getrankinfo");
					put("infoid", 1);
					put("id", DataUser.instance.uuid);
				}};
				NRankView1_1Most.this.getStage().addActor(new ConnectView2(senddata){
					@Override
					public void onsuccess(PythonDict result) {
						super.onsuccess(result);
						getStage().addActor(new RankInfoPanel(result));
					}
				});
			}
		});
	}

	@Override
	public synchronized void dispose() {
		// The unloaded flag keeps this view from unloading the layout twice, for example after
		// closing and then switching tabs.
		if (lazyload && !unloaded){
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
}
