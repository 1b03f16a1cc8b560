/*
 * Builds the lobby's bottom menu bar from a UI layout file that it loads synchronously through the
 * shared asset manager, then wires up the bar's buttons and status badges. The club, leaderboard
 * and inbox buttons send a request through ConnectView2 with the user's uuid and add a panel or
 * view to the stage when it succeeds; the friend button opens its panel directly. Badges, the
 * weekly leaderboard countdown and the energy bar are driven by Actions that never finish, so each
 * frame they re-read shared singletons such as DataUser, DataClubDaily and DataMails. The collect,
 * spin and countdown area picks one of its three states in the constructor, and the spin and coin
 * click handlers later switch it to the countdown. dispose unloads the layout only once.
 */
package com.qs.slot.uis.layers;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataClubDaily;
import com.qs.slot.datanet.DataMails;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.floating.SendSuccessFloating;
import com.qs.slot.uis.functions.TransmitUtils;
import com.qs.slot.uis.panelcontrol.NetPanelControl;
import com.qs.slot.uis.panels.MailPanel;
import com.qs.slot.uis.panels.TaskPanel;
import com.qs.slot.uis.views.LobbySpinView;
import com.qs.slot.uis.views.NRankView1_1Most;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.SoundClickListener;

public class MenuUIDownLow extends MenuUIDown {

	/**
	 * When true, the constructor loads the layout itself and dispose unloads it; unloaded stops
	 * dispose from unloading twice.
	 */
	boolean lazyload = true;
	final String uipath = "slot2/MenuNode/menuDown.json";
	private Json json = new Json(JsonWriter.OutputType.json);
	boolean unloaded = false;
	/**
	 * Layout asset from the asset manager, used to create the menu group; it stays valid until
	 * dispose unloads uipath.
	 */
	private final ManagerUIEditor ccs;

	public MenuUIDownLow(float barHeight, float height, float width) {
		super(barHeight, height, width);
		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("slot2/"));
			// finishLoading blocks until the queued layout is loaded; without it the get call
			// below would throw because the asset would not be loaded yet.
			MyAssets.getManager().finishLoading();
			unloaded = false;
		}
		ccs = MyAssets.getManager().get(uipath);

		Group menuUI = ccs.createGroup();

		// The code treats 800 by 480 as the layout's base size. On wider screens both side
		// background strips are widened. Example: width 1000 gives w = 100 + 16 = 116, so strip 1
		// spans -108 to 8 and strip 2 spans 792 to 908, each reaching 8 past the extra margin.
		if (width>800){

			Actor bgSp1= menuUI.findActor("down_bg_sp_1");
			Actor bgSp2= menuUI.findActor("down_bg_sp_2");
			float w= (width-800)/2+16;
			bgSp1.setWidth(w);
			bgSp2.setWidth(w);

			bgSp1.setX(8, Align.right);
			bgSp2.setX(800-8, Align.left);
		}
		else if (height>480){
			menuUI.setY(-(height-480)/2);
		}

//   ===============================buttons======================

		// friend
		Actor button_friend = menuUI.findActor("button_friend");

		// Enabled explicitly so the click listener below gets input whatever touchable setting the
		// layout gave the actor.
		button_friend.setTouchable(Touchable.enabled);
		button_friend.addListener(new SoundClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				NetPanelControl.openFriendPanel(getStage());
			}
		});

		// task
		Actor button_club = menuUI.findActor("button_club");

		button_club.setTouchable(Touchable.enabled);
		button_club.addListener(new SoundClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sends "updateevents" for this user; the TaskPanel is created only inside the
				// onsuccess override.
				PythonDict outcome = new PythonDict(){
					{
						put("method", "updateevents");
						put("id", DataUser.instance.uuid);
					}
				};
				getStage().addActor(new ConnectView2(outcome) {

					public void onsuccess(PythonDict response) {
						getStage().addActor(new TaskPanel());
					}
				});
			}
		});

		Image noiseIma = new Image() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};

		// leaderboard
		Actor button_leader = menuUI.findActor("button_leader");

		button_leader.setTouchable(Touchable.enabled);
		button_leader.addListener(new SoundClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				PythonDict outcome = new PythonDict(){
					{
						put("method", "getrank1");
						put("id",  DataUser.instance.uuid);
					}
				};
				getStage().addActor(new ConnectView2(outcome) {
					public void onsuccess(PythonDict response) {
						super.onsuccess(response);
						// The response carries the rank list and the user's own entry. The
						// analytics label is chosen by vippoint: any positive value counts as
						// paid.
						PythonArray rank = (PythonArray) response.get("rank");
						PythonDict user = (PythonDict) response.get("user");

						if (DataUser.instance.vippoint > 0)
							SG.getSG().platformRelate.doodleRelate.flurry("Ranking", "Rank_paid", "Ranking_show");

						else
							SG.getSG().platformRelate.doodleRelate.flurry("Ranking", "Rank_unpaid", "Ranking_show");

						// The rank view is wrapped by TransmitUtils.getShowViewActor, with null as
						// its second argument, and the returned actor is added to the stage.
						Actor actor = TransmitUtils.getShowViewActor(new NRankView1_1Most
										(rank
												, user
										)
								, null
								);
						getStage().addActor(actor);
					}
				});
			}
		});

		Actor button_inbox = menuUI.findActor("button_inbox");
		button_inbox.setTouchable(Touchable.enabled);
		button_inbox.addListener(new SoundClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Adjusted time is the platform system time plus DataTemp's timemod; every time
				// check in this file uses this same sum.
				long nowtime=SG.getSG()
						.platformRelate.doodleRelate
						.getSystime()
						+ DataTemp.instance.timemod;

				// Mails are fetched again only when their last update is older than now; otherwise
				// MailPanel opens without a request. A successful fetch sets hasnewmail to 0,
				// which hides dot_inbox on its next act.
				if (DataMails.instance.lastupdatetime+0 < nowtime) {

					PythonDict outcome= new PythonDict(){
						{
							put("id",  DataUser.instance.uuid);
							put("method", "updatemails");
						}
					};

					getStage().addActor(new ConnectView2(outcome) {

						public void onsuccess(PythonDict response) {
							super.onsuccess(response);
							DataUser.instance.hasnewmail = 0;
							getStage().addActor(new MailPanel());
						}
					});

				}
				else {
					getStage().addActor(new MailPanel());
				}

			}
		});

		final Actor dot_friend = menuUI.findActor("dot_friend");
		dot_friend.setVisible(false);
		// act returns false, so the action never completes and runs every frame while the actor is
		// on the stage, keeping the dot in step with friendget.
		dot_friend.addAction(new Action() {

			@Override
			public boolean act(float delta) {

				if (DataUser.instance.friendget >= 1) {
					dot_friend.setVisible(true);

				}

				else {
					dot_friend.setVisible(false);

				}

				return false;
			}

		});

		final Actor dotlong_club_gray = menuUI.findActor("dotlong_club_gray");
		dotlong_club_gray.setVisible(false);
		final Actor dotlong_club = menuUI.findActor("dotlong_club");
		dotlong_club.setVisible(false);
		final Label text_club = (Label) menuUI.findActor("text_club");
		text_club.setVisible(false);
		// Each frame the text is reset to comp + "/6". With dian at 6 or more, all three actors
		// hide. With comp greater than dian, the coloured dot shows, e.g. comp 3 and dian 2 give
		// "3/6". Otherwise the gray dot shows, e.g. comp 2 and dian 2.
		text_club.addAction(new Action() {

			@Override
			public boolean act(float delta) {
				text_club.setText(DataClubDaily.instance.comp + "/6");
				if (DataClubDaily.instance.dian>=6){
					dotlong_club.setVisible(false);
					text_club.setVisible(false);
					dotlong_club_gray.setVisible(false);

				}
				else if (DataClubDaily.instance.comp > DataClubDaily.instance.dian) {
					dotlong_club.setVisible(true);
					text_club.setVisible(true);
					dotlong_club_gray.setVisible(false);

				}

				else{
					dotlong_club.setVisible(false);
					text_club.setVisible(true);
					dotlong_club_gray.setVisible(true);

				}




				return false;
			}
		});


		final Actor dotlong_leader = menuUI.findActor("dotlong_leader");
		dotlong_leader.setVisible(false);
		final Label text_leader = (Label) menuUI.findActor("text_leader");
		text_leader.setVisible(false);
		text_leader.addAction(new Action() {

			// Evaluated once when the action is created, treating time as seconds. nexttime is the
			// start of the following 604800-second week, e.g. 1,000,000 gives nowweek 1 and
			// nexttime 1,209,600; it moves to the next boundary once that moment passes.
			long nownettime = SG.getSG().platformRelate.doodleRelate
					.getSystime()
					+ DataTemp.instance.timemod;
			int nowweek=(int) (nownettime/60L/60L/24L/7L);
			int nextweek=nowweek+1;
			long nexttime=nextweek*60L*60L*24L*7L;
			@Override
			public boolean act(float delta) {

				long nowtime= SG.getSG()
						.platformRelate.doodleRelate
						.getSystime()
						+DataTemp.instance.timemod;

				if (nexttime <= nowtime) {
					nexttime = (nowtime/60L/60L/24L/7L + 1)*60L*60L*24L*7L;
				}

				// Clamped to 0 so it is never negative. Values up to 604800 fit exactly in a
				// float.
				float cha= nexttime- nowtime;
				if(cha<0){
					cha=0;
				}

				// Splits the remaining seconds into fields. Example: cha 3725 gives secleft 5,
				// minutes 62.08 so minleft 2, hours 1.03 so hoursleft 1, and daysleft 0, which
				// displays "01:02:05".
				int secleft = (int) (cha % 60);
				float minutes = cha / 60;
				int minleft = (int) (minutes % 60);
				float hours = minutes / 60;
				int hoursleft = (int) (hours % 24);

				int daysleft = (int) (hours / 24 % 7);

				// Tens and units digits are printed separately so that each field is zero-padded,
				// e.g. minleft 7 prints "07".
				int sec4 =  secleft / 10;
				int sec3 =  secleft % 10;
				int min4 = minleft / 10;
				int min3 = minleft % 10;
				int hours4 = hoursleft / 10;
				int hours3 = hoursleft % 10;

				// daysleft is 6 only when more than six days remain, i.e. during the first day
				// after a week boundary, which shows "New Season" in a 105-wide pill. Under one
				// day left shows the clock in a 90-wide pill; other days hide both actors.
				if (daysleft >= 6) {
					text_leader.setVisible(true);
					text_leader.setText("New Season");
					dotlong_leader.setVisible(true);
					dotlong_leader.setWidth(105f);
					// The pill's left edge is pinned at x 665 and the text is centred on the pill
					// after its width changes, so the text follows the new width.
					dotlong_leader.setX(665, Align.left);
					text_leader.setX(dotlong_leader.getX(Align.center), Align.center);
				} else if (daysleft < 1) {
					text_leader.setVisible(true);
					text_leader.setText("" + hours4 + hours3 + ":" + min4 + min3 + ":" + sec4
							+ sec3);
					dotlong_leader.setVisible(true);
					dotlong_leader.setWidth(90f);
					dotlong_leader.setX(665, Align.left);
					text_leader.setX(dotlong_leader.getX(Align.center), Align.center);
				} else {
					text_leader.setVisible(false);
					dotlong_leader.setVisible(false);
				}

				return false;
			}

		});
		// ---------------------------normal of menu down

		final Actor dot_inbox= menuUI.findActor("dot_inbox");
		dot_inbox.addAction(new Action() {
			@Override
			public boolean act(float delta) {

				if (DataUser.instance.hasnewmail <= 0) {
					dot_inbox.setVisible(false);

				}

				else {
					dot_inbox.setVisible(true);
				}
				return false;
			}
		});


		// down_collect is found in the layout and hidden. down_collect2 is a copy built from its
		// drawable and inserted right after it in the same parent, so it draws on top. It stays
		// hidden and untouchable until initDownCoin shows it while the button is pressed.
		down_collect = (Image) (menuUI
				.findActor("down_collect"));

		(menuUI.findActor("down_collect"))
				.setVisible(false);
		down_collect2 = new Image(down_collect.getDrawable()) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// The batch's blend functions are saved and restored so later draws keep the old
				// blending. GL_ONE as the destination factor adds the copy's colour, which
				// brightens what is under it.
				int dfun = batch.getBlendDstFunc();
				int sfun = batch.getBlendSrcFunc();
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(sfun, dfun);
			}
		};
		down_collect2.setPosition(down_collect.getX(), down_collect.getY());
		down_collect.getParent()
				.addActorAfter(down_collect, down_collect2);
		down_collect2.setVisible(false);
		down_collect2.setTouchable(Touchable.disabled);

		down_spin = menuUI.findActor("down_tap");

		final Actor down_smallspin= menuUI.findActor("down_smallspin");
		// Rotates by -30 degrees every 0.25 seconds, a steady -120 degrees per second, for as long
		// as the actor lives.
		down_smallspin.addAction(Actions.forever(Actions.rotateBy(-30, 0.25f)));

		energy_group = (Group) menuUI
				.findActor("energy_group");

		// From here on, down_collect is the layout's "down_collect2" actor. initDownCoin and the
		// light_yellow action below therefore work on that actor, while the field down_collect2
		// keeps the glow copy made above.
		this.down_collect = (Image) menuUI.findActor("down_collect2");

		{
			long nowtime = SG.getSG().platformRelate.doodleRelate
					.getSystime()
					+ DataTemp.instance.timemod;

			initDownspin();
			initDownCoin();
			initCountDown();

			// If the coin time has passed and netcoinget % 5 is 4, the spin state shows, e.g.
			// netcoinget 9. If the time has passed with any other remainder, the coin state shows,
			// e.g. 7. Otherwise the countdown shows.
			if (DataUser.instance.netnextcointime < nowtime
					&& DataUser.instance.netcoinget % 5 == 4)
				showDownSpin();

			else if (DataUser.instance.netnextcointime < nowtime)
				showDowncoin();

			else
				showCountdown();
		}



		final Actor light_yellow=menuUI.findActor("light_yellow");
		light_yellow.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Re-checked every frame, so the glow follows whichever state the show methods
				// choose later, with no call needed here.
				if(down_collect.isVisible()){
					light_yellow.setVisible(true);
				}
				else{
					light_yellow.setVisible(false);
				}
				return false;
			}
		});

		final Actor light_green=menuUI.findActor("light_green");
		light_green.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if(down_spin.isVisible()){
					light_green.setVisible(true);
				}
				else{
					light_green.setVisible(false);
				}
				return false;
			}
		});

		final Actor down_spinfront=menuUI.findActor("down_spinfront");
		down_spinfront.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				// The front layer and the rotating small spin icon follow down_spin's visibility
				// together.
				if(down_spin.isVisible()){
					down_spinfront.setVisible(true);
					down_smallspin.setVisible(true);
				}
				else{
					down_spinfront.setVisible(false);
					down_smallspin.setVisible(false);
				}
				return false;
			}
		});

		addActor(menuUI);
	}

	/**
	 * A click sends "updatelobbyspin". On success a LobbySpinView opens with the argument
	 * screenWidth * 0.6 / screenHeight; for a 1280 by 720 viewport that is 768 / 720, about 1.067.
	 * After a successful spin the area switches to the countdown and netcoinget is logged.
	 */
	private void initDownspin() {
		down_spin.setTouchable(Touchable.enabled);
		down_spin.addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				PythonDict outcome= new PythonDict(){
					{
						put("id",	 DataUser.instance.uuid);
						put("method", "updatelobbyspin");
					}
				};

				getStage().addActor(new ConnectView2(outcome) {

					public void onsuccess(com.qs.json.PythonDict response) {

						LobbySpinView spinview = new LobbySpinView(
								(getStage().getViewport().getScreenWidth() * 480f/800f)
										/ getStage().getViewport().getScreenHeight()) {
							protected void spinSuccess() {
								super.spinSuccess();
								long nowtime = SG.getSG().platformRelate.doodleRelate
										.getSystime()
										+ DataTemp.instance.timemod;
								showCountdown();
								SG.getSG().platformRelate.doodleRelate
										.flurry("login", "lobbybonus",
												"" + DataUser.instance.netcoinget);

							}
						};
						MenuUIDownLow.this.getStage().addActor(TransmitUtils.getShowViewActor(spinview, null));
					}
				});

			}
		});
	}

	/**
	 * Press and release show and hide the glow copy. A click sends "menucoin", then shows the
	 * addcoin amount, which is 0 when the response lacks that key, switches to the countdown and
	 * logs netcoinget.
	 */
	private void initDownCoin() {
		down_collect.setTouchable(Touchable.enabled);
		down_collect.addListener(new ShadowClickListener() {
			@Override
			protected void downAction(InputEvent event) {
				down_collect2.setVisible(true);
			}

			@Override
			protected void upAction(InputEvent event) {
				down_collect2.setVisible(false);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				PythonDict outcome=new PythonDict(){
					{
						put("method", "menucoin");
						put("id", DataUser.instance.uuid);
					}
				};

				getStage().addActor(new ConnectView2(outcome) {

					public void onsuccess(PythonDict response) {

						int addcoin=PythonDictMapper.getInteger(response,"addcoin",0);
						getStage().addActor(new SendSuccessFloating("YOU RECIEVE "+ addcoin+" COIN"));
						long nowtime = SG.getSG().platformRelate.doodleRelate
								.getSystime()
								+ DataTemp.instance.timemod;
						showCountdown();

						SG.getSG().platformRelate.doodleRelate
								.flurry("login", "lobbybonus",
										"" + DataUser.instance.netcoinget);

					};
				});
			}
		});
	}

	/**
	 * The bar's region comes from its drawable, which is either a TextureRegionDrawable or a
	 * SpriteDrawable. Pips downm_energyfull1 to downm_energyfull5 show while netcoinget % 5 is at
	 * least their index; e.g. 7 gives 2, so pips 1 and 2 show.
	 */
	private void initCountDown() {
		final Image downm_energy = (Image) (energy_group
				.findActor("downm_energy"));
		// Captured once at setup, so it is the bar's full width, which the progress fraction below
		// scales.
		final float width = downm_energy.getWidth();
		Drawable drawable = downm_energy.getDrawable();
		final TextureRegion exppRegion;
		{
			if (drawable instanceof TextureRegionDrawable) {
				exppRegion = ((TextureRegionDrawable) downm_energy.getDrawable()).getRegion();
			} else if (drawable instanceof SpriteDrawable) {
				exppRegion = ((SpriteDrawable) downm_energy.getDrawable()).getSprite();
			} else {
				exppRegion = null;
			}
		}

		for (int i = 1; i <= 5; i++) {
			final Actor downm_energyfulli;
			downm_energyfulli = (energy_group
					.findActor("downm_energyfull" + i));
			final int finalI = i;
			downm_energyfulli.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					if (DataUser.instance.netcoinget % 5>= finalI) {
						downm_energyfulli.setVisible(true);
					} else {
						downm_energyfulli.setVisible(false);
					}
					return false;
				}
			});
		}

		downm_energy.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Fill is 1 - timeleft / timeall, clamped to 0..1. Example: timeleft 30, timeall
				// 120 and width 200 give rate 0.75, so w is 150. The drawable's own region is cut
				// to the same width, so the texture is cropped rather than stretched.
				float rate =MathUtils.clamp(
						1-(timeleft*1.0f/timeall)
						,0,1);

				int w = (int) (rate * width);

				downm_energy.setWidth(w);

				exppRegion.setRegionWidth(w);

				return false;
			}
		});
	}

	@Override
	public synchronized void dispose() {
		// synchronized together with the unloaded flag, so repeated calls unload the layout asset
		// at most once.
		if (lazyload) {
			if (!unloaded) {
				unloaded = true;
				MyAssets.getManager().unload(uipath);
			}
		}
	}
}
