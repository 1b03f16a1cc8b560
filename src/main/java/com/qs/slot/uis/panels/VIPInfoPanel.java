/*
 * Builds the VIP club screen: a table of VIP levels whose benefit grid scrolls both ways while
 * three panes follow it. The followers are a header row of level names, a left column of benefit
 * names and a frame around the player's current level. The constructor loads two layout assets
 * synchronously and they are unloaded on close. The grid pane writes its visual scroll into
 * scrollX and scrollY during act, and the followers read those fields in draw, so all stay aligned
 * within one frame. Info buttons in the left column open a VIPItemInfo popup.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.data.DataTutorial;
import com.qs.slot.data.DataUser;
import com.qs.slot.data.DataVIP;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.slot.uis.functions.VIPUtils;
import com.qs.slot.uis.tutorials.TutorialGirl;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class VIPInfoPanel extends Panel implements Disposable{

	/**
	 * Always true as initialized, and field initializers run before the constructor body, so both
	 * the load here and the unload in dispose are taken.
	 */
	boolean lazyload = true;
	final String uipath;
	final String uipath2;
	private final ManagerUIEditor detailEditor;
	private final ManagerUIEditor backEditor;
	
	public VIPInfoPanel(){
		uipath = "slot2/VIPNode/vipPanel_Detail.json";
		uipath2 = "slot2/VIPNode/Utils/VIPBACK.json";
		if(lazyload){			
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().load(uipath2, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// finishLoading blocks until both layouts are ready, so the get calls below always
			// find a loaded asset.
			MyAssets.getManager().finishLoading();
		}
		
		detailEditor = MyAssets.getManager().get(uipath);
		backEditor = MyAssets.getManager().get(uipath2);
		Group group = detailEditor.createGroup();
		// The analytics event differs only by whether the player has any VIP points at all.
		if(DataUser.instance.vippoint > 0){
			SG.getSG().platformRelate.doodleRelate.flurry("VIP", "VIP_show", "show_paid");
		}
		else{
			SG.getSG().platformRelate.doodleRelate.flurry("VIP", "VIP_show", "show_unpaid");
		}
		Actor back = group.findActor("windowbackground");
		back.setTouchable(Touchable.enabled);
		Actor exit = group.findActor("button_off");
		exit.setTouchable(Touchable.enabled);
		exit.addListener(new ShadowClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
			
		});	
		
		TitleUtils.setName(group, "VIP CLUB");
		VIPUtils.addVipLogic(group);
		
		final Actor table = group.findActor("table_back");

		Group vipBack = backEditor.createGroup();
		{

			// Each section is lifted out of the back layout into a new group placed at the origin
			// so it can serve as a scroll pane's widget; adding it to the new group detaches it
			// from vipBack.
			final Group vipup = (Group) vipBack.findActor("VIPup");
			Group vipUpG = new Group();
			vipUpG.setSize(vipup.getWidth(), vipup.getHeight());
			vipup.setPosition(0, 0);
			vipUpG.addActor(vipup);
			
			Actor vip_red_back = vipup.findActor("vip_red_back");
			// Align value 1 is center, so this centres the red marker on the current level's
			// column: columns are 106 apart from 53, plus 3, e.g. vip 2 gives x = 53 + 212 + 3 =
			// 268.
			vip_red_back.setPosition(53 + DataUser.instance.vip * 106 + 3, 153.5f, 1);
			
			float vx = vip_red_back.getX(1);
			float vy = vip_red_back.getY(1);
			
			Actor kuang = vipup.findActor("vipkuang");
			// The frame is centred on the same point, then moved into vipKuangG further down so it
			// draws above the VIPback overlay.
			kuang.setPosition(vx, vy, 1);
			
			// Labels vip1..vip9 read index i-1, so the name and colour arrays need at least nine
			// entries.
			for(int i=1; i<=9; i++){
				Label name = ((Group) vipup.findActor("vip"+i)).findActor("level_name");
				
				
				name.setText(DataUser.instance.vipname[i-1].toUpperCase());
				
				name.setColor(DataVIP.instance.vipcolor[i-1]);
				
			}

			// Takes no input and never scrolls by itself; each draw copies the grid's horizontal
			// scroll, shifted by 3.
			ScrollPane vipScrollPane = new ScrollPane(vipUpG){
				public void act(float delta){
					super.act(delta);
				}
				
				public void draw(Batch batch, float parentAlpha){
					this.visualScrollX(VIPInfoPanel.this.scrollX - 3);
					super.draw(batch, parentAlpha);
				}
			};
			// Same x and width as the grid pane, but it starts 13 lower and is 307 tall instead of
			// 194, so it also covers the strip above the grid.
			vipScrollPane.setSize(454, 307);
			vipScrollPane.setPosition(table.getX() + 165 - 3, table.getY() + 8 - 13);
			group.addActor(vipScrollPane);
			vipScrollPane.setTouchable(Touchable.disabled);

			Group vipKuangG = new Group();
			vipKuangG.setSize(vipup.getWidth(), vipup.getHeight());

			final Group vipleft = (Group) vipBack.findActor("VIPleft");
			Group vipLG = new Group();
			vipLG.setSize(vipleft.getWidth(), vipleft.getHeight());
			vipleft.setPosition(0, 0);
			vipLG.addActor(vipleft);
			
			for(int i=1; i<=9; i++){
				
				Label text_info = vipleft.findActor("text_info"+i);
				Label3Utils.createLabel3(text_info, -1.28f);
				
				final int itemIndex = i;
				Actor button_info = vipleft.findActor("button_info"+i);
				button_info.setTouchable(Touchable.enabled);
				button_info.addListener(new ShadowClickListener(){
					// One vector per listener, reused on every click.
					private Vector2 pos = new Vector2();

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The button's centre is converted to stage coordinates and the popup is
						// anchored there, 10 units lower.
						float px = button_info.getWidth()/2;
						float py = button_info.getHeight()/2;
						pos.set(px, py);
						button_info.localToStageCoordinates(pos);
						
						// itemIndex runs 1..9, the same numbering VIPItemInfo maps to its text
						// entries.
						getStage().addActor(new VIPItemInfo(itemIndex, pos.x, pos.y-10));
						
						super.clicked(event, x, y);
					}
					
				});
				

			}
						
			ScrollPane vipScrollPane2 = new ScrollPane(vipLG){
				public void act(float delta){
					super.act(delta);
				}
				
				public void draw(Batch batch, float parentAlpha){
					this.visualScrollY(VIPInfoPanel.this.scrollY);
					super.draw(batch, parentAlpha);
				}
			};
			// Scrolls only vertically; with childrenOnly touch the info buttons receive clicks
			// while the pane takes no drag, so its position comes only from scrollY.
			vipScrollPane2.setScrollingDisabled(true, false);
			vipScrollPane2.setSize(605, 194);
			vipScrollPane2.setPosition(table.getX() + 8, table.getY() + 8);
			group.addActor(vipScrollPane2);
			vipScrollPane2.setTouchable(Touchable.childrenOnly);
			
			
			final Group vipinfo = (Group)vipBack.findActor("VIPinfo");
			Group vipinfoG = new Group();
			vipinfoG.setSize(vipinfo.getWidth(), vipinfo.getHeight());
			vipinfo.setPosition(0, 0);
			vipinfoG.addActor(vipinfo);
			{
				// Rows infos0..infos8 are 0-based here, unlike the 1-based loops above, and i also
				// indexes the per-level data arrays.
				for(int i=0; i<9; i++){
					
					Group thisvip = (Group) vipinfo.findActor("infos"+i);
					
					Label info1 = thisvip.findActor("info1");
					info1.setText("" + SG.getNumberFormat().format(DataUser.instance.vipneed[i]));
					Label info2 = thisvip.findActor("info2");
					// vippurchase is a multiplier: 1.25 gives 125 - 100 = 25%, and the int cast
					// truncates any fraction.
					info2.setText(SG.getNumberFormat().format((int)(DataUser.instance.vippurchase[i]*100f-100f)) + "%");
					Label info3 = thisvip.findActor("info3");
					// Daily and lobby values are fractions, e.g. 0.5 gives 50%.
					info3.setText(SG.getNumberFormat().format((int)(DataUser.instance.vipdaily[i]*100f)) + "%");
					Label info4 = thisvip.findActor("info4");
					info4.setText(SG.getNumberFormat().format((int)(DataUser.instance.viplobby[i]*100f)) + "%" );
					Label info5 = thisvip.findActor("info5");
					info5.setText("" + SG.getNumberFormat().format(DataUser.instance.vipfriend[i]));
					Label info6 = thisvip.findActor("info6");
					info6.setText("" + SG.getNumberFormat().format(DataUser.instance.vipsendgift[i]));
					
					// Each benefit cell has four icons and exactly one stays visible: yes when the
					// flag is set, no otherwise, light on the current level's row and dark on
					// every other row; info8 and info9 follow the same pattern.
					if(DataUser.instance.vipcollect[i]){
						((Group)thisvip.findActor("info7")).findActor("no_dark").setVisible(false);
						((Group)thisvip.findActor("info7")).findActor("no_light").setVisible(false);
						if(DataUser.instance.vip == i){
							((Group)thisvip.findActor("info7")).findActor("yes_dark").setVisible(false);
						}else{
							((Group)thisvip.findActor("info7")).findActor("yes_light").setVisible(false);
						}
					}else{
						((Group)thisvip.findActor("info7")).findActor("yes_dark").setVisible(false);
						((Group)thisvip.findActor("info7")).findActor("yes_light").setVisible(false);
						if(DataUser.instance.vip == i){
							((Group)thisvip.findActor("info7")).findActor("no_dark").setVisible(false);
						}else{
							((Group)thisvip.findActor("info7")).findActor("no_light").setVisible(false);
						}
					}
					
					if(DataUser.instance.vipgift1[i]){
						((Group)thisvip.findActor("info8")).findActor("no_dark").setVisible(false);
						((Group)thisvip.findActor("info8")).findActor("no_light").setVisible(false);
						if(DataUser.instance.vip == i){
							((Group)thisvip.findActor("info8")).findActor("yes_dark").setVisible(false);
						}else{
							((Group)thisvip.findActor("info8")).findActor("yes_light").setVisible(false);
						}
					}else{
						((Group)thisvip.findActor("info8")).findActor("yes_dark").setVisible(false);
						((Group)thisvip.findActor("info8")).findActor("yes_light").setVisible(false);
						if(DataUser.instance.vip == i){
							((Group)thisvip.findActor("info8")).findActor("no_dark").setVisible(false);
						}else{
							((Group)thisvip.findActor("info8")).findActor("no_light").setVisible(false);
						}
					}
					if(DataUser.instance.vipgift2[i]){
						((Group)thisvip.findActor("info9")).findActor("no_dark").setVisible(false);
						((Group)thisvip.findActor("info9")).findActor("no_light").setVisible(false);
						if(DataUser.instance.vip == i){
							((Group)thisvip.findActor("info9")).findActor("yes_dark").setVisible(false);
						}else{
							((Group)thisvip.findActor("info9")).findActor("yes_light").setVisible(false);
						}
					}else{
						((Group)thisvip.findActor("info9")).findActor("yes_dark").setVisible(false);
						((Group)thisvip.findActor("info9")).findActor("yes_light").setVisible(false);
						if(DataUser.instance.vip == i){
							((Group)thisvip.findActor("info9")).findActor("no_dark").setVisible(false);
						}else{
							((Group)thisvip.findActor("info9")).findActor("no_light").setVisible(false);
						}
					}

				}
			}
			
			Label highlight = (Label) vipBack.findActor("highlight");
			Label.LabelStyle lstyle = highlight.getStyle();
			// Gives the current level's six text cells the highlight label's style; cells 7 to 9
			// are icons and are left alone.
			Group thisLevel = (Group) vipinfo.findActor("infos"+DataUser.instance.vip);
			for(int i=1; i<=6; i++){
				((Label)thisLevel.findActor("info"+i)).setStyle(lstyle);
			}

			// The only pane that takes user input; after each act it publishes its visual scroll
			// for the followers.
			ScrollPane vipScrollPane3 = new ScrollPane(vipinfoG){
				
				public void act(float delta){
					super.act(delta);
					
					// the header and left column panes follow this pane's scroll position
					VIPInfoPanel.this.scrollX = getVisualScrollX();
					VIPInfoPanel.this.scrollY = getVisualScrollY();
				}
			};
			
			vipScrollPane3.setSize(454, 194);
			vipScrollPane3.setPosition(table.getX() + 165 - 3, table.getY() + 8);
			group.addActor(vipScrollPane3);	
			// Keeps the grid's scroll inside its content range, and that value is what the
			// followers copy.
			vipScrollPane3.setOverscroll(false, false);
			// Layout must run first because setScrollX clamps to the maximum scroll computed in
			// layout; without it the start position would be clamped to zero.
			vipScrollPane3.validate();
			// Starts with the current level's column at the left; updateVisualScroll jumps there
			// at once instead of animating.
			vipScrollPane3.setScrollX(vip_red_back.getX());
			vipScrollPane3.updateVisualScroll();
			
			Actor vipback = vipBack.findActor("VIPback");
			vipback.setPosition(table.getX(), table.getY());
			// Added after the three panes so the frame draws over them; it takes no touch, so it
			// doesn't block drags on the grid.
			group.addActor(vipback);
			vipback.setTouchable(Touchable.disabled);
			
			// Holds only the current-level frame and is added last, so the frame draws on top of
			// VIPback.
			ScrollPane vipNumberPane = new ScrollPane(vipKuangG){
				public void act(float delta){
					super.act(delta);
				}
				
				public void draw(Batch batch, float parentAlpha){
					this.visualScrollX(VIPInfoPanel.this.scrollX - 3);
					super.draw(batch, parentAlpha);
				}
			};
			vipKuangG.addActor(kuang);
			vipNumberPane.setSize(454, 307);
			vipNumberPane.setPosition(table.getX() + 165 - 3, table.getY() + 8 - 13);
			group.addActor(vipNumberPane);
			vipNumberPane.setTouchable(Touchable.disabled);
		}
		maindia.addActor(group);	
	}

	/**
	 * Written in the grid pane's act and read in the followers' draw; act runs before draw each
	 * frame.
	 */
	float scrollX = 0;
	float scrollY = 0;
	
	@Override
	protected void onopen() {
		
		// The tutorial shows only while the counter is zero or below; setting it to 1 stops it
		// from showing on later opens.
		if(DataTutorial.instance.tutorial_vip <= 0){
			
			TutorialGirl tg = new TutorialGirl();
			tg.setDialog("After purchase in the game, you can receive exclusive in-game [#E94B49]benefits[] and [#E94B49]rewards[]. Check your VIP level and privileges here.");
			getStage().addActor(tg);
			
			DataTutorial.instance.setTutorialVip(1);
		}
	}
	
	
	@Override
	protected void onclose() {
		this.dispose();
	}
	
	/**
	 * Keeps each layout from being unloaded more than once if dispose runs again after onclose.
	 */
	private boolean unloaded = false;
	
	@Override
	public synchronized void dispose() {
		if(lazyload){
			if(!unloaded){
				unloaded = true;
				MyAssets.getManager().unload(uipath);
				MyAssets.getManager().unload(uipath2);
			}
		}
	}
}
