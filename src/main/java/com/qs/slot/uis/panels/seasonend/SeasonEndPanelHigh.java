/*
 * Builds a two-step season-end reward panel: the constructor loads its layouts, two Spine
 * skeletons, an atlas and two particle effects, and blocks until they are ready. It then fills
 * rank cards from the "most" and "large" entries of dict, plus "club" when present. The first step
 * shows summary cards in gas. button_next swaps them for reward cards in gbs, which carry coin
 * amounts, cups and glow animations, and adds extra particles and a second skeleton. button_ok
 * sends a "getleader" request, unloads the assets, removes the panel and runs opendaily; dispose
 * unloads each loaded path at most once.
 */
package com.qs.slot.uis.panels.seasonend;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.data.DataRank;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;
import com.qs.utils2.MyAnimationActor;
import com.qs.utils3.MyParticleActor;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;

class SeasonEndPanelHigh extends Group implements Disposable
{
    /**
     * When true, the constructor queues and loads every asset path below itself, and dispose
     * unloads the same paths; when false, those assets must already be loaded or the get calls
     * will not find them.
     */
    boolean lazyload = true;

    final String uipath1 = "slot2/SeasonEndNode/SeasonEnd1.json";
    final String endpath1 = "slot2/SeasonEndNode/EndPad1.json";
    final String endpath2 = "slot2/SeasonEndNode/EndPad2.json";

    final String spine1 = "themes/common/seasonend.json";
    final String spine2 = "themes/common/levelup2.json";
    final String atlas1 = "atlas/seasonendK.atlas";
    final String parti1 = "particleeffect/caidai";
    final String parti2 = "particleeffect/collect";

    /**
     * Set on the first dispose so that later calls return early instead of unloading the same
     * paths a second time.
     */
    private boolean unloaded = false;

    /**
     * Main layout holding the background, buttons and title parts; each createGroup call on these
     * editors builds a fresh group, so one editor can back several cards.
     */
    private final ManagerUIEditor ccs1;
    private final ManagerUIEditor ccsa1;
    private final ManagerUIEditor ccsa2;

    public SeasonEndPanelHigh(final PythonDict dict, final Runnable opendaily)
    {
        super();
        // All loads are queued first, and finishLoading then blocks the constructor until they
        // complete; the get calls that follow depend on this.
        if(lazyload){
            MyAssets.getManager().load(uipath1, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().load(endpath1, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().load(endpath2, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));

            MyAssets.getManager().load(spine1, SkeletonData.class);
            MyAssets.getManager().load(spine2, SkeletonData.class);

            MyAssets.getManager().load(atlas1, TextureAtlas.class);

            MyAssets.getManager().load(parti1, ParticleEffect.class);
            MyAssets.getManager().load(parti2, ParticleEffect.class);

            MyAssets.getManager().finishLoading();
        }

        ccs1 = MyAssets.getManager().get(uipath1);
        ccsa1 = MyAssets.getManager().get(endpath1);
        ccsa2 = MyAssets.getManager().get(endpath2);

        // Root layout of the panel; the ribbon picture, title and coin backing are hidden, so only
        // the rest of this layout is shown.
        final Group gsb2 = ccs1.createGroup();
        gsb2.findActor("pic_caidai").setVisible(false);
        gsb2.findActor("pic_title").setVisible(false);
        gsb2.findActor("coin_back").setVisible(false);

        // Dim backdrop sized to the whole extended viewport and centred on (400, 240), the middle
        // of an 800x480 design area; it is 75% opaque black and is added first, so everything else
        // draws over it.
        final MyNinePatchActor mpa = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
        mpa.setSize(SG.getShipeiExtendViewport().getWorldWidth(), SG.getShipeiExtendViewport().getWorldHeight());
        mpa.setPosition(400, 480 * 0.5f, Align.center);
        mpa.setColor(0, 0, 0, 0.75f);
        addActor(mpa);

        final ParticleEffect ef1 = MyAssets.getManager().get(parti1);
        final MyParticleActor mpa1 = new MyParticleActor(ef1);
        // Ribbon particles placed at the top-left corner (0, 480) and added with the first step.
        mpa1.setPosition(0, 480);

        final ParticleEffect ef2 = MyAssets.getManager().get(parti2);
        // The loaded asset is copied into two independent instances, so the left and right bursts
        // at x=150 and x=550 run separately while the asset itself is never drawn.
        final ParticleEffect ef22 = new ParticleEffect(ef2);
        final MyParticleActor mpa2 = new MyParticleActor(ef22);
        mpa2.setPosition(150, 0);
        // Moves the bottom edge below y=0 by half the extra world height; for example, a world
        // height of 600 with a minimum of 480 gives -(600-480)/2 = -60.
        mpa2.setY(-(SG.getShipeiExtendViewport().getWorldHeight() - SG.getShipeiExtendViewport().getMinWorldHeight())/2,Align.bottom);

        final ParticleEffect ef3 = new ParticleEffect(ef2);
        final MyParticleActor mpa3 = new MyParticleActor(ef3);
        mpa3.setPosition(550, 0);
        mpa3.setY(-(SG.getShipeiExtendViewport().getWorldHeight() - SG.getShipeiExtendViewport().getMinWorldHeight())/2,Align.bottom);

        final SkeletonData sd1 = MyAssets.getManager().get(spine1);
        final MySpineStatus mss1 = new MySpineStatus(sd1);
        final MySpineActor mca1 = new MySpineActor(SG.getRender(), mss1);

        mca1.setY(-(SG.getShipeiExtendViewport().getWorldHeight() - SG.getShipeiExtendViewport().getMinWorldHeight())/2,Align.bottom);

        // Plays "1" once; when it completes, the listener switches the track to "2" and loops it.
        // Because of the name check, completions of the looping "2" do not restart the sequence.
        mss1.animationState.setAnimation(0, "1", false);
        mss1.animationState.addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if(entry.getAnimation().getName().equals("1")){
                    mss1.animationState.setAnimation(0, "2", true);
                }
            }
        });

        // Second skeleton follows the same "1" then looping "2" pattern, but it is only added to
        // the panel when button_next is clicked.
        final SkeletonData sd2 = MyAssets.getManager().get(spine2);
        final MySpineStatus mss2 = new MySpineStatus(sd2);
        final MySpineActor mca2 = new MySpineActor(SG.getRender(), mss2);

        mca2.setY(-(SG.getShipeiExtendViewport().getWorldHeight() - SG.getShipeiExtendViewport().getMinWorldHeight())/2,Align.bottom);

        mss2.animationState.setAnimation(0, "1", false);
        mss2.animationState.addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if(entry.getAnimation().getName().equals("1")){
                    mss2.animationState.setAnimation(0, "2", true);
                }
            }
        });

        TextureAtlas ta0 = MyAssets.getManager().get(atlas1);
        Array<TextureAtlas.AtlasRegion> arar = ta0.findRegions("liu");
        // Frames named "liu" from the atlas, played at 30 frames per second and looping; this
        // single Animation is shared by every glow actor below.
        Animation a1 = new Animation(1.0f / 30f, arar);
        a1.setPlayMode(Animation.PlayMode.LOOP);

        final Actor button_next = gsb2.findActor("button_next");
        final Actor button_ok = gsb2.findActor("button_ok");

        final Group gas = new Group();
        final Group gbs = new Group();
        gbs.setVisible(false);

        // Rank from the data is zero-based, so one is added for display: rank 0 shows as "NO.1". A
        // missing rewardlevel defaults to 0. clip limits the level to 1..5 to choose a cup, so a
        // level of 0 gives cup1 and a level of 7 gives cup5.
        PythonDict most = (PythonDict) dict.get("most");
        int bi = PythonDictMapper.getInteger(most, "rewardlevel", 0);
        int biRank = PythonDictMapper.getInteger(most, "rank", 0) + 1;
        int clip = MathUtils.clamp(bi, 1, 5);

        PythonDict large = (PythonDict) dict.get("large");
        int bi2 = PythonDictMapper.getInteger(large, "rewardlevel", 0);
        int biRank2 = PythonDictMapper.getInteger(large, "rank", 0) + 1;
        int clip2 = MathUtils.clamp(bi2, 1, 5);

        // A "club" entry gives three columns at x = 200, 400 and 600; without it there are two
        // columns at 300 and 500. All cards sit at y = 222 and are centred.
        if(dict.containsKey("club")) {
            PythonDict club = (PythonDict) dict.get("club");
            int bi3 = PythonDictMapper.getInteger(club, "rewardlevel", 0);
            int biRank3 = PythonDictMapper.getInteger(club, "rank", 0) + 1;
            int clip3 = MathUtils.clamp(bi3, 1, 5);

            // The a-groups from ccsa1 are the summary cards shown first; the b-groups from ccsa2
            // are the reward cards shown after button_next. In both, each column keeps one title:
            // title1 for most, title2 for large and title3 for club.
            final Group gbsa1 = ccsa1.createGroup();
            final Group gbsa2 = ccsa1.createGroup();
            final Group gbsa3 = ccsa1.createGroup();
            final Group gbsb1 = ccsa2.createGroup();
            final Group gbsb2 = ccsa2.createGroup();
            final Group gbsb3 = ccsa2.createGroup();

            gbsa1.setPosition(200, 222, Align.center);
            gbsa2.setPosition(400, 222, Align.center);
            gbsa3.setPosition(600, 222, Align.center);
            gas.addActor(gbsa1);
            gas.addActor(gbsa2);
            gas.addActor(gbsa3);

            gbsb1.setPosition(200, 222, Align.center);
            gbsb2.setPosition(400, 222, Align.center);
            gbsb3.setPosition(600, 222, Align.center);


            gbsa1.findActor("text_title2").setVisible(false);
            gbsa1.findActor("text_title3").setVisible(false);
            ((Label) gbsa1.findActor("text_rank")).setText("NO." + biRank);
            gbsa2.findActor("text_title1").setVisible(false);
            gbsa2.findActor("text_title3").setVisible(false);
            ((Label) gbsa2.findActor("text_rank")).setText("NO." + biRank2);
            gbsa3.findActor("text_title1").setVisible(false);
            gbsa3.findActor("text_title2").setVisible(false);
            ((Label) gbsa3.findActor("text_rank")).setText("NO." + biRank3);
            gbsb1.findActor("text_title2").setVisible(false);
            gbsb1.findActor("text_title3").setVisible(false);
            ((Label) gbsb1.findActor("text_rank")).setText("NO." + biRank);
            ((Label) gbsb1.findActor("text_coin")).setText(SG.getNumberFormat().format(DataRank.instance.rankreward[bi]));
            // Hides every cup except the one matching clip; for example, clip 3 hides cup1, cup2,
            // cup4 and cup5.
            for (int i = 1; i <= 5; ++i) {
                if (i != clip){
                    gbsb1.findActor("cup" + i).setVisible(false);
                }
            }
            // Glow overlay drawn with additive blending (SRC_ALPHA, ONE). The batch's current
            // source and destination factors are saved first and restored after drawing, so actors
            // drawn later keep the batch's usual blending.
            MyAnimationActor maa1 = new MyAnimationActor(a1){
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    int d = batch.getBlendDstFunc();
                    int d2 = batch.getBlendSrcFunc();
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                    super.draw(batch, parentAlpha);
                    batch.setBlendFunction(d2, d);
                }
            };
            // Doubled in size and anchored at the same column centre as its card.
            maa1.setScale(2);
            maa1.setAnchorPosition(200, 222);
            maa1.setVisible(true);

            gbsb2.findActor("text_title1").setVisible(false);
            gbsb2.findActor("text_title3").setVisible(false);
            ((Label) gbsb2.findActor("text_rank")).setText("NO." + biRank2);
            ((Label) gbsb2.findActor("text_coin")).setText(SG.getNumberFormat().format(DataRank.instance.rankreward[bi2]));
            for (int i = 1; i <= 5; ++i) {
                if (i != clip2) gbsb2.findActor("cup" + i).setVisible(false);
            }

            MyAnimationActor maa2 = new MyAnimationActor(a1){
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    int d = batch.getBlendDstFunc();
                    int d2 = batch.getBlendSrcFunc();
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                    super.draw(batch, parentAlpha);
                    batch.setBlendFunction(d2, d);
                }
            };
            maa2.setScale(2);
            maa2.setAnchorPosition(400, 222);
            maa2.setVisible(true);

            gbsb3.findActor("text_title1").setVisible(false);
            gbsb3.findActor("text_title2").setVisible(false);
            ((Label) gbsb3.findActor("text_rank")).setText("NO." + biRank3);
            ((Label) gbsb3.findActor("text_coin")).setText(SG.getNumberFormat().format(DataRank.instance.rankreward[bi3]));
            for (int i = 1; i <= 5; ++i) {
                if (i != clip3) gbsb3.findActor("cup" + i).setVisible(false);
            }

            MyAnimationActor maa3 = new MyAnimationActor(a1){
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    int d = batch.getBlendDstFunc();
                    int d2 = batch.getBlendSrcFunc();
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                    super.draw(batch, parentAlpha);
                    batch.setBlendFunction(d2, d);
                }
            };
            maa3.setScale(2);
            maa3.setAnchorPosition(600, 222);
            maa3.setVisible(true);

            // Scene2d draws children in the order they were added, so the glow actors, added after
            // the cards, draw on top of them.
            gbs.addActor(gbsb1);
            gbs.addActor(gbsb2);
            gbs.addActor(gbsb3);

            gbs.addActor(maa1);
            gbs.addActor(maa2);
            gbs.addActor(maa3);
        } else {
            final Group gbsa1 = ccsa1.createGroup();
            final Group gbsa2 = ccsa1.createGroup();
            final Group gbsb1 = ccsa2.createGroup();
            final Group gbsb2 = ccsa2.createGroup();

            gbsa1.setPosition(300,222,Align.center);
            gbsa2.setPosition(500,222,Align.center);
            gas.addActor(gbsa1);
            gas.addActor(gbsa2);

            gbsb1.setPosition(300,222,Align.center);
            gbsb2.setPosition(500,222,Align.center);


            gbsa1.findActor("text_title2").setVisible(false);
            gbsa1.findActor("text_title3").setVisible(false);
            ((Label)gbsa1.findActor("text_rank")).setText("NO."+biRank);
            gbsa2.findActor("text_title1").setVisible(false);
            gbsa2.findActor("text_title3").setVisible(false);
            ((Label)gbsa2.findActor("text_rank")).setText("NO."+biRank2);
            gbsb1.findActor("text_title2").setVisible(false);
            gbsb1.findActor("text_title3").setVisible(false);
            ((Label)gbsb1.findActor("text_rank")).setText("NO."+biRank);
            ((Label)gbsb1.findActor("text_coin")).setText(SG.getNumberFormat().format(DataRank.instance.rankreward[bi]));
            for (int i = 1; i <= 5; ++i) {
                if (i != clip) gbsb1.findActor("cup" + i).setVisible(false);
            }

            MyAnimationActor maa1 = new MyAnimationActor(a1){
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    int d = batch.getBlendDstFunc();
                    int d2 = batch.getBlendSrcFunc();
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                    super.draw(batch, parentAlpha);
                    batch.setBlendFunction(d2, d);
                }
            };
            maa1.setScale(2);
            maa1.setAnchorPosition(300, 222);
            maa1.setVisible(true);

            gbsb2.findActor("text_title1").setVisible(false);
            gbsb2.findActor("text_title3").setVisible(false);
            ((Label)gbsb2.findActor("text_rank")).setText("NO."+biRank2);
            ((Label)gbsb2.findActor("text_coin")).setText(SG.getNumberFormat().format(DataRank.instance.rankreward[bi2]));
            for (int i = 1; i <= 5; ++i) {
                if (i != clip2) gbsb2.findActor("cup" + i).setVisible(false);
            }

            MyAnimationActor maa2 = new MyAnimationActor(a1){
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    int d = batch.getBlendDstFunc();
                    int d2 = batch.getBlendSrcFunc();
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                    super.draw(batch, parentAlpha);
                    batch.setBlendFunction(d2, d);
                }
            };
            maa2.setScale(2);
            maa2.setAnchorPosition(500, 222);
            maa2.setVisible(true);

            gbs.addActor(gbsb1);
            gbs.addActor(gbsb2);

            gbs.addActor(maa1);
            gbs.addActor(maa2);
        }

        // Moves the panel from the first step to the second: button_next hides itself and shows
        // button_ok, gas is hidden and gbs is shown. The side particles and the second skeleton
        // join the panel only at this point.
        button_next.setTouchable(Touchable.enabled);
        button_next.addListener(new ShadowClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                button_next.setVisible(false);
                button_ok.setVisible(true);
                gas.setVisible(false);
                gbs.setVisible(true);
                SeasonEndPanelHigh.this.addActor(mpa2);
                SeasonEndPanelHigh.this.addActor(mpa3);
                SeasonEndPanelHigh.this.addActor(mca2);
                super.clicked(event, x, y);
            }
        });

        // button_ok stays hidden until button_next reveals it, so the panel cannot be closed
        // before the reward step.
        button_ok.setVisible(false);
        button_ok.setTouchable(Touchable.enabled);
        button_ok.addListener(new ShadowClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Request payload built with an instance initializer, carrying the user's uuid and
                // the method name "getleader".
                PythonDict send = new PythonDict() {
                    {
                        put("id", DataUser.instance.uuid);
                        put("method", "getleader");
                    }
                };
                // getStage() has to run before remove(); once the panel is detached it has no
                // stage and the request view could not be added. The onsuccess override only
                // defers to the parent.
                SeasonEndPanelHigh.this.getStage().addActor(new ConnectView2(send) {
                    @Override
                    public void onsuccess(PythonDict dict) {
                        super.onsuccess(dict);
                    }
                });

                // Assets are unloaded and the panel is detached before opendaily runs, so the
                // callback never overlaps with this panel.
                SeasonEndPanelHigh.this.dispose();
                SeasonEndPanelHigh.this.remove();

                opendaily.run();
            }
        });

        // This add order sets the drawing order over the backdrop: ribbon particles, then the
        // first skeleton, then the layout with its buttons, then the summary and reward groups on
        // top.
        addActor(mpa1);
        addActor(mca1);
        addActor(gsb2);
        addActor(gas);
        addActor(gbs);
    }

    /**
     * Releases the assets this panel loaded. It is guarded by lazyload and unloaded, so only a
     * panel that loaded its assets unloads them, and repeated calls, such as from button_ok and
     * from an owner, do nothing after the first. It is synchronized so that concurrent calls
     * cannot both pass the unloaded check.
     */
    @Override
    public synchronized void dispose()
    {
        if (lazyload) {
            if(unloaded)
                return;
            unloaded = true;
            MyAssets.getManager().unload(uipath1);
            MyAssets.getManager().unload(endpath1);
            MyAssets.getManager().unload(endpath2);
            MyAssets.getManager().unload(spine1);
            MyAssets.getManager().unload(spine2);

            MyAssets.getManager().unload(atlas1);

            MyAssets.getManager().unload(parti1);
            MyAssets.getManager().unload(parti2);
        }
    }
}
