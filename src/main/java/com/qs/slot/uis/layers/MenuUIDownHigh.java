/*
 * Builds the lobby's bottom menu bar from a UI layout file and wires up its buttons, badges and
 * bonus widget. The constructor loads every asset it needs and blocks until they are ready. It
 * then lays out the group, hooks most buttons to a ConnectView2 server request whose success
 * handler opens a panel, and attaches per-frame Actions that copy shared data from DataUser,
 * DataClubDaily and DataMails into badge visibility and text. The bonus slot is in one of three
 * states: a collectable coin, a lobby spin when netcoinget % 5 is 4, or a countdown with an energy
 * bar. The state is chosen at startup and changed by the show methods after server replies.
 * dispose unloads, once, each asset the constructor loaded.
 */
package com.qs.slot.uis.layers;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataClubDaily;
import com.qs.slot.datanet.DataMails;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.floating.SendSuccessFloating;
import com.qs.slot.uis.functions.TransmitUtils;
import com.qs.slot.uis.panelcontrol.NetPanelControl;
import com.qs.slot.uis.panels.MailPanel;
import com.qs.slot.uis.panels.TaskPanel;
import com.qs.slot.uis.views.LobbySpinView;
import com.qs.slot.uis.views.NRankView1_1Most;
import com.qs.slot2.historydata.HistoryData;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils2.MyAnimationActor;
import com.qs.utils3.MyParticleActor;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.SoundClickListener;

/**
 * Fields such as down_collect, down_collect2, down_spin, energy_group, timeleft and timeall are
 * not declared here, so they come from MenuUIDown; this class fills them in and overrides its show
 * methods.
 */
public class MenuUIDownHigh extends MenuUIDown {
    final String uipath = "slot2/MenuNode/menuDown.json";
    /**
     * lazyload is true when the constructor runs, so the constructor always queues and waits for
     * the assets below.
     */
    boolean lazyload = true;
    private final ManagerUIEditor uiEditor;
    /**
     * dispose sets this so a second dispose call does not unload the assets a second time.
     */
    boolean unloaded = false;
    final String spinepath1 = "spines/collect.json";
    final String effect1 = "particleeffect/xiaozhuanpan";

    /**
     * width above 800 stretches the two side pieces of the background; otherwise a y above 480
     * shifts the whole group down.
     */
    public MenuUIDownHigh(float x, float y, float width) {
        super(x, y, width);
        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().load(spinepath1, SkeletonData.class);
            MyAssets.getManager().load(effect1, ParticleEffect.class);
            MyAssets.getManager().load(effect_coinback, ParticleEffect.class);
            MyAssets.getManager().load(atlas_club, TextureAtlas.class);
            MyAssets.getManager().load(atlas_friends, TextureAtlas.class);
            MyAssets.getManager().load(atlas_tap, TextureAtlas.class);
            MyAssets.getManager().load(atlas_tour, TextureAtlas.class);
            MyAssets.getManager().load(atlas_ranking, TextureAtlas.class);
            // finishLoading blocks until every queued asset is loaded, which each MyAssets get
            // call in this class relies on.
            MyAssets.getManager().finishLoading();
            unloaded = false;
        }
        uiEditor = MyAssets.getManager().get(uipath);
        Group down = uiEditor.createGroup();

        Actor down_bg_sp_1;
        Actor down_bg_sp_2;
        // Example: width 1000 gives nwidth = 16 + (1000 - 800) / 2 = 116. The left piece's right
        // edge is pinned at x 8 and the right piece's left edge at x 792, so both grow outward.
        if (width > 800) {
            down_bg_sp_1 = down.findActor("down_bg_sp_1");
            down_bg_sp_2 = down.findActor("down_bg_sp_2");
            float nwidth = 16 + (width - 800) / 2;
            down_bg_sp_1.setWidth(nwidth);
            down_bg_sp_2.setWidth(nwidth);
            down_bg_sp_1.setX(8, Align.right);
            down_bg_sp_2.setX(800 - 8, Align.left);
        } else if (y > 480) {
            // Example: y 560 gives setY(-(80 / 2)) = -40.
            down.setY(-((y - 480) / 2));
        }

        Actor button_friend = down.findActor("button_friend");
        button_friend.setTouchable(Touchable.enabled);
        // The friend button opens its panel directly, with no server request first.
        button_friend.addListener(new SoundClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                NetPanelControl.openFriendPanel(getStage());
            }
        });
        Actor button_club = down.findActor("button_club");
        button_club.setTouchable(Touchable.enabled);
        button_club.addListener(new SoundClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The task panel opens only after the updateevents request succeeds.
                final PythonDict send = new PythonDict() {
                    {
                        put("method", "updateevents");
                        put("id", DataUser.instance.uuid);
                    }
                };
                getStage().addActor(new ConnectView2(send) {
                    @Override
                    public void onsuccess(PythonDict dict) {
                        getStage().addActor(new TaskPanel());
                    }
                });
            }
        });
        Actor button_leader = down.findActor("button_leader");
        button_leader.setTouchable(Touchable.enabled);
        button_leader.addListener(new SoundClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final PythonDict send = new PythonDict() {
                    {
                        put("method", "getrank1");
                        put("id", DataUser.instance.uuid);
                    }
                };
                getStage().addActor(new ConnectView2(send) {
                    @Override
                    public void onsuccess(PythonDict dict) {
                        super.onsuccess(dict);
                        // The rank list and the user's own entry go to the rank view. The
                        // analytics event is split by whether vippoint is above 0.
                        PythonArray rankarray = (PythonArray) dict.get("rank");
                        PythonDict user = (PythonDict) dict.get("user");
                        if (DataUser.instance.vippoint > 0) {
                            SG.getSG().platformRelate.doodleRelate.flurry("Ranking", "Rank_paid", "Ranking_show");
                        } else {
                            SG.getSG().platformRelate.doodleRelate.flurry("Ranking", "Rank_unpaid", "Ranking_show");
                        }


                        Actor actor=TransmitUtils.getShowViewActor(
                                new NRankView1_1Most(rankarray,user), null);
                        getStage().addActor(actor);
                    }
                });
            }
        });
        Actor button_inbox = down.findActor("button_inbox");
        button_inbox.setTouchable(Touchable.enabled);
        button_inbox.addListener(new SoundClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With wantutctime at 0, the mail list is refreshed whenever lastupdatetime is
                // earlier than the current time, which is system time plus the timemod offset.
                // Only a lastupdatetime at or after that time skips straight to MailPanel.
                long wantutctime = 0;
                long nowutc = SG.getSG().platformRelate.doodleRelate.getSystime() + DataTemp.instance.timemod;
                if (DataMails.instance.lastupdatetime + wantutctime < nowutc) {
                    final PythonDict send = new PythonDict() {
                        {
                            put("id", DataUser.instance.uuid);
                            put("method", "updatemails");
                        }
                    };
                    getStage().addActor(new ConnectView2(send) {
                        @Override
                        public void onsuccess(PythonDict dict) {
                            super.onsuccess(dict);
                            // Clearing hasnewmail lets the dot_inbox action hide its dot on the
                            // next frame.
                            DataUser.instance.hasnewmail = 0;

                            getStage().addActor(new MailPanel());
                        }
                    });
                } else {
                    getStage().addActor(new MailPanel());
                }
            }
        });
        Actor dot_friend = down.findActor("dot_friend");
        dot_friend.setVisible(false);
        // Returning false from act keeps an Action attached to its actor, so this check and every
        // similar one below runs each frame. The friend dot shows while friendget is at least 1.
        dot_friend.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (DataUser.instance.friendget >= 1) {
                    dot_friend.setVisible(true);
                } else {
                    dot_friend.setVisible(false);
                }
                return false;
            }
        });

        final Actor dotlong_club_gray = down.findActor("dotlong_club_gray");
        dotlong_club_gray.setVisible(false);
        final Actor dotlong_club = down.findActor("dotlong_club");
        dotlong_club.setVisible(false);
        final Label text_club = (Label) down.findActor("text_club");
        text_club.setVisible(false);
        text_club.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Example: comp 4 and dian 2 show the bright dot with "4/6". Comp 2 and dian 2
                // show the gray dot. Dian 6 or more hides all three.
                text_club.setText(DataClubDaily.instance.comp + "/" + 6);
                if (DataClubDaily.instance.dian >= 6) {
                    dotlong_club.setVisible(false);
                    text_club.setVisible(false);
                    dotlong_club_gray.setVisible(false);
                } else if (DataClubDaily.instance.comp > DataClubDaily.instance.dian) {
                    dotlong_club.setVisible(true);
                    text_club.setVisible(true);
                    dotlong_club_gray.setVisible(false);
                } else {
                    dotlong_club.setVisible(false);
                    text_club.setVisible(true);
                    dotlong_club_gray.setVisible(true);
                }
                return false;
            }
        });

        {
            final Actor dotlong_leader = down.findActor("dotlong_leader");
            dotlong_leader.setVisible(false);
            final Label text_leader = (Label) down.findActor("text_leader");
            text_leader.setVisible(false);
            text_leader.addAction(new Action() {
                long nownettime;
                int nowweek;
                int nextweek;
                long nexttime;

                {
                    // The week index is the time divided down to whole weeks with integer
                    // division. Example: 1,000,000 s gives week 1, so nexttime becomes 2 × 604,800
                    // = 1,209,600.
                    nownettime = SG.getSG().platformRelate.doodleRelate.getSystime() + DataTemp.instance.timemod;
                    nowweek = (int) (nownettime / 60 / 60 / 24 / 7);
                    nextweek = nowweek + 1;
                    // nexttime is the start of the next whole week, in seconds, counted from time
                    // zero. It is computed when this Action is created and moves to the next
                    // boundary once that moment passes.
                    nexttime = nextweek * 60L * 60L * 24L * 7L;
                }

                @Override
                public boolean act(float delta) {
                    long nowutc = SG.getSG().platformRelate.doodleRelate.getSystime() + DataTemp.instance.timemod;
                    // Once the boundary passes, nexttime is moved to the start of the week after
                    // the current one.
                    if (nexttime <= nowutc) {
                        nexttime = (nowutc / 60 / 60 / 24 / 7 + 1) * 60L * 60L * 24L * 7L;
                    }
                    float remaintime = nexttime - nowutc;
                    if (remaintime < 0) {
                        remaintime = 0;
                    }
                    // Example: remaintime 3725 s gives rn 5, rm 2 (62.08 % 60), rh 1 and
                    // remaindays 0, so the label reads "01:02:05".
                    int rn = (int) (remaintime % 60);
                    int rm = (int) ((remaintime / 60) % 60);
                    int rh = (int) ((remaintime / 60 / 60) % 24);
                    int remaindays = (int) (((remaintime / 60 / 60 / 24) % 7));
                    int rnd = rn / 10;
                    int rnu = rn % 10;
                    int rmd = rm / 10;
                    int rmu = rm % 10;
                    int rhd = rh / 10;
                    int rhu = rh % 10;
                    // Six or more whole days left means the week began less than a day ago, so
                    // "New Season" shows on a badge 105 wide. Less than one day left shows the
                    // countdown on a badge 90 wide. Any other case hides both. The badge's right
                    // edge is pinned at 665 and the label is centred on it.
                    if (remaindays >= 6) {
                        text_leader.setVisible(true);
                        text_leader.setText("" + "New Season");
                        dotlong_leader.setVisible(true);
                        dotlong_leader.setWidth(105);
                        dotlong_leader.setX(665, Align.right);
                        text_leader.setX(dotlong_leader.getX(Align.center), Align.center);
                    } else if (remaindays < 1) {
                        text_leader.setVisible(true);
                        text_leader.setText("" + "" + rhd + rhu + ":" + rmd + rmu + ":" + rnd + rnu);
                        dotlong_leader.setVisible(true);
                        dotlong_leader.setWidth(90);
                        dotlong_leader.setX(665, Align.right);
                        text_leader.setX(dotlong_leader.getX(Align.center), Align.center);
                    } else {
                        text_leader.setVisible(false);
                        dotlong_leader.setVisible(false);
                    }
                    return false;
                }
            });
        }


        final Actor dot_inbox = down.findActor("dot_inbox");
        dot_inbox.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // The inbox dot shows only while hasnewmail is above 0.
                if (DataUser.instance.hasnewmail <= 0) {
                    dot_inbox.setVisible(false);
                } else {
                    dot_inbox.setVisible(true);
                }
                return false;
            }
        });


        // The layout's own down_collect2 is hidden and replaced by a copy of down_collect's
        // drawable that draws additively.
        down_collect = (Image) down.findActor("down_collect");
        Actor down_collect2_org = down.findActor("down_collect2");
        down_collect2_org.setVisible(false);
        down_collect2 = new Image(down_collect.getDrawable()) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The batch's current blend functions are saved. The image is then drawn with
                // SRC_ALPHA, ONE so it brightens what lies beneath, and the saved functions are
                // restored so later actors draw normally. Each additive draw override below works
                // the same way.
                int seft = batch.getBlendDstFunc();
                int sest = batch.getBlendSrcFunc();
                int dest = GL20.GL_ONE;
                int sect = GL20.GL_SRC_ALPHA;
                batch.setBlendFunction(sect, dest);
                super.draw(batch, parentAlpha);
                batch.setBlendFunction(sest, seft);
            }
        };
        down_collect2.setPosition(down_collect.getX(), down_collect.getY());
        // Added right after down_collect so it draws on top of it. It is not touchable, so presses
        // reach down_collect, whose listener toggles its visibility.
        down_collect.getParent().addActorAfter(down_collect, down_collect2);
        down_collect2.setVisible(false);
        down_collect2.setTouchable(Touchable.disabled);
        down_spin = down.findActor("down_tap");
        down_smallspin = down.findActor("down_smallspin");
        // A turn of -30 degrees every 0.25 s gives a steady -120 degrees per second.
        down_smallspin.addAction(Actions.forever(Actions.rotateBy(-30, 0.25f)));
        energy_group = (Group) down.findActor("energy_group");

        SkeletonData skeletonData = MyAssets.getManager().get(spinepath1);
        MySpineStatus status = new MySpineStatus(skeletonData);
        // down_coin is inserted before down_collect so it draws beneath the button. It starts on
        // looping animation "1".
        down_coin = new MySpineActor(SG.getRender(), status) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
            }
        };
        down_collect.getParent().addActorBefore(down_collect, down_coin);
        down_coin.getAnimationState().setAnimation(0, "1", true);
        ParticleEffect coineffect = MyAssets.getManager().get(effect_coinback);
        // This particle effect follows down_coin's visibility.
        MyParticleActor coineffectactor = new MyParticleActor(coineffect) {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (down_coin.isVisible()) {
                    setVisible(true);
                    // Both this actor and the spin glow actor below set down_smallspin's
                    // visibility every frame. Both show it while either the coin or the spin
                    // button is visible, so their order in the frame does not matter.
                    down_smallspin.setVisible(true);
                } else {
                    setVisible(false);
                    down_smallspin.setVisible(down_spin.isVisible());
                }
            }
        };
        coineffectactor.setPosition(265, 10);
        down_coin.getParent().addActorAfter(down_coin, coineffectactor);
        // The same server-adjusted time is used for the startup state choice below.
        long nowutc = SG.getSG().platformRelate.doodleRelate.getSystime() + DataTemp.instance.timemod;
        // These calls attach listeners and per-frame Actions. They need down_spin, down_collect
        // and energy_group, which are assigned above.
        initDownspin();
        initDownCoin();
        initCountDown();
        // Example: once netnextcointime has passed, netcoinget 9 gives 9 % 5 = 4 and shows the
        // spin, while netcoinget 7 shows the coin. Before that time the countdown shows and the
        // coin is hidden.
        if (DataUser.instance.netnextcointime < nowutc) {
            if (DataUser.instance.netcoinget % 5 == 5 - 1) {
                showDownSpin();
            } else {
                showDowncoin();
            }
        } else {
            showCountdown();
            down_coin.setVisible(false);
        }
        ParticleEffect xiaobeiguangeffect = MyAssets.getManager().get(effect1);
        // This glow effect follows down_spin's visibility and writes down_smallspin's visibility
        // each frame.
        MyParticleActor xiaobeiguangeffectactor = new MyParticleActor(xiaobeiguangeffect) {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (down_spin.isVisible()) {
                    setVisible(true);
                    down_smallspin.setVisible(true);
                } else {
                    setVisible(false);
                    down_smallspin.setVisible(down_coin.isVisible());
                }
            }
        };
        xiaobeiguangeffectactor.setPosition(400, 50);
        // Inserted before down_smallspin so the glow draws under the rotating wheel.
        down_spin.getParent().addActorBefore(down_smallspin, xiaobeiguangeffectactor);


        addActor(down);

        TextureAtlas friends = MyAssets.getManager().get(atlas_friends);
        Array<TextureAtlas.AtlasRegion> regions = friends.findRegions("friends");
        // Each frame lasts 1/15 s. NORMAL plays the frames once instead of looping.
        final Animation friendsAnimation = new Animation<TextureRegion>(1 / 15f, regions);
        friendsAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        MyAnimationActor actor_friends = new MyAnimationActor(friendsAnimation) {
            @Override
            public void act(float delta) {
                super.act(delta);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                int seft = batch.getBlendDstFunc();
                int sest = batch.getBlendSrcFunc();
                int dest = GL20.GL_ONE;
                int sect = GL20.GL_SRC_ALPHA;
                batch.setBlendFunction(sect, dest);
                super.draw(batch, parentAlpha);
                batch.setBlendFunction(sest, seft);
            }
        };
        // The four button animations are restarted the same way: dtime is set to the full duration
        // here, and the timer action below resets one of them to 0.
        actor_friends.dtime = friendsAnimation.getAnimationDuration();
        actor_friends.setAnchorPosition(65, 39);
        actor_friends.setVisible(true);
        // Added right after its button so the additive animation draws over it.
        button_friend.getParent().addActorAfter(button_friend, actor_friends);


        TextureAtlas club = MyAssets.getManager().get(atlas_club);
        Array<TextureAtlas.AtlasRegion> regions2 = club.findRegions("club");
        final Animation clubAnimation = new Animation<TextureRegion>(1 / 15f, regions2);
        clubAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        MyAnimationActor actor_club = new MyAnimationActor(clubAnimation) {
            @Override
            public void act(float delta) {
                super.act(delta);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                int seft = batch.getBlendDstFunc();
                int sest = batch.getBlendSrcFunc();
                int dest = GL20.GL_ONE;
                int sect = GL20.GL_SRC_ALPHA;
                batch.setBlendFunction(sect, dest);
                super.draw(batch, parentAlpha);
                batch.setBlendFunction(sest, seft);
            }
        };
        actor_club.dtime = clubAnimation.getAnimationDuration();
        actor_club.setAnchorPosition(203, 39);
        actor_club.setVisible(true);
        button_club.getParent().addActorAfter(button_club, actor_club);


        TextureAtlas ranking = MyAssets.getManager().get(atlas_ranking);
        Array<TextureAtlas.AtlasRegion> regions3 = ranking.findRegions("rank");
        final Animation rankingAnimation = new Animation<TextureRegion>(1 / 15f, regions3);
        rankingAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        MyAnimationActor actor_ranking = new MyAnimationActor(rankingAnimation) {
            @Override
            public void act(float delta) {
                super.act(delta);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                int seft = batch.getBlendDstFunc();
                int sest = batch.getBlendSrcFunc();
                int dest = GL20.GL_ONE;
                int sect = GL20.GL_SRC_ALPHA;
                batch.setBlendFunction(sect, dest);
                super.draw(batch, parentAlpha);
                batch.setBlendFunction(sest, seft);
            }
        };
        actor_ranking.dtime = rankingAnimation.getAnimationDuration();
        actor_ranking.setAnchorPosition(597, 39);
        actor_ranking.setVisible(true);
        button_leader.getParent().addActorAfter(button_leader, actor_ranking);


        TextureAtlas tour = MyAssets.getManager().get(atlas_tour);
        Array<TextureAtlas.AtlasRegion> regions4 = tour.findRegions("tour");
        final Animation tourAnimation = new Animation<TextureRegion>(1 / 15f, regions4);
        tourAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        MyAnimationActor actor_tour = new MyAnimationActor(tourAnimation) {
            @Override
            public void act(float delta) {
                super.act(delta);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                int seft = batch.getBlendDstFunc();
                int sest = batch.getBlendSrcFunc();
                int dest = GL20.GL_ONE;
                int sect = GL20.GL_SRC_ALPHA;
                batch.setBlendFunction(sect, dest);
                super.draw(batch, parentAlpha);
                batch.setBlendFunction(sest, seft);
            }
        };
        actor_tour.dtime = tourAnimation.getAnimationDuration();
        actor_tour.setAnchorPosition(736, 39);
        actor_tour.setVisible(true);
        button_inbox.getParent().addActorAfter(button_inbox, actor_tour);

        // every 6-8 seconds restart one randomly chosen button animation
        addAction(new Action() {
            // nexttime counts up from a negative delay of 6 to 8 s. When it passes 0 it is reset,
            // and MathUtils.random(0, 3), whose bounds are both inclusive, picks one of the four
            // animations.
            float nexttime = -MathUtils.random(6f, 8f);

            @Override
            public boolean act(float delta) {
                nexttime += delta;
                if (nexttime > 0) {
                    nexttime = -MathUtils.random(6f, 8f);
                    switch (MathUtils.random(0, 3)) {
                        case 0:
                            actor_friends.dtime = 0;
                            break;
                        case 1:
                            actor_club.dtime = 0;
                            break;
                        case 2:
                            actor_ranking.dtime = 0;
                            break;
                        case 3:
                            actor_tour.dtime = 0;
                            break;
                    }
                }
                return false;
            }
        });

        //down tap
        TextureAtlas tap = MyAssets.getManager().get(atlas_tap);
        Array<TextureAtlas.AtlasRegion> regions5 = tap.findRegions("tap");
        final Animation tapAnimation = new Animation<TextureRegion>(1 / 15f, regions5);
        // The tap animation loops, unlike the button animations.
        tapAnimation.setPlayMode(Animation.PlayMode.LOOP);
        MyAnimationActor actor_tap = new MyAnimationActor(tapAnimation) {
            @Override
            public void act(float delta) {
                // Visibility follows down_spin and is set before super.act runs.
                if (down_spin.isVisible()) {
                    setVisible(true);
                } else {
                    setVisible(false);
                }
                super.act(delta);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                int seft = batch.getBlendDstFunc();
                int sest = batch.getBlendSrcFunc();
                int dest = GL20.GL_ONE;
                int sect = GL20.GL_SRC_ALPHA;
                batch.setBlendFunction(sect, dest);
                super.draw(batch, parentAlpha);
                batch.setBlendFunction(sest, seft);
            }
        };
        actor_tap.setAnchorPosition(396, 39);
        actor_tap.setVisible(true);
        down.addActor(actor_tap);


        Actor light_yellow = down.findActor("light_yellow");
        light_yellow.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // The yellow light follows down_collect.
                if (down_collect.isVisible()) {
                    light_yellow.setVisible(true);
                } else {
                    light_yellow.setVisible(false);
                }
                return false;
            }
        });
        Actor light_green = down.findActor("light_green");
        light_green.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // The green light follows down_spin, and so does down_spinfront below.
                if (down_spin.isVisible()) {
                    light_green.setVisible(true);
                } else {
                    light_green.setVisible(false);
                }
                return false;
            }
        });
        Actor down_spinfront = down.findActor("down_spinfront");
        down_spinfront.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (down_spin.isVisible()) {
                    down_spinfront.setVisible(true);
                } else {
                    down_spinfront.setVisible(false);
                }
                return false;
            }
        });

    }


    private void initDownspin() {
        down_spin.setTouchable(Touchable.enabled);
        down_spin.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final PythonDict send = new PythonDict() {
                    {
                        put("id", DataUser.instance.uuid);
                        // The spin view opens only after the updatelobbyspin request succeeds.
                        put("method", "updatelobbyspin");
                    }
                };
                getStage().addActor(new ConnectView2(send) {
                    @Override
                    public void onsuccess(PythonDict dict) {
                        // The argument is the screen's aspect ratio divided by that of 800×480.
                        // Example: a 1600×900 screen gives 1600 × 480 / 800 / 900 ≈ 1.067.
                        LobbySpinView lobbyspinview = new LobbySpinView(getStage().getViewport().getScreenWidth() * 480.0f / 800
                                / getStage().getViewport().getScreenHeight()) {
                            @Override
                            protected void spinSuccess() {
                                super.spinSuccess();
                                long nowutc = SG.getSG().platformRelate.doodleRelate.getSystime();
                                nowutc = nowutc + (DataTemp.instance.timemod);
                                // After a spin the slot switches to the countdown state, and the
                                // analytics event records the current netcoinget.
                                showCountdown();
//                do some flurry
                                SG.getSG().platformRelate.doodleRelate.flurry("login", "lobbybonus", DataUser.instance.netcoinget + "");
                            }
                        };
                        Actor actor= TransmitUtils.getShowViewActor(lobbyspinview,null);
                        // MenuUIDownHigh.this names the menu's own stage. A bare getStage() here
                        // would call the enclosing ConnectView2's method instead.
                        MenuUIDownHigh.this.getStage().addActor(actor);
                    }
                });

            }
        });
    }

    private void initDownCoin() {
        down_collect.setTouchable(Touchable.enabled);
        down_collect.addListener(new ShadowClickListener() {
            @Override
            protected void downAction(InputEvent event) {
                // The additive copy shows while the button is pressed and hides on release.
                down_collect2.setVisible(true);
            }

            @Override
            protected void upAction(InputEvent event) {
                down_collect2.setVisible(false);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                final PythonDict send = new PythonDict() {
                    {
                        put("method", "menucoin");
                        put("id", DataUser.instance.uuid);
                    }
                };
                getStage().addActor(new ConnectView2(send) {
                    @Override
                    public void onsuccess(PythonDict dict) {
                        // addcoin falls back to 0 when the reply lacks it.
                        int coinget = PythonDictMapper.getInteger(dict, "addcoin", 0);

                        getStage().addActor(new SendSuccessFloating("YOU RECIEVE " + coinget + " COIN"));


                        showCountdown();
//                do some flurry
                        SG.getSG().platformRelate.doodleRelate.flurry("login", "lobbybonus", DataUser.instance.netcoinget + "");


                        // Animation "2" plays once and flyjinbi is set on the shared HistoryData.
                        // The listener checks the animation name, so finishing any other animation
                        // does not hide the coin. It also removes itself, so listeners do not
                        // build up across collects.
                        down_coin.getAnimationState().setAnimation(0, "2", false);
                        HistoryData.data.flyjinbi = true;
                        down_coin.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                            @Override
                            public void complete(AnimationState.TrackEntry entry) {
                                if (entry.getAnimation().getName().equals("2")) {
                                    down_coin.setVisible(false);
                                    down_coin.getAnimationState().removeListener(this);
                                }
                            }
                        });
                    }
                });


            }
        });
    }


    private void initCountDown() {
        {
            Image downm_energy = (Image) energy_group.findActor("downm_energy");
            // The full width is captured once. Each frame the bar is cut down from this value, not
            // from its current width.
            final float width = downm_energy.getWidth();
            Drawable drawable = downm_energy.getDrawable();
            TextureRegion exppRegion = null;
            if (drawable instanceof TextureRegionDrawable) {
                exppRegion = ((TextureRegionDrawable) drawable).getRegion();
            } else if (drawable instanceof SpriteDrawable) {
                exppRegion = ((SpriteDrawable) drawable).getSprite();
            }
            // Pip i shows while netcoinget % 5 is at least i. Example: netcoinget 7 gives 2, so
            // pips 1 and 2 show.
            for (int i = 1; i <= 5; i++) {
                final Actor downm_energyfulli = energy_group.findActor("downm_energyfull" + i);
                final int finalI = i;
                downm_energyfulli.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (DataUser.instance.netcoinget % 5 >= finalI) {
                            downm_energyfulli.setVisible(true);
                        } else {
                            downm_energyfulli.setVisible(false);
                        }
                        return false;
                    }
                });
            }

            // exppRegion is the drawable's own region or sprite object, so narrowing it below
            // crops what the image draws instead of stretching the texture.
            final TextureRegion finalExppRegion = exppRegion;
            downm_energy.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    // Example: width 200, timeleft 30 and timeall 120 give d2 0.25 and te 150, so
                    // the bar fills as timeleft runs down.
                    float d2 = MathUtils.clamp(timeleft * 1f / timeall, 0, 1);
                    int te = (int) ((width * (1 - d2)));
                    downm_energy.setWidth(te);

                    finalExppRegion.setRegionWidth(te);
                    return false;
                }
            });
        }


    }

    /**
     * The unloaded flag together with synchronized makes repeat or concurrent calls unload each
     * asset only once. Each unload matches one load in the constructor, and the literal path
     * equals uipath.
     */
    @Override
    public synchronized void dispose() {
        if (!unloaded) {
            unloaded = true;
            MyAssets.getManager().unload("slot2/MenuNode/menuDown.json");
            MyAssets.getManager().unload(spinepath1);
            MyAssets.getManager().unload(effect1);
            MyAssets.getManager().unload(effect_coinback);
            MyAssets.getManager().unload(atlas_club);
            MyAssets.getManager().unload(atlas_friends);
            MyAssets.getManager().unload(atlas_tap);
            MyAssets.getManager().unload(atlas_tour);
            MyAssets.getManager().unload(atlas_ranking);
        }
    }

    @Override
    protected void showDownSpin() {
        super.showDownSpin();
        down_coin.setVisible(false);
    }

    @Override
    protected void showDowncoin() {
        super.showDowncoin();
        down_coin.setVisible(true);
        down_coin.getAnimationState().setAnimation(0, "1", true);
    }

    /**
     * These paths are declared after the constructor, but instance initializers run before the
     * constructor body, so the load calls there already see them.
     */
    String atlas_club = "atlas/club.atlas";
    String atlas_friends = "atlas/friends.atlas";
    String atlas_tap = "atlas/tap.atlas";
    String atlas_tour = "atlas/tour.atlas";
    String atlas_ranking = "atlas/ranking.atlas";
    private Json json = new Json(JsonWriter.OutputType.json);


    /**
     * This is the particle effect drawn just above the coin, loaded and unloaded with the other
     * assets.
     */
    String effect_coinback = "particleeffect/levelup_coin";

    /**
     * Protected so the show overrides and subclasses can switch the coin's visibility and
     * animation.
     */
    protected MySpineActor down_coin;
    /**
     * Assigned once in the constructor. Its visibility is written every frame by both particle
     * actors.
     */
    private final Actor down_smallspin;
}
