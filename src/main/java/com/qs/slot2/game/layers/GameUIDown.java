/*
 * Builds the bottom control bar of a slot game from a UI layout file. The bar holds bet minus,
 * plus and max buttons, an info button, bet and win counters and a two-state spin button, plus
 * optional highlight animations and particle and spine effects chosen by HistoryData.data.gameid.
 * The constructor loads its assets synchronously through MyAssets, wires listeners that edit the
 * shared HistoryData.data.betlv, and registers the group as "UIDOWN" with CasinoMessageManager.
 * handleMessage then sets which buttons are enabled and which state the spin button is in, driven
 * by spin-cycle messages. Per-frame Actions read HistoryData, DataUser and showwin to refresh the
 * labels, and dispose unloads what the constructor loaded.
 */
package com.qs.slot2.game.layers;

import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot2.game.layers.spinbutton.SpinButton;
import com.qs.slot2.game.layers.spinbutton.SpinUpper;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils2.MyAnimationActor;
import com.qs.utils3.MyParticleActor;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.SoundClickListener;

import java.text.DecimalFormat;

public class GameUIDown extends Group implements Telegraph, Disposable {


    /**
     * Key under which the constructor registers this group with CasinoMessageManager, so messages
     * addressed to "UIDOWN" reach handleMessage.
     */
    public static final String TELENAME = "UIDOWN";
    final String uipath = "slot2/GameNode/gameDown.json";
    /**
     * True as initialised. When set, the constructor queues every asset and blocks on them, and
     * dispose unloads them. Otherwise the layout must already be loaded in MyAssets' manager
     * before get is called.
     */
    boolean lazyload = true;//是否延迟加载


    //资源路径
    String atlas_jiajian = "atlas/jiajian.atlas";//加减
    String atlas_maxbet = "atlas/maxbet.atlas";//maxbet
    String atlas_spin = "atlas/spin.atlas";//spinbt-ani
    String atlas_tishi = "atlas/tishi.atlas";//tishi
    String atlas_juqi = "atlas/juqi.atlas";//juqi
    /**
     * Default effect path and spine animation name. The constructor may overwrite both by game id
     * before any asset is queued, and dispose unloads whichever path was chosen.
     */
    String tx_fever = "particleeffect/fever4";
    String skele_ui = "spines/fever.json";
    String ani_name = "fever4";


    /**
     * The loaded layout asset; only createGroup() is called on it.
     */
    private final ManagerUIEditor ccs;


    /**
     * Public handle to the win counter label. Its text is rewritten by the Action attached in the
     * constructor whenever showwin changes.
     */
    public final Label num_win;
    /**
     * Field initialisers have already run, so these branches override the fever defaults. Game ids
     * with no branch here, such as 7, 11 or 12, keep fever4.
     */
    public GameUIDown(float x, float width, float height) {
        //按游戏选择fever特效
        if (HistoryData.data.gameid == 2) {
            tx_fever = "particleeffect/fever4";
            ani_name = "fever4";
        } else if (HistoryData.data.gameid == 4 || HistoryData.data.gameid == 5) {
            tx_fever = "particleeffect/fever5";
            ani_name = "fever5";
        } else if (HistoryData.data.gameid == 10) {
            tx_fever = "particleeffect/fever6";
            ani_name = "fever6";
        } else if (HistoryData.data.gameid == 1) {
            tx_fever = "particleeffect/fever7";
            ani_name = "fever7";
        } else if (HistoryData.data.gameid == 3 || HistoryData.data.gameid == 6) {
            tx_fever = "particleeffect/fever8";
            ani_name = "fever8";
        } else if (HistoryData.data.gameid == 8) {
            tx_fever = "particleeffect/fever9";
            ani_name = "fever9";
        } else if (HistoryData.data.gameid == 13) {
            tx_fever = "particleeffect/fever10";
            ani_name = "fever10";
        } else if (HistoryData.data.gameid == 9) {
            tx_fever = "particleeffect/fever11";
            ani_name = "fever11";
        }
        //添加消息监听
        CasinoMessageManager.addTelegraph(TELENAME, this);
        //加载原始UI资源 ccs
        if (lazyload) {//延迟加载模式
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            if(!SG.getSG().bad){
                MyAssets.getManager().load(atlas_jiajian,TextureAtlas.class);
                MyAssets.getManager().load(atlas_maxbet,TextureAtlas.class);
                MyAssets.getManager().load(atlas_spin,TextureAtlas.class);
                MyAssets.getManager().load(atlas_tishi,TextureAtlas.class);
                MyAssets.getManager().load(atlas_juqi,TextureAtlas.class);
                MyAssets.getManager().load(tx_fever, ParticleEffect.class);
                MyAssets.getManager().load(skele_ui, SkeletonData.class);
            }
            // finishLoading blocks until every queued asset is ready. The get calls just below and
            // in the effects section rely on this.
            MyAssets.getManager().finishLoading();
        }
        ccs = (ManagerUIEditor) MyAssets.getManager().get(uipath);
        //依据UIEditor创建组
        Group g = ccs.createGroup();

        // On wider screens the two side strips grow by half the extra width each and are pinned
        // just outside the 800-unit design width. Example: width 960 gives aplusminus 80, so both
        // strips become 96 wide; the first ends at x=8 and the second starts at x=792. Only when
        // width is 800 or less does extra height apply: height 600 moves the group down by 60,
        // half the excess.
        if (width > 800) {
            Actor actor_bg1 = g.findActor("down_bg_sp_1");
            Actor actor_bg2 = g.findActor("down_bg_sp_2");
            float aplusminus = 0;
            if (width > 800) {
                aplusminus = (width - 800) / 2;
            }
            float orawidth = 16;
            actor_bg1.setWidth(orawidth+aplusminus);
            actor_bg2.setWidth(orawidth+aplusminus);
            actor_bg1.setX(orawidth/2, Align.right);
            actor_bg2.setX(800-orawidth/2, Align.left);
        } else if (height > 480) {
            //使用负向y坐标
            g.setY(-((height - 480) / 2));
        }



        //使用g创建actors
        button_sub = (Button) g.findActor("button_sub");
        // Minus steps betlv down, wrapping from 0 to DataUser.instance.maxbeten. The change is
        // ignored during auto play or free spins (freeing != 0), but super.clicked still runs
        // first either way.
        button_sub.addListener(new SoundClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!HistoryData.data.isAuto() && HistoryData.data.freeing == 0) {
                    if (HistoryData.data.betlv == 0) {
                        HistoryData.data.betlv = DataUser.instance.maxbeten;
                    } else {
                        HistoryData.data.betlv--;
                    }
                    System.out.println("button_sub");
                }
            }

            @Override
            protected void playSound() {
                SoundPlayer.instance.playsound("sound/s_betminus.ogg");
            }
        });
        // Starts at the top bet level and steps down until the total bet, betlevel[betlv] ×
        // betmulti × 20, fits the coin balance. Example: level value 500 with betmulti 1 gives
        // 10000; with 8000 coins betlv drops one level and the check repeats. At level 0 the loop
        // stops even if that bet is still unaffordable.
        HistoryData.data.betlv = DataUser.instance.maxbeten;
        do {
            long betTotal = DataUser.instance.betlevel[HistoryData.data.betlv] *
                    HistoryData.data.casinoCacu.cacuTree.betmulti *
                    20;
            if (betTotal > DataUser.instance.coin) {
                //余额不足 降低betlv
                if (HistoryData.data.betlv > 0) {
                    HistoryData.data.betlv--;
                } else {
                    break;
                }
            } else {
                break;
            }
        } while (true);

        final Label betNum = (Label) g.findActor("betNum");
        // Never-finishing Action (act returns false) that polls the bet every frame and reformats
        // the label only when the value changes. The shown bet leaves out the ×20 factor used in
        // the affordability check above.
        betNum.addAction(new Action() {
            long showing = -1;

            @Override
            public boolean act(float v) {
                long betTotal = DataUser.instance.betlevel[HistoryData.data.betlv] *
                        HistoryData.data.casinoCacu.cacuTree.betmulti;
                if (showing != betTotal) {
                    showing = betTotal;
                    String str = df.format(betTotal);
                    betNum.setText(str);
                    Label3Utils.ensureWidth(betNum, 80, 0.6563f);
                }
                return false;
            }
        });

        button_add = (Button) g.findActor("button_add");
        // Plus mirrors minus: betlv steps up and wraps from maxbeten back to 0, under the same
        // auto and free-spin guard.
        button_add.addListener(new SoundClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!HistoryData.data.isAuto() && HistoryData.data.freeing == 0) {
                    if (HistoryData.data.betlv == DataUser.instance.maxbeten) {
                        HistoryData.data.betlv = 0;
                    } else {
                        HistoryData.data.betlv++;
                    }
                    System.out.println("button_add");
                }
            }

            @Override
            protected void playSound() {
                SoundPlayer.instance.playsound("sound/s_betplus.ogg");
            }
        });
        button_info = (Button) g.findActor("button_info");
        // openInfo is empty in this class, so this button has a visible effect only when a
        // subclass overrides it.
        button_info.addListener(new SoundClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!HistoryData.data.isAuto() && HistoryData.data.freeing == 0) {
                    openInfo();
                    System.out.println("button_info");
                }
            }
        });

        text_win = (Label) g.findActor("text_win");
        final Actor pic_winleft = g.findActor("pic_winleft");
        final Actor pic_winright = g.findActor("pic_winright");
        // Each frame recentres the two win ornaments on x=400, offset by half the text's laid-out
        // width plus a 10-unit gap. Example: text 120 wide gives swid 60, so the left image's
        // right edge sits at 330 and the right image's left edge at 470.
        text_win.addAction(new Action() {
            @Override
            public boolean act(float v) {
                float swid = text_win.getGlyphLayout().width / 2;
                pic_winleft.setX(400 - swid - 10, Align.right);
                pic_winright.setX(400 + swid + 10, Align.left);
                return false;
            }
        });

        num_win = (Label) g.findActor("num_win");
        num_win.setText("0");
        // Counts the displayed win toward showwin, keeping its own from, current and target values
        // between frames.
        num_win.addAction(new Action() {
            float timeleft;
            long fromshowing = 0;
            long showing = 0;
            long targetshowing = 0;
            long dis = 0;

            @Override
            public boolean act(float v) {
                // A drop in showwin snaps the label straight to the new value. The begin messages
                // set showwin to 0, so each new spin clears the counter at once.
                if (showwin < targetshowing) {
                    targetshowing = showwin;
                    showing = showwin;
                    fromshowing = showwin;
                    dis = 0;
                    timeleft = 0;
                    String str = df.format(showing);
                    num_win.setText(str);
                } else if (targetshowing < showwin) {
                    targetshowing = showwin;
                    fromshowing = showing;
                    dis = targetshowing - fromshowing;
                    timeleft = 1;
                }
                if (timeleft > 0) {
                    // timeleft falls from 1 at twice the frame delta, so a count lasts 0.5 s.
                    // Example: 0 to 1000 with a 0.1 s frame gives timeleft 0.8 and shows 0 + 0.2 ×
                    // 1000 = 200.
                    timeleft -= v * 2;
                    // The clamp makes the final frame land exactly on the target, since (1 - 0) ×
                    // dis adds the full distance.
                    if(timeleft<0)timeleft=0;
                    showing = fromshowing + (long) ((1-timeleft) * dis);
                    String str = df.format(showing);
                    num_win.setText(str);
                }
                return false;
            }
        });





        button_max = (Button) g.findActor("button_max");
        // Max jumps betlv to the top level. Unlike minus and plus, super.clicked runs only when
        // the auto and free-spin guard passes.
        button_max.addListener(new SoundClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!HistoryData.data.isAuto() && HistoryData.data.freeing == 0) {
                    HistoryData.data.betlv = DataUser.instance.maxbeten;
                    super.clicked(event, x, y);
                    System.out.println("button_max");
                }
            }
        });

        //两状态spin按钮
        Group g2 = (Group) g.findActor("spin_group");
        // spin_group is detached and serves only as a source of drawables and styles; the visible
        // spin control is built from them.
        g2.remove();
        // The order matters to SpinButton: indices 0–2 are the green button's up, down and
        // disabled drawables, and 3–5 are the red button's.
        Drawable[] alldd = new Drawable[6];
        Button bt = (Button) g2.findActor("button_green");
        alldd[0] = bt.getStyle().up;
        alldd[1] = bt.getStyle().down;
        alldd[2] = bt.getStyle().disabled;
        bt = (Button) g2.findActor("button_red");
        alldd[3] = bt.getStyle().up;
        alldd[4] = bt.getStyle().down;
        alldd[5] = bt.getStyle().disabled;

        // Both overrides send to the "CASINOROOT" telegraph with no delay. A hold sends "SPINHOLD"
        // with 0 after SpinButton's own handling; a click sends "SPINPRESS" with 3 and does not
        // call the superclass.
        btspin = new SpinButton(alldd) {
            @Override
            protected void spinhold() {
                super.spinhold();
                CasinoMessageManager.getInstance().dispatchMessage(
                        0.f,
                        GameUIDown.this,
                        CasinoMessageManager.getTelegraph("CASINOROOT"),
                        "SPINHOLD",
                        0
                );
            }

            @Override
            protected void spinclick() {
                CasinoMessageManager.getInstance().dispatchMessage(
                        0.f,
                        GameUIDown.this,
                        CasinoMessageManager.getTelegraph("CASINOROOT"),
                        "SPINPRESS",
                        3
                );
            }
        };
        // Starts in the spinnable state; handleMessage moves it through the other states from then
        // on.
        btspin.state = SpinButton.SpinButtonState.SPINCAN;
        btspin.setAnchorPosition(705.5f, 39.5f);

        g.addActor(btspin);


        //SpinUpper，为SpinButton添加fontbutton
        Drawable[] dg = {
                ((Image) g2.findActor("text_spin1")).getDrawable(),
                ((Image) g2.findActor("text_spin1dn")).getDrawable(),
                ((Image) g2.findActor("text_spin1un")).getDrawable(),
                ((Image) g2.findActor("text_stop1")).getDrawable(),
                ((Image) g2.findActor("text_stop1dn")).getDrawable(),
                ((Image) g2.findActor("text_stop1un")).getDrawable(),
                ((Image) g2.findActor("text_stop2")).getDrawable(),
                ((Image) g2.findActor("text_stop2dn")).getDrawable(),
                ((Image) g2.findActor("text_stop2un")).getDrawable(),
                ((Image) g2.findActor("text_free1")).getDrawable(),
                ((Image) g2.findActor("text_free1dn")).getDrawable(),
                ((Image) g2.findActor("text_free1un")).getDrawable(),
        };
        // The twelve drawables above come in triples (normal, dn, un) for spin1, stop1, stop2 and
        // free1. These three label styles follow the same up, dn, un order, and SpinUpper receives
        // both along with btspin.
        Label.LabelStyle[] dl = {
                ((Label) g2.findActor("text_up")).getStyle(),
                ((Label) g2.findActor("text_dn")).getStyle(),
                ((Label) g2.findActor("text_un")).getStyle(),
        };
        SpinUpper spup = new SpinUpper(btspin, dg, dl);
        spup.setPosition(btspin.getX(), btspin.getY());
        // Placed over the button at the same position. Disabling touch lets hits fall through to
        // btspin underneath.
        spup.setTouchable(Touchable.disabled);
        g.addActor(spup);

        addActor(g);

        // The extra animations and effects are built only when SG's bad flag is false, the same
        // condition under which their assets were loaded.
        if(!SG.getSG().bad){
            //tishi
            TextureAtlas jiajian = MyAssets.getManager().get(atlas_tishi);
            // Looping hint at 15 fps, shown only while the max button is enabled and the bet is
            // below the top level.
            Animation<TextureAtlas.AtlasRegion> ani = new Animation<TextureAtlas.AtlasRegion>(1 / 15f, jiajian.findRegions("tishi"));
            ani.setPlayMode(Animation.PlayMode.LOOP);
            MyAnimationActor tishi = new MyAnimationActor(ani) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    if(button_max.isDisabled()){
                        setVisible(false);
                        return;
                    }
                    if(HistoryData.data.betlv>=DataUser.instance.maxbeten){
                        setVisible(false);
                        return;
                    }
                    setVisible(true);
                }
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    int src= batch.getBlendSrcFunc();
                    int dst= batch.getBlendDstFunc();
                    // GL_SRC_ALPHA with GL_ONE draws additively. The previous blend pair is
                    // restored afterwards so actors drawn later are unaffected.
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                    super.draw(batch, parentAlpha);
                    batch.setBlendFunction(src,dst);
                }
            };
            tishi.setAnchorPosition(567f,39f);
            tishi.setVisible(true);
            g.addActor(tishi);
            //spinAni
            jiajian = MyAssets.getManager().get(atlas_spin);
            ani = new Animation<TextureAtlas.AtlasRegion>(1 / 15f, jiajian.findRegions("spin"));
            ani.setPlayMode(Animation.PlayMode.NORMAL);
            MyAnimationActor anispin = new MyAnimationActor(ani) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    // Once dtime runs past the length of this one-shot animation, it is reset to a
                    // random value between -5 and -3. This delays the next play by that gap as
                    // dtime advances again.
                    if(dtime>anim.getAnimationDuration()){
                        dtime = -MathUtils.random(3f,5f);
                    }

                    // Visible only while the spin button is touchable and in SPINCAN.
                    if(!btspin.isTouchable()){
                        setVisible(false);
                        return;
                    }
                    if(btspin.state.equals(SpinButton.SpinButtonState.SPINCAN)){
                        setVisible(true);
                    }else{
                        setVisible(false);
                    }
                }
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    int src= batch.getBlendSrcFunc();
                    int dst= batch.getBlendDstFunc();
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                    super.draw(batch, parentAlpha);
                    batch.setBlendFunction(src,dst);
                }
            };
            anispin.setAnchorPosition(703f,43f);
            anispin.setVisible(true);
            g.addActor(anispin);
            //juqi
            jiajian = MyAssets.getManager().get(atlas_juqi);
            // 30 fps loop, visible only while btspin is pressed and its juqishow flag is set.
            ani = new Animation<TextureAtlas.AtlasRegion>(1 / 30f, jiajian.findRegions("juqi"));
            ani.setPlayMode(Animation.PlayMode.LOOP);
            MyAnimationActor juqi = new MyAnimationActor(ani) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    if(btspin.juqishow&&btspin.pressed){
                        setVisible(true);
                    }else{
                        setVisible(false);
                    }
                }
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    int src= batch.getBlendSrcFunc();
                    int dst= batch.getBlendDstFunc();
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                    super.draw(batch, parentAlpha);
                    batch.setBlendFunction(src,dst);
                }
            };

            juqi.setPosition(708f,37f, Align.center);
            juqi.setVisible(false);
            g.addActor(juqi);
            //alldownbg
            Actor downmid = g.findActor("down_middl");
            //tx
            ParticleEffect pe = (ParticleEffect) MyAssets.getManager().get(tx_fever);
            // Each particle actor gets its own copy of the loaded effect, so the two emitters run
            // independently of each other and of the managed asset.
            ParticleEffect ped = new ParticleEffect(pe);
            MyParticleActor tx = new MyParticleActor(ped) {
                @Override
                public void act(float delta) {
                    // Free-spin only: shown while freeing is non-zero, hidden otherwise.
                    super.act(delta);
                    if(HistoryData.data.freeing==0){
                        setVisible(false);
                        return;
                    }
                    setVisible(true);
                }
            };
            tx.setVisible(true);
            // Lifted by however much the extended viewport's world height exceeds its minimum, so
            // it tracks the top of a taller screen.
            tx.setPosition(400,SG.getShipeiExtendViewport().getWorldHeight() - SG.getShipeiExtendViewport().getMinWorldHeight() + 490);
            // Inserted before down_middl in child order, so the effect draws beneath that
            // background piece.
            g.addActorBefore(downmid,tx);
            //tx2
            ped = new ParticleEffect(pe);
            tx = new MyParticleActor(ped) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    if(HistoryData.data.freeing==0){
                        setVisible(false);
                        return;
                    }
                    setVisible(true);
                }
            };
            tx.setVisible(true);
            // Second copy near the bottom at (400, 20). It is also free-spin only and also behind
            // down_middl.
            tx.setPosition(400,20);
            g.addActorBefore(downmid,tx);
            //sk
            SkeletonData skele = (SkeletonData) MyAssets.getManager().get(skele_ui);
            MySpineStatus ss = new MySpineStatus(skele);
            MySpineActor spine = new MySpineActor(SG.getRender(), ss) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    if(HistoryData.data.freeing==0){
                        setVisible(false);
                        return;
                    }
                    setVisible(true);
                }
            };
            // Loops the per-game animation chosen in the constructor on track 0. The actor is
            // likewise shown only during free spins.
            spine.getAnimationState().setAnimation(0,ani_name,true);
            g.addActor(spine);
        }

    }

    /**
     * Empty hook called by the info button; a subclass can override it.
     */
    protected void openInfo() {
    }


    @Override
    public boolean handleMessage(Telegram telegram) {
        // Normal spin start: every control is locked and the spin button shows SPINUN. Clearing
        // showwin makes the win counter snap back to 0.
        if (telegram.message.equals("NORMALSPINBEGIN")) {
            //普通spin开始
            button_sub.setDisabled(true);
            button_add.setDisabled(true);
            button_info.setDisabled(true);
            button_max.setDisabled(true);
            button_sub.setTouchable(Touchable.disabled);
            button_add.setTouchable(Touchable.disabled);
            button_info.setTouchable(Touchable.disabled);
            button_max.setTouchable(Touchable.disabled);

            //置为UN
            btspin.state = SpinButton.SpinButtonState.SPINUN;
            btspin.setTouchable(Touchable.disabled);

            if (HistoryData.data.freeing >= 1) {
                // During free spins the heading shows the running total instead of plain "WIN".
                text_win.setText("TOTAL WIN: " + HistoryData.data.totalWin);
            } else {
                text_win.setText("WIN");
            }
            showwin = 0;

            return true;
        } else if (telegram.message.equals("FREESPINBEGIN")) {
            //freespin开始
            button_sub.setDisabled(true);
            button_add.setDisabled(true);
            button_info.setDisabled(true);
            button_max.setDisabled(true);
            button_sub.setTouchable(Touchable.disabled);
            button_add.setTouchable(Touchable.disabled);
            button_info.setTouchable(Touchable.disabled);
            button_max.setTouchable(Touchable.disabled);

            //置为FreeUN
            btspin.state = SpinButton.SpinButtonState.FREEUN;
            // Free-spin start locks the same controls as a normal start, but the button shows
            // FREEUN.
            btspin.setTouchable(Touchable.disabled);

            if (HistoryData.data.freeing >= 1) {
                text_win.setText("TOTAL WIN: " + HistoryData.data.totalWin);
            } else {
                text_win.setText("WIN");
            }
            showwin = 0;


            return true;
        } else if (telegram.message.equals("AUTOSPINBEGIN")) {
            //autospin开始
            button_sub.setDisabled(true);
            button_add.setDisabled(true);
            button_info.setDisabled(true);
            button_max.setDisabled(true);
            button_sub.setTouchable(Touchable.disabled);
            button_add.setTouchable(Touchable.disabled);
            button_info.setTouchable(Touchable.disabled);
            button_max.setTouchable(Touchable.disabled);

            //置为STOPCAN
            btspin.state = SpinButton.SpinButtonState.STOPCAN;
            // Auto play keeps the spin button touchable in STOPCAN so it can stop the run, while
            // the bet buttons stay locked.
            btspin.setTouchable(Touchable.enabled);

            if (HistoryData.data.freeing >= 1) {
                text_win.setText("TOTAL WIN: " + HistoryData.data.totalWin);
            } else {
                text_win.setText("WIN");
            }
            showwin = 0;

            return true;
        } else if (telegram.message.equals("SPINCOMPLETE")) {
            //spin结束
            return true;
        } else if (telegram.message.equals("STARTSTOP")) {
            //开始停止
            if (HistoryData.getData().isAuto()) {
                // When the reels start stopping, auto play keeps STOPCAN. Otherwise the button is
                // locked as FREEUN or SPINUN, depending on free spins.
                btspin.state = SpinButton.SpinButtonState.STOPCAN;
                btspin.setTouchable(Touchable.enabled);
            } else {
                if (HistoryData.data.freeing >= 1) {
                    btspin.state = SpinButton.SpinButtonState.FREEUN;
                }else{
                    btspin.state = SpinButton.SpinButtonState.SPINUN;
                }
                btspin.setTouchable(Touchable.disabled);
            }
            return true;
        } else if (telegram.message.equals("FORCESTOP")) {
            //强制结束(禁用)
            btspin.state = SpinButton.SpinButtonState.STOPUN;
            // Forced stop: the button shows STOPUN and ignores touches.
            btspin.setTouchable(Touchable.disabled);
            return true;
        } else if (telegram.message.equals("SHOWWIN")) {
            //赢钱
            if (HistoryData.getData().isAuto()) {
                //auto模式中
                button_sub.setDisabled(true);
                // A win shown during auto play keeps the bet buttons locked and the stop button
                // available.
                button_add.setDisabled(true);
                button_info.setDisabled(true);
                button_max.setDisabled(true);
                button_sub.setTouchable(Touchable.disabled);
                button_add.setTouchable(Touchable.disabled);
                button_info.setTouchable(Touchable.disabled);
                button_max.setTouchable(Touchable.disabled);

                btspin.state = SpinButton.SpinButtonState.STOPCAN;
                btspin.setTouchable(Touchable.enabled);
            } else {
                if (!HistoryData.data.spinable) {
                    //不可spin的 禁用所有
                    button_sub.setDisabled(true);
                    // When HistoryData reports that no spin is possible, everything is locked and
                    // the button state follows free spins.
                    button_add.setDisabled(true);
                    button_info.setDisabled(true);
                    button_max.setDisabled(true);
                    button_sub.setTouchable(Touchable.disabled);
                    button_add.setTouchable(Touchable.disabled);
                    button_info.setTouchable(Touchable.disabled);
                    button_max.setTouchable(Touchable.disabled);
                    if (HistoryData.data.freeing >= 1) {
                        btspin.state = SpinButton.SpinButtonState.FREEUN;
                        btspin.setTouchable(Touchable.disabled);
                    } else {
                        btspin.state = SpinButton.SpinButtonState.SPINUN;
                        btspin.setTouchable(Touchable.disabled);
                    }
                } else {
                    //可spin的
                    if (HistoryData.data.freeing >= 1) {
                        //freespin的，禁用所有
                        button_sub.setDisabled(true);
                        // Pending free spins also lock everything. Only a spinnable, non-free
                        // state re-enables the bet buttons and SPINCAN.
                        button_add.setDisabled(true);
                        button_info.setDisabled(true);
                        button_max.setDisabled(true);
                        button_sub.setTouchable(Touchable.disabled);
                        button_add.setTouchable(Touchable.disabled);
                        button_info.setTouchable(Touchable.disabled);
                        button_max.setTouchable(Touchable.disabled);
                        btspin.state = SpinButton.SpinButtonState.FREEUN;
                        btspin.setTouchable(Touchable.disabled);
                    } else {
                        button_sub.setDisabled(false);
                        button_add.setDisabled(false);
                        button_info.setDisabled(false);
                        button_max.setDisabled(false);
                        button_sub.setTouchable(Touchable.enabled);
                        button_add.setTouchable(Touchable.enabled);
                        button_info.setTouchable(Touchable.enabled);
                        button_max.setTouchable(Touchable.enabled);
                        btspin.setTouchable(Touchable.enabled);
                        btspin.state = SpinButton.SpinButtonState.SPINCAN;
                        btspin.setTouchable(Touchable.enabled);
                    }
                }
            }

            if (HistoryData.data.freeing >= 1) {
                text_win.setText("TOTAL WIN: " + HistoryData.data.totalWin);
            } else {
                text_win.setText("WIN");
            }
            // Raising showwin starts the counter tween toward moneyWin.
            showwin = HistoryData.data.moneyWin;
            return true;
        } else if (telegram.message.equals("ENDAUTO")) {
            //auto结束
            HistoryData.data.setAuto(false);
                // ENDAUTO clears auto play and locks the spin button; the controls come back only
                // with ENDAUTO2.
                if (HistoryData.data.freeing >= 1) {
                    btspin.state = SpinButton.SpinButtonState.FREEUN;
                }else{
                    btspin.state = SpinButton.SpinButtonState.SPINUN;
                }
                btspin.setTouchable(Touchable.disabled);
            return true;
        } else if (telegram.message.equals("ENDAUTO2")) {
            //恢复按键等操作权
            if (HistoryData.data.freeing >= 1) {
                // ENDAUTO2 during free spins offers FREECAN on the spin button while the bet
                // buttons stay locked. Otherwise everything returns to the normal idle state.
                button_sub.setDisabled(true);
                button_add.setDisabled(true);
                button_info.setDisabled(true);
                button_max.setDisabled(true);
                button_sub.setTouchable(Touchable.disabled);
                button_add.setTouchable(Touchable.disabled);
                button_info.setTouchable(Touchable.disabled);
                button_max.setTouchable(Touchable.disabled);
                btspin.state = SpinButton.SpinButtonState.FREECAN;
                btspin.setTouchable(Touchable.enabled);
            } else {
                button_sub.setDisabled(false);
                button_add.setDisabled(false);
                button_info.setDisabled(false);
                button_max.setDisabled(false);
                button_sub.setTouchable(Touchable.enabled);
                button_add.setTouchable(Touchable.enabled);
                button_info.setTouchable(Touchable.enabled);
                button_max.setTouchable(Touchable.enabled);
                btspin.setTouchable(Touchable.enabled);
                btspin.state = SpinButton.SpinButtonState.SPINCAN;
                btspin.setTouchable(Touchable.enabled);

            }
            return true;
        }
        // Unrecognised messages report false so they are treated as unhandled.
        return false;
    }

    /**
     * Puts the spin button into the stoppable, touchable state.
     */
    private void enablestop() {
        btspin.state = SpinButton.SpinButtonState.STOPCAN;
        btspin.setTouchable(Touchable.enabled);
    }

    private void enableall(){
    }



    private final Button button_sub;//减号
    private final Button button_add;//加号
    private final Button button_info;//info
    private final Label text_win;// win / total win



    private final Button button_max;
    private final SpinButton btspin;

    /**
     * Groups thousands with commas, so 1234567 becomes "1,234,567". Shared by the bet and win
     * labels.
     */
    private DecimalFormat df = new DecimalFormat("#,###");

    /**
     * Win amount the num_win counter moves toward. handleMessage writes it and the counter Action
     * reads it every frame.
     */
    public long showwin = 0;

    /**
     * Guards dispose so that repeated calls unload each asset only once.
     */
    boolean unloaded = false;
    @Override
    public synchronized void dispose() {
        // Unloads the same paths the constructor queued, under the same lazyload and bad-flag
        // conditions, including the game-specific fever path.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
            if(!SG.getSG().bad){
                MyAssets.getManager().unload(atlas_jiajian);
                MyAssets.getManager().unload(atlas_maxbet);
                MyAssets.getManager().unload(atlas_spin);
                MyAssets.getManager().unload(atlas_tishi);
                MyAssets.getManager().unload(atlas_juqi);
                MyAssets.getManager().unload(tx_fever);
                MyAssets.getManager().unload(skele_ui);
            }
        }
    }
}
