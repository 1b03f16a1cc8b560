/*
 * Builds the top status bar of the slot screens as a scene2d Group. The constructor loads a UI
 * layout, plus extra spines, particles and atlases when `SG.getSG().bad` is false, and blocks
 * until they are ready. It then builds actors from the layout and keeps them current with
 * per-frame Actions that poll `DataUser.instance` (coins, head, VIP, special deal, level and exp)
 * and `HistoryData.data` fly flags. The fields `targetnprogress`, `showingnprogress` and
 * `showlevelup` connect the progress tween, the bar, the level labels and the level-up animation.
 * `dispose` unloads the same assets once, so its list must mirror the load list.
 */
package com.qs.slot.uis.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.json.PythonDict;
import com.qs.label.Label3;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.functions.TransmitUtils;
import com.qs.slot.uis.panelcontrol.NetPanelControl;
import com.qs.slot.uis.panels.LevelInfo;
import com.qs.slot.uis.panels.LimitPanel;
import com.qs.slot.uis.panels.SettingPanel;
import com.qs.slot.uis.panels.ShopPanel;
import com.qs.slot.uis.panels.VIPInfoPanel;
import com.qs.slot.uis.panels.seasonend.SeasonEndFactory;
import com.qs.slot.uis.views.DailySpinView2;
import com.qs.slot.uis.views.DailySpinView3;
import com.qs.slot2.game.layers.levelup.LevelUpFactory;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils.MyBMFontLabel;
import com.qs.utils2.MyAnimationActor;
import com.qs.utils2.MyShadowNinePatchButton;
import com.qs.utils3.MyParticleActor;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.ShadowClickListener3Group;
import com.qs.utils3.SoundClickListener;

import java.text.DecimalFormat;

public class UIUp extends Group implements Disposable {

	/**
	 * When true, the constructor queues and loads its assets and `dispose` unloads them. When
	 * false, both steps are skipped and the `get` calls below rely on the assets already being in
	 * the manager.
	 */
	boolean lazyload = true;
	final String uipath = "slot2/MenuNode/menuUp.json";
	/**
	 * Guards `dispose` so the unload calls run at most once after each load in the constructor.
	 */
	private boolean unloaded = false;

	/**
	 * Asset paths loaded in the constructor when `bad` is false. Each one is unloaded in
	 * `dispose`, so any path added here must go into both lists.
	 */
	final String spinepath2 = "spines/star_blue.json";
	String atlas1 = "atlas/jinbi_fly.atlas";
	String atlas2 = "atlas/eagle.atlas";
	final String effect2 = "particleeffect/jinbi3";
	/**
	 * Coin animation beside the coin count. It stays null when `bad` is true, which is why the
	 * coin tween checks it for null before toggling visibility.
	 */
	MyAnimationActor upjinbi = null;
	final String effect3 = "particleeffect/lizi_jinbi_baozha";
	final String effect4 = "particleeffect/nengliang5";
	String atlas_gold = "atlas/gold.atlas";
	String atlas_coin = "atlas/buycoin.atlas";
	String atlas_deal = "atlas/deal.atlas";
	String atlas_lobby = "atlas/lobby.atlas";
	String atlas_setting = "atlas/setting.atlas";
	String atlas_shengji = "atlas/experience.atlas";
	String spine_shengji = "spines/experience2.json";

	private Json json = new Json(JsonWriter.OutputType.json);

	private final ManagerUIEditor uiEditor;
	private final Group uiGroup;
	/**
	 * Only assigned in debug mode, where the coin icon becomes a test button.
	 */
	private Actor pic_coin;

	/**
	 * `type` selects the variant: "MENU" shows head and VIP badges, "GAME" shows the lobby button.
	 * `shipeiwidth` and `shipeiheight` are compared against the 800x480 size the layout is built
	 * for.
	 */
	public UIUp(String type, final float extendwid, float shipeiwidth, float shipeiheight) {

		if (lazyload)
		{
			// The loader parameter gives "slot2/" as the base folder for what the layout file
			// references.
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			if (!SG.getSG().bad)
			{
					//spine
					MyAssets.getManager().load(spinepath2, SkeletonData.class);
					MyAssets.getManager().load(spine_shengji, SkeletonData.class);
					
					MyAssets.getManager().load(effect2, ParticleEffect.class);
					
					MyAssets.getManager().load(effect3, ParticleEffect.class);
					
					MyAssets.getManager().load(effect4, ParticleEffect.class);
					
					MyAssets.getManager().load(atlas1, TextureAtlas.class);
					MyAssets.getManager().load(atlas2, TextureAtlas.class);
					
					MyAssets.getManager().load(atlas_gold, TextureAtlas.class);
					MyAssets.getManager().load(atlas_coin, TextureAtlas.class);
					MyAssets.getManager().load(atlas_deal, TextureAtlas.class);
					MyAssets.getManager().load(atlas_lobby, TextureAtlas.class);
					MyAssets.getManager().load(atlas_setting, TextureAtlas.class);
					MyAssets.getManager().load(atlas_shengji, TextureAtlas.class);
					
			}
			// Blocks until every queued asset is loaded, so the `get` calls later in the
			// constructor find them.
			MyAssets.getManager().finishLoading();
			// Marks the assets as loaded again so the next `dispose` unloads them.
			unloaded = false;
		}

		uiEditor = (ManagerUIEditor) MyAssets.getManager().get(uipath);
		uiGroup = uiEditor.createGroup();

		uiGroup.findActor("upback");
		// On wider screens the two side pieces are stretched to fill the extra width. For example,
		// width 960 gives add = (960-800)/2 + 16 = 96, so `upback_sp_1` spans x -88..8 and
		// `upback_sp_2` spans 792..888, each overlapping the design area by 8 px.
		if (shipeiwidth > 800){
			Actor upback_sp_1 = uiGroup.findActor("upback_sp_1");
			Actor upback_sp_2 = uiGroup.findActor("upback_sp_2");
			float add = (shipeiwidth - 800) / 2;
			add += 16;
			upback_sp_1.setWidth(add);
			upback_sp_2.setWidth(add);
			upback_sp_1.setX(8, Align.right);
			upback_sp_2.setX(792, Align.left);
		}
		else
		{
			// On taller screens the bar is raised by half the extra height. For example, height
			// 560 gives a 40 px offset.
			if (shipeiheight > 480) {
				uiGroup.setY((shipeiheight - 480)/2);
			}
		}
		// Hidden by default and only shown again in the "GAME" branch. Head and VIP badges below
		// are likewise shown only for "MENU".
		Actor button_loby = uiGroup.findActor("button_loby");
		button_loby.setVisible(false);

		Actor pic_headback = uiGroup.findActor("pic_headback");
		pic_headback.setVisible(false);
		Group pic_head = (Group) uiGroup.findActor("pic_head");
		pic_head.setVisible(false);
		Group pic_vip = (Group)uiGroup.findActor("pic_vip");
		pic_vip.setVisible(false);
		if (type.equals("MENU")) {
			pic_headback.setVisible(true);
			pic_head.setVisible(true);
			pic_vip.setVisible(true);

			// 头像
			pic_head.setTouchable(Touchable.enabled);
			pic_head.addListener(new ShadowClickListener3Group() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					NetPanelControl.openPlayerInfoPanel(getStage(), null);
				}
			});
			// Hides every head image `head1`..`head50`. Each must exist in the layout, or
			// `setVisible` on the null result throws a NullPointerException.
			for (int i = 1; i <= 50; ++i)
			{
				Actor temp = pic_head.findActor("head" + i);
				temp.setVisible(false);
			}
			pic_vip.setTouchable(Touchable.enabled);
			pic_vip.addListener(new ShadowClickListener3Group() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					getStage().addActor(new VIPInfoPanel());
				}
			});
			// VIP level v is drawn by `viplv(v+1)`, so the nine images cover VIP 0..8.
			for (int i = 1; i <= 9; ++i)
			{
				Actor temp = pic_vip.findActor("viplv" + i);
				temp.setVisible(false);
			}
			pic_head.findActor("head" + DataUser.instance.headid).setVisible(true);
			// Polls `headid` every frame and swaps the visible head image when it changes, for
			// example hiding `head3` and showing `head7`. Returning false keeps the action
			// attached for the actor's lifetime.
			pic_head.addAction(new Action(){
				int showing = DataUser.instance.headid;
				@Override
				public boolean act(float delta) {
					if (showing != DataUser.instance.headid){
						pic_head.findActor("head" + showing).setVisible(false);
						showing = DataUser.instance.headid;
						pic_head.findActor("head" + showing).setVisible(true);
					}
					return false;
				}			
			});
			pic_vip.findActor("viplv" + (DataUser.instance.vip + 1)).setVisible(true);
			// Same polling as for the head, with the +1 offset from VIP level to image name
			// applied both when hiding and when showing.
			pic_vip.addAction(new Action(){
				int showing = DataUser.instance.vip;
				@Override
				public boolean act(float delta) {
					if (showing != DataUser.instance.vip){
						pic_vip.findActor("viplv" + (showing + 1)).setVisible(false);
						showing = DataUser.instance.vip;
						pic_vip.findActor("viplv" + (showing + 1)).setVisible(true);
					}
					return false;
				}			
			});
		} else if (type.equals("GAME")) {
			
			button_loby.setVisible(true);
			button_loby.setTouchable(Touchable.enabled);
			button_loby.addListener(new ShadowClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Defers the transition actor to a posted runnable, so it is created outside
					// the input-event dispatch.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							BackToMenuTransmitBlackActor ac = new BackToMenuTransmitBlackActor(getStage());
							getStage().addActor(ac);
						}
					});
				}
			});
		}
		
		// Debug-only tools. Tapping the coin icon sends a "test3" request, and four test buttons
		// are stacked at y = 280, 240, 200 and 160, each with a red label drawn on top.
		if (SlotSettings.debug) {
			pic_coin = uiGroup.findActor("pic_coin");
			pic_coin.setTouchable(Touchable.enabled);
			pic_coin.addListener(new SoundClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {

					// Double-brace initialization: an anonymous `PythonDict` subclass fills its
					// keys in an instance initializer.
					PythonDict conn_dict = new PythonDict() {
						{
							put("method", "test3");
							put("id", DataUser.instance.uuid);
						}
					};
					getStage().addActor(new ConnectView2(conn_dict));
				}
			});
			
			MyShadowNinePatchButton levelupbutton = new MyShadowNinePatchButton(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP")){
				@Override
				public void clicked() {
					super.clicked();
					getStage().addActor(LevelUpFactory.createLevelUp(null));
				}
			};
			levelupbutton.setSize(60, 30);
			levelupbutton.setAnchorPosition(30, 280);
			addActor(levelupbutton);
			MyBMFontLabel levelup_label = new MyBMFontLabel("levelup", MyAssets.deffont());
			levelup_label.setPosition(30, 280);
			levelup_label.setColor(Color.RED);
			addActor(levelup_label);
			
			MyShadowNinePatchButton rankupbutton = new MyShadowNinePatchButton(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP")){
				@Override
				public void clicked() {
					super.clicked();
					
					// Opens the season-end view with empty "most" and "large" dicts and a runnable
					// that does nothing.
					PythonDict list_dict = new PythonDict(){{
						put("most", new PythonDict());
						put("large", new PythonDict());
					}};
					getStage().addActor(SeasonEndFactory.createSeasonEnd(list_dict, new Runnable() {
						@Override
						public void run() {
							
						}
					}));
				}
			};
			rankupbutton.setSize(60, 30);
			rankupbutton.setAnchorPosition(30, 240);
			addActor(rankupbutton);
			MyBMFontLabel rankup_label = new MyBMFontLabel("rank", MyAssets.deffont());
			rankup_label.setPosition(30, 240);
			rankup_label.setColor(Color.RED);
			addActor(rankup_label);
			MyShadowNinePatchButton spinbutton = new MyShadowNinePatchButton(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP")){
				@Override
				public void clicked() {
					super.clicked();
					final Stage stage = getStage();
					PythonDict conn_dict = new PythonDict() {
						{
							put("id", DataUser.instance.uuid);
							put("method", "updatespin");
							put("major", SlotVersion.MAJOR);
							put("minor", SlotVersion.MINOR);
							put("revision", SlotVersion.REVISION);
						}
					};
					// The request sends the user id and the client version. On success the daily
					// spin view is shown through `TransmitUtils`; failures are ignored.
					stage.addActor(new ConnectView2(conn_dict){
						@Override
						public void onsuccess(PythonDict temp_dict) {
							super.onsuccess(temp_dict);
							DailySpinView2 dialyspin = new DailySpinView2(){};
							stage.addActor(TransmitUtils.getShowViewActor(dialyspin, null));
						}
						@Override
						public void onfail(PythonDict temp_dict, boolean fatal) {

						}
					});
				}
			};
			spinbutton.setSize(60, 30);
			spinbutton.setAnchorPosition(30, 200);
			addActor(spinbutton);
			MyBMFontLabel spinbutton_label = new MyBMFontLabel("spin", MyAssets.deffont());
			spinbutton_label.setPosition(30, 200);
			spinbutton_label.setColor(Color.RED);
			addActor(spinbutton_label);
			
			MyShadowNinePatchButton spin2button = new MyShadowNinePatchButton(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP")){
				@Override
				public void clicked() {
					super.clicked();
					
					getStage().addActor(new DailySpinView3());
				}
			};
			spin2button.setSize(60, 30);
			spin2button.setAnchorPosition(30, 160);
			addActor(spin2button);
			MyBMFontLabel spin2button_label = new MyBMFontLabel("spin2", MyAssets.deffont());
			spin2button_label.setPosition(30, 160);
			spin2button_label.setColor(Color.RED);
			addActor(spin2button_label);
		}
		
		// 玩家金币
		final Label text_coin_number = (Label) uiGroup.findActor("text_coin_number");
		// Sets the text once so the first frame already shows the balance before the tween action
		// runs.
		final String text = SG.getNumberFormat().format(DataUser.instance.coin);
		text_coin_number.setText(text);
		// Counts the coin label toward `DataUser.instance.coin`. When the balance changes, a tween
		// restarts from the value currently shown. `timeleft` starts at 1 and falls by 2*delta, so
		// a tween lasts 0.5 s. For example, going from 1000 to 2000, after 0.25 s lp = 0.5 and the
		// label shows 1,500 in the number format. A second change mid-tween starts from that shown
		// value.
		text_coin_number.addAction(new Action() {
			float timeleft;
			long fromshowing = DataUser.instance.coin;
			long showing = DataUser.instance.coin;
			long targetshowing = DataUser.instance.coin;
			long dis = 0;
			
			@Override
			public boolean act(float delta) {

				if (targetshowing != DataUser.instance.coin){
					targetshowing = DataUser.instance.coin;
					fromshowing = showing;
					dis = (targetshowing - fromshowing);
					timeleft = 1;
				}

				if (timeleft > 0){
					timeleft -= delta*2;
					if (timeleft < 0){
						timeleft = 0;
					}
					float lp = 1 - timeleft;
					showing = fromshowing + (long)(lp*dis);
					String text = SG.getNumberFormat().format(showing);
					text_coin_number.setText(text);
					
					// The coin animation is shown only while an increase is being counted. It is
					// hidden for a decrease and once the tween ends.
					if (upjinbi != null){
						if (dis > 0){
							upjinbi.setVisible(true);
						}
						else{
							upjinbi.setVisible(false);
						}
					}
						
				}
				else{
					if (upjinbi != null){
						upjinbi.setVisible(false);
					}
				}

				return false;
			}
		});

		// 折扣
		final Actor up_deal = uiGroup.findActor("up_deal");
		final Actor up_buycion = uiGroup.findActor("up_buycion");
		final Actor up_bigbuy = uiGroup.findActor("up_bigbuy");
		
		Label label = (Label) uiGroup.findActor("up_bigtime");
		Label3 up_bigtime = Label3Utils.createLabel3(label, -0.8f);

		up_bigtime.setTouchable(Touchable.disabled);

		// With a special deal active, the deal button, the buy-coin button and the countdown are
		// shown. Otherwise only the big buy button is. The action below reapplies the same split
		// whenever `hasSpecial()` flips.
		if (DataUser.instance.hasSpecial()){
			up_deal.setVisible(true);
			up_buycion.setVisible(true);
			up_bigtime.setVisible(true);
			up_bigbuy.setVisible(false);
		}
		else
		{
			up_deal.setVisible(false);
			up_buycion.setVisible(false);
			up_bigtime.setVisible(false);
			up_bigbuy.setVisible(true);
		}
		
		uiGroup.addAction(new Action() {
			boolean nowspecial = DataUser.instance.hasSpecial();
			@Override
			public boolean act(float delta) {
				boolean newspecial = DataUser.instance.hasSpecial();
				if (nowspecial != newspecial){
					nowspecial = newspecial; 
					if (newspecial){
						up_deal.setVisible(true);
						up_buycion.setVisible(true);
						up_bigtime.setVisible(true);
						up_bigbuy.setVisible(false);
					}
					else
					{
						up_deal.setVisible(false);
						up_buycion.setVisible(false);
						up_bigtime.setVisible(false);
						up_bigbuy.setVisible(true);
					}
				}
				
				return false;
			}
		});
		
		// The system time plus `DataTemp.instance.timemod` is the clock used for the deal.
		// `updateEndtime` refreshes `dealEndTime` first, then the remaining time is taken from it.
		// The countdown treats this difference as seconds.
		long systime = SG.getSG().platformRelate.doodleRelate.getSystime();
		DataUser.instance.updateEndtime(systime + DataTemp.instance.timemod);
		dealtimeleft = DataUser.instance.dealEndTime - (systime + DataTemp.instance.timemod);

		up_deal.setTouchable(Touchable.enabled);
		up_deal.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Builds the analytics event names: "paid" when `vippoint` > 0. The price tag
				// comes from `dealtype` (1 gives "199", 2 gives "999", anything else "099"), so
				// the initial "099" is always overwritten.
				String now_paid = "unpaid";
				String sale_price = "099";
				if (DataUser.instance.vippoint > 0) {
					now_paid = "paid";
				}

				sale_price = DataUser.instance.dealtype == 1 ? "199" : (DataUser.instance.dealtype == 2 ? "999" : "099");

				SG.getSG().platformRelate.doodleRelate.flurry("shop_" + now_paid, "deal",
						"deal_" + sale_price + "_press");

				getStage().addActor(new LimitPanel(DataUser.instance.dealtype, false));
			}
		});

		up_buycion.setTouchable(Touchable.enabled);
		up_buycion.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getStage().addActor(new ShopPanel());
				if (DataUser.instance.vippoint > 0) {
					SG.getSG().platformRelate.doodleRelate.flurry("shop_paid", "shop_show", "shop_open");
				} else {
					SG.getSG().platformRelate.doodleRelate.flurry("shop_unpaid", "shop_show", "shop_open");
				}
			}
		});

		// Counts `dealtimeleft` down by frame time. Once it drops below zero, `updateDealType()`
		// decides the next step. If it returns true, the end time is recomputed and counting
		// continues. If it returns false, this action returns true and is removed, so the
		// countdown text stops updating.
		up_bigtime.addAction(new Action() {
			private DecimalFormat df = new DecimalFormat("00");

			@Override
			public boolean act(float delta) {
				dealtimeleft -= delta;

				if (dealtimeleft < 0) {
					if (DataUser.instance.updateDealType()) {
						long systime = SG.getSG().platformRelate.doodleRelate.getSystime();
						DataUser.instance.updateEndtime(systime + DataTemp.instance.timemod);
						long endTime = DataUser.instance.dealEndTime;
						dealtimeleft = endTime - (systime + DataTemp.instance.timemod);
						return false;

					}
					return true;
				}

				// The cast binds before % and /, so the float is truncated first. For example,
				// 3725.4 gives 3725, which becomes sec 5, min 62 % 60 = 2 and hour 1, shown as
				// "01:02:05".
				int sec = (int) dealtimeleft % 60;
				int min = (int) dealtimeleft / 60 % 60;
				int hour = (int) dealtimeleft / 60 / 60;

				String text = df.format(hour) + ":" + df.format(min) + ":" + df.format(sec);

				up_bigtime.setText(text);

				return false;
			}
		});

		up_bigbuy.setTouchable(Touchable.enabled);
		up_bigbuy.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getStage().addActor(new ShopPanel());
				if (DataUser.instance.vippoint > 0) {
					SG.getSG().platformRelate.doodleRelate.flurry("shop_paid", "shop_show", "shop_open");

				} else {
					SG.getSG().platformRelate.doodleRelate.flurry("shop_unpaid", "shop_show", "shop_open");
				}
			}
		});
		
		// 等级
		Group expgroup = (Group) uiGroup.findActor("exp_group");
		expgroup.setTouchable(Touchable.enabled);
		expgroup.addListener(new SoundClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getStage().addActor(new LevelInfo());
			}
		});
		
		//获取经验进度
		final Image up_ex_progress = (Image) uiGroup.findActor("up_ex_progress");
		// Both `TextureRegionDrawable` and `SpriteDrawable` yield a `TextureRegion` (a Sprite is
		// one). This region's width sets the full bar length below.
		Drawable exppdrawable = up_ex_progress.getDrawable();

		final TextureRegion exppRegion;

		if (exppdrawable instanceof TextureRegionDrawable) {
			TextureRegionDrawable tmp = (TextureRegionDrawable) exppdrawable;
			exppRegion = tmp.getRegion();
		} else if (exppdrawable instanceof SpriteDrawable) {
			SpriteDrawable tmp = (SpriteDrawable) exppdrawable;
			exppRegion = tmp.getSprite();
		} else {
			exppRegion = null;
		}
		//获取经验进度满时的效果
		final Group effectgroup = (Group) expgroup.findActor("effect_group");
		// Collects the frames `effect_1`..`effect_26` from the layout. Images whose drawable is
		// not a `TextureRegionDrawable` are skipped, so the list can hold fewer than 26 frames.
		Array<TextureRegion> effectRegionList = new Array<TextureRegion>();
		for (int i = 1; i <= 26; ++i) {
			Image effect_image = (Image) effectgroup.findActor("effect_" + i);
			Drawable ed2 = effect_image.getDrawable();
			if (ed2 instanceof TextureRegionDrawable) {
				TextureRegionDrawable ead = (TextureRegionDrawable) ed2;
				effectRegionList.add(ead.getRegion());
			}
		}

		// With a frame duration of 1/26 s, 26 frames play in about one second. The new actor takes
		// `up_ex_effect`'s size, position and draw-order slot, after which the placeholder and the
		// frame-source group are removed.
		final MyProgressActor edt = new MyProgressActor(effectRegionList);
		edt.setFrameDuration(1 / 26f);
		edt.addtive = false;
		Actor up_ex_effect = expgroup.findActor("up_ex_effect");
		edt.setSize(up_ex_effect.getWidth(), up_ex_effect.getHeight());
		edt.setPosition(up_ex_effect.getX(), up_ex_effect.getY());
		Group parent = up_ex_effect.getParent();
		parent.addActorAfter(up_ex_effect, edt);
		
		up_ex_effect.remove();
		effectgroup.remove();

		// Full pixel width of the exp bar. Each frame the bar is cut to a fraction of this.
		final float fullwid = exppRegion.getRegionWidth();

		// Progress is encoded as level*100 + percent of `exp` toward `etnen`. For example, level
		// 12 with exp 30 of 120 gives 1225: the integer part of /100 is the level and % 100 is the
		// fill percent.
		targetnprogress = DataUser.instance.level * 100f + (float)DataUser.instance.exp/(float)DataUser.instance.etnen * 100f;
		showingnprogress = targetnprogress;
		// Applies the same 0.5 s linear tween to `showingnprogress`. Because the encoding runs
		// continuously across levels, going from 1290 to 1310 passes through 1300: the bar fills,
		// wraps to empty, and the level label changes mid-tween.
		uiGroup.addAction(new Action(){
			private float fromshowing;
			private float dis;
			private float timeleft;

			@Override
			public boolean act(float delta) {
				float nowpnprogress = DataUser.instance.level *100f + (float)DataUser.instance.exp/(float)DataUser.instance.etnen * 100f;
				if (targetnprogress != nowpnprogress){
					targetnprogress = nowpnprogress;
					fromshowing = showingnprogress;
					dis = (targetnprogress - fromshowing);
					timeleft = 1;
				}

				if (timeleft > 0){
					timeleft -= delta*2;
					if (timeleft < 0){
						timeleft = 0;
					}
					float lp = 1 - timeleft;
					showingnprogress = fromshowing + lp*dis;
				}
				
				return false;
			}
		});

		// Reuses one region and one drawable, cutting the region's width every frame instead of
		// allocating new objects.
		up_ex_progress.addAction(new Action() {
			TextureRegion tempRegion = new TextureRegion(exppRegion.getTexture());
			TextureRegionDrawable drawable = new TextureRegionDrawable(tempRegion);
			@Override
			public boolean act(float delta) {

				// For example, showing 1225 gives percent 0.25 and a width of a quarter of
				// `fullwid`. The effect actor gets the same width so it follows the bar's end.
				float percent = (showingnprogress % 100)/100;

				int wid = (int) (percent * fullwid); 
				tempRegion.setRegionWidth(wid);

				up_ex_progress.setDrawable(drawable);
				up_ex_progress.setWidth(wid);
				
				edt.effectWidth = wid;

				return false;
			}
		});
		
		final Label levelprogess = (Label) uiGroup.findActor("text_level_progress");
		levelprogess.addAction(new Action() {
			// Shows the in-level percent with two decimals, for example 1225.5 becomes "25.50%".
			private DecimalFormat df = new DecimalFormat("0.00");
			@Override
			public boolean act(float delta) {

				float progress = showingnprogress % 100;
				String text = df.format(progress);
				levelprogess.setText(text + "%");
				
				return false;
			}
		});

		final Label level = (Label) uiGroup.findActor("text_level");
		level.addAction(new Action(){
			// -1 marks "not yet set", so the first level shown at startup does not trigger the
			// level-up effect. Any later change of the tweened level sets `showlevelup`, which the
			// level-up animation actor consumes. This tracks the tween rather than
			// `DataUser.level` directly.
			int oldlevel = -1;
			@Override
			public boolean act(float delta) {
				int nowlevel = (int)(showingnprogress / 100);
				if (nowlevel != oldlevel){
					if (oldlevel != -1){
						showlevelup = true;
					}
					oldlevel = nowlevel;
					level.setText("" + nowlevel);
				}
				return false;
			}
		
		});

		// 菜单
		Actor up_caidan = uiGroup.findActor("up_caidan");
		up_caidan.setTouchable(Touchable.enabled);
		up_caidan.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getStage().addActor(new SettingPanel());
			}
		});
		
		addActor(uiGroup);

		// Everything below uses assets queued only when `bad` is false, so it sits under the same
		// condition.
		if (!SG.getSG().bad) {

			//等级特效
			Actor up_ex_icon = expgroup.findActor("up_ex_icon");
			float iconx = up_ex_icon.getX(Align.bottom);
			float icony = up_ex_icon.getY(Align.bottom);
			SkeletonData expskeledata = (SkeletonData) MyAssets.getManager().get(spinepath2);
			MySpineStatus exp_spineStatus = new MySpineStatus(expskeledata);
			final MySpineActor exp_spine_actor = new MySpineActor(SG.getRender(), exp_spineStatus);
			exp_spine_actor.setPosition(iconx-2, icony-1);
			Group up_ex_icon_parent = up_ex_icon.getParent();
			up_ex_icon_parent.addActorBefore(up_ex_icon, exp_spine_actor);
			up_ex_icon.remove();
			exp_spine_actor.getAnimationState().setAnimation(0, "a2", false);

			exp_spine_actor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					if (entry.getAnimation().getName().equals("a2"))
					{
						// `Actions.delay(duration, action)` wraps the restart action, so it runs
						// once after the delay and is then removed.
						exp_spine_actor.addAction(Actions.sequence(Actions.delay(MathUtils.random(4.0f, 6.0f), new Action() {
							@Override
							public boolean act(float delta) {
								exp_spine_actor.getAnimationState().setAnimation(0, "a2", false);
								return true;
							}
						})));
					}
				}
			});

			//升级特效
			SkeletonData shengjiSkeleData = (SkeletonData) MyAssets.getManager().get(spine_shengji);
			MySpineStatus exp_spineStatus2 = new MySpineStatus(shengjiSkeleData);
			final MySpineActor exp_spine_actor2 = new MySpineActor(SG.getRender(), exp_spineStatus2);
			// Plays "experience" only when the level-up frame animation consumes `showlevelup`.
			uiGroup.addActor(exp_spine_actor2);

			//飞金币\飞经验
			this.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					if (HistoryData.data.flyjinbi) {
						HistoryData.data.flyjinbi = false;
						if (HistoryData.data.flynum<= 0){
							flyup(10);
						}
						else{
							flyup(HistoryData.data.flynum);
						}
						HistoryData.data.flynum = 0;
						System.out.println("fly up");
					}

					if (HistoryData.data.flyexp) {
						HistoryData.data.flyexp = false;
						flyexpup();
					}

					return false;
				}

			});
			
			Array<TextureAtlas.AtlasRegion> finds = ((TextureAtlas)MyAssets.getManager().get(atlas1)).findRegions("jinbi");
			// Each frame lasts 0.033333335 s (about 30 fps). The animation is shared by `upjinbi`
			// and every flying coin in `flyup`, which is only reached from the action above inside
			// this same block.
			jinbiani = new Animation<TextureAtlas.AtlasRegion>(0.033333335f, finds);

			jinbiani.setPlayMode(Animation.PlayMode.LOOP);

			//金币
			upjinbi = new MyAnimationActor(jinbiani);
			// (104, 463) is also the end point of the coins' Bezier path in `flyup`, so the flying
			// coins land on this animation.
			upjinbi.setAnchorPosition(104, 463);
			upjinbi.setVisible(true);
			uiGroup.addActor(upjinbi);

			//吉祥鸟
			if (type.equals("MENU")) {
				Array<TextureAtlas.AtlasRegion> jiara = ((TextureAtlas)MyAssets.getManager().get(atlas2)).findRegions("ji");
				Animation jiani = new Animation(0.033333335f, jiara);
				jiani.setPlayMode(Animation.PlayMode.NORMAL);
				MyAnimationActor ji = new MyAnimationActor(jiani){
					@Override
					public void act(float delta) {
						super.act(delta);
						// Once `dtime` passes the animation's duration it is set to a random
						// -5..-7. The next play therefore starts only after `dtime` climbs back
						// past zero, which gives a pause between plays.
						if (dtime > anim.getAnimationDuration()){
							dtime = -MathUtils.random(5.0f, 7.0f);
						}
					}

					@Override
					public void draw(Batch batch, float parentAlpha) {
						// Switches to additive blending (`GL_SRC_ALPHA`, `GL_ONE`) for this actor
						// only. The previous source and destination functions are restored
						// afterwards so later draws in the same batch are unaffected.
						int blendDstFunc = batch.getBlendDstFunc();
						int blendSrcFunc = batch.getBlendSrcFunc();
						batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
						super.draw(batch, parentAlpha);
						batch.setBlendFunction(blendSrcFunc, blendDstFunc);
					}
				};
				ji.setAnchorPosition(63, 458);
				ji.setVisible(true);
				uiGroup.addActor(ji);

			}
			else //lobby
			{
				Array<TextureAtlas.AtlasRegion> ara = ((TextureAtlas)MyAssets.getManager().get(atlas_lobby)).findRegions("lobby");
				Animation lobbyani = new Animation(0.06666667f, ara);
				lobbyani.setPlayMode(Animation.PlayMode.NORMAL);
				MyAnimationActor lobby = new MyAnimationActor(lobbyani){
					@Override
					public void act(float delta) {
						super.act(delta);
						if (dtime > anim.getAnimationDuration()){
							// `MathUtils.random(int, int)` is inclusive and returns an int, so the
							// pause is exactly 4, 5 or 6 s.
							dtime = -MathUtils.random(4, 6);
						}
					}

					@Override
					public void draw(Batch batch, float parentAlpha) {
						int blendDstFunc = batch.getBlendDstFunc();
						int blendSrcFunc = batch.getBlendSrcFunc();
						batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
						super.draw(batch, parentAlpha);
						batch.setBlendFunction(blendSrcFunc, blendDstFunc);
					}
				};
				lobby.setAnchorPosition(50.25f, 459.75f);
				lobby.setVisible(true);
				uiGroup.addActor(lobby);					
			}
			
			{
				Array<TextureAtlas.AtlasRegion> ara = ((TextureAtlas)MyAssets.getManager().get(atlas_gold)).findRegions("gold");
				Animation ani = new Animation(0.033333335f, ara);
				ani.setPlayMode(Animation.PlayMode.NORMAL);
				MyAnimationActor gold = new MyAnimationActor(ani){
					@Override
					public void act(float delta) {
						super.act(delta);
						// Follows `up_bigbuy`'s visibility, so it is shown only while no special
						// deal is active.
						if (up_bigbuy.isVisible()){
							setVisible(true);
						}
						else{
							setVisible(false);
						}
						if (dtime > anim.getAnimationDuration()){
							dtime = -MathUtils.random(4.0f, 6.0f);
						}
					}

					@Override
					public void draw(Batch batch, float parentAlpha) {
						int blendDstFunc = batch.getBlendDstFunc();
						int blendSrcFunc = batch.getBlendSrcFunc();
						batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
						super.draw(batch, parentAlpha);
						batch.setBlendFunction(blendSrcFunc, blendDstFunc);
					}
				};
				gold.setAnchorPosition(400, 462);
				gold.setVisible(true);
				uiGroup.addActor(gold);					
			}
			
			MyAnimationActor buycoin;
			{
				Array<TextureAtlas.AtlasRegion> ara = ((TextureAtlas)MyAssets.getManager().get(atlas_coin)).findRegions("buycoin");
				Animation ani = new Animation(0.06666667f, ara);
				ani.setPlayMode(Animation.PlayMode.NORMAL);
				buycoin = new MyAnimationActor(ani){
					@Override
					public void act(float delta) {
						super.act(delta);
						// Follows `up_buycion`'s visibility and uses a fixed 4 s pause between
						// plays.
						if (up_buycion.isVisible()){
							setVisible(true);
						}
						else{
							setVisible(false);
						}
						if (dtime > anim.getAnimationDuration()){
							dtime = -4.0f;
						}
					}

					@Override
					public void draw(Batch batch, float parentAlpha) {
						int blendDstFunc = batch.getBlendDstFunc();
						int blendSrcFunc = batch.getBlendSrcFunc();
						batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
						super.draw(batch, parentAlpha);
						batch.setBlendFunction(blendSrcFunc, blendDstFunc);
					}
				};
				buycoin.setAnchorPosition(337, 462);
				buycoin.setVisible(true);
				uiGroup.addActor(buycoin);					
			}
			
			{
				Array<TextureAtlas.AtlasRegion> ara = ((TextureAtlas)MyAssets.getManager().get(atlas_deal)).findRegions("deal");
				Animation ani = new Animation(0.06666667f, ara);
				ani.setPlayMode(Animation.PlayMode.NORMAL);
				MyAnimationActor deal = new MyAnimationActor(ani){
					@Override
					public void act(float delta) {
						super.act(delta);
						if (up_deal.isVisible()){
							setVisible(true);
						}
						else{
							setVisible(false);
						}
						
						if (dtime > anim.getAnimationDuration()){
							dtime = -4.0f;
						}
					}

					@Override
					public void draw(Batch batch, float parentAlpha) {
						int blendDstFunc = batch.getBlendDstFunc();
						int blendSrcFunc = batch.getBlendSrcFunc();
						batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
						super.draw(batch, parentAlpha);
						batch.setBlendFunction(blendSrcFunc, blendDstFunc);
					}
				};
				deal.setAnchorPosition(462, 462);
				// Starts `deal` one `buycoin` animation length behind, so the two effects do not
				// begin together.
				deal.dtime = -buycoin.anim.getAnimationDuration();
				deal.setVisible(true);
				uiGroup.addActor(deal);					
			}

			{
				Array<TextureAtlas.AtlasRegion> ara = ((TextureAtlas)MyAssets.getManager().get(atlas_shengji)).findRegions("k");
				Animation ani = new Animation(0.06666667f, ara);
				ani.setPlayMode(Animation.PlayMode.NORMAL);
				MyAnimationActor shengji = new MyAnimationActor(ani){
					@Override
					public void act(float delta) {
						// Consumes the level-up flag: restarts this frame animation from zero and
						// plays the spine "experience" once. Visibility is decided before
						// `super.act`, so the actor is shown only while `dtime` lies within
						// 0..duration.
						if (showlevelup)
						{
							showlevelup = false;
							dtime = 0;
							exp_spine_actor2.getAnimationState().setAnimation(0, "experience", false);
						}
						
						if (dtime < 0 || dtime > anim.getAnimationDuration()){
							setVisible(false);
						}
						else{
							setVisible(true);
						}
						
						super.act(delta);
					}

					@Override
					public void draw(Batch batch, float parentAlpha) {
						int blendDstFunc = batch.getBlendDstFunc();
						int blendSrcFunc = batch.getBlendSrcFunc();
						batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
						super.draw(batch, parentAlpha);
						batch.setBlendFunction(blendSrcFunc, blendDstFunc);
					}
				};
				shengji.dtime = 10;//模拟刚开始时不显示
				shengji.setAnchorPosition(631, 450);
				shengji.setVisible(true);
				uiGroup.addActor(shengji);					
			}
			
			{
				Array<TextureAtlas.AtlasRegion> ara = ((TextureAtlas)MyAssets.getManager().get(atlas_setting)).findRegions("setting");
				Animation ani = new Animation(0.06666667f, ara);
				ani.setPlayMode(Animation.PlayMode.NORMAL);
				// Settings-button shine with an 11 to 13 s pause between plays. The name `shengji`
				// is reused inside a separate block.
				MyAnimationActor shengji = new MyAnimationActor(ani){
					@Override
					public void act(float delta) {
						super.act(delta);
						if (dtime > anim.getAnimationDuration()){
							dtime = -MathUtils.random(11.0f, 13.0f);
						}
					}

					@Override
					public void draw(Batch batch, float parentAlpha) {
						int blendDstFunc = batch.getBlendDstFunc();
						int blendSrcFunc = batch.getBlendSrcFunc();
						batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
						super.draw(batch, parentAlpha);
						batch.setBlendFunction(blendSrcFunc, blendDstFunc);
					}
				};
				shengji.setAnchorPosition(778, 461);
				shengji.setVisible(true);
				uiGroup.addActor(shengji);					
			}
		}
	}

	/**
	 * `targetnprogress` holds the last encoded progress seen. `showingnprogress` is the tweened
	 * value read by the bar, the percent text and the level text.
	 */
	float targetnprogress;
	float showingnprogress;
	Animation<TextureAtlas.AtlasRegion> jinbiani;
	/**
	 * Set by the level label's action and cleared by the level-up frame animation when it starts.
	 */
	boolean showlevelup = false;

	/**
	 * Held in seconds and decremented by frame time in `up_bigtime`'s action.
	 */
	private float dealtimeleft;//计算折扣剩余时间

	/**
	 * Sends an energy particle along a cubic Bezier from near the bottom right up to the bar area.
	 * Subtracting the extra world height (world height minus min world height) from the start y
	 * moves the start point down on taller viewports.
	 */
	private void flyexpup(){
		Bezier<Vector2> bezier = new Bezier<Vector2>(new Vector2[]{
				new Vector2(700, 30-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())),
				new Vector2(785, 208),
				new Vector2(830, 492),
				new Vector2(550, 466),
				});

		ParticleEffect effect = (ParticleEffect) MyAssets.getManager().get(effect4);
		final ParticleEffect p2s = new ParticleEffect(effect);
		p2s.setPosition(709, 39);
		final MyParticleActor flyParticleActor = new MyParticleActor(p2s);
		flyParticleActor.setPosition(709, 39-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight()));
		uiGroup.addActor(flyParticleActor);

		// Moves along the curve for 1 s, then lets the emitters finish, waits 5 s for the
		// particles to die out, and removes the actor.
		flyParticleActor.addAction(Actions.sequence(
				new Action() {
					float pass = 0;
					Vector2 tmp1 = new Vector2();
					@Override
					public boolean act(float delta) {
						// `pass` grows by delta per second and is clamped to 1, so `valueAt`
						// always gets t within 0..1 and the last frame lands exactly on the end
						// point.
						pass += (delta / 1.0f);
						if (pass >= 1){
							pass = 1;
						}
						bezier.valueAt(tmp1, pass);
						flyParticleActor.setAnchorPosition(tmp1.x, tmp1.y);
						return pass >= 1;
					}
				},
				new Action() {
					@Override
					public boolean act(float delta) {
						p2s.allowCompletion();
						return true;
					}
				},
				Actions.delay(5),
				Actions.removeActor()));
	}
	
	/**
	 * Launches `num` coins, each with its own animation actor and its own trail particle copy.
	 * Each coin follows a quadratic Bezier from (400, bottom) to the coin icon at (104, 463), with
	 * a random control point in the box between them. With `num` 0 or less, nothing is added.
	 */
	private void flyup(int num){
		ParticleEffect effect = (ParticleEffect) MyAssets.getManager().get(effect2);
		final ParticleEffect baozhaeffect = (ParticleEffect) MyAssets.getManager().get(effect3);
		for (int i = 0; i < num; ++i)
		{
			final MyAnimationActor jinbifly = new MyAnimationActor(jinbiani);
			jinbifly.setVisible(true);
			jinbifly.setTouchable(Touchable.disabled);
			uiGroup.addActor(jinbifly);
			jinbifly.setAnchorPosition(400, 50-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight()));

			final ParticleEffect selfeffect = new ParticleEffect(effect);
			selfeffect.setPosition(400, 50-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight()));
			final MyParticleActor particleActor = new MyParticleActor(selfeffect);
			uiGroup.addActor(particleActor);
			// Keeps the trail centred on its coin every frame until the trail actor is removed.
			particleActor.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					particleActor.setPosition(jinbifly.getX(Align.center), jinbifly.getY(Align.center));
					return false;
				}
			});
			Bezier<Vector2> bezier = new Bezier<Vector2>(new Vector2[]{
					new Vector2(400, 50-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())),
					new Vector2(MathUtils.random(104f, 400f), MathUtils.random(50-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight()), 463)),
					new Vector2(104, 463),
					});
			
			// Start delays are i/num seconds, so all coins leave within 1 s. For example, `num` 10
			// gives 0, 0.1, ..., 0.9.
			jinbifly.addAction(Actions.sequence(
					Actions.delay(1.0f/num*i),
					new Action() {
						float pass = 0;
						Vector2 tmp1 = new Vector2();
						@Override
						public boolean act(float delta) {
							pass += (delta / 1.0f);
							if (pass >= 1){
								pass = 1;
							}
							bezier.valueAt(tmp1, pass);
							jinbifly.setAnchorPosition(tmp1.x, tmp1.y);
							// Scale rises as 3*pass up to pass 0.66, then falls as 4 - 3*pass,
							// from about 2 to 1 at arrival. For example, pass 0.5 gives 1.5 and
							// pass 0.8 gives 1.6.
							if (pass < 0.66f){
								jinbifly.setScale(pass*3);
							}
							else{
								jinbifly.setScale(4-pass*3);
							}
							return pass >= 1;
						}
					},
					Actions.visible(false),
					new Action() {
						@Override
						public boolean act(float delta) {
							selfeffect.allowCompletion();
							return true;
						}
					},
					Actions.delay(5),
					new Action() {
						@Override
						public boolean act(float delta) {
							particleActor.remove();
							return true;
						}
					},
					Actions.removeActor()));
		}
	}

	@Override
	public synchronized void dispose() {
		
		if (lazyload) {
			if (!unloaded) {
				unloaded = true;
				MyAssets.getManager().unload(uipath);
				if (!SG.getSG().bad) {
					MyAssets.getManager().unload(effect2);
					
					MyAssets.getManager().unload(effect3);
					
					MyAssets.getManager().unload(effect4);
					
					MyAssets.getManager().unload(atlas1);
					MyAssets.getManager().unload(spinepath2);
					MyAssets.getManager().unload(spine_shengji);
					
					MyAssets.getManager().unload(atlas2);
					MyAssets.getManager().unload(atlas_gold);
					MyAssets.getManager().unload(atlas_coin);
					MyAssets.getManager().unload(atlas_deal);
					MyAssets.getManager().unload(atlas_lobby);
					MyAssets.getManager().unload(atlas_setting);
					MyAssets.getManager().unload(atlas_shengji);
				}			
			}

		}
	}
}
