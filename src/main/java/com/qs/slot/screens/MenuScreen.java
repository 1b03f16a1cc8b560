/*
 * Builds and runs the main menu on a scene2d stage. The constructor picks an adaptive ShipeiStage
 * or a fixed 800x480 NormalStage from SlotSettings.shipei, and both handle the back key the same
 * way. show() stacks the background, themes, front shadow, an optional promo badge, and the upper
 * and lower UI bars, then opens at most one start-up popup and puts a shade actor on top. hide()
 * records the themes scroll position and then disposes the screen; the disposed flag makes later
 * dispose calls do nothing. render() acts and draws the stage each frame and adds the batch's
 * render calls to a debug counter in SG.
 */
package com.qs.slot.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.json.PythonDict;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataUser;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.stages.NormalStage;
import com.qs.slot.stages.ShipeiStage;
import com.qs.slot.uis.functions.TransmitUtils;
import com.qs.slot.uis.layers.MenuUIDown;
import com.qs.slot.uis.layers.MenuUIDownHigh;
import com.qs.slot.uis.layers.MenuUIDownLow;
import com.qs.slot.uis.layers.Themes;
import com.qs.slot.uis.layers.UIUp;
import com.qs.slot.uis.layers.ViewBackActor;
import com.qs.slot.uis.panels.ExitPanel;
import com.qs.slot.uis.panels.LimitPanel;
import com.qs.slot.uis.panels.Panel;
import com.qs.slot.uis.panels.ShopPanel;
import com.qs.slot.uis.panels.seasonend.SeasonEndFactory;
import com.qs.slot.uis.views.DailySpinView2;
import com.qs.slot.uis.views.View;
import com.qs.slot2.historydata.HistoryData;
import com.qs.utils.MyAssets;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;

public class MenuScreen extends ScreenAdapter {
    private ViewBackActor viewBackActor;
    private UIUp uiUp;
    private MenuUIDown menuUIDown;
    private Themes themes;
    /**
     * Asset path of the spine skeleton for the animated promo badge; it is fetched from MyAssets
     * with get, so it must already be loaded when show() runs.
     */
    String spinepath1 = "spines/bouns_coins.json";
    float backstate;
    /**
     * Set on the first dispose() so that a second call, for example one after hide(), does not
     * dispose the actors and stage twice.
     */
    boolean disposed = false;
    Array<Disposable> dispo = new Array<Disposable>();

    /**
     * The Stage subclass is chosen here, but the actors are only built in show(), so the stage is
     * empty until the screen is shown.
     */
    public MenuScreen() {
        if (SlotSettings.shipei) {
            stage = new ShipeiStage(SG.getShipeiExtendViewport(), SG.getBatch()) {
                @Override
                public boolean keyUp(int keyCode) {
                    // Back, or key code 131, scans the root children from the last added, which is
                    // the topmost, downward and closes only the first Panel (hide) or View (remove
                    // and dispose) it meets; if neither is found, an ExitPanel is added instead.
                    // For example, with a View under a Panel, the first press hides the Panel and
                    // the second removes the View.
                    if (keyCode == Keys.BACK || keyCode == 131) {
                        // Here stage is MenuScreen's field, which is assigned as soon as this
                        // constructor finishes, so it is set before any key event can reach this
                        // method.
                        SnapshotArray<Actor> children = stage.getRoot().getChildren();
                        for (int i = children.size - 1; i >= 0; i--) {
                            if (children.get(i) instanceof Panel) {
                                ((Panel) children.get(i)).hide();
                                return true;
                            }
                            if (children.get(i) instanceof View) {
                                View view = (View) children.get(i);
                                view.remove();
                                view.dispose();
                                return true;
                            }
                        }
                        stage.addActor(new ExitPanel());
                        return true;
                    }
                    return super.keyUp(keyCode);

                }

                @Override
                public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                    System.out.println(screenX + " " + screenY);

                    return super.touchUp(screenX, screenY, pointer, button);
                }
            };
        } else {
            // A fixed 800x480 world stretched to the window; the sizes used in show() for this
            // branch match these numbers.
            stage = new NormalStage(800, 480) {
                @Override
                public boolean keyUp(int keyCode) {
                    // Same back-key rules as the ShipeiStage branch above: the topmost Panel or
                    // View is closed first, otherwise an ExitPanel opens.
                    if (keyCode == Keys.BACK || keyCode == 131) {
                        SnapshotArray<Actor> children = stage.getRoot().getChildren();
                        for (int i = children.size - 1; i >= 0; i--) {
                            if (children.get(i) instanceof Panel) {
                                ((Panel) children.get(i)).hide();
                                return true;
                            }
                            if (children.get(i) instanceof View) {
                                View view = (View) children.get(i);
                                view.remove();
                                view.dispose();
                                return true;
                            }
                        }
                        stage.addActor(new ExitPanel());
                        return true;
                    }
                    return super.keyUp(keyCode);

                }

                @Override
                public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                    System.out.println(screenX + " " + screenY);

                    return super.touchUp(screenX, screenY, pointer, button);
                }
            };
        }
    }

    /**
     * Public and shared with the anonymous stage, action and connection classes below, which add
     * actors through it.
     */
    public Stage stage;
    /**
     * The promo flag as it was when show() ran; later changes are picked up by the polling
     * actions, not by this field.
     */
    boolean temai;

    @Override
    public void show() {
        // Input goes to the stage so that its keyUp and touch overrides receive events.
        Gdx.input.setInputProcessor(stage);
        Actor frontShadow;
        if (stage instanceof ShipeiStage) {
            // On the adaptive stage, the background and the front shadow both use the stage's
            // modScale; the fixed stage uses scale 1 and leaves the shadow unscaled.
            float modScale = ((ShipeiStage) stage).getModScale();
            viewBackActor = new ViewBackActor(modScale);
            frontShadow = viewBackActor.findActor("frontshadow");
            frontShadow.setScale(modScale);
        } else {
            viewBackActor = new ViewBackActor(1);
            frontShadow = viewBackActor.findActor("frontshadow");
        }
        stage.addActor(viewBackActor);
        // The front shadow is taken out of the background and added back after the themes, so it
        // draws above them; it is made untouchable so it does not block clicks on the themes.
        frontShadow.remove();
        frontShadow.setTouchable(Touchable.disabled);
        themes = new Themes();
        stage.addActor(themes);
        stage.addActor(frontShadow);

        temai = DataUser.getInstance().temai;
        if (temai) {

            final Texture texture = MyAssets.getManager().get("rawpics/temaipad.png");
            final Image temaiimage = new Image(texture);
            // x is 20 minus half the extra world width beyond the minimum: with a world width of
            // 1000 and a minimum of 800, x = 20 - 100 = -80.
            temaiimage.setPosition(20 - (SG.getShipeiExtendViewport().getWorldWidth() - SG
                    .getShipeiExtendViewport().getMinWorldWidth()) / 2, 114);
            stage.addActor(temaiimage);
            temaiimage.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    stage.addActor(new ShopPanel());
                }
            });
            // Polls DataUser every frame and returns false, which keeps the action running, until
            // temai is cleared; then it removes the image and returns true, which ends the action.
            stage.addAction(new Action() {

                @Override
                public boolean act(float delta) {
                    if (!DataUser.getInstance().temai) {
                        temaiimage.remove();
                        return true;
                    }
                    return false;
                }
            });
            // The spine overlay is only added when SG is not flagged bad; it sits at the same
            // position as the static image and is removed by its own polling action.
            if (!SG.getSG().bad) {
                final SkeletonData boundsdata = MyAssets.getManager().get(spinepath1, SkeletonData.class);
                final MySpineStatus bounds_status = new MySpineStatus(boundsdata);
                final MySpineActor spine_temai_actor = new MySpineActor(SG.getRender(), bounds_status);
                spine_temai_actor.setPosition(20 - (SG.getShipeiExtendViewport().getWorldWidth() - SG
                        .getShipeiExtendViewport().getMinWorldWidth()) / 2, 114);
                bounds_status.animationState.setAnimation(0, "animation", true);
                stage.addActor(spine_temai_actor);
                stage.addAction(new Action() {

                    @Override
                    public boolean act(float delta) {
                        if (!DataUser.getInstance().temai) {
                            spine_temai_actor.remove();
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

        // The adaptive stage uses modScale and the live extend-viewport size; the fixed stage uses
        // scale 1 and 800x480. These values are passed to both UI bars.
        float scale = 1;
        float wwidth;
        float wheight;
        if (stage instanceof ShipeiStage) {
            scale = ((ShipeiStage) stage).getModScale();
            wwidth = SG.getShipeiExtendViewport().getWorldWidth();
            wheight = SG.getShipeiExtendViewport().getWorldHeight();
        } else {
            wwidth = 800;
            wheight = 480;
        }
        // SG's bad flag chooses the low variant of the bottom bar over the high one, as it does
        // for the spine overlay above.
        if (!SG.getSG().bad) {
            menuUIDown = new MenuUIDownHigh(scale, wheight, wwidth);
        } else {
            menuUIDown = new MenuUIDownLow(scale, wheight, wwidth);
        }
        uiUp = new UIUp("MENU", scale, wwidth, wheight);
        stage.addActor(uiUp);
        stage.addActor(menuUIDown);
        SoundPlayer.instance.loopMuisc("music/b_mainmenu.ogg");

        // When there are two or more leaderboard entries, the season-end panel comes first and the
        // daily spin only opens from its callback; otherwise the daily spin takes precedence, and
        // the limited deal panel opens only when there is no spin to show.
        if (DataUser.instance.leaderinfo != null && DataUser.instance.leaderinfo.size >= 2) {// 这里进行排行榜本赛季的结束显示
            Runnable callBack = new Runnable() {

                @Override
                public void run() {
                    if (DataUser.instance.dailyspin > 0) {
                        openDailySpin();
                    }
                }
            };
            Actor panel =
                    SeasonEndFactory.createSeasonEnd(DataUser.instance.leaderinfo, callBack);
            stage.addActor(panel);

        } else {
            if (DataUser.instance.dailyspin > 0) {// 这里进行每日签到的显示
                openDailySpin();
            }
            else if (DataUser.instance.hasSpecial() && DataUser.instance.shouldshowSpecial()) {
                Panel superValuePanel = new LimitPanel(DataUser.instance.dealtype, false);
                stage.addActor(superValuePanel);
            }
        }
        // Added after every other actor, so it draws above all of them.
        Actor shadeActor = TransmitUtils.getShadeActor();
        stage.addActor(shadeActor);

    }

    /**
     * Adds a ConnectView2 carrying the user id, the updatespin method and the three version
     * numbers; the spin view is added only in onsuccess, and onfail is empty, so a failed request
     * shows nothing.
     */
    private void openDailySpin() {
        ConnectView2 dailySpinConnect = new ConnectView2(new PythonDict() {
            {
                put("id", DataUser.instance.uuid);
                put("method", "updatespin");
                put("major", SlotVersion.MAJOR);
                put("minor", SlotVersion.MINOR);
                put("revision", SlotVersion.REVISION);
            }
        }) {
            @Override
            public void onsuccess(PythonDict data) {
                super.onsuccess(data);
                DailySpinView2 dailyspin = new DailySpinView2();
                MenuScreen.this.stage.addActor(TransmitUtils.getShowViewActor(dailyspin, null));
            }

            @Override
            public void onfail(PythonDict retJson, boolean tofate) {
            }
        };
        stage.addActor(dailySpinConnect);
    }

    @Override
    public void hide() {
        // The themes' horizontal scroll is stored in HistoryData before dispose() tears the stage
        // down.
        HistoryData.getData().mainMenuAmoutX = themes.scrollPane.getScrollX();
        dispose();
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            viewBackActor.dispose();
            menuUIDown.dispose();
            uiUp.dispose();
            stage.dispose();
        }
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
        // renderCalls is a public counter on SpriteBatch and PolygonSpriteBatch; any other batch
        // type adds nothing to the debug total.
        Batch batch = stage.getBatch();
        if (batch instanceof SpriteBatch) {
            SpriteBatch sb = (SpriteBatch) batch;
            SG.getSG().debugRendercall += sb.renderCalls;
        } else if (batch instanceof PolygonSpriteBatch) {
            PolygonSpriteBatch sb = (PolygonSpriteBatch) batch;
            SG.getSG().debugRendercall += sb.renderCalls;
        }
    }

    @Override
    public void resize(int width, int height) {
        Viewport viewport = stage.getViewport();
        // centerCamera is false, so the viewport keeps the stage camera's current position.
        viewport.update(width, height, false);
    }

    @Override
    protected void finalize() throws Throwable {
        for (Disposable d : dispo) {
            d.dispose();
            System.out.println(d);
        }
        super.finalize();
    }
}
