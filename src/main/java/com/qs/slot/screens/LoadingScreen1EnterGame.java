/*
 * Shows the first loading screen: it blocks once to load its own layout and atlases, queues the
 * rest of the shared assets, and then advances them a step per frame while a progress bar fills.
 * When online, show() sends the same enter request along two routes at once, and the first reply
 * that parses with a string status is handled and picks which network client later code uses. A
 * retry panel appears only when both routes of a round fail. The stage's act override joins the
 * two halves: once loading ends it opens the first-enter view if the server reported a new user,
 * and once connect is also true it fades to the casino loading screen or the menu. The callbacks
 * change shared fields inside synchronized methods and post UI work back with
 * Gdx.app.postRunnable.
 */
package com.qs.slot.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataTutorial;
import com.qs.slot.data.DataUser;
import com.qs.slot.data.StoreData;
import com.qs.slot.net.HttpActorFactory;
import com.qs.slot.net2.NetFactory;
import com.qs.slot.net2.NetJavaImpl2;
import com.qs.slot.net2.NetJavaImpl3;
import com.qs.slot.stages.NormalStage;
import com.qs.slot.stages.ShipeiStage;
import com.qs.slot.uis.functions.TransmitUtils;
import com.qs.slot.uis.layers.MyProgressActor;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot.uis.panels.SmallGreenNoPanel;
import com.qs.slot.uis.panels.SmallGreenPanel;
import com.qs.slot.uis.views.FirstEnterView;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.themedata.GameDataFactory;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

/**
 * 加载完成后,发生enter
 * 1,加载,2服务器链接
 */
public class LoadingScreen1EnterGame extends ScreenAdapter {
// 负责loadings
    private float statetime = 0;
    /**
     * Stays true until the displayed percent reaches 100; while true, render keeps advancing the
     * asset manager and act keeps redrawing the bar.
     */
    private boolean loading = true;
    private String connectState = "IDLE";
    /**
     * Serializes the enter request and parses the server reply into a PythonDict.
     */
    private Json json = new Json(JsonWriter.OutputType.json);
    /**
     * Set to true by updataProfile; the screen switch in act needs it together with loading being
     * false.
     */
    private boolean connect = !SlotSettings.online;//如果不在线,直接连接成功
    /**
     * Set by a "newuser" reply and read once by act, which clears it as it opens the first-enter
     * view.
     */
    boolean opennewuser ;
    /**
     * Makes the screen switch in act fire at most once, since act runs every frame after both
     * conditions hold.
     */
    boolean tag1 = true;
    /**
     * Start time of the current connect round, used to report how long the winning reply, or a
     * double failure, took.
     */
    long statT;

// 加载进度条,需要知道进度条x长宽高
    private float progressX;
    private float progressWidth;
    /**
     * Effect drawn over the bar; its effectWidth follows the filled width each frame.
     */
    private MyProgressActor progressActor;
    private Image progress;
    /**
     * Region behind the progress image's drawable; lowering its region width crops the bar texture
     * instead of stretching it.
     */
    private TextureRegion progressTextureRegion;
    private Image progressshine;
    private float progressShineWidth;
// 百分比文字
    private Label text;
    /**
     * Displayed fill from 0 to 100, the smallest of a time-based value, 100 and the share of
     * assets loaded.
     */
    private float percent;

    /** 联网状况 */
    String planAstatus = "None";//none,success,fail
    String planBstatus = "None";
    /**
     * Becomes "Done" when a reply is accepted, so later replies only record their status.
     * sendConnect does not reset it; a retry follows only a round where both routes failed, and in
     * that case it is still "None".
     */
    String dealStatus = "None";//none,done
    private NetJavaImpl2 netJavaImpl2;
    private NetJavaImpl3 netJavaImpl3;
    private Net.HttpResponseListener httpResponseListener;
    /**
     * Either a ShipeiStage or a NormalStage, chosen in the constructor; both override act with the
     * same loading and transition logic.
     */
    public Stage stage;

    @Override
    public synchronized void dispose() {
        if(!unloaded)
        {
            unloaded = true;
            stage.dispose();
            MyAssets.getManager().unload("slot2/ScreenNode/loadingScreen.json");
            MyAssets.getManager().unload("slot2/ScreenNode/firstEnterScreen.json");
        }
    }

    /**
     * loadload must run first: it blocks until the loading layout and atlases exist, which show()
     * relies on. loadUI only queues assets, and the bar measures their progress.
     */
    public LoadingScreen1EnterGame() {
        loadload();
        loadUI();
        if(SlotSettings.shipei)
        {
            // Uses the shared extend viewport and batch from SG, so this stage scales with the
            // screen instead of using the fixed size of the other branch.
            stage = new ShipeiStage(SG.getShipeiExtendViewport(),SG.getBatch()){
                @Override
                public void act(float delta) {
// 计算百分比
                    if (loading) {
                        statetime += delta;
                        // Share of all known assets already loaded, in percent; for example 30
                        // loaded and 10 queued give 30 * 100 / 40 = 75.
                        float max = (float) MyAssets.getManager().getLoadedAssets();
                        max = max * 100 / (MyAssets.getManager().getLoadedAssets() + MyAssets.getManager().getQueuedAssets());

                        // The time-based fill takes 5 seconds on Android and 1 second elsewhere.
                        // On Android after 2 seconds it is 40, and with assets at 75 the bar shows
                        // 40; at 6 seconds it would show 75 until more assets finish.
                        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                            percent = 100 * statetime / (5f);
                        } else {
                            percent = 100 * statetime / 1f;
                        }


                        if (percent > 100) {
                            percent = 100;
                        }
                        if (percent > max) {
                            percent = max;
                        }
// 负责更新百分比表现形式.以及进度条
                        text.setText((int) percent + "%");
                        // Crops the bar to the fill, for example 50 percent of a 200-wide bar
                        // gives a 100-wide region, and the image and effect widths follow the
                        // region.
                        progressTextureRegion.setRegionWidth((int) (percent * progressWidth/100));
                        progress.setWidth(progressTextureRegion.getRegionWidth());
                        progressActor.effectWidth = progressTextureRegion.getRegionWidth();
                        // Centres the shine on the right edge of the filled part.
                        progressshine.setX(progressWidth*percent / 100 + progressX - progressShineWidth/2);
                        if (percent >= 99) {
                            progressshine.setVisible(false);
                        }
                        // Clearing loading stops render from updating the asset manager and stops
                        // this block from running again.
                        if (percent >= 100) {
                            loading = false;
                            finishLoading();
                        }
                    }
                    // A new user must finish the first-enter view; its createSuccess syncs the
                    // clock and stores the profile, which sets connect so the block below can
                    // fire.
                    if(!loading&&opennewuser)
                    {
                        opennewuser=false;
                        FirstEnterView entergame = new FirstEnterView()
                        {
                            @Override
                            protected void createSuccess(PythonDict json,long time) {
                                super.createSuccess(json,time);
                                LoadingScreen1EnterGame.this.updateTime(time);
                                LoadingScreen1EnterGame.this.updataProfile(json);
                            }
                        };
                        stage.addActor(entergame);
                    }
                    if(!loading&&connect&&tag1) //加载完毕,连接成功,连接
                    {
                        tag1 = false;
                        // With tutorial_game at 0, the first game from StoreData.gameShunxu[1] is
                        // chosen and its HTTP actor set up before going to the casino loading
                        // screen; any other value goes to the menu.
                        if(DataTutorial.instance.tutorial_game==0)
                        {
                            //一定是第一关
                            HistoryData.getData().gamechoose= GameDataFactory.createData(StoreData.gameShunxu[1]);//会覆盖
                            HistoryData.data.gameid=StoreData.gameShunxu[1];
                            HttpActorFactory.init(StoreData.gameShunxu[1]);
                            // Posted to run on a later frame; the black transition actor calls the
                            // runnable that switches screens and then disposes this one.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    Actor blage = TransmitUtils.getBlackActor(new Runnable() {
                                        @Override
                                        public void run() {
                                            SG.getSG().setScreen(new LoadingScreen2EnterCasino());
                                            // Runs after setScreen has already replaced this
                                            // screen, so the stage is no longer in use when it is
                                            // disposed.
                                            dispose();
                                        }
                                    });
                                    stage.addActor(blage);
                                }
                            });
                        }else
                        {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    Actor blage = TransmitUtils.getBlackActor(new Runnable() {
                                        @Override
                                        public void run() {
                                            SG.getSG().setScreen(new MenuScreen());
                                            dispose();
                                        }
                                    });
                                    stage.addActor(blage);
                                }
                            });
                        }

                    }

                    // Lets the stage's actors, such as the spinning ring and any panels, update
                    // after the loading logic.
                    super.act(delta);
                }
            };
        }else
        {
            // Fixed 800 by 480 stage with the same per-frame logic as the branch above; a change
            // to one needs the same change in the other.
            stage = new NormalStage(800,480) {
            @Override
            public void act(float delta) {
// 计算百分比
                if (loading) {
                    statetime += delta;
                    float max = (float) MyAssets.getManager().getLoadedAssets();
                    // For example 12 loaded and 4 queued give 12 * 100 / 16 = 75 as the upper
                    // limit of the bar.
                    max = max * 100 / (MyAssets.getManager().getLoadedAssets() + MyAssets.getManager().getQueuedAssets());

                    if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                        percent = 100 * statetime / (5f);
                    } else {
                        percent = 100 * statetime / 1f;
                    }


                    if (percent > 100) {
                        percent = 100;
                    }
                    if (percent > max) {
                        percent = max;
                    }
// 负责更新百分比表现形式.以及进度条
                    text.setText((int) percent + "%");
                    progressTextureRegion.setRegionWidth((int) (percent * progressWidth/100));
                    progress.setWidth(progressTextureRegion.getRegionWidth());
                    progressActor.effectWidth = progressTextureRegion.getRegionWidth();
                    progressshine.setX(progressWidth*percent / 100 + progressX - progressShineWidth/2);
                    if (percent >= 99) {
                        progressshine.setVisible(false);
                    }
                    if (percent >= 100) {
                        loading = false;
                        finishLoading();
                    }
                }
                if(!loading&&opennewuser)
                {
                    opennewuser=false;
                    FirstEnterView entergame = new FirstEnterView()
                    {
                        @Override
                        protected void createSuccess(PythonDict json,long time) {
                            super.createSuccess(json,time);
                            LoadingScreen1EnterGame.this.updateTime(time);
                            LoadingScreen1EnterGame.this.updataProfile(json);
                        }
                    };
                    stage.addActor(entergame);
                }
                // Fires when assets are done and a profile has been stored, either from the server
                // reply or from the first-enter view.
                if(!loading&&connect&&tag1) //加载完毕,连接成功,连接
                {
                    tag1 = false;
                    if(DataTutorial.instance.tutorial_game==0)
                    {
                        //一定是第一关
                        HistoryData.getData().gamechoose=GameDataFactory.createData(StoreData.gameShunxu[1]);
                        HistoryData.data.gameid=StoreData.gameShunxu[1];
                        HttpActorFactory.init(StoreData.gameShunxu[1]);
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Actor blage = TransmitUtils.getBlackActor(new Runnable() {
                                    @Override
                                    public void run() {
                                        SG.getSG().setScreen(new LoadingScreen2EnterCasino());
                                        dispose();
                                    }
                                });
                                stage.addActor(blage);
                            }
                        });
                    }else
                    {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Actor blage = TransmitUtils.getBlackActor(new Runnable() {
                                    @Override
                                    public void run() {
                                        SG.getSG().setScreen(new MenuScreen());
                                        dispose();
                                    }
                                });
                                stage.addActor(blage);
                            }
                        });
                    }

                }

                super.act(delta);
            }
        };
        }
    }


// business logic
    public void sendConnect() {
        String userid = DataUser.instance.uuid;
        // Each round (a retry too) starts with both routes unknown, so one failed round shows one panel.
        setPlanStatus("planA","None");
        setPlanStatus("planB","None");

        // The body carries the method name, client version parts and the stored uuid, so the
        // server can answer with a status such as maintain, update or newuser.
        final PythonDict json2 = new PythonDict() {{
            put("method", "enter");
            put("version", 1);
            put("major", SlotVersion.MAJOR);
            put("minor", SlotVersion.MINOR);
            put("revision", SlotVersion.REVISION);
            put("id",userid);
        }};
        String requestContent2 = json.toJson(json2);
        Gdx.app.debug("Loading", requestContent2);
        // 两条线路同时请求,先成功的那条生效
        Net.HttpRequest mainreq = new Net.HttpRequest("POST");
        mainreq.setContent(requestContent2);
        mainreq.setUrl("https://slot.example/test/slot_main");
        // Each route gives up after 7500 ms and then reports through failed, which counts as a
        // failure of that route.
        mainreq.setTimeOut(7500);

        Net.HttpRequest subreq = new Net.HttpRequest("POST");
        subreq.setContent(requestContent2);
        subreq.setUrl("https://slot-regional.example/test/slot_main");
        subreq.setTimeOut(7500);

        // A new pair per round; the client whose route wins is kept as SG's normalnet for later
        // requests.
        netJavaImpl2 = new NetJavaImpl2(1);
        netJavaImpl3 = new NetJavaImpl3(1);

        netJavaImpl2.sendHttpRequest(mainreq,new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                netSuccess("planA",httpResponse);
            }

            @Override
            public void failed(Throwable t) {
                netFail("planA",t);
            }

            @Override
            public void cancelled() {netFail("planA",null);}
        });

        netJavaImpl3.sendHttpRequest(subreq, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                netSuccess("planB",httpResponse);
            }

            @Override
            public void failed(Throwable t) {
                netFail("planB",t);
            }

            @Override
            public void cancelled() {netFail("planB",null);}
        });
        // Set after both requests are dispatched; the elapsed times reported in netSuccess and
        // netFail are measured from here.
        statT=System.currentTimeMillis();
    }

    /**
     * Both clients can call back, so this method and netFail/setPlanStatus are synchronized.
     * dealStatus lets only the first success handle the reply. A reply that is not JSON or has no
     * status counts as that route's failure.
     */
    private synchronized void netSuccess(String planName, Net.HttpResponse httpResponse) {
        setPlanStatus(planName,"Success");
        if(dealStatus.equalsIgnoreCase("None"))
        {
            long statu = System.currentTimeMillis()-statT;
            // Rounds the elapsed time down to 100 ms, for example 1234 ms becomes 1200, before
            // reporting it with the route name.
            long cut = statu/100*100;
            SG.getSG().platformRelate.doodleRelate.flurry("LoginTime",planName,cut+"");
            PythonDict json2;
            String resp = httpResponse.getResultAsString();
            System.out.println(resp);
            //处理弹窗
            try {
                // Any runtime error while parsing becomes null, which the check below treats like
                // a missing status.
                json2 = json.fromJson(PythonDict.class,resp);
            } catch (RuntimeException e) {
                json2 = null;
            }
            if(json2==null||!(json2.get("status") instanceof String))
            {
                // Counts the bad reply as this route's failure, so if the other route has already
                // failed the retry panel appears.
                netFail(planName,null);
                return;
            }
            // Marked before posting the UI work, so a reply from the other route that arrives
            // meanwhile is not handled twice.
            dealStatus="Done";
            final String EnterRes = (String) json2.get("status");

            final PythonDict json3 = json2;
            // The UI reacts on the render thread. maintain and forceupdate leave only an exit,
            // update shows a panel that can be dismissed, newuser sets the flag for act, and
            // success stores the profile and server time.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (EnterRes.equals("maintain")) {
                        stage.addActor(new SmallGreenPanel("MAINTENANCE","Server is down for maintenance. Please try again later."){
                            @Override
                            protected void onclose() {
                                Gdx.app.exit();
                            }
                        });
                    }else if(EnterRes.equals("forceupdate"))
                    {
                        stage.addActor(new SmallGreenPanel("UPDATE","There have a new game version, please update from the store to play."){
                            @Override
                            protected void onclose() {
                                SG.getSG().platformRelate.adRelate.showRate();
                                Gdx.app.exit();
                            }
                        });

                    }else if(EnterRes.equals("update"))
                    {
                        stage.addActor(new SmallGreenNoPanel("UPDATE","We have a new game version, please update from the store to play."){
                            @Override
                            protected void onOK() {
                                super.onOK();
                            }

                            @Override
                            protected void onNO() {
                                super.onNO();
                            }
                        });
                    }else if(EnterRes.equals("newuser"))
                    {
                        opennewuser = true;

                    }else if(EnterRes.equals("success"))
                    {
                        PythonDict userData;

                        userData = (PythonDict)json3.get("enterinfo");
                        // A reply without "time" gives 0, which then becomes the base for the
                        // clock offset.
                        Long systime = PythonDictMapper.getLong(json3,"time",0L);
                        DataTemp.instance.entertime=systime;
                        updateTime(systime);
                        updataProfile(userData);
                    }
                }
            });
            // The route choice is made here at once, before the posted runnable runs: planA clears
            // both NetFactory flags and planB sets them, together with the matching client.
            if(planName.equalsIgnoreCase("planA"))
            {
                NetFactory.uselownet =false;
                NetFactory.uselowsite =false;
                SG.getSG().normalnet =netJavaImpl2;
            }
            if(planName.equalsIgnoreCase("planB"))
            {
                NetFactory.uselownet =true;
                NetFactory.uselowsite =true;
                SG.getSG().normalnet =netJavaImpl3;
            }
        }

    }

    /**
     * Records the failure and acts only when both routes of this round show "Fail". Since
     * sendConnect resets both statuses, one round that fails twice shows one panel; for example
     * planA timing out and planB then cancelling shows it on the second call.
     */
    private synchronized void netFail(String planName, Throwable t) {
        setPlanStatus(planName,"Fail");
        if(planAstatus.equalsIgnoreCase("Fail")&&planBstatus.equalsIgnoreCase("Fail"))
        {
            //给个弹窗
            long statu = System.currentTimeMillis()-statT;
            long cut = statu/100*100;
            SG.getSG().platformRelate.doodleRelate.flurry("LoginTime","fail",cut+"");

            // Cause of the failure that completed the pair; null for a cancel or a reply that
            // could not be parsed, which the debug text prints as "null".
            final Throwable cause = t;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    String text ;
                    if(SlotSettings.debug)
                    {
                        text = "Connect Failed,\nTry Again?\n"+String.valueOf(cause);
                    }else
                    {
                        text = "Connect Failed,\nTry Again?";
                    }
                    SmallGreenNoPanel panel = new SmallGreenNoPanel(text){
                        @Override
                        protected void onNO() {
                            Gdx.app.exit();
                        }

                        @Override
                        protected void onOK() {
                            // Starts a new round with fresh clients; the status reset in
                            // sendConnect keeps the failures of the earlier round from counting.
                            sendConnect();
                        }
                    };
                    panel.setAlignment(Align.center,Align.center);
                    stage.addActor(panel);


                }
            });
        }
    }

    /**
     * Only "planA" and "planB" are known names, matched case-insensitively; any other name changes
     * no status and posts an error panel, with more detail in debug builds.
     */
    private synchronized void setPlanStatus(String planName,String statusName) {
        if(planName.equalsIgnoreCase("planA"))
        {
            planAstatus=statusName;
        }else if(planName.equalsIgnoreCase("planB"))
        {
            planBstatus=statusName;
        }else {
            //出错了
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if(SlotSettings.debug)
                    {
                        stage.addActor(new ErrorPanel("Plan error"));
                    }else
                    {
                        stage.addActor(new ErrorPanel("An error occured"));
                    }
                }
            });
        }
    }


    /**
     * Stores the server-minus-device time offset; for example a server time of 1000500 and a
     * device time of 1000000 give 500 in the units both sources use.
     */
    public void updateTime(long systime) {
        long phoneTime = SG.getSG().platformRelate.doodleRelate.getSystime();
        long sub = systime - phoneTime;

        DataTemp.instance.timemod=sub;
    }


    /**
     * Used for a "success" reply and for the first-enter view's result; json2 must hold the user
     * data with an "id" string. Setting connect lets act move on once loading has ended.
     */
    public void updataProfile(PythonDict json2) {
        connect=true;
        Gdx.app.log("Loading", "Connect success");

        //本地存储的,做存档,一类index存档,
        DataUser.instance.store((String) json2.get("id")); //保存字符串uuid.
        DataUser.instance.initdata(json2);
    }



    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);


        //在第一次完成加载files之后,加载各个UI名字,其实名字挺多的
        ManagerUIEditor uiEditor = MyAssets.getManager().get("slot2/ScreenNode/loadingScreen.json", ManagerUIEditor.class);
        Group group=uiEditor.createGroup();
        stage.addActor(group);
        text = group.findActor("progresstext");
        text.setAlignment(Align.center);

        Actor background =group.findActor("background");
        if(stage instanceof ShipeiStage)
        {
            background.setScale(((ShipeiStage) stage).getModScale());
        }


        Actor loadingRound = group.findActor("loadinground");
        // Rotates by -60 degrees every quarter second, that is 240 degrees per second clockwise,
        // for as long as the actor exists.
        loadingRound.addAction(Actions.forever(Actions.rotateBy(-60,0.25f)));

        System.out.println(text.getClass().getSimpleName());

        progress = group.findActor("progress");
        progressshine = group.findActor("progressshine"); //先别隐藏之

        TextureAtlas atlas3 = MyAssets.getManager().get("lodingbareffect/loadingeffect.atlas",TextureAtlas.class);
        Array<TextureAtlas.AtlasRegion> regions = atlas3.findRegions("loading1");
        progressActor = new MyProgressActor(regions);
        progressActor.setAnchorPosition(296,17.5f);

        ((Group)group.findActor("loadingbar")).addActorAfter(progress,progressActor);

        progressX=progress.getX();
        progressWidth=progress.getWidth();
        progressShineWidth=progressshine.getWidth();
        Drawable drawable = progress.getDrawable();
        // A Sprite is itself a TextureRegion, so either drawable kind gives act a region it can
        // crop.
        if(drawable instanceof TextureRegionDrawable)
        {
            progressTextureRegion = ((TextureRegionDrawable)drawable).getRegion();
        }else if(drawable instanceof SpriteDrawable)
        {
            progressTextureRegion= ((SpriteDrawable) drawable).getSprite();
        }
        if(SlotSettings.online)
        {
            Gdx.app.debug("Loading", "Connect");
            sendConnect(); //发送连接
        }

        ((Label) group.findActor("progresstext_info")).setText("Thanks for playing and have fun!");



    }

    @Override
    public void render(float delta) {
        // Gives the manager up to 100 ms per frame to load queued assets while the bar is still
        // filling.
        if(loading)
        {
            MyAssets.getManager().update(100);
        }
        // Adds the batch's render call count, which comes from the last begin and end cycle since
        // draw runs below, to SG's debug counter.
        Batch batch = stage.getBatch();
        if(batch instanceof SpriteBatch)
        {
            SpriteBatch spriteBatch = (SpriteBatch)batch;
            SG.getSG().debugRendercall+= spriteBatch.renderCalls;
        }else if(batch instanceof PolygonSpriteBatch)
        {
            PolygonSpriteBatch polygonBatch = (PolygonSpriteBatch)batch;
            SG.getSG().debugRendercall+=polygonBatch.renderCalls;
        }

        // act with no argument uses the frame's delta time, which drives both the time-based fill
        // and the actions.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The true argument recentres the camera on the viewport after a size change.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void hide() {

    }
    /**
     * Guards dispose so its work runs once.
     */
    private boolean unloaded = false;
    /**
     * The one place that blocks: finishLoading waits for these layouts and atlases so show() can
     * build the loading group at once.
     */
    private void loadload()
    {
        MyAssets.getManager().load("slot2/ScreenNode/loadingScreen.json", ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));

        MyAssets.getManager().load("slot2/ScreenNode/connect.json", ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
        MyAssets.getManager().load("slot2/ScreenNode/firstEnterScreen.json", ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
        MyAssets.getManager().load("slot2/PanelNode/SmallPanel_Red_Green.json", ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
        MyAssets.getManager().load("slot2/PanelNode/SmallPanel_Green.json", ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));

        MyAssets.getManager().load("lodingbareffect/loadingeffect.atlas",TextureAtlas.class);
        MyAssets.getManager().load("atlas/tongyzyP.atlas",TextureAtlas.class);
        MyAssets.getManager().finishLoading(); //就这一次可以阻塞线程
        MyAssets.addHash("atlas/tongyzyP.atlas");

    }

    /**
     * Only queues these assets; they load a step per frame in render, and the bar's asset-based
     * limit follows them.
     */
    private void loadUI(){
        MyAssets.getManager().load("atlas/zhuttbP.atlas",TextureAtlas.class);
        TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
        // Linear filtering keeps the picture smooth when it is scaled.
        textureParameter.magFilter = Texture.TextureFilter.Linear;
        textureParameter.minFilter = Texture.TextureFilter.Linear;
        MyAssets.getManager().load("rawpics/temaipad.png",Texture.class,textureParameter);
        // The Spine coin animation is queued only when SG's bad flag is false.
        if(!SG.getSG().bad)
        {
            MyAssets.getManager().load("spines/bouns_coins.json",SkeletonData.class);
        }
        MyAssets.getManager().load("fonts/zt_bet_16.fnt",BitmapFont.class);
        MyAssets.getManager().load("fonts/zt_line_16.fnt",BitmapFont.class);
        MyAssets.getManager().load("fonts/zt_info_16.fnt",BitmapFont.class);

        MyAssets.getManager().load("slot2/ScreenNode/loadingBar.json", ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));

        //music
        MyAssets.getManager().load("music/b_mainmenu.ogg",Music.class);
        MyAssets.getManager().load("sound/s_button.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_wheel.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_wheel2.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_wheel3.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_betplus.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_betplus2.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_betminus.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_betminus2.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_spin.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_spinning.ogg",Music.class);
        MyAssets.getManager().load("sound/s_stop.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_coin.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_coinnumber.ogg",Sound.class);
        MyAssets.getManager().load("sound/s_coinnumber2.ogg",Sound.class);
        MyAssets.getManager().load("sound/b_win1.ogg",Sound.class);
        MyAssets.getManager().load("sound/b_win2.ogg",Sound.class);
        MyAssets.getManager().load("sound/b_win3.ogg",Sound.class);
        MyAssets.getManager().load("music/b_bigwin.ogg",Sound.class);
        MyAssets.getManager().load("music/b_bigwin2.ogg",Sound.class);
        MyAssets.getManager().load("sound/b_levelup.ogg",Sound.class);
        MyAssets.getManager().load("atlas/download.atlas",TextureAtlas.class);
        MyAssets.getManager().load("atlas/lock.atlas",TextureAtlas.class);
        MyAssets.getManager().load("sound/buy_wrong.ogg",Sound.class);


    }

    /**
     * Called once from act at the frame the displayed percent reaches 100.
     */
    private void finishLoading()
    {
    }
}
