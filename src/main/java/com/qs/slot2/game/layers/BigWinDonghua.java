package com.qs.slot2.game.layers;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot.uis.panels.RatePanel;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;
import com.qs.utils3.MyParticleActor;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;

import java.text.DecimalFormat;

/**
 * Plays the full-screen big-win celebration. The constructor loads two Spine skeletons and two
 * particle effects synchronously and dims the screen. Four particle emitters fly along Bezier
 * curves for two seconds. After one second a burst effect and the Spine animation for the win tier
 * start with a sound, and after about two seconds a frame and the formatted win amount appear.
 * When the tier's intro finishes, it switches to a loop and sets end, and act waits three more
 * seconds before closing. Closing through a touch or the timeout calls oncoplete, whose dispose
 * unloads the assets and sends BIGWINEND once.
 */
class BigWinDonghua extends Group implements Disposable {

    private final String skele1 = "themes/common/bigwin.json";
    private final String skele2 = "themes/common/bigwin_kuang.json";
    private final String particle1 = "particleeffect/bigwin_A";
    private final String particle2 = "particleeffect/bigwin_b_2";
    /**
     * Set by the Spine listener when the intro animation completes. act reads it to start the
     * three-second countdown.
     */
    boolean end;
    /**
     * Groups thousands with no decimals, so 1234567 shows as "1,234,567".
     */
    private DecimalFormat df = new DecimalFormat("#,###");
    /**
     * Seconds counted since end became true. It is never reset, because the group closes once it
     * passes 3.
     */
    float stime;

    public BigWinDonghua(Label.LabelStyle labelStyle,int winLevel){
        super();
        // Every hard-coded position below assumes this 800x480 layout, with its centre at (400,
        // 240).
        setSize(800,480);
        MyAssets.getManager().load(skele1, SkeletonData.class);
        MyAssets.getManager().load(skele2, SkeletonData.class);
        MyAssets.getManager().load(particle1, ParticleEffect.class);
        MyAssets.getManager().load(particle2, ParticleEffect.class);
        // Blocks until all four assets are loaded, since each is fetched with get further down.
        MyAssets.getManager().finishLoading();
        MyNinePatchActor ninePatchActor = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
        // Sizing the dimmer to the extend viewport's world and centring it covers the whole screen
        // even when that is wider or taller than 800x480.
        ninePatchActor.setSize(SG.getShipeiExtendViewport().getWorldWidth(), SG.getShipeiExtendViewport().getWorldHeight());
        ninePatchActor.setPosition(400,240, Align.center);
        ninePatchActor.setColor(0,0,0,0.75f);
        addActor(ninePatchActor);
        // The dimmer covers the screen, so a touch anywhere closes the celebration at any point,
        // even during the intro. Both branches remove the group and run oncoplete.
        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(end){
                    end = false;
                    remove();
                    oncoplete();
                }else {
                    remove();
                    oncoplete();
                }
                System.out.println(x+" "+ y);
                return super.touchDown(event, x, y, pointer, button);
            }
        });






        ParticleEffect par1 = MyAssets.getManager().get(particle1);

        // Cubic curve from (-10, 233) to (327, 343). The setPosition call that follows is replaced
        // by the first act step.
        final Bezier bezier1 = new Bezier<Vector2>(new Vector2[]{new Vector2(-10,233),new Vector2(580,-137),new Vector2(507,397),new Vector2(327,343)});

        // The copy gives each emitter its own particle state instead of sharing the loaded effect.
        final MyParticleActor mp1 = new MyParticleActor(new ParticleEffect(par1));
        mp1.setPosition(0,240);
        mp1.addAction(Actions.sequence(new Action() {
            float pass = 0;
            Vector2 tmp1 = new Vector2();
            @Override
            public boolean act(float delta) {
                // Advancing by delta/2 makes the flight last two seconds. pass is clamped at 1, so
                // the curve never overshoots its end point.
                pass+=delta/2f;

                if(pass>=1){
                    pass=1;
                }

                // Ease-out on the curve parameter, so the emitter starts fast and slows: pass 0.5
                // gives 0.75, and pass 1 gives 1.
                float dd = 2*pass-pass*pass;

                bezier1.valueAt(tmp1,dd);
                mp1.setPosition(tmp1.x,tmp1.y);
                // Returns true once the end is reached, so the sequence moves on to the action
                // that removes the emitter.
                return pass>=1;
            }
        },new Action() {
            @Override
            public boolean act(float delta) {
                mp1.remove();
                return true;
            }
        }));
        addActor(mp1);



        // Same two-second ease-out as the first curve, starting above the screen at y 650 and
        // ending at (503, 313).
        final Bezier bezier2 = new Bezier<Vector2>(new Vector2[]{new Vector2(393,650),new Vector2(23,60),new Vector2(557,133),new Vector2(503,313)});

        final MyParticleActor mp2 = new MyParticleActor(new ParticleEffect(par1));
        mp2.setPosition(800,240);
        mp2.addAction(Actions.sequence(new Action() {
            float pass = 0;
            Vector2 tmp1 = new Vector2();
            @Override
            public boolean act(float delta) {
                pass+=delta/2f;

                if(pass>=1){
                    pass=1;
                }
                float dd = 2*pass-pass*pass;
                bezier2.valueAt(tmp1,dd);
                mp2.setPosition(tmp1.x,tmp1.y);
                return pass>=1;
            }
        },new Action() {
            @Override
            public boolean act(float delta) {
                mp2.remove();
                return true;
            }
        }));
        addActor(mp2);




        // Starts just past the right edge at (810, 247) and ends at (473, 137), with the same
        // timing.
        final Bezier bezier3 = new Bezier<Vector2>(new Vector2[]{new Vector2(810,247),new Vector2(220,617),new Vector2(293,83),new Vector2(473,137)});

        final MyParticleActor mp3 = new MyParticleActor(new ParticleEffect(par1));

        mp3.setPosition(400,0);
        mp3.addAction(Actions.sequence(new Action() {
            float pass = 0;
            Vector2 tmp1 = new Vector2();
            @Override
            public boolean act(float delta) {
                pass+=delta/2f;

                if(pass>=1){
                    pass=1;
                }
                float dd = 2*pass-pass*pass;
                bezier3.valueAt(tmp1,dd);
                mp3.setPosition(tmp1.x,tmp1.y);
                return pass>=1;
            }
        },new Action() {
            @Override
            public boolean act(float delta) {
                mp3.remove();
                return true;
            }
        }));
        addActor(mp3);




        // Starts below the screen at y -170 and ends at (297, 167), with the same timing.
        final Bezier bezier4 = new Bezier<Vector2>(new Vector2[]{new Vector2(407,-170),new Vector2(777,420),new Vector2(243,347),new Vector2(297,167)});

        final MyParticleActor mp4 = new MyParticleActor(new ParticleEffect(par1));
        mp4.setPosition(400,480);
        mp4.addAction(Actions.sequence(new Action() {
            float pass = 0;
            Vector2 tmp1 = new Vector2();
            @Override
            public boolean act(float delta) {
                pass+=delta/2f;

                if(pass>=1){
                    pass=1;
                }
                float dd = 2*pass-pass*pass;
                bezier4.valueAt(tmp1,dd);
                mp4.setPosition(tmp1.x,tmp1.y);
                return pass>=1;
            }
        },new Action() {
            @Override
            public boolean act(float delta) {
                mp4.remove();
                return true;
            }
        }));
        addActor(mp4);

        ParticleEffect par2 = MyAssets.getManager().get(particle2);
        final ParticleEffect par2_0 = new ParticleEffect(par2);
        final MyParticleActor mp5 = new MyParticleActor(par2_0, false);

        mp5.setPosition(400, 240);
        // The burst stays hidden and unstarted until the one-second delay below runs start() and
        // shows it.
        mp5.setVisible(false);
        addActor(mp5);

        mp5.addAction(Actions.sequence(Actions.delay(1),new Action() {
            @Override
            public boolean act(float delta) {
                par2_0.start();
                mp5.setVisible(true);
                return true;
            }
        }));

        final MySpineStatus bigwin12 = new MySpineStatus(MyAssets.getManager().get(skele1, SkeletonData.class));
        Group spineawingroup = new Group();
        final MySpineActor bigwina2 = new MySpineActor(SG.getRender(), bigwin12);

        bigwina2.setPosition(0,0);
        final String showani;
        final String loopani;
        // Chooses the intro and loop animations by tier: below 10 is bigwin, 10 to 19 megawin, 20
        // to 29 wildwin, 30 to 39 crazywin, and 40 or more fantasticwin. For example, winLevel 25
        // plays wildwin, then wildwin2.
        if(winLevel<10){
            showani = "bigwin";
            loopani = "bigwin2";
        }else if(winLevel<20){
            showani = "megawin";
            loopani = "megawin2";
        }else if(winLevel<30){
            showani = "wildwin";
            loopani = "wildwin2";
        }else if(winLevel<40){
            showani = "crazywin";
            loopani = "crazywin2";
        }else{
            showani = "fantasticwin";
            loopani = "fantasticwin2";
        }

        bigwin12.animationState.setAnimation(0,showani,false);


        // The name check matters because a looping animation fires complete on every cycle. Only
        // the end of the intro switches to the loop and sets end.
        bigwin12.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if(entry.getAnimation().getName().equals(showani)){

                    bigwin12.animationState.setAnimation(0,loopani,true);
                    end = true;
                }
            }
        });

        addActor(spineawingroup);
        // The tier animation is attached and the sound played one second in, together with the
        // burst.
        addAction(Actions.sequence(Actions.delay(1),new Action() {
            @Override
            public boolean act(float delta) {
                spineawingroup.addActor(bigwina2);
                SoundPlayer.instance.playsound("music/b_bigwin.ogg");
                return true;
            }
        }));

        final Label jb = new Label("", labelStyle);
        jb.setAlignment(Align.center);
        jb.setPosition(400,100,Align.center);
        jb.setVisible(false);
        // The amount is read from moneyWin once, at construction. Later changes to it are not
        // shown.
        jb.setText(""+df.format(HistoryData.data.moneyWin));


        final MySpineStatus kuang = new MySpineStatus(MyAssets.getManager().get(skele2, SkeletonData.class));
        final MySpineActor kuanga = new MySpineActor(SG.getRender(), kuang);
        kuanga.setVisible(false);
        kuanga.setPosition(400,70);
        // At two seconds the frame plays its animation once and appears. 0.3 seconds later the
        // amount label is shown on it.
        kuanga.addAction(Actions.sequence(Actions.delay(2),new Action() {
            @Override
            public boolean act(float delta) {
                kuang.animationState.setAnimation(0,"animation",false);
                kuanga.setVisible(true);
                return true;
            }
        },Actions.delay(0.3f),new Action() {
            @Override
            public boolean act(float delta) {
                jb.setVisible(true);
                return true;
            }
        }));
        addActor(kuanga);
        // Added after the frame, so the amount draws on top of it.
        addActor(jb);

    }


    @Override
    public void act(float delta) {

        // The countdown runs only after the intro has finished. A touch before then closes the
        // group without this path.
        if(end){
            stime+=delta;

            if(stime>3){
                end = false;
                if(!DataUser.instance.rate){
                    DataUser.instance.updateRate(true);
                    // getStage is called before remove() because remove detaches the group, after
                    // which getStage would return null. The rating panel is added only when
                    // DataUser.instance.rate is false, after updateRate(true) is called.
                    getStage().addActor(new RatePanel());
                }
                remove();
                oncoplete();
            }
        }
        // Still runs the child and group actions for this frame after the group has been removed.
        super.act(delta);
    }

    /**
     * Shared close hook for the touch and timeout paths.
     */
    protected void oncoplete() {
        dispose();
    }

    @Override
    synchronized public void dispose() {
        if(!unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(skele1);
            MyAssets.getManager().unload(skele2);
            MyAssets.getManager().unload(particle1);
            MyAssets.getManager().unload(particle2);
            CasinoMessageManager.getInstance().dispatchMessage(0,null,CasinoMessageManager.getTelegraph("CASINOROOT"),"BIGWINEND",null);
        }
    }

    private boolean unloaded = false;
}
