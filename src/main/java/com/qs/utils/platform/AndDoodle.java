/*
 * Connects the game to Android services: server time, local notifications, billing, analytics
 * events, device model and the reporting of pending purchases. dealunconsumedpurchase drains the
 * activity's unconsumed purchase list. Each purchase is reported to the game server through the
 * spin view, a ConnectView2 on the stage, or a direct HTTP POST when there is no stage. Every path
 * ends by asking the activity to consume the purchase.
 */
package com.qs.utils.platform;

import android.app.Activity;
import android.os.Build;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.flurry.android.FlurryAgent;
import com.ixdalin.slots.MainActivity;
import com.ixdalin.slots.MyReceiver;
import com.qs.json.PythonDict;
import com.qs.slot.SG;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.net2.NetFactory;
import com.qs.slot.uis.floating.SendSuccessFloating;
import com.qs.slot.uis.views.DailySpinView3;

import java.util.HashMap;
import java.util.Map;

public class AndDoodle implements DoodleRelate {
    MainActivity activity;

    public AndDoodle(MainActivity activity) {
        this.activity = activity;
    }

    private Json json = new Json(JsonWriter.OutputType.json);

    /**
     * Largest server time given to setServerTime; -1 until one arrives.
     */
    private long serverTime = -1;

    @Override
    public long getServerTime() {
        try {
            // The result of this call is not used; the value returned is the one stored by
            // setServerTime, or -1 if the call throws.
            Platform.getServerTime();
            return serverTime;
        } catch (Exception e) {
            System.out.println("get servertime Fail");
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void setServerTime(long new_servertime) {
        // Keeps only increases, so an older or repeated time cannot move the clock back.
        if (new_servertime > serverTime) {
            serverTime = new_servertime;
        }
    }


    @Override
    public void notification() {
        // The work runs on the Android UI thread, because the receiver helpers are called with the
        // activity.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setNotification(activity);

            }
        });
    }

    @Override
    public void cancelnotification() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                canceNotification(activity);

            }
        });
    }

    private void canceNotification(MainActivity activity) {
        try {
            MyReceiver.cancelAll(activity);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    protected void setNotification(Activity activity) {
        // Cancelling before adding keeps a single set of scheduled notifications, and each step is
        // wrapped separately so a failed cancel does not stop the add.
        try {
            MyReceiver.cancelAll(activity);
        } catch (Exception e) {
            System.out.println("Cancel Notification Fail");
            e.printStackTrace();
        }
        try {
            MyReceiver.add(activity);
        } catch (Exception e) {
            System.out.println("Notification Fail");
            e.printStackTrace();
        }
    }

    @Override
    public void doBill(int type) {
        // The bill type is sent as the message code to the activity's billing handler.
        activity.billHandler.sendEmptyMessage(type);
    }

    /**
     * Analytics events are sent only while this is true.
     */
    boolean haveid = true;

    @Override
    public void flurry(String event) {
        if (haveid) {
            FlurryAgent.logEvent(event);
        }
    }

    @Override
    public void flurry(String event, Map<String, String> data) {
        if (haveid) {
            FlurryAgent.logEvent(event, data);
        }
    }

    @Override
    public void flurry(String event, String key, String value) {
        if (!haveid)
            return;
        HashMap<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put(key, value);
        FlurryAgent.logEvent(event, flurryParams);
    }

    @Override
    public long getSystime() {
        // Device time in whole seconds, not milliseconds.
        long sys = System.currentTimeMillis() / 1000;
        return sys;
    }

    @Override
    public void dealunconsumedpurchase() {
        if (activity.beforelogin) {
            activity.beforelogin = false;
        }
        // Walks the list from the end because each entry is removed as it is visited, so the
        // indices still to visit do not shift.
        for (int i = activity.unconsumedPurchase.size - 1; i >= 0; --i) {
            final Purchase purchase = activity.unconsumedPurchase.removeIndex(i);

            final String token;
            final String sku;
            final String packageName;
            final String developerPayload;
            token = purchase.getToken();
            sku = purchase.getSku();
            packageName = purchase.getPackageName();
            developerPayload = purchase.getDeveloperPayload();
            System.out.println("fuckwhf sku: " + sku);
            System.out.println("fuckwhf packageName: " + packageName);
            System.out.println("fuckwhf developerPayload: " + developerPayload);
            // Request body naming the buy2 method with the user id, purchase token, sku, package,
            // payload and client version.
            final PythonDict connectJson = new PythonDict() {
                {
                    put("method", "buy2");
                    put("id", DataUser.instance.uuid);
                    put("token", token);
                    put("sku", sku);
                    put("packageName", packageName);
                    put("developerPayload", developerPayload);
                    put("major", SlotVersion.MAJOR);
                    put("minor", SlotVersion.MINOR);
                    put("revision", SlotVersion.REVISION);
                }
            };

            // The wheel purchase goes to the daily spin view, either the open instance or its
            // static entry point, which runs the consume callback.
            if (sku.equals("wheel")) {
                DailySpinView3 instance = DailySpinView3.instance;
                if (instance != null) {
                    instance.startSpin(connectJson, new Runnable() {
                        @Override
                        public void run() {
                            activity.consumePurchase(purchase);
                        }
                    });
                } else {
                    DailySpinView3.staticstartSpin(connectJson, new Runnable() {
                        @Override
                        public void run() {
                            activity.consumePurchase(purchase);
                        }
                    });
                }
            } else {
                // With a stage, the request runs as a ConnectView2 actor; the actor is added from
                // a posted runnable so the scene is changed on the libGDX render thread.
                final Stage stage = SG.getStage();
                if (stage != null) {

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            stage.addActor(new ConnectView2(connectJson) {
                                @Override
                                public void onsuccess(PythonDict result) {
                                    getStage().addActor(new SendSuccessFloating("PURCHASE SUCCESS"));
                                    // Success is logged as a paid or unpaid shop event depending
                                    // on whether the user has VIP points.
                                    if (DataUser.instance.vippoint > 0) {
                                        SG.getSG().platformRelate.doodleRelate.flurry("shop_paid", "buy_success", "" + sku);
                                    } else {
                                        SG.getSG().platformRelate.doodleRelate.flurry("shop_unpaid", "buy_success", "" + sku);
                                    }
                                    activity.consumePurchase(purchase);
                                }

                                @Override
                                public void onfail(Throwable t) {
                                    super.onfail(t);
                                    // The purchase is consumed on failure as well as on success.
                                    activity.consumePurchase(purchase);
                                }
                            });
                        }
                    });

                } else {

                    // no stage yet: report the purchase directly over HTTP
                    Net.HttpRequest request = new Net.HttpRequest("POST");
                    String content = json.toJson(connectJson);
                    request.setContent(content);
                    // NetFactory.setUrl sets where the request goes and is passed 7500 and 15000.
                    NetFactory.setUrl(request, 7500, 15000);
                    Net.HttpResponseListener responseListener = new Net.HttpResponseListener() {

                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            if (DataUser.instance.vippoint > 0)
                                SG.getSG().platformRelate.doodleRelate.flurry("shop_paid", "buy_success", "" + sku);
                            else
                                SG.getSG().platformRelate.doodleRelate.flurry("shop_unpaid", "buy_success", "" + sku);
                            // Any HTTP response counts as success here, whatever its status code.
                            activity.consumePurchase(purchase);
                        }

                        @Override
                        public void failed(Throwable throwable) {
                            throwable.printStackTrace();
                            // Failed and cancelled requests also consume the purchase, so every
                            // outcome takes it out of the pending state.
                            activity.consumePurchase(purchase);
                        }

                        @Override
                        public void cancelled() {
                            activity.consumePurchase(purchase);
                        }
                    };
                    SG.getSG().normalnet.sendHttpRequest(request, responseListener);
                }
            }
        }
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }
}
