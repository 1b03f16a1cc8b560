/*
 * Runs a four-pig race bonus round. The constructor loads the layout and Spine skeleton, builds
 * four pig actors in lanes inside a scrolling background and fills the win labels. startgame
 * starts the clock and the pigs' wandering, then posts the player's pick to the server. The reply
 * gives each pig's finishing place and the win, which roundend, roundend1 and roundend2 play out
 * in that order. The timepass clock drives the scrolling and the Mini8Data record holds each
 * round, and after round 4 the summary panel leads to finalend.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.Animation;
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
import com.qs.slot2.historydata.Mini8Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.SoundClickListener;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class MiniGame8 extends MiniGame {
	/**
	 * When true, the constructor loads both assets itself and dispose unloads them again.
	 */
	boolean lazyload = true;

	final String uipath = "themes/theme8/ccs/mini_game_20.json";

	String gamespine = "themes/theme8/spines2/pigrunsz.json";

	/**
	 * Set to IDLE by reset and to RUNNING by startgame.
	 */
	String gamestatus = "IDLE";
	/**
	 * Seconds since startgame, advanced by timepassaction and zeroed by reset; it sets every
	 * scrolling layer's offset and shortens the round-end delay.
	 */
	float timepass;
	/**
	 * Coin value from the last server reply that had a coin key; finalend hands it to the end
	 * screen.
	 */
	long tempcoin;

	/**
	 * Clock action on background; roundend1 removes it once the pigs run off, which freezes the
	 * scrolling.
	 */
	private Action timepassaction;

	/**
	 * Pixels per second for the front layers, set to 300 on each frame by the scroll action and
	 * used to time the finish sequence.
	 */
	private float topgroundspeed;

	private Json json = new Json(JsonWriter.OutputType.json);

	/**
	 * Kept in a field so the failure handler can resend the same request with the same listener.
	 */
	private Net.HttpResponseListener httpResponseListener;
	private boolean unloaded = false;

	Casino entity;

	/**
	 * The local manager for downloadable games, otherwise the shared one; dispose unloads from
	 * this same manager.
	 */
	private final AssetManager manager;
	private final ManagerUIEditor ccs;
	private final Group ccsg;
	private SkeletonData gamedata;

	private final MySpineActor pig1a, pig2a, pig3a, pig4a;
	private final Group pig1, pig2, pig3, pig4;

	private final Image back_4;
	private Group background;

	private final Label text_windetail;
	private final Label text_totalwin;

	public MiniGame8(final Casino entity) {
		// Called before any Mini8Data field is read or written below.
		Mini8Data.init();

		this.entity = entity;

		if (HistoryData.data.gamechoose.downloadable)
			manager = MyAssets.getLocalManager();
		else
			manager = MyAssets.getManager();

		if (lazyload) {
			manager.load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("themes/theme8/ccs/", manager));
			manager.load(gamespine, SkeletonData.class);
			// Blocks until both assets are ready, because they are fetched right after.
			manager.finishLoading();
		}

		ccs = manager.get(uipath);
		ccsg = ccs.createGroup();
		// Scales about the point (400, 240) by how far the extended viewport exceeds its minimum
		// size; for example, world width 960 over a minimum of 800 gives an x scale of 1.2.
		ccsg.setOrigin(400, 240);
		ccsg.setScale(SG.getShipeiExtendViewport().getWorldWidth() / SG.getShipeiExtendViewport().getMinWorldWidth(),
				SG.getShipeiExtendViewport().getWorldHeight() / SG.getShipeiExtendViewport().getMinWorldHeight());

		gamedata = manager.get(gamespine);

		MySpineStatus pig1status = new MySpineStatus(gamedata);
		MySpineStatus pig2status = new MySpineStatus(gamedata);
		MySpineStatus pig3status = new MySpineStatus(gamedata);
		MySpineStatus pig4status = new MySpineStatus(gamedata);

		pig1a = new MySpineActor(SG.getRender(), pig1status);
		pig2a = new MySpineActor(SG.getRender(), pig2status);
		pig3a = new MySpineActor(SG.getRender(), pig3status);
		pig4a = new MySpineActor(SG.getRender(), pig4status);

		pig1 = new Group();
		pig2 = new Group();
		pig3 = new Group();
		pig4 = new Group();

		pig1.addActor(pig1a);
		pig2.addActor(pig2a);
		pig3.addActor(pig3a);
		pig4.addActor(pig4a);

		// Finish-place badges stay hidden until the pigs cross x 400 in roundend1.
		ccsg.findActor("place1").setVisible(false);
		ccsg.findActor("place2").setVisible(false);
		ccsg.findActor("place3").setVisible(false);
		ccsg.findActor("place4").setVisible(false);

		addActor(ccsg);

		background = ccsg.findActor("background");
		// Makes the background touchable, with a click listener that only runs
		// SoundClickListener's own handling.
		background.setTouchable(Touchable.enabled);
		ccsg.findActor("background").addListener(new SoundClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			}
		});

		final Image back_1 = background.findActor("back_1");
		final Image back_2 = background.findActor("back_2");
		final Image back_3 = background.findActor("back_3");
		back_4 = background.findActor("back_4");
		final Image back_5 = background.findActor("back_5");

		// Each insert goes directly after back_4, so the order becomes back_4, pig4, pig3, pig2,
		// pig1; pig1, the lowest and largest lane, draws on top.
		background.addActorAfter(back_4, pig1);
		background.addActorAfter(back_4, pig2);
		background.addActorAfter(back_4, pig3);
		background.addActorAfter(back_4, pig4);

		// Copies of layers 1, 2, 3 and 5 start at each original's right edge, so each pair covers
		// the view as the original slides left.
		final Image back_1_2 = new Image(back_1.getDrawable());
		final Image back_2_2 = new Image(back_2.getDrawable());
		final Image back_3_2 = new Image(back_3.getDrawable());
		final Image back_5_2 = new Image(back_5.getDrawable());

		back_1_2.setPosition(back_1.getX(Align.right), back_1.getY(Align.bottom));
		back_2_2.setPosition(back_2.getX(Align.right), back_2.getY(Align.bottom));
		back_3_2.setPosition(back_3.getX(Align.right), back_3.getY(Align.bottom));
		back_5_2.setPosition(back_5.getX(Align.right), back_5.getY(Align.bottom));

		background.addActorAfter(back_1, back_1_2);
		background.addActorAfter(back_2, back_2_2);
		background.addActorAfter(back_3, back_3_2);
		background.addActorAfter(back_5, back_5_2);

		// scroll the background layers at different speeds, each followed by a copy 800 to the right
		background.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				// The remainder keeps each offset in (-800, 0]. For example, at timepass 5 layer 1
				// gets -500 % 800 = -500 and layer 3 gets -1500 % 800 = -700. Returning false
				// keeps the action running on every frame.
				float x1 = timepass * -100 % 800;
				float x2 = timepass * -200 % 800;
				topgroundspeed = 300f;
				float x3 = timepass * -topgroundspeed % 800;
				float x5 = timepass * -topgroundspeed % 800;
				back_1.setX(x1);
				back_2.setX(x2);
				back_3.setX(x3);
				back_5.setX(x5);
				back_1_2.setX(x1 + 800);
				back_2_2.setX(x2 + 800);
				back_3_2.setX(x3 + 800);
				back_5_2.setX(x5 + 800);
				return false;
			}
		});

		Animation anim1 = gamedata.findAnimation("1");
		// Stretches each race animation by a random 0.95 to 1.05 so the pigs' strides drift out of
		// step; the change is made on the loaded SkeletonData, so all four actors see it.
		anim1.setDuration(anim1.getDuration() * MathUtils.random(0.95f, 1.05f));
		Animation anim2 = gamedata.findAnimation("2");
		anim2.setDuration(anim2.getDuration() * MathUtils.random(0.95f, 1.05f));
		Animation anim3 = gamedata.findAnimation("3");
		anim3.setDuration(anim3.getDuration() * MathUtils.random(0.95f, 1.05f));
		Animation anim4 = gamedata.findAnimation("4");
		anim4.setDuration(anim4.getDuration() * MathUtils.random(0.95f, 1.05f));

		// The stake per line comes from the user's bet table at the current bet level.
		Mini8Data.data.betperline = DataUser.instance.betlevel[HistoryData.data.betlv];
		// The multiplier depends on the bonus count: 5 or more gives 4, exactly 4 gives 2,
		// anything lower gives 1.
		if (HistoryData.data.bonusnum >= 5)
			Mini8Data.data.multi = 4;
		else if (HistoryData.data.bonusnum == 4)
			Mini8Data.data.multi = 2;
		else
			Mini8Data.data.multi = 1;

		text_windetail = ccsg.findActor("text_windetail");
		text_totalwin = ccsg.findActor("text_totalwin");

		// With wined 3, multi 2 and betperline 1000, this shows "$3 x 2 x 1000 = " and a total of
		// 6000, both passed through SG's number format.
		text_windetail.setText("$" + SG.getNumberFormat().format(Mini8Data.data.wined) + " x " + SG.getNumberFormat().format(Mini8Data.data.multi) + " x "
				+ SG.getNumberFormat().format(Mini8Data.data.betperline) + " = ");
		Label3Utils.ensureWidth(text_windetail, 280, 0.5781f);
		text_totalwin.setText("$" + SG.getNumberFormat().format(Mini8Data.data.wined * Mini8Data.data.multi * Mini8Data.data.betperline));
		Label3Utils.ensureWidth(text_totalwin, 200, 0.9063f);

		reset();
	}

	/**
	 * Starts a round: the clock runs, the pigs loop their run animations and wander, and the
	 * current round's pick is sent. It relies on reset having zeroed timepass for the 5-second
	 * round-end timing.
	 */
	public void startgame() {
		gamestatus = "RUNNING";
		timepassaction = new Action() {
			@Override
			public boolean act(float delta) {
				timepass += delta;
				return false;
			}
		};
		background.addAction(timepassaction);

		// every 2 seconds each pig moves to a new random x position
		Action[] act = new Action[4];
		for (int i = 0; i < 4; i++) {
			// timetochange starts at 2, so the first frame with a positive delta already triggers
			// a move, and later moves come every 2 seconds. Each instance keeps its own timer, and
			// each 1.5 s move ends before the next one starts.
			act[i] = new Action() {
				float timetochange = 2f;

				@Override
				public boolean act(float delta) {
					timetochange += delta;
					if (timetochange > 2f) {
						timetochange -= 2f;
						float y = getActor().getY();
						// The x is a random integer from 100 to 300, and the current y is kept so
						// the pig stays in its lane.
						float x = MathUtils.random(100, 300);
						getActor().addAction(Actions.addAction(Actions.moveTo(x, y, 1.5f)));
					}
					return false;
				}
			};
		}

		pig1a.getAnimationState().setAnimation(0, "1", true);
		pig1.addAction(act[0]);
		pig2a.getAnimationState().setAnimation(0, "2", true);
		pig2.addAction(act[1]);
		pig3a.getAnimationState().setAnimation(0, "3", true);
		pig3.addAction(act[2]);
		pig4a.getAnimationState().setAnimation(0, "4", true);
		pig4.addAction(act[3]);

		// pigchoose is indexed by round, so the pick must be stored before this call.
		choosepig(Mini8Data.data.pigchoose[Mini8Data.data.round]);
	}

	/**
	 * Posts the pick for the current round as JSON. On success it records the place and win and
	 * starts the round end; on failure it shows an ErrorPanel.
	 */
	private void choosepig(final int pigi) {
		PythonDict params = new PythonDict() {
			{
				put("method", "mini8open");
				put("round", Mini8Data.data.round);
				put("id", DataUser.instance.uuid);
				put("pigchoose", pigi);
				put("betcoin", Mini8Data.data.betperline);
				put("bonusnum", HistoryData.data.bonusnum);
				put("major", SlotVersion.MAJOR);
				put("minor", SlotVersion.MINOR);
				put("revision", SlotVersion.REVISION);
			}
		};

		final Net.HttpRequest request = new Net.HttpRequest("POST");
		String json2 = json.toJson(params);
		System.out.println(json2);
		Gdx.app.debug("SPIN", json2);
		request.setContent(json2);

		NetFactory.setUrl(request, 7500, 15000);

		// The failure and cancel handlers post to the render thread before touching the stage.
		httpResponseListener = new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resultStr = httpResponse.getResultAsString();
				System.out.println(resultStr);
				// Any status outside 200 to 299 is treated as cancelled.
				if (httpResponse.getStatus().getStatusCode() / 100 != 2) {
					cancelled();
					return;
				}

				PythonDict temp = json.fromJson(PythonDict.class, resultStr);
				int[] result = PythonDictMapper.getIntArray(temp, "result");
				int[] place = PythonDictMapper.getIntArray(temp, "place");
				// Only a missing place array aborts; result is stored without a check.
				if (place == null) {
					cancelled();
					return;
				}
				// totalwin defaults to 0 when absent. Both arrays are stored at the current
				// round's index, which the summary panel reads for rounds 1 to 4.
				Mini8Data.data.wined = PythonDictMapper.getInteger(temp, "totalwin", 0);
				Mini8Data.data.roundplace[Mini8Data.data.round] = place;
				Mini8Data.data.roundresult[Mini8Data.data.round] = result;

				roundend(place);
				final PythonDict res = json.fromJson(PythonDict.class, resultStr);
				if (res.containsKey("coin")) {
					// tempcoin keeps its earlier value when the reply has no coin key.
					tempcoin = PythonDictMapper.getLong(res, "coin", 0L);
				}
			}

			@Override
			public void failed(final Throwable t) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// A timeout or TLS handshake or protocol error is retried once. Because
						// uselowsite is set before resending, a second failure of that kind falls
						// through to the ErrorPanel.
						if ((t instanceof SocketTimeoutException || t instanceof SSLHandshakeException || t instanceof SSLProtocolException) && !NetFactory.uselowsite) {
							// retry once over the fallback network
							NetFactory.uselowsite = true;
							NetFactory.uselownet = true;
							SG.getSG().normalnet = NetFactory.createImpl(1);
							NetFactory.setUrl(request, 0, 7500);
							SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
							return;
						}
						getStage().addActor(new ErrorPanel());
					}
				});
			}

			@Override
			public void cancelled() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						getStage().addActor(new ErrorPanel());
					}
				});
			}
		};
		SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
	}

	/**
	 * Lines the pigs up about 5 seconds after startgame; a reply at timepass 1.2, for example,
	 * schedules roundend1 in 3.8 s.
	 */
	private void roundend(final int[] place) {
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				roundend1(place);
			}
		}, 5f - timepass);
	}

	/**
	 * Plays the finish: the pigs line up by place, back_4 slides in, the pigs run off to the right
	 * showing their badges, and then roundend2 runs.
	 */
	private void roundend1(final int[] place) {
		// Clearing stops the 2-second wandering, which would otherwise keep moving the pigs away
		// from their places.
		pig1.clearActions();
		pig2.clearActions();
		pig3.clearActions();
		pig4.clearActions();

		// x = 300 - place * 50, so place 0 stands at 300 and place 3 at 150. Entries 1 to 4 belong
		// to pig1 to pig4, so the array needs at least 5 entries.
		pig1.addAction(Actions.moveTo(300 - place[1] * 50, pig1.getY(), 1.5f));
		pig2.addAction(Actions.moveTo(300 - place[2] * 50, pig2.getY(), 1.5f));
		pig3.addAction(Actions.moveTo(300 - place[3] * 50, pig3.getY(), 1.5f));
		pig4.addAction(Actions.moveTo(300 - place[4] * 50, pig4.getY(), 1.5f));

		back_4.setVisible(true);
		// back_4 starts just off the right edge and slides 400 px left in 400/300 ≈ 1.33 s,
		// matching the front layers' speed.
		back_4.setX(800);
		back_4.addAction(Actions.sequence(Actions.moveBy(-400, 0, 400 / topgroundspeed), new Action() {
			@Override
			public boolean act(float delta) {
				// Removing the clock freezes timepass, so the layers stop and the pigs move
				// instead, 800 px to the right at the same 300 px/s.
				background.removeAction(timepassaction);
				pig1.addAction(Actions.moveBy(800, 0, 800 / topgroundspeed));
				pig2.addAction(Actions.moveBy(800, 0, 800 / topgroundspeed));
				pig3.addAction(Actions.moveBy(800, 0, 800 / topgroundspeed));
				pig4.addAction(Actions.moveBy(800, 0, 800 / topgroundspeed));
				pig1.addAction(new Action() {
					@Override
					public boolean act(float delta) {
						// Fires once, when pig1 reaches x 400, showing badge place[1]+1 at its y;
						// for example, place[1] = 0 shows place1. Returning true removes the
						// watcher.
						if (pig1.getX() >= 400) {
							Actor place1 = ccsg.findActor("place" + (place[1] + 1));
							place1.setY(pig1.getY());
							place1.setVisible(true);
							return true;
						}
						return false;
					}
				});
				pig2.addAction(new Action() {
					@Override
					public boolean act(float delta) {
						if (pig2.getX() >= 400) {
							Actor place1 = ccsg.findActor("place" + (place[2] + 1));
							place1.setY(pig2.getY());
							place1.setVisible(true);
							return true;
						}
						return false;
					}
				});
				pig3.addAction(new Action() {
					@Override
					public boolean act(float delta) {
						if (pig3.getX() >= 400) {
							Actor place1 = ccsg.findActor("place" + (place[3] + 1));
							place1.setY(pig3.getY());
							place1.setVisible(true);
							return true;
						}
						return false;
					}
				});
				pig4.addAction(new Action() {
					@Override
					public boolean act(float delta) {
						if (pig4.getX() >= 400) {
							Actor place1 = ccsg.findActor("place" + (place[4] + 1));
							place1.setY(pig4.getY());
							place1.setVisible(true);
							return true;
						}
						return false;
					}
				});
				// Returning true ends this one-shot step so the sequence continues.
				return true;
			}
		}, Actions.delay(800 / topgroundspeed), new Action() {
			@Override
			public boolean act(float delta) {
				roundend2();
				return true;
			}
		}));
	}

	/**
	 * Returns the scene to its pre-race state; the constructor and roundend2 call it.
	 */
	private void reset() {
		gamestatus = "IDLE";
		// Zeroing timepass snaps the scrolling layers back to their start offsets.
		timepass = 0;
		back_4.setVisible(false);
		ccsg.findActor("info_back").setVisible(false);
		ccsg.findActor("info_ready").setVisible(false);
		ccsg.findActor("info_go").setVisible(false);
		// pig1 sits lowest and largest, and pig4 highest and smallest (scales 1, 0.94, 0.85,
		// 0.76).
		pig1.setPosition(100, 100);
		pig1.setScale(1f);
		// The "b" animations play once without looping until startgame switches to the running
		// loops.
		pig1a.getAnimationState().setAnimation(0, "1b", false);
		pig2.setPosition(100, 184);
		pig2.setScale(0.94f);
		pig2a.getAnimationState().setAnimation(0, "2b", false);
		pig3.setPosition(100, 247);
		pig3.setScale(0.85f);
		pig3a.getAnimationState().setAnimation(0, "3b", false);
		pig4.setPosition(100, 302);
		pig4.setScale(0.76f);
		pig4a.getAnimationState().setAnimation(0, "4b", false);
		ccsg.findActor("place1").setVisible(false);
		ccsg.findActor("place2").setVisible(false);
		ccsg.findActor("place3").setVisible(false);
		ccsg.findActor("place4").setVisible(false);
	}

	@Override
	public synchronized void dispose() {
		// unloaded stops a second unload, and synchronized keeps two callers from both passing the
		// check.
		if (lazyload && !unloaded) {
			unloaded = true;
			manager.unload(uipath);
			manager.unload(gamespine);
		}
	}

	/**
	 * Refreshes the win labels with the new wined, then opens either the summary (after round 4)
	 * or the next round's start panel followed by reset.
	 */
	public void roundend2() {
		text_windetail.setText("$" + SG.getNumberFormat().format(Mini8Data.data.wined) + " x " + SG.getNumberFormat().format(Mini8Data.data.multi) + " x "
				+ SG.getNumberFormat().format(Mini8Data.data.betperline) + " = ");
		Label3Utils.ensureWidth(text_windetail, 280, 0.5781f);
		text_totalwin.setText("$" + SG.getNumberFormat().format(Mini8Data.data.wined * Mini8Data.data.multi * Mini8Data.data.betperline));
		Label3Utils.ensureWidth(text_totalwin, 200, 0.9063f);

		if (Mini8Data.data.round == 4) {
			getStage().addActor(new MiniRoundEndPanel8(this));
		} else {
			getStage().addActor(new MiniRoundStartPanel8(this, Mini8Data.data.round + 1));
			reset();
		}
	}

	/**
	 * Shows the end screen built by MiniFactory, using the last coin value from the server.
	 */
	public void finalend() {
		getStage().addActor(MiniFactory.createEnd(entity, tempcoin));
	}
}
