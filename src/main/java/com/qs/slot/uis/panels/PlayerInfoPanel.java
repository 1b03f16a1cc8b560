/*
 * Builds the profile window from a JSON layout and fills it from DataUser and DataProfile with
 * head, VIP badge, level, gender, name, age, location, bio, rewards, spin statistics and an event
 * list. Head, gender, name, age, location and bio each get an Action that never finishes. Each
 * frame it compares the value it last showed with the data and redraws on change, so edits from
 * PlayerHeadPanel or PlayerEditPanel, opened by the head and edit buttons, appear while this
 * window stays open. The layout asset is loaded synchronously and unloaded once in onclose.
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
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataProfile;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.slot.uis.utils.RewardItem;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.SoundClickListener;

public class PlayerInfoPanel extends Panel{
	private final String uipath = "slot2/ProfileNode/playerPanel.json";
	private final ManagerUIEditor uiEditor;
	Runnable ongotoclub;
	boolean lazyload = true;// 懒加载
	public PlayerInfoPanel(Runnable ongotoclub) {
		this.ongotoclub=ongotoclub;

		if (lazyload) {
			MyAssets.getManager()
					.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// finishLoading blocks so get() can return the layout right away. This load is matched
			// by the single unload in onclose.
			MyAssets.getManager().finishLoading();
		}

		// Logs a page-show analytics event, split by whether the user has any VIP points.
		if (DataUser.instance.vippoint>0) {
			SG.getSG().platformRelate.doodleRelate.flurry("mypage", "mypage_paid",
					"mypage_show");
		} else {
			SG.getSG().platformRelate.doodleRelate.flurry("mypage", "mypage_unpaid",
					"mypage_show");
		}
		uiEditor = (ManagerUIEditor) MyAssets.getManager().get(uipath);
		Group group = uiEditor.createGroup();

		group.findActor("windowbackground").setTouchable(Touchable.enabled);
		Actor button_off = group.findActor("button_off");
		button_off.setTouchable(Touchable.enabled);
		button_off.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		final Group head_back =(Group)group.findActor("head_back");
		head_back.setTouchable(Touchable.enabled);
		head_back.addListener(new SoundClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// Opens the head picker on top of this window. The head Action below picks up its
				// result once DataUser.instance.headid changes.
				getStage().addActor(new PlayerHeadPanel());
			}
		});

		Actor button_edit = group.findActor("button_edit");
		button_edit.setTouchable(Touchable.enabled);
		button_edit.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				getStage().addActor(new PlayerEditPanel());
			}
		});

		TitleUtils.setName(group, "MY PROFILE");

		// Every head is hidden first so that only the one matching headid shows. headid must lie
		// between 1 and 50 for that actor to exist.
		for (int i = 1; i <= 50; i++) {
			Actor head_now=head_back.findActor("head" + i);
			head_now.setVisible(false);
		}
		head_back.findActor("head" + DataUser.instance.headid)
				.setVisible(true);
		// act returns false, so the Action stays on the actor and runs every frame. When headid
		// changes, it hides the old head and shows the new one.
		head_back.addAction(new Action() {
			int showing=DataUser.instance.headid;
			@Override
			public boolean act(float delta) {
				if(showing!=DataUser.instance.headid){
					//换头像了
					head_back.findActor("head" + showing)
							.setVisible(false);
					showing=DataUser.instance.headid;
					head_back.findActor("head" + showing)
							.setVisible(true);
				}
				return false;
			}
		});

		Group pic_vip = (Group)group.findActor("pic_vip");
		pic_vip.setTouchable(Touchable.disabled);
		// Badges run from viplv1 to viplv9 and the one shown is vip + 1. So VIP level 0 shows
		// viplv1, and the level must be from 0 to 8.
		for (int i = 1; i <= 9; i++) {
			pic_vip.findActor("viplv" + i).setVisible(false);
		}
		pic_vip.findActor("viplv" + (DataUser.instance.vip + 1))
				.setVisible(true);

		Label text_level = (Label) group.findActor("text_level");
		text_level.setText("LV." + DataUser.instance.level);

		Group genders = (Group)group.findActor("genders");
		final Actor pic_gender_female = genders.findActor("pic_gender_female");
		final Actor pic_gender_male = genders.findActor("pic_gender_male");

		// Any gender value other than "MALE" shows the female icon, both here and in the polling
		// Action.
		if(DataProfile.instance.gender.equals("MALE")){
			pic_gender_female.setVisible(false);
		}else{
			pic_gender_male.setVisible(false);
		}
		genders.addAction(new Action() {
			String showing=DataProfile.instance.gender;
			@Override
			public boolean act(float delta) {
				if(!showing.equals(DataProfile.instance.gender)){
					//性别变了
					showing=DataProfile.instance.gender;
					if(showing.equals("MALE")){
						pic_gender_female.setVisible(false);
						pic_gender_male.setVisible(true);
					}else{
						pic_gender_female.setVisible(true);
						pic_gender_male.setVisible(false);
					}
				}
				return false;
			}
		});

		Actor button_logout = group.findActor("button_logout");
		Actor button_login = group.findActor("button_login");

		// All account buttons start hidden. Only one of logout or login is then shown and wired,
		// depending on the facebook flag, and the green and gray buttons stay hidden.
		group.findActor("button_logout").setVisible(false);
		group.findActor("button_login").setVisible(false);
		group.findActor("button_green").setVisible(false);
		group.findActor("buttontext_green").setVisible(false);
		group.findActor("button_gray").setVisible(false);
		group.findActor("buttontext_gray").setVisible(false);

		if (DataUser.instance.facebook) {
			button_logout.setVisible(true);
			button_logout.setTouchable(Touchable.enabled);
			button_logout.addListener(new ShadowClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					getStage().addActor(new LogoutPanel());
				}
			});

		} else {
			button_login.setVisible(true);
			button_login.setTouchable(Touchable.enabled);
			button_login.addListener(new ShadowClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Starts the Facebook login and logs which page it came from.
					SG.getSG().platformRelate.faceRelate.login();
					SG.getSG().platformRelate.doodleRelate.flurry("login", "facebooklogin",
							"mypage");
				}
			});
		}

		final Label text_name = (Label) group.findActor("text_name");
		text_name.setText(DataProfile.instance.username);
		// Same per-frame polling pattern as the head, comparing strings with equals.
		text_name.addAction(new Action() {
			String showing = DataProfile.instance.username;
			@Override
			public boolean act(float delta) {
				if(!showing.equals(DataProfile.instance.username)){
					//名字变了
					showing = DataProfile.instance.username;
					text_name.setText(showing);
				}
				return false;
			}
		});

		final Label text_age = (Label) group.findActor("text_age");
		text_age.setText(""+DataProfile.instance.userage);
		text_age.addAction(new Action() {
			int showing;
			@Override
			public boolean act(float delta) {
				if(showing!=DataProfile.instance.userage){
					//年龄变了
					showing = DataProfile.instance.userage;
					text_age.setText(""+showing);
				}
				return false;
			}
		});

		Actor dark_blue4_long = group.findActor("dark_blue4_long");

		dark_blue4_long.setVisible(false);

		final Label text_location = (Label) group.findActor("text_location");
		text_location.setText(DataProfile.instance.location);
		text_location.addAction(new Action() {
			String showing = DataProfile.instance.location;
			@Override
			public boolean act(float delta) {
				if(!showing.equals(DataProfile.instance.location)){
					//位置变了
					showing = DataProfile.instance.location;
					text_location.setText(showing);
				}
				return false;
			}
		});


		final Label text_info = (Label) group.findActor("text_info");

		// The center x is read before the label is widened to 445. This lets it be re-centered on
		// the same point once wrapping is turned on.
		float x = text_info.getX(Align.center);
		text_info.setWidth(445);
		text_info.setWrap(true);
		text_info.setX(x, Align.center);
		text_info.setText(DataProfile.instance.userinfo);
		text_info.addAction(new Action() {
			String showing = DataProfile.instance.userinfo;
			@Override
			public boolean act(float delta) {
				if(!showing.equals(DataProfile.instance.userinfo)){
					//简介变了
					showing = DataProfile.instance.userinfo;
					text_info.setText(showing);
				}
				return false;
			}
		});

		PythonDict reward = DataProfile.instance.rewardgets;
		if(reward!=null){
			// The strip reserves 70 px per entry in the dict.
			int count = reward.size;
			Group gotrewards=new Group();
			gotrewards.setSize(count*70f,35f);

			// i counts only the items actually placed, so they stay packed in the order reward1-4,
			// thumb, then gift1-12. Example: keys reward2, thumb and gift5 land at x 0, 70 and
			// 140.
			int i=0;
			for (int m = 1; m <= 4; m++) {
				if(reward.containsKey("reward"+m)){
					int value = PythonDictMapper.getInteger(reward, "reward"+m, 0);
					RewardItem rewardItem=new RewardItem("reward"+m, value);
					rewardItem.setPosition(i*70f,0f);
					i++;
					gotrewards.addActor(rewardItem);
				}
			}

			if(reward.containsKey("thumb")){
				int value = PythonDictMapper.getInteger(reward, "thumb", 0);
				RewardItem rewardItem=new RewardItem("thumb", value);
				rewardItem.setPosition(i*70f,0f);
				i++;
				gotrewards.addActor(rewardItem);
			}

			for (int m = 1; m <= 12; m++) {
				if(reward.containsKey("gift"+m)){
					int value = PythonDictMapper.getInteger(reward, "gift" + m, 0);
					RewardItem rewardItem=new RewardItem("gift"+m, value);
					rewardItem.setPosition(i*70f,0f);
					i++;
					gotrewards.addActor(rewardItem);
				}
			}

			ScrollPane gotrewards_scroll = new ScrollPane(gotrewards);
			Actor dark_blue7 = group.findActor("dark_blue7");
			// The viewport is the content width or the backdrop width minus 20, whichever is
			// smaller. Short strips get no empty scroll space, long ones scroll, and overscroll is
			// turned off.
			gotrewards_scroll.setSize(Math.min(gotrewards.getWidth(),dark_blue7.getWidth()-20),35f);
			gotrewards_scroll.setPosition(dark_blue7.getX(Align.center),dark_blue7.getY(Align.center),Align.center);
			gotrewards_scroll.setOverscroll(false,false);

			group.addActor(gotrewards_scroll);
		}

		Label text_totalspin = (Label) group.findActor("text_totalspin");
		text_totalspin.setText(""+DataProfile.instance.totalspin);

		Label text_spinwon = (Label) group.findActor("text_spinwon");
		text_spinwon.setText(""+DataProfile.instance.spinwon);

		Label text_totalwin = (Label) group.findActor("text_totalwin");
		text_totalwin.setText(""+DataProfile.instance.totalwin);

		Label text_largestwin = (Label) group.findActor("text_largestwin");
		text_largestwin.setText(""+DataProfile.instance.largewin);



		StringBuilder stringBuilder=new StringBuilder();
		// Joins the events with a newline between entries and none at the end. An empty list gives
		// empty text.
		for (int n = 0; n < DataProfile.instance.events.size; n++) {
			stringBuilder.append(DataProfile.instance.events.get(n));
			if(n<DataProfile.instance.events.size-1) {
				stringBuilder.append("\n");
			}
		}

		final Label text_eventa = (Label) group.findActor("text_event");
		text_eventa.setWidth(290);
		text_eventa.setWrap(true);
		text_eventa.setAlignment(Align.center,Align.left);
		text_eventa.setText(stringBuilder);
		// layout() computes the wrapped text so its glyph height can become the label height. The
		// scroll pane needs that height to know how far the content reaches.
		text_eventa.layout();
		text_eventa.setHeight(text_eventa.getGlyphLayout().height);

		Actor dark_blue12 = group.findActor("dark_blue12");
		// The scroll area sits centered on dark_blue12, 13 px shorter than it.
		float height = dark_blue12.getHeight()-13;
		ScrollPane scrollPane = new ScrollPane(text_eventa);
		scrollPane.setSize(290,height);
		scrollPane.setPosition(dark_blue12.getX(Align.center),
				dark_blue12.getY(Align.center),Align.center);
		group.addActor(scrollPane);

		maindia.addActor(group);
	}

	private boolean unloaded = false;
	@Override
	protected synchronized void onclose() {
		// synchronized together with the flag, so the asset reference is released at most once
		// even if onclose runs again.
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
}
