/*
 * Shows one slot theme as a card in the theme menu: the theme picture, a line-count label, and
 * either a download overlay or a level lock overlay. A card unlocks once the user level reaches
 * (sequenceid - 1) * 3. Tapping the first theme in StoreData.gameShunxu opens the casino loading
 * screen at once. Tapping another unlocked card either enters directly or asks the server which
 * files are missing, lets DownloadManager3 work out their size, and offers a download. The state
 * field mirrors DataTheme.instance.state[id] every frame, and the overlays and the long-press
 * handler read it.
 */
package com.qs.slot.uis.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.qs.json.PythonDict;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataTheme;
import com.qs.slot.data.DataUser;
import com.qs.slot.data.StoreData;
import com.qs.slot.download.DownloadManager3;
import com.qs.slot.download.SimpleCallback1;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.net.HttpActorFactory;
import com.qs.slot.screens.LoadingScreen2EnterCasino;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.functions.TransmitUtils;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot.uis.panels.RemoveThemePanel;
import com.qs.slot.uis.panels.SmallGreenNoPanel;
import com.qs.slot.uis.panels.UnableToRemovePanel;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.themedata.GameDataFactory;
import com.qs.utils.MyAssets;
import com.qs.utils.MyTextureActor;
import com.qs.utils2.MyAnimationActor;
import com.qs.utils3.ShadowClickListener4HoldGroup;

import java.text.DecimalFormat;

/**
 * 赌机图片，点击进入
 */
public class ThemePicGroup extends Group {
    /**
     * Theme id; indexes DataTheme.instance.state and StoreData.lineshow and picks the picture
     * region, e.g. id 5 gives "mach5P".
     */
    int id;
    /**
     * Set in the constructor to "installed", "unlocked" or "locked", then overwritten every frame
     * by act with the shared DataTheme state.
     */
    String state;
    /**
     * Holds the lock overlay; stays null unless addLock ran, which is why removeLock checks it.
     */
    private Group lockgroup;
    /**
     * May start false because of the level gate and be flipped to true later by the polling action
     * in the constructor.
     */
    private boolean unlock;
    /**
     * 1-based position of the card in StoreData.gameShunxu; the unlock level is (sequenceid - 1) *
     * 3.
     */
    private final int sequenceid;
    private final BitmapFont bet16;
    BitmapFont info16;

    /**
     * Builds the card from the picture, the fonts and the overlays; unlock is the caller's flag
     * before the level gate is applied.
     */
    public ThemePicGroup(final int id, boolean unlock, int sequenceid) {
        this.id = id;
        this.unlock = unlock;
        TextureAtlas.AtlasRegion region = MyAssets.getManager().get("atlas/zhuttbP.atlas", TextureAtlas.class).findRegion("mach" + id + "P");
        final MyTextureActor pic = new MyTextureActor(region);
        this.addActor(pic);
        this.bet16 = MyAssets.getManager().get("fonts/zt_bet_16.fnt", BitmapFont.class);
        this.info16 = MyAssets.getManager().get("fonts/zt_info_16.fnt", BitmapFont.class);
        // Linear filtering and non-integer positions let the font text render smoothly when scaled
        // or placed between pixels.
        this.bet16.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.bet16.setUseIntegerPositions(false);
        info16.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        info16.setUseIntegerPositions(false);
        this.sequenceid = sequenceid;
        // Level gate: with sequenceid 3 the card needs level 6, so at level 4 it starts locked and
        // the action below keeps checking.
        if (this.unlock && this.sequenceid > 1 && (sequenceid - 1) * 3 > DataUser.instance.level) {
            this.unlock = false;
            this.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    // Returning true ends the action once the level is reached; false keeps it
                    // running each frame. The download overlay replaces the lock overlay at that
                    // moment.
                    if ((sequenceid - 1) * 3 <= DataUser.instance.level) {
                        addDown();
                        removeLock();
                        ThemePicGroup.this.unlock = true;
                        return true;
                    }
                    return false;
                }
            });
        }
        // Index 1 holds the first theme, matching Themes, which starts its card loop at index 1.
        if (id == StoreData.gameShunxu[1]) //第一个机子
            state = "installed";
        else if (this.unlock) {
            addDown();
            state = "unlocked";
        } else {
            addLock();
            state = "locked";
        }
        // The first theme gets a listener that skips every file check and cannot be removed; every
        // other card goes through addListener.
        if (id == StoreData.gameShunxu[1])
            this.addListener(new ShadowClickListener4HoldGroup() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The chosen game data, id and HTTP factory are set before the screen switch
                    // so the loading screen finds them ready.
                    HistoryData.data.gamechoose = GameDataFactory.createData(id);
                    HistoryData.data.gameid = id;
                    HttpActorFactory.init(id);
                    SG.getSG().setScreen(new LoadingScreen2EnterCasino());
                    SG.getSG().platformRelate.doodleRelate.flurry("theme", "enter", "" + id);
                }

                // Empty override, so this hook plays no sound.
                @Override
                protected void playSound() {

                }

                @Override
                public boolean longPress() {
                    // A long press on the first theme only explains that it cannot be removed,
                    // then defers to the base result.
                    ThemePicGroup.this.getStage().addActor(new UnableToRemovePanel());
                    System.out.println("default theme cant remove");
                    return super.longPress();
                }
            });
        else
            addListener(id, pic);
        // Added after the overlays, so the line label draws on top of them.
        addLine();
        // The card takes the picture's size; Themes uses that width to place the cards one after
        // another.
        this.setSize(pic.getWidth(), pic.getHeight());
    }

    /**
     * Handles taps and long presses for every card except the first theme; unlock is read at tap
     * time, so a card unlocked by the level action starts working without a new listener.
     */
    private void addListener(final int id, final MyTextureActor pic) {
        this.addListener(new ShadowClickListener4HoldGroup() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Locked cards only play the error sound.
                if (!unlock) {
                    if (sequenceid > StoreData.themeNum) {
                        SoundPlayer.instance.playsound("sound/buy_wrong.ogg");
                    } else {
                        SoundPlayer.instance.playsound("sound/buy_wrong.ogg");
                    }
                } else {
                    // Tapping a card that is already downloading pauses the download instead of
                    // starting anything.
                    if (DataTheme.instance.state[id].equals("downloading"))
                        SG.getSG().platformRelate.downloadRelate.pause();
                    else {
                        // With the md5 check off, the theme is marked installed and entered with
                        // no server request.
                        if (!SlotSettings.checkmd5) {
                            HistoryData.data.gamechoose = GameDataFactory.createData(id);
                            HistoryData.data.gameid = id;
                            HttpActorFactory.init(id);
                            DataTheme.instance.state[id] = "installed";
                            DataTheme.instance.updateState(id, "installed");
                            // Adding to the stage is deferred to the next frame through the render
                            // loop, and the screen switch runs inside the actor from
                            // TransmitUtils.getBlackActor.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    ThemePicGroup.this.getStage().addActor(TransmitUtils.getBlackActor(new Runnable() {
                                        @Override
                                        public void run() {
                                            SG.getSG().setScreen(new LoadingScreen2EnterCasino());
                                        }
                                    }));
                                }
                            });
                            // Returning here skips the file check below.
                            return;
                        }
                        DataTheme.instance.recheck(id);
                        final String listPath = "themes/theme" + id + "list.txt";
                        // Request body for the file check: user uuid, method "checkfiles", theme
                        // id and the three version numbers.
                        PythonDict checkParams = new PythonDict() {{
                            put("id", DataUser.instance.uuid);
                            put("method", "checkfiles");
                            put("theme", id);
                            put("major", SlotVersion.MAJOR);
                            put("minor", SlotVersion.MINOR);
                            put("revision", SlotVersion.REVISION);
                        }};
                        // Gets the result of DownloadManager3.updateNetFiles; size is the number
                        // of bytes still to download.
                        final SimpleCallback1 downloadCallback = new SimpleCallback1() {
                            @Override
                            public void onsuccess(long size) {
                                // Zero bytes means every file is present, so the card enters the
                                // theme exactly as the unchecked path does.
                                if (size == 0) {
                                    HistoryData.data.gamechoose = GameDataFactory.createData(id);
                                    HistoryData.data.gameid = id;
                                    HttpActorFactory.init(id);
                                    DataTheme.instance.state[id] = "installed";
                                    DataTheme.instance.updateState(id, "installed");
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            ThemePicGroup.this.getStage().addActor(TransmitUtils.getBlackActor(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SG.getSG().setScreen(new LoadingScreen2EnterCasino());
                                                }
                                            }));
                                        }
                                    });
                                } else {
                                    // Each step up to the next unit divides by 1024 once the value
                                    // reaches 1000. For example, 1500000 bytes gives 1464.84 KB,
                                    // which is still at least 1000, so it becomes 1.43 MB.
                                    String dw = "B";
                                    float size2 = (float) size;
                                    if (size2 >= 1000) {
                                        // KB
                                        size2 = size2 / 1024;
                                        dw = "KB";
                                        if (size2 >= 1000) {
                                            size2 = size2 / 1024;
                                            dw = "MB";
                                        }
                                    }
                                    // "#.00" keeps two decimals and drops a leading zero, so 1000
                                    // bytes shows as ".98KB".
                                    final String sizeText = new DecimalFormat("#.00").format(size2);
                                    final String finalDw = dw;
                                    final float finalSize2 = size2;
                                    // The raw byte count is kept for the storage check, because
                                    // size2 has been scaled.
                                    final long sizeBytes = size;
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            SmallGreenNoPanel panel = new SmallGreenNoPanel("DOWNLOAD", "" + sizeText + finalDw + " files need to be downloaded. Sure to download?") {
                                                @Override
                                                protected void onOK() {
                                                    // The storage check compares raw bytes with the
                                                    // platform's free-space figure before any download
                                                    // starts.
                                                    if (SG.getSG().platformRelate.downloadRelate.getAvailableMemeory() < sizeBytes) {
                                                        getStage().addActor(new ErrorPanel("You don't have enough storage space."));
                                                    } else {
                                                        // If another download is running, it is paused
                                                        // first. Both branches then log analytics, start
                                                        // this theme's files and fire onstartdown.
                                                        if (DownloadManager3.instance.processing) {
                                                            SG.getSG().platformRelate.downloadRelate.pause();
                                                            // Analytics fire only while the theme state is
                                                            // "unlock".
                                                            if (DataTheme.instance.state[id].equals("unlock"))
                                                                SG.getSG().platformRelate.doodleRelate.flurry("theme", "download", "" + id);
                                                            DownloadManager3.instance.downloadfiles(id);
                                                            // Hook for subclasses; Themes uses it to show the
                                                            // remove tutorial once.
                                                            ThemePicGroup.this.onstartdown();
                                                        } else {
                                                            if (DataTheme.instance.state[id].equals("unlock"))
                                                                SG.getSG().platformRelate.doodleRelate.flurry("theme", "download", "" + id);
                                                            DownloadManager3.instance.downloadfiles(id);
                                                            ThemePicGroup.this.onstartdown();
                                                        }
                                                    }
                                                }
                                            };
                                            ((Label) panel.ccsg.findActor("buttontext_green")).setText("YES");
                                            // The confirmation panel goes on the card's stage;
                                            // nothing downloads until the user presses YES.
                                            ThemePicGroup.this.getStage().addActor(panel);
                                        }
                                    });
                                    // This runs right away rather than in the posted runnable. A
                                    // theme marked installed that still lacks files is moved back
                                    // to "unlock".
                                    if (DataTheme.instance.state[id].equals("installed")) {
                                        DataTheme.instance.state[id] = "unlock";
                                        DataTheme.instance.updateState(id, "unlock");
                                    }
                                }
                            }

                            @Override
                            public void onfail(final String failinfo) {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ThemePicGroup.this.getStage().addActor(new ErrorPanel(failinfo));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        };
                        // The ConnectView2 added to the stage carries the request. On success, its
                        // "data" dictionary goes to DownloadManager3 together with
                        // downloadCallback.
                        ThemePicGroup.this.getStage().addActor(new ConnectView2(checkParams) {
                            @Override
                            public void onsuccess(PythonDict dict) {
                                PythonDict py = (PythonDict) dict.get("data");
                                DownloadManager3.instance.updateNetFiles(id, py, downloadCallback);
                                // The base success handling runs after the file list has been
                                // handed over.
                                super.onsuccess(dict);
                            }

                            @Override
                            public void onfail(PythonDict dict, boolean isLost) {
                                super.onfail(dict, isLost);
                            }
                        });

                    }
                }
            }

            @Override
            public boolean longPress() {
                // Removal is refused only while downloading; both other branches open
                // RemoveThemePanel. Every branch returns true.
                if (state.equals("installed")) {//下载完的游戏可移除
                    System.out.println("delete");
                    ThemePicGroup.this.getStage().addActor(new RemoveThemePanel(id));
                    return true;
                } else if (state.equals("downloading")) {
                    ThemePicGroup.this.getStage().addActor(new ErrorPanel("You can't remove the game when it's being downloaded. Please try again later."));
                    return true;
                } else {
                    ThemePicGroup.this.getStage().addActor(new RemoveThemePanel(id));
                    System.out.println("unable to delete");
                    return true;
                }
            }

            @Override
            protected void playSound() {

            }
        });
    }

    /**
     * Called from the level-gate action, so the lock overlay disappears when the level is reached.
     */
    private void removeLock() {
        if (lockgroup != null)
            lockgroup.remove();
    }

    /**
     * Empty hook, called after a download is started from the confirmation panel.
     */
    protected void onstartdown() {
    }

    //显示下载按钮
    private void addDown() {
        // This overlay refreshes state from DataTheme and hides itself once the theme is
        // installed.
        Group group = new Group() {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (state != DataTheme.instance.state[id])
                    state = DataTheme.instance.state[id];
                //当下载完成后下载条不在显示。
                if (state.equals("installed"))
                    this.setVisible(false);
                else
                    this.setVisible(true);
            }
        };
        // The overlay ignores touches, so taps fall through to the card's own listener.
        group.setTouchable(Touchable.disabled);
        this.addActor(group);
        TextureAtlas atlas = MyAssets.getManager().get("atlas/zhuttbP.atlas", TextureAtlas.class);
        TextureAtlas.AtlasRegion region = atlas.findRegion("down_backP");
        MyTextureActor backslot = new MyTextureActor(region) {
            @Override
            public void act(float delta) {
                super.act(delta);
                // The bar background, the slot and the progress fill show only while downloading.
                if (state.equals("downloading")) {
                    this.setVisible(true);
                } else
                    this.setVisible(false);
            }
        };
        backslot.setAnchorPosition(95, 24);
        group.addActor(backslot);
        region = atlas.findRegion("down_slotP");
        final MyTextureActor downslot = new MyTextureActor(region) {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (state.equals("downloading")) {
                    this.setVisible(true);
                } else
                    this.setVisible(false);
            }
        };
        downslot.setAnchorPosition(95, 24);
        group.addActor(downslot);
        region = atlas.findRegion("down_progressP");
        MyTextureActor downlod = new MyTextureActor(region) {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (state.equals("downloading")) {
                    this.setVisible(true);
                    // Progress is a percentage clamped to 0..100. At 40 with a 150-wide slot the
                    // fill is 60 wide; 120 fills the whole slot.
                    setWidth(MathUtils.clamp(DownloadManager3.instance.getProgress(), 0f, 100f) * downslot.getWidth() / 100f);
                } else
                    this.setVisible(false);
            }
        };
        downlod.setAnchorPosition(95, 24);
        // The fill starts at the slot's left edge and grows to the right.
        downlod.setX(downslot.getX());
        group.addActor(downlod);
        region = atlas.findRegion("down_roundP");
        MyTextureActor round = new MyTextureActor(region);
        round.setAnchorPosition(185, 32);
        group.addActor(round);
        region = atlas.findRegion("down_downP");
        MyTextureActor down = new MyTextureActor(region);
        down.setAnchorPosition(187, 34);
        group.addActor(down);
        TextureAtlas textureAtlas = MyAssets.getManager().get("atlas/download.atlas");
        Array<TextureAtlas.AtlasRegion> regions = textureAtlas.findRegions("jiantou");
        // Arrow frames loop at 15 per second.
        final Animation anim = new Animation(1 / 15f, regions);
        anim.setPlayMode(Animation.PlayMode.LOOP);
        MyAnimationActor downChase = new MyAnimationActor(anim) {
            @Override
            public void act(float delta) {
                super.act(delta);
                // After one full cycle, dtime is set to a random value between -6 and -4, so it
                // counts up for 4 to 6 seconds before reaching zero again.
                if (dtime > anim.getAnimationDuration()) {
                    dtime = -MathUtils.random(4f, 6f);
                }
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Switches to additive blending for the glow and restores the batch's previous
                // functions, so later actors draw with normal blending.
                int dstfnc = batch.getBlendDstFunc();
                int srcfnc = batch.getBlendSrcFunc();
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                super.draw(batch, parentAlpha);
                batch.setBlendFunction(srcfnc, dstfnc);
            }
        };
        downChase.setAnchorPosition(185, 33);
        downChase.setVisible(true);
        group.addActor(downChase);
    }

    //显示是否解锁
    private void addLock() {
        // Kept in a field so removeLock can drop the whole lock overlay at once.
        lockgroup = new Group();
        lockgroup.setTouchable(Touchable.disabled);
        this.addActor(lockgroup);
        TextureAtlas atlas = MyAssets.getManager().get("atlas/zhuttbP.atlas", TextureAtlas.class);
        TextureAtlas.AtlasRegion region = atlas.findRegion("down_backP");
        MyTextureActor backslot = new MyTextureActor(region) {
            @Override
            public void act(float delta) {
                super.act(delta);
                this.setVisible(true);
            }
        };
        backslot.setAnchorPosition(95, 24);
        lockgroup.addActor(backslot);
        // The label shows the unlock level, e.g. sequenceid 4 gives "Lv9 Unlock".
        Label level = new Label("Lv" + (sequenceid - 1) * 3 + " Unlock", new Label.LabelStyle(this.info16, Color.WHITE));
        level.setAlignment(Align.center, Align.center);
        level.setPosition(95, 25, Align.center);
        Label3Utils.ensureWidth(level, 100, 1);
        lockgroup.addActor(level);
        region = atlas.findRegion("down_roundP");
        MyTextureActor roundlock = new MyTextureActor(region);
        roundlock.setAnchorPosition(185, 32);
        lockgroup.addActor(roundlock);
        region = atlas.findRegion("down_lockP");
        MyTextureActor lock = new MyTextureActor(region);
        lock.setAnchorPosition(187, 34);
        lockgroup.addActor(lock);
        TextureAtlas textureAtlas = MyAssets.getManager().get("atlas/lock.atlas");
        Array<TextureAtlas.AtlasRegion> regions = textureAtlas.findRegions("suo");
        final Animation anim = new Animation(1 / 15f, regions);
        anim.setPlayMode(Animation.PlayMode.LOOP);
        MyAnimationActor lockChase = new MyAnimationActor(anim) {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (dtime > anim.getAnimationDuration()) {
                    dtime = -MathUtils.random(4f, 6f);
                }
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                int dstfnc = batch.getBlendDstFunc();
                int srcfnc = batch.getBlendSrcFunc();
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                super.draw(batch, parentAlpha);
                batch.setBlendFunction(srcfnc, dstfnc);
            }
        };
        lockChase.setAnchorPosition(186, 33);
        lockChase.setVisible(true);
        lockgroup.addActor(lockChase);
    }

    //Line / 显示线数
    private void addLine() {
        Group group = new Group();
        group.setTouchable(Touchable.disabled);
        this.addActor(group);
        TextureAtlas atlas = MyAssets.getManager().get("atlas/zhuttbP.atlas", TextureAtlas.class);
        TextureAtlas.AtlasRegion region = atlas.findRegion("line_backP");
        MyTextureActor backslot = new MyTextureActor(region);
        backslot.setAnchorPosition(105, 190);
        group.addActor(backslot);
        Label linenum = new Label("0", new Label.LabelStyle(this.bet16, Color.WHITE));
        linenum.setAlignment(Align.center, Align.center);
        linenum.setPosition(105, 192, Align.center);
        // Replaces the "0" placeholder with this theme's entry from StoreData.lineshow.
        linenum.setText(StoreData.lineshow[id]);
        Label3Utils.ensureWidth(linenum, 120, 1);
        group.addActor(linenum);
    }

    //JACKPORT / 显示彩池
    private void addJack() {
        // Builds a jackpot backing and number image; the constructor does not call it.
        Group group = new Group();
        group.setTouchable(Touchable.disabled);
        this.addActor(group);
        TextureAtlas atlas = MyAssets.getManager().get("atlas/zhuttbP.atlas", TextureAtlas.class);
        TextureAtlas.AtlasRegion region = atlas.findRegion("jack_backP");
        MyTextureActor backslot = new MyTextureActor(region);
        backslot.setAnchorPosition(110, 200);
        group.addActor(backslot);
        region = atlas.findRegion("jack_numberP");
        MyTextureActor number = new MyTextureActor(region);
        number.setAnchorPosition(110, 190);
        group.addActor(number);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Pulls the shared state every frame so listeners and overlays act on DataTheme changes
        // made elsewhere, such as by downloads or removals.
        state = DataTheme.instance.state[id];
    }
}
