/*
 * Runs a tap-a-tile bonus round. The constructor loads the layout and spine assets, records 15
 * tappable tiles, and each tap sends a mini1open request to the server. The reply's result code
 * drives opened(), which plays a spine reveal. A win then shows the amount and re-enables tapping,
 * while any other code stores the totals in Mini1Data and opens the end panel from MiniFactory.
 * Only one request runs at a time, because the tile area turns untouchable on a tap and is
 * re-enabled only after a winning reveal.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataUser;
import com.qs.slot.net2.NetFactory;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Mini1Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class MiniGame1 extends MiniGame
{
	Drawable big;

	Drawable middle;

	Drawable small;

	Drawable hand;

	private Label.LabelStyle coinStyle;

	/**
	 * Per-tile win from the last server reply, shown as the floating "$" label.
	 */
	long coinadd;

	/**
	 * Running total from the server, multiplied by betcoin in the result text.
	 */
	long opencoin;

	/**
	 * Sent with every open request; clamped to 3..5 in the constructor.
	 */
	int bonusnum;

	private Json json = new Json(JsonWriter.OutputType.json);

	public int betcoin;

	/**
	 * Last coin balance from the server's "coin" key. It keeps its previous value (initially 0)
	 * when a reply lacks that key, and it is handed to the end panel.
	 */
	long tempcoin;

	SkeletonData gamedata;

	Casino entity;

	/**
	 * Always true here, so the constructor loads the assets itself and dispose() unloads them.
	 */
	boolean lazyload = true;

	final String uipath = "themes/theme1/ccs/mini_11.json";

	String gamespine = "themes/theme1/spines2/game.json";

	private final AssetManager manager;

	private final ManagerUIEditor ccs;

	private final Group ccsg;

	private final Group gamearea;

	/**
	 * Bottom-centre of tiles pic1..pic15, indexed by tile number; slot 0 is never filled.
	 */
	public Vector2[] picpos = new Vector2[16];

	private Label text_result;

	public MiniGame1(final Casino entity)
	{
		this.entity = entity;
		Mini1Data.init();
		// Downloadable games take their assets from the local manager and others from the shared
		// one; dispose() unloads from whichever was chosen.
		if (HistoryData.data.gamechoose.downloadable)
		{
			manager = MyAssets.getLocalManager();
		}
		else
		{
			manager = MyAssets.getManager();
		}
		if (lazyload)
		{
			manager.load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("themes/theme1/ccs/", manager));
			manager.load(gamespine, SkeletonData.class);
			// Blocks until both assets are loaded, so the get calls below find them.
			manager.finishLoading();
		}
		ccs = manager.get(uipath);
		gamedata = manager.get(gamespine);

		ccsg = ccs.createGroup();
		ccsg.setOrigin(400, 240);
		// Scales the layout about (400, 240) by world size over minimum world size. For example, a
		// 960-wide world with an 800 minimum gives an x scale of 1.2.
		ccsg.setScale(SG.getShipeiExtendViewport().getWorldWidth()
				/ SG.getShipeiExtendViewport().getMinWorldWidth(),
				SG.getShipeiExtendViewport().getWorldHeight()
						/ SG.getShipeiExtendViewport().getMinWorldHeight());
		MySpineStatus handspineobj = new MySpineStatus(manager.get(gamespine, SkeletonData.class));
		MySpineActor handspinep = new MySpineActor(SG.getRender(), handspineobj);
		Actor background = ccsg.findActor("background");
		background.setTouchable(Touchable.enabled);
		Animation tempa = handspineobj.skeletondata.findAnimation("6");
		handspineobj.animationState.setAnimation(0, tempa, true);
		handspinep.setPosition(400, 0);
		// The looping animation "6" is drawn just above the background.
		ccsg.addActorAfter(background, handspinep);

		gamearea = ccsg.findActor("gamearea");
		for (int i = 1; i <= 15; i++)
		{
			final int finalI = i;
			final Actor pic = gamearea.findActor("pic" + i);
			// Records the tile's bottom-centre before any shake moves it; reveals and labels are
			// placed from these points.
			picpos[i] = new Vector2(pic.getX(Align.bottom), pic.getY(Align.bottom));
			pic.setTouchable(Touchable.enabled);
			pic.addListener(new ShadowClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					// Ignores taps from any finger but the first.
					if (event.getPointer() > 0)
					{
						return;
					}
					pic.clearActions();
					// Removing the listeners lets each tile be opened only once. Disabling the
					// area blocks all other taps until opened() re-enables it after a win.
					pic.clearListeners();
					gamearea.setTouchable(Touchable.disabled);
					// Shakes the tile every frame by a whole-pixel offset in -5..5 around its
					// position at tap time. act returns false, so the shake never ends on its own.
					pic.addAction(new Action()
					{
						float x = pic.getX();

						float y = pic.getY();

						@Override
						public boolean act(float delta)
						{
							float tempx = MathUtils.random(-5, 5);
							float tempy = MathUtils.random(-5, 5);
							pic.setPosition(x + tempx, y + tempy);
							return false;
						}
					});
					openone(finalI);
					super.clicked(event, x, y);
				}
			});
		}

		/**reward*/
		Group rewardgroup = ccsg.findActor("rewardgroup");
		rewardgroup.setVisible(false);
		hand = ((Image) rewardgroup.findActor("hand")).getDrawable();
		small = ((Image) rewardgroup.findActor("reward_small")).getDrawable();
		middle = ((Image) rewardgroup.findActor("reward_middle")).getDrawable();
		big = ((Image) rewardgroup.findActor("reward_big")).getDrawable();
		text_result = ccsg.findActor("text_result");
		coinStyle = text_result.getStyle();
		betcoin = DataUser.instance.betlevel[HistoryData.data.betlv];
		text_result.setText(
				"$ 0" + " * " + SG.getNumberFormat().format(betcoin) + " = 0");
		Label3Utils.ensureWidth(text_result, 360, 1);

		{
			// Keeps the bonus count within 3 to 5; for example, 7 becomes 5 and 1 becomes 3.
			bonusnum = MathUtils.clamp(HistoryData.data.bonusnum, 3, 5);
		}
		addActor(ccsg);
	}

	/**
	 * Sends one open request for tile i and routes the reply, or a failure, back to the render
	 * thread.
	 */
	private void openone(final int i)
	{
		PythonDict pyDict = new PythonDict()
		{
			{
				put("method", "mini1open");
				put("id", DataUser.instance.uuid);
				put("bonusnum", bonusnum);
				put("betcoin", betcoin);
				put("major", SlotVersion.MAJOR);
				put("minor", SlotVersion.MINOR);
				put("revision", SlotVersion.REVISION);
			}
		};
		Net.HttpRequest hr = new Net.HttpRequest(Net.HttpMethods.POST);
		String jsonstr = json.toJson(pyDict);
		System.out.println(jsonstr);
		Gdx.app.debug("SPIN", jsonstr);
		hr.setContent(jsonstr);
		NetFactory.setUrl(hr, 7500, 15000);
		// Kept in a field so the retry in failed() can resend with the same listener.
		httpResponseListener = new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(final Net.HttpResponse response)
			{
				final String resultjsonstr = response.getResultAsString();
				System.out.println(resultjsonstr);
				final PythonDict obj = json.fromJson(PythonDict.class, resultjsonstr);
				// Parsing runs on the network thread. A missing "result" becomes -1, which
				// opened() treats as the ending path.
				final int anum = PythonDictMapper.getInteger(obj, "result", -1);
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
				coinadd = PythonDictMapper.getLong(obj, "coinadd", 0);
				opencoin = PythonDictMapper.getLong(obj, "opencoin", 0);
				// opened() starts the reveal now, and the timer below hides the tile itself half a
				// second later.
				opened(i, anum);
				/**隐藏牌*/
				Timer.schedule(new Timer.Task()
				{
					@Override
					public void run()
					{
						hidemub(i);
					}
				}, 0.5f);
				// The reply is parsed a second time to read the optional "coin" balance.
				PythonDict data = json.fromJson(PythonDict.class, resultjsonstr);
				if (data.containsKey("coin"))
				{
					tempcoin = PythonDictMapper.getLong(data, "coin", 0);
				}
					}
				});
			}

			@Override
			public void failed(final Throwable t)
			{
				t.printStackTrace();
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						// A timeout or an SSL handshake or protocol error triggers one retry on
						// the fallback network set up here. Because uselowsite is then true, a
						// second such failure, or any other error, shows an ErrorPanel.
						if ((t instanceof SocketTimeoutException
								|| t instanceof SSLHandshakeException
								|| t instanceof SSLProtocolException)
								&& !NetFactory.uselowsite)
						{
							NetFactory.uselowsite = true;
							NetFactory.uselownet = true;
							SG.getSG().normalnet = NetFactory.createImpl(1);
							NetFactory.setUrl(hr, 0, 7500);
							SG.getSG().normalnet.sendHttpRequest(hr,
									httpResponseListener);
						}
						else
						{
							getStage().addActor(new ErrorPanel());
						}
					}
				});
			}

			@Override
			public void cancelled()
			{
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						// A cancelled request always ends in an ErrorPanel.
						getStage().addActor(new ErrorPanel());
					}
				});
			}
		};
		SG.getSG().normalnet.sendHttpRequest(hr, httpResponseListener);
	}

	/**
	 * Hides tile i behind its reveal; the shake action stays on the hidden tile.
	 */
	private void hidemub(final int i)
	{
		Actor pic = gamearea.findActor("pic" + i);
		pic.setVisible(false);
	}

	/**
	 * Plays the reveal for tile i and resolves the round from the server's result code anum.
	 */
	private void opened(final int i, final int anum)
	{
		Actor pic = gamearea.findActor("pic" + i);
		MySpineStatus handspineobj = new MySpineStatus(manager.get(gamespine, SkeletonData.class));
		final MySpineActor myspa = new MySpineActor(SG.getRender(), handspineobj);
		Animation tempa = null;
		// Codes map to animations: 0-1 use "5", 2-3 use "3" and 4 uses "2". Both -1 and any other
		// value use "4".
		if (anum == -1)
		{
			tempa = handspineobj.skeletondata.findAnimation("4");
		}
		else if (anum == 0 || anum == 1)
		{
			tempa = handspineobj.skeletondata.findAnimation("5");
		}
		else if (anum == 2 || anum == 3)
		{
			tempa = handspineobj.skeletondata.findAnimation("3");
		}
		else if (anum == 4)
		{
			tempa = handspineobj.skeletondata.findAnimation("2");
		}
		else
		{
			tempa = handspineobj.skeletondata.findAnimation("4");
		}
		handspineobj.animationState.setAnimation(0, tempa, false);
		// Runs when track 0 finishes the one-shot reveal; the spine actor is then hidden and the
		// matching static image is added in its place.
		handspineobj.animationState.addListener(new AnimationState.AnimationStateAdapter()
		{
			@Override
			public void complete(AnimationState.TrackEntry entry)
			{
				if (entry.getTrackIndex() == 0)
				{
					Image handk = null;
					if (anum == -1)
					{
						handk = new Image(hand);
						handk.setPosition(picpos[i].x + 6.5f, picpos[i].y - 7.0f, Align.bottom);
					}
					else if (anum == 0 || anum == 1)
					{
						handk = new Image(small);
						handk.setPosition(picpos[i].x + 3.0f, picpos[i].y, Align.bottom);
					}
					else if (anum == 2 || anum == 3)
					{
						handk = new Image(middle);
						handk.setPosition(picpos[i].x + 2.0f, picpos[i].y - 2.5f, Align.bottom);
					}
					else if (anum == 4)
					{
						handk = new Image(big);
						handk.setPosition(picpos[i].x + 3.5f, picpos[i].y - 1.5f, Align.bottom);
					}
					else
					{
						handk = new Image(hand);
						handk.setPosition(picpos[i].x + 6.5f, picpos[i].y - 7.0f, Align.bottom);
					}
					gamearea.addActorAfter(myspa, handk);
					myspa.setVisible(false);
					// Codes 0..4 keep the round going. The result text shows opencoin times
					// betcoin; for example, opencoin 20 and betcoin 500 show a product of 10000.
					if (anum >= 0 && anum <= 4)
					{
						text_result.setText("$ " + SG.getNumberFormat().format(opencoin)
								+ " * " + SG.getNumberFormat().format(betcoin) + " = "
								+ SG.getNumberFormat().format(opencoin * betcoin));
						Label3Utils.ensureWidth(text_result, 360, 1);
						// The floating win label starts transparent 50 above the tile, then fades
						// in and rises 25 over half a second.
						Label actor = new Label("$" + coinadd, coinStyle);
						actor.setTouchable(Touchable.disabled);
						actor.setPosition(picpos[i].x, picpos[i].y + 50, Align.center);
						actor.setColor(1, 1, 1, 0);
						actor.addAction(Actions.sequence(Actions.parallel(
								Actions.alpha(1, 0.5f, Interpolation.sine),
								Actions.moveBy(0, 25, 0.5f))));
						gamearea.addActorAfter(handk, actor);
						// childrenOnly lets the remaining tiles take taps again.
						gamearea.setTouchable(Touchable.childrenOnly);
					}
					else
					{
						// Any other code ends the round: the totals go to Mini1Data, and half a
						// second later the end panel is added with the latest coin balance.
						Mini1Data.data.coinopend = opencoin;
						Mini1Data.data.betperline = betcoin;
						ccsg.addAction(
								Actions.sequence(Actions.delay(0.5f), new Action()
								{
									@Override
									public boolean act(float delta)
									{
										getStage().addActor(MiniFactory.createEnd(entity,
												MiniGame1.this.tempcoin));
										return true;
									}
								}));
					}
				}
			}
		});
		// The reveal sits at the tile's recorded bottom-centre, just above the tile in draw order.
		myspa.setPosition(picpos[i].x, picpos[i].y);
		gamearea.addActorAfter(pic, myspa);
		// Code -1 also flashes a full-screen red overlay: a 0.4 s delay, a 0.3 s fade in, a 0.3 s
		// fade out, and then the overlay removes itself.
		if (anum == -1)
		{
			final MyNinePatchActor hspm = new MyNinePatchActor(
					MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
			hspm.setSize(SG.getShipeiExtendViewport().getWorldWidth(),
					SG.getShipeiExtendViewport().getWorldHeight());
			hspm.setPosition(400, 240, Align.center);
			hspm.setTouchable(Touchable.disabled);
			hspm.setColor(1, 0, 0, 0);
			getStage().addActor(hspm);
			hspm.addAction(Actions.sequence(Actions.delay(0.4f), Actions.alpha(1, 0.3f),
					Actions.alpha(0, 0.3f), new Action()
					{
						@Override
						public boolean act(float delta)
						{
							hspm.remove();
							return true;
						}
					}));
		}
	}

	private Net.HttpResponseListener httpResponseListener;

	@Override
	public synchronized void dispose()
	{
		// The unloaded flag turns repeat calls into no-ops, so each asset is unloaded once for its
		// single load; synchronized guards the check and set.
		if (lazyload && !unloaded)
		{
			unloaded = true;
			manager.unload(uipath);
			manager.unload(gamespine);
		}
	}

	private boolean unloaded = false;
}
