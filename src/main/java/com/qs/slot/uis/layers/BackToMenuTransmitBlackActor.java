/*
 * Builds a full-screen black overlay that sends an "enter" POST to the game server and, once the
 * fade has finished and the connection has settled, switches the game to a new MenuScreen. The
 * constructor serializes the request parameters with the shared Json, loads the connect UI layout
 * synchronously, and starts the request at the same time as a 0.3 s fade. The response listener
 * parses the reply off the render thread and then posts the status handling to it; a success
 * stores the server time and the user profile and sets connect. The two flags black and connect
 * meet in a per-frame action on the background, which enters the menu, unloads the layout and
 * removes this actor.
 */
package com.qs.slot.uis.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;
import com.qs.slot.net2.NetFactory;
import com.qs.slot.screens.MenuScreen;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot.uis.panels.SmallGreenPanel;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

/**
 * Fades the screen to black, re-enters the game server and switches to the menu screen once connected.
 */
public class BackToMenuTransmitBlackActor extends Group implements Disposable {

    private final ManagerUIEditor ccs;
    /**
     * Always true at construction, so the layout is loaded here; dispose checks it again before
     * unloading.
     */
    boolean lazyload = true;
    /**
     * Shared by every instance, both for writing the request body and for parsing the reply.
     */
    private static Json json = new Json(JsonWriter.OutputType.json);

    private final Net.HttpResponseListener httpResponseListener;
    /**
     * Set true by a successful enter or when the player closes a failure or cancel panel, so
     * closing such a panel still leads to the menu once the screen is black.
     */
    boolean connect;
    private final String uipath = "slot2/ScreenNode/connect.json";
    /**
     * Stops dispose from unloading the layout a second time if it is called again.
     */
    private boolean unloaded = false;

    /**
     * Set once the fade to black has finished; the per-frame watcher waits for this flag and
     * connect together.
     */
    private boolean black;

    public BackToMenuTransmitBlackActor(final Stage stage) {
        Runnable entergame = new Runnable() {
            @Override
            public void run() {
                SG.getSG().setScreen(new MenuScreen());
            }
        };
        // Anonymous subclass filled in by an instance initializer; it carries the client version
        // numbers and the stored user uuid.
        PythonDict params = new PythonDict() {
            {

                put("method", "enter");
                put("version", 1);
                put("major", SlotVersion.MAJOR);
                put("minor", SlotVersion.MINOR);
                put("revision", SlotVersion.REVISION);
                put("id", DataUser.instance.uuid);
            }
        };
        final Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
        final String jsonBody = json.toJson(params);
        Gdx.app.debug("Loading", jsonBody);
        request.setContent(jsonBody);
        NetFactory.setUrl(request, 7500, 15000);
        MyNinePatchActor background = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
        addActor(background);
        if (lazyload) {
            // finishLoading blocks until the layout is ready, so the get below finds it loaded.
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        final Group ccsg = ccs.createGroup();
        background.setSize(SG.getShipeiExtendViewport().getWorldWidth(), SG.getShipeiExtendViewport().getWorldHeight());
        // Centers the background on (400, 240) after it has been sized to the viewport's world
        // size.
        background.setPosition(400, 240, Align.center);
        // Starts as transparent black so the alpha action below can fade it in to opaque over 0.3
        // s.
        background.setColor(0, 0, 0, 0);

        httpResponseListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // libGDX calls this listener off the render thread and only guarantees the body
                // inside the callback, so the body is read here and all stage work is posted.
                final String resultAsString = httpResponse.getResultAsString();
                System.out.println(resultAsString);
                final PythonDict resp;
                final String EnterRes;
                try {
                    resp = json.fromJson(PythonDict.class, resultAsString);
                    EnterRes = (String) resp.get("status");
                    // A reply with no status is treated like an unparseable one and goes through
                    // failed; since it is neither a timeout nor an SSL error, the error panel is
                    // shown.
                    if (EnterRes == null) throw new IllegalStateException("no status");
                } catch (RuntimeException e) {
                    failed(e);
                    return;
                }
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        // Each status other than success adds a panel whose close handler exits
                        // the app, and connect stays false on these paths.
                        if (EnterRes.equals("maintain")) {
                            stage.addActor(new SmallGreenPanel("MAINTAIN", "The game server is maintaining, please try again later.") {
                                @Override
                                protected void onclose() {
                                    Gdx.app.exit();
                                }
                            });
                        } else if (EnterRes.equals("forceupdate")) {
                            // forceupdate and update behave the same: closing the panel calls
                            // showRate and then exits.
                            stage.addActor(new SmallGreenPanel("UPDATE", "There is an update available, please download it from the store.") {
                                @Override
                                protected void onclose() {
                                    SG.getSG().platformRelate.adRelate.showRate();
                                    Gdx.app.exit();
                                }
                            });
                        } else if (EnterRes.equals("update")) {
                            stage.addActor(new SmallGreenPanel("UPDATE", "There is an update available, please download it from the store.") {
                                @Override
                                protected void onclose() {
                                    SG.getSG().platformRelate.adRelate.showRate();
                                    Gdx.app.exit();
                                }
                            });
                        } else if (EnterRes.equals("newuser")) {
                            stage.addActor(new ErrorPanel("An error occured! New user?") {
                                @Override
                                protected void onclose() {
                                    Gdx.app.exit();
                                }
                            });
                        } else if (EnterRes.equals("success")) {
                            PythonDict dict = (PythonDict) resp.get("enterinfo");
                            // A missing time reads as 0; the same value is kept as entertime and
                            // is used to derive the clock offset.
                            Long time = PythonDictMapper.getLong(resp, "time", 0l);
                            DataTemp.instance.entertime = time;
                            updateTime(time);
                            //连接成功
                            updataProfile(dict);
                        }
                    }
                });
            }

            @Override
            public void failed(final Throwable t) {
                t.printStackTrace();
                Gdx.app.debug("Loading", "ConnectFailed", t);
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        // On timeout or SSL trouble, retry once over the fallback site
                        if (t instanceof SocketTimeoutException || t instanceof SSLHandshakeException || t instanceof SSLProtocolException) {
                            // Once uselowsite is set, a later timeout or SSL failure falls through
                            // to the error panel instead of retrying again.
                            if (!NetFactory.uselowsite) {
                                NetFactory.uselowsite = true;
                                NetFactory.uselownet = true;
                                // Replaces the shared network implementation and re-aims the same
                                // request object, then resends it with this same listener so that
                                // its reply follows the normal path.
                                SG.getSG().normalnet = NetFactory.createImpl(1);
                                NetFactory.setUrl(request, 0, 7500);
                                SG.getSG().normalnet.sendHttpRequest(request, BackToMenuTransmitBlackActor.this.httpResponseListener);
                                return;
                            }
                        }
                        String message = "An error occured!";
                        if (SlotSettings.debug) {
                            message += ("\n" + t);
                        }
                        ErrorPanel errorPanel = new ErrorPanel(message) {
                            @Override
                            protected void onclose() {
                                connect = true;
                            }
                        };
                        stage.addActor(errorPanel);
                    }
                });
            }

            @Override
            public void cancelled() {
                Gdx.app.debug("Loading", "ConnectCanceled");
                // A cancelled request is not retried; closing its panel sets connect, the same as
                // after a failure.
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        stage.addActor(new ErrorPanel("An error occured!") {
                            @Override
                            protected void onclose() {
                                connect = true;
                            }
                        });
                    }
                });
            }
        };
        // The request goes out before the fade starts, so the reply may arrive before or after the
        // screen is black; the watcher waits for both.
        SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
        background.addAction(Actions.sequence(
                Actions.alpha(1f, 0.3f)
                , new Action() {
                    @Override
                    public boolean act(float delta) {
                        black = true;
                        Actor loadingRound = ccsg.findActor("loadinground");
                        loadingRound.setColor(new Color(0, 0, 0, 1));
                        loadingRound.addAction(Actions.forever(Actions.rotateBy(-60, 0.25f)));
                        addActor(ccsg);
                        return true;
                    }
                }));
        // Returns false so it runs every frame until the actor is removed; when black and connect
        // are both true it enters the menu, unloads the layout and detaches this actor.
        background.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (black && connect) {
                    entergame.run();
                    dispose();
                    remove();
                }
                return false;
            }
        });
    }

    /**
     * Stores server time minus device time as timemod, so adding timemod to device time gives
     * server time; for example, a server time of 1000 and a device time of 990 give 10.
     */
    public void updateTime(long time) {
        long systime = SG.getSG().platformRelate.doodleRelate.getSystime();
        DataTemp.instance.timemod = time - systime;
    }

    /**
     * Takes the enterinfo dictionary rather than the whole reply; it stores its id, initialises
     * user data from it and sets connect.
     */
    public void updataProfile(PythonDict resp) {
        connect = true;
        Gdx.app.log("Loading", "Connect success");
        DataUser.instance.store((String) resp.get("id"));
        DataUser.instance.initdata(resp);
    }

    @Override
    synchronized
    public void dispose() {
        // Synchronized and guarded by unloaded so that the layout's asset reference is released
        // only once.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }
}
