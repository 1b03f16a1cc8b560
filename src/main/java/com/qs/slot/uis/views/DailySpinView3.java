/*
 * Shows a daily prize wheel, asks a server for the result and animates the wheel to land on it.
 * The constructor loads the layout and the Spine files, then wires the buttons. startSpin sends
 * the request and keeps the wheel turning while it waits. A successful reply sets place and
 * addcoin and updates DataUser; spinSuccess then eases the wheel onto the slot, and endSpin opens
 * the reward panel, which removes and disposes this view when it closes. Error paths show an
 * ErrorPanel and dispose the view. staticstartSpin sends a similar request without a wheel and
 * shows the reward panel directly.
 */
package com.qs.slot.uis.views;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.net2.NetFactory;
import com.qs.slot.uis.functions.TransmitUtils;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class DailySpinView3 extends View implements Disposable {
	/**
	 * Held in a static field so the fallback retry inside failed can pass the same listener to the
	 * new network object.
	 */
	static Net.HttpResponseListener staticStartSpinListener;
	private final Actor spin_group, pic_light;
	private final Actor button_spin;
	private final Group uiGroup;
	private final ManagerUIEditor uiEditor;
	/**
	 * Asset key for the layout; dispose unloads it from the same manager.
	 */
	final String uipath = "slot2/SpinNode/spinView_3.json";
	private final Group shipeipanel;
	private int addcoin;
	private int spincoin;
	private Net.HttpResponseListener httpResponseListener;
	/**
	 * Slot index from the server reply; spinSuccess turns it into a stop angle.
	 */
	private int place;
	/**
	 * Set to the most recently built view.
	 */
	public static DailySpinView3 instance;

	public DailySpinView3() {
		instance = this;
		// Field initialisers run before this body even though they are declared lower down, so
		// lazyload and both skeleton paths are already set here.
		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// The bad flag decides whether the Spine files exist at all; dispose checks the same
			// flag, so it must not change while the view lives.
			if (!SG.getSG().bad) {
				MyAssets.getManager().load(skelpath1, SkeletonData.class);
				MyAssets.getManager().load(skelpath2, SkeletonData.class);
			}

			// Blocks until every queued asset is loaded, so the get calls below cannot miss.
			MyAssets.getManager().finishLoading();
			// Marks the assets as held by this view, so dispose unloads them once.
			unloaded = false;
		}
		uiEditor = MyAssets.getManager().get(uipath);

		uiGroup = uiEditor.createGroup();

		Actor windowbackground = uiGroup.findActor("windowbackground");
		windowbackground.setScale(SG.getShipeiExtendViewport().getModScale());
		windowbackground.setTouchable(Touchable.enabled);

		shipeipanel = uiGroup.findActor("shipeipanel");

		spin_group = uiGroup.findActor("spin_group");
		pic_light = uiGroup.findActor("pic_light");

		// the light spins at twice the wheel's angle
		pic_light.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				float rotation = spin_group.getRotation() % 360f;
				pic_light.setRotation(rotation * 2f);
				return false;
			}
		});

		button_spin = uiGroup.findActor("button_spin");
		button_spin.setTouchable(Touchable.enabled);
		button_spin.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Passes the tap to the platform layer with code 14; the spin request itself is
				// made only through startSpin.
				SG.getSG().platformRelate.doodleRelate.doBill(14);
				super.clicked(event, x, y);
			}
		});

		Actor button_off = uiGroup.findActor("button_off");
		button_off.setTouchable(Touchable.enabled);
		button_off.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Posted to the render thread, so the confirm view is added after the current
				// input event finishes.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						DailySpinView3.this.getStage().addActor(TransmitUtils.getShowViewActor(new DailySpinConfirm() {
							@Override
							public void on_miss() {
								// Only when the confirm view reports on_miss is this view removed
								// and its assets unloaded.
								DailySpinView3.this.remove();
								DailySpinView3.this.dispose();

								super.on_miss();
							}
						}, null));
					}
				});

			}
		});
		button_off.setVisible(false);
		// The close button appears only after one second.
		button_off.addAction(sequence(delay(1f), visible(true)));

		// The extra world height beyond the minimum, times 0.75, pushes these layers toward the
		// screen edges; with a world height of 820 and a minimum of 720 the offset is 75, so this
		// layer's bottom sits at -75 and the three layers below have their tops at 795.
		uiGroup.findActor("tuceng_300").setY(-(SG.getShipeiExtendViewport().getWorldHeight()
				- SG.getShipeiExtendViewport().getMinWorldHeight()) * 1.5f / 2f, Align.bottom);
		uiGroup.findActor("tuceng_301").setY((720.00f + (SG.getShipeiExtendViewport().getWorldHeight()
				- SG.getShipeiExtendViewport().getMinWorldHeight()) * 1.5f / 2f), Align.top);
		uiGroup.findActor("tuceng_296_kaobei_").setY((720.00f + (SG.getShipeiExtendViewport().getWorldHeight()
				- SG.getShipeiExtendViewport().getMinWorldHeight()) * 1.5f / 2f), Align.top);
		uiGroup.findActor("tuceng_296_kaobei__1").setY((720.00f + (SG.getShipeiExtendViewport().getWorldHeight()
				- SG.getShipeiExtendViewport().getMinWorldHeight()) * 1.5f / 2f), Align.top);

		if (!SG.getSG().bad) {
			SkeletonData skeletonData1 = MyAssets.getManager().get(skelpath1);
			MySpineStatus mySpineStatus1 = new MySpineStatus(skeletonData1);
			MySpineActor mySpineActor1 = new MySpineActor(SG.getRender(), mySpineStatus1);
			shipeipanel.addActor(mySpineActor1);

			SkeletonData skeletonData2 = MyAssets.getManager().get(skelpath2);
			MySpineStatus mySpineStatus2 = new MySpineStatus(skeletonData2);
			MySpineActor mySpineActor2 = new MySpineActor(SG.getRender(), mySpineStatus2);
			shipeipanel.addActor(mySpineActor2);
			mySpineStatus1.animationState.setAnimation(0, "1", false);
			mySpineStatus2.animationState.setAnimation(0, "1", false);

			// The Spine arrow takes over from the static arrow image, which stays visible only
			// when the skeletons are skipped.
			uiGroup.findActor("pic_arrow").setVisible(false);
		}
		addActor(uiGroup);
	}

	/**
	 * Has no view of its own: it posts the request, and on success it updates the user and adds a
	 * DailySpinEnd2 to the global stage.
	 */
	public static void staticstartSpin(PythonDict dict, Runnable callback) {
		final Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		Json json = new Json(JsonWriter.OutputType.json);
		final String jsonstr = json.toJson(dict);
		Gdx.app.debug("friend", jsonstr);
		request.setContent(jsonstr);
		// Both request paths start with these timeout arguments; the fallback retry resets the URL
		// with 0 and 7500.
		NetFactory.setUrl(request, 7500, 15000);
		staticStartSpinListener = new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				final String contentString = httpResponse.getResultAsString();
				System.out.println(contentString);

				// The reply is expected to be a JSON object with a status string; the coin and vip
				// fields sit under updateinfo.
				final PythonDict resdict = json.fromJson(PythonDict.class, contentString);

				final String status = (String) resdict.get("status");
				if (status.equals("success")) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// Runs on the render thread, because scene2d actors and DataUser must
							// be changed there; addcoin falls back to 10000 if it is absent.
							int staticaddcoin = PythonDictMapper.getInteger(resdict, "addcoin", 10000);
							PythonDict updateinfo2 = (PythonDict) resdict.get("updateinfo");
							long coin = PythonDictMapper.getLong(updateinfo2, "coin", 0);
							DataUser.instance.coin = coin;
							int vip = PythonDictMapper.getInteger(updateinfo2, "vip", 0);
							DataUser.instance.vip = vip;
							int vippoint = PythonDictMapper.getInteger(updateinfo2, "vippoint", 0);
							DataUser.instance.vippoint = vippoint;

							Stage stage = SG.getStage();

							if (stage != null) {
								stage.addActor(new DailySpinEnd2(staticaddcoin));
							}
						}
					});

				} else if (status.equals("fail")) {

				}
				// Runs on the network thread right away, so the callback fires before the posted
				// UI work has run.
				callback.run();
			}

			@Override
			public void failed(Throwable t) {
				t.printStackTrace();
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// on timeout or SSL errors, retry once through the fallback network
						if (t instanceof SocketTimeoutException || t instanceof SSLHandshakeException || t instanceof SSLProtocolException) {
							if (NetFactory.uselowsite) {
							} else {
								NetFactory.uselowsite = true;
								NetFactory.uselownet = true;
								SG.getSG().normalnet = NetFactory.createImpl(1);
								NetFactory.setUrl(request, 0, 7500);
								SG.getSG().normalnet.sendHttpRequest(request, staticStartSpinListener);
							}
						} else {
						}
					}
				});
				// Runs once per failed attempt, so across a retry the callback can run again when
				// the second reply arrives.
				callback.run();
			}

			@Override
			public void cancelled() {
				callback.run();
			}
		};
		SG.getSG().normalnet.sendHttpRequest(request, staticStartSpinListener);
	}

	public void startSpin(PythonDict dict, Runnable callback) {
		// Stops a second tap while the request is in flight.
		button_spin.setTouchable(Touchable.disabled);
		// Spins the wheel at one full turn per second until spinSuccess clears the actions.
		spin_group.addAction(Actions.forever(Actions.rotateBy(-360f, 1f)));
		final Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		// Uses the instance Json field, which exists because the static method cannot reach it.
		final String jsonstr = json.toJson(dict);
		Gdx.app.debug("friend", jsonstr);
		request.setContent(jsonstr);
		NetFactory.setUrl(request, 7500, 15000);
		httpResponseListener = new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				final String contentString = httpResponse.getResultAsString();
				System.out.println(contentString);

				final PythonDict resdict = json.fromJson(PythonDict.class, contentString);

				final String status = (String) resdict.get("status");
				if (status.equals("success")) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// A missing place gives 0, which spinSuccess maps to a stop angle of
							// 0°.
							place = PythonDictMapper.getInteger(resdict, "place", 0);
							spincoin = PythonDictMapper.getInteger(resdict, "spincoin", 10000);
							addcoin = PythonDictMapper.getInteger(resdict, "addcoin", 10000);
							PythonDict updateinfo2 = (PythonDict) resdict.get("updateinfo");
							long coin = PythonDictMapper.getLong(updateinfo2, "coin", 0);
							DataUser.instance.coin = coin;
							int vip = PythonDictMapper.getInteger(updateinfo2, "vip", 0);
							DataUser.instance.vip = vip;
							int vippoint = PythonDictMapper.getInteger(updateinfo2, "vippoint", 0);
							DataUser.instance.vippoint = vippoint;

							spinSuccess();
						}
					});

				} else if (status.equals("fail")) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// On a server-side fail the view shows an error and tears itself down;
							// the same teardown appears on the error paths below.
							if (getStage() != null) getStage().addActor(new ErrorPanel());
							remove();
							dispose();
						}
					});
				}
				callback.run();
			}

			@Override
			public void failed(Throwable t) {
				t.printStackTrace();
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// on timeout or SSL errors, retry once through the fallback network
						if (t instanceof SocketTimeoutException || t instanceof SSLHandshakeException || t instanceof SSLProtocolException) {
							// The fallback network was already in use, so no retry is left and the
							// view closes with an error.
							if (NetFactory.uselowsite) {
								if (getStage() != null) getStage().addActor(new ErrorPanel());
								remove();
								dispose();
							} else {
								NetFactory.uselowsite = true;
								NetFactory.uselownet = true;
								SG.getSG().normalnet = NetFactory.createImpl(1);
								NetFactory.setUrl(request, 0, 7500);
								// Resends the same request object, now aimed at the fallback URL,
								// with this same listener.
								SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
							}
						} else {
							if (getStage() != null) getStage().addActor(new ErrorPanel());
							remove();
							dispose();
						}
					}
				});
				callback.run();
			}

			@Override
			public void cancelled() {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						if (getStage() != null) getStage().addActor(new ErrorPanel());
						remove();
						dispose();
					}
				});
				callback.run();
			}
		};
		SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
	}

	private void spinSuccess() {
		spin_group.clearActions();
		// Brings the angle into [0,360) even when it is negative: -725 gives -5, then 355, then
		// 355.
		float start2 = (spin_group.getRotation() % 360f + 360f) % 360f;
		spin_group.setRotation(start2);
		float stop;
		// Slot 0 stops at 0° and slot 1 at 321°; for later slots, slot 2 gives 360 - (31.25 + 39)
		// = 289.75 and slot 3 gives 258.5.
		if (place == 0) {
			stop = 0;
		} else if (place == 1) {
			stop = 321;
		} else {
			stop = 360f - ((place - 1) * 31.25f + 39f);
		}

		// The wheel only turns in the negative direction, so a stop above the start is moved down
		// one turn; starting at 100 with stop 289.75, the stop becomes -70.25.
		if (stop > start2) stop -= 360f;
		// The first step keeps the one-turn-per-second speed, so 100 to -70.25 takes 170.25/360 ≈
		// 0.47 s; then a further full turn eases out over 2 s, the wheel holds for 1 s, and
		// endSpin runs.
		spin_group.addAction(sequence(Actions.rotateTo(stop, (start2 - stop) / 360f), Actions.rotateBy(-360, 2f, Interpolation.sineOut),
				new Action() {
					@Override
					public boolean act(float delta) {
						return true;
					}
				}, new Action() {
					float dtime = 0;

					@Override
					public boolean act(float delta) {

						return true;
					}
				}, delay(1f), new Action() {
					@Override
					public boolean act(float delta) {
						// Posted, so endSpin runs outside the action update that is still going
						// through this sequence.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								endSpin();
							}
						});
						return true;
					}
				}));

	}

	private void endSpin() {
		// Closing the reward panel removes and disposes this view before the panel runs its own
		// removal.
		getStage().addActor(new DailySpinEnd2(addcoin) {
			@Override
			public void removeActor() {
				DailySpinView3.this.remove();
				DailySpinView3.this.dispose();
				super.removeActor();
			}
		});
	}

	boolean lazyload = true;
	boolean unloaded;
	String skelpath1 = "spines4/jiantou.json";
	String skelpath2 = "spines4/zhuanpan2.json";
	private Json json = new Json(JsonWriter.OutputType.json);

	@Override
	public synchronized void dispose() {
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);

			if (!SG.getSG().bad) {
				MyAssets.getManager().unload(skelpath1);
				MyAssets.getManager().unload(skelpath2);
			}
		}
	}

}
