/*
 * Builds a points panel from a UI layout asset that shows today's and this week's points from
 * DataClubDaily and animates them toward new values. The constructor loads the layout, plus three
 * Spine skeletons unless SG.getSG().bad is set. It then attaches per-frame actions that redraw the
 * labels, the progress bar, the milestone markers and a clipping mask from point_today_now and
 * point_weeky_now. updateEvents runs once at construction and again whenever
 * DataClubDaily.instance.updateevent is set: it copies the stored totals into the *_target fields,
 * queues one-second tweens on point_change_actor that move the *_now fields there, and rebuilds
 * the six task rows. Closing the panel unloads the assets.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.attachments.ClippingAttachment;
import com.qs.slot.SG;
import com.qs.slot.datanet.DataClubDaily;
import com.qs.slot.uis.utils.TaskItem;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;

public class TaskPanel extends Panel implements Disposable {

    /**
     * When true, the constructor loads the assets itself and blocks until they are ready, and
     * dispose unloads them again.
     */
    boolean lazyload = true;
    final String uipath = "slot2/TaskNode/taskPanel.json";
    String spine1 = "spines2/" + "dianji" + ".json";
    String spine2 = "spines2/" + "jinbi_day" + ".json";
    String spine3 = "spines2/" + "lizi" + ".json";

    /**
     * Guards dispose so the unload calls happen at most once, even if dispose is reached again
     * after onclose.
     */
    private boolean unloaded = false;
    private final ManagerUIEditor ccs;
    private final Group ccsg;
    private final Group friendsGroup;
    private final ScrollPane clubscroll;
    private final Label text_points_today;
    private final Label text_points_week;
    private final Image progress;
    private TextureRegion progressTextureRegion;
    private final float progressWidth;
    /**
     * Each pair works in three stages: *_start is where the running tween began, *_now is the
     * value shown and read by every display action, and *_target is the latest total read from
     * DataClubDaily.
     */
    public int point_today_start;
    public int point_weeky_start;
    public int point_today_now;
    public int point_weeky_now;
    public int point_today_target;
    public int point_weeky_target;
    private final Actor point_change_actor;
    /**
     * Stays null when SG.getSG().bad is true, so the tween actions check it before starting any
     * milestone animation.
     */
    private MySpineStatus spineStatus1;
    /**
     * Vertex array of the clipping attachment; it is edited every frame so the mask widens with
     * today's points.
     */
    private float[] vertices;

    public TaskPanel() {
        if (lazyload) {
            // finishLoading blocks until everything queued is loaded, so the get calls below find
            // the layout and skeletons ready.
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            if (!SG.getSG().bad) {
                MyAssets.getManager().load(spine1, SkeletonData.class);
                MyAssets.getManager().load(spine2, SkeletonData.class);
                MyAssets.getManager().load(spine3, SkeletonData.class);
            }
            MyAssets.getManager().finishLoading();
        }
        this.ccs = (ManagerUIEditor) MyAssets.getManager().get(uipath);
        ccsg = ccs.createGroup();
        ccsg.findActor("windowbackground").setTouchable(Touchable.enabled);
        Actor button_off = ccsg.findActor("button_off");
        button_off.setTouchable(Touchable.enabled);
        button_off.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        // Polls the data flag every frame; returning false keeps the action attached, so any later
        // change flagged through updateevent is picked up on the next act.
        ccsg.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                DataClubDaily instance = DataClubDaily.instance;
                if (instance.updateevent) {
                    updateEvents();
                }
                return false;
            }
        });

        // 控制总容器
        friendsGroup = new Group();
        // Created once here; updateEvents refills friendsGroup and places the scroll pane inside
        // the layout.
        clubscroll = new ScrollPane(friendsGroup);

        text_points_today = ccsg.findActor("text_points_today");
        text_points_week = ccsg.findActor("text_points_week");
        progress = ccsg.findActor("progress_front");

        // Keeps the region behind progress_front so its width can be cut each frame. Only
        // TextureRegionDrawable and SpriteDrawable are handled, and a Sprite is itself a
        // TextureRegion.
        progressTextureRegion = null;
        Drawable drawable = progress.getDrawable();
        if (drawable instanceof TextureRegionDrawable) {
            progressTextureRegion = ((TextureRegionDrawable) drawable).getRegion();
        } else if (drawable instanceof SpriteDrawable) {
            progressTextureRegion = ((SpriteDrawable) drawable).getSprite();
        }
        // Full bar width from the layout, read before any shrinking; it is the width used for 100
        // points.
        progressWidth = progress.getWidth();

        // All three stages start equal, so the first updateEvents call queues no tween unless the
        // totals changed in between.
        point_today_start = DataClubDaily.instance.points_today;
        point_weeky_start = DataClubDaily.instance.points_weeky;
        point_today_now = DataClubDaily.instance.points_today;
        point_weeky_now = DataClubDaily.instance.points_weeky;
        point_today_target = DataClubDaily.instance.points_today;
        point_weeky_target = DataClubDaily.instance.points_weeky;

        text_points_today.setText(SG.getNumberFormat().format(point_today_now));
        text_points_today.clearActions();
        // Re-formats every frame so the label follows point_today_now while a tween runs.
        text_points_today.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                text_points_today.setText(SG.getNumberFormat().format(point_today_now));
                return false;
            }
        });
        text_points_week.setText(SG.getNumberFormat().format(point_weeky_now));
        text_points_week.clearActions();
        text_points_week.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                text_points_week.setText(SG.getNumberFormat().format(point_weeky_now));
                return false;
            }
        });
        
        progress.setWidth(progressTextureRegion.getRegionWidth());
        progress.clearActions();
        progress.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Cuts the region to the clamped share of the full width and matches the actor to
                // it, so the bar is cropped rather than stretched. For example, progressWidth 400
                // and 45 points give (int)(45*400/100) = 180; anything above 100 gives full width.
                int now = MathUtils.clamp(point_today_now, 0, 100);
                progressTextureRegion.setRegionWidth((int) (now*progressWidth/100));
                progress.setWidth(progressTextureRegion.getRegionWidth());
                return false;
            }
        });

        {
            // The three daily milestones, at 30, 60 and 100 points, each show a pair of actors
            // once point_today_now reaches the threshold and hide them again when it falls below.
            final Actor dui = ccsg.findActor("dui_1_1");
            final Actor dia = ccsg.findActor("dia_1");
            dia.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    int now = point_today_now;
                    if (now >= 30) {
                        dui.setVisible(true);
                        dia.setVisible(true);
                    } else {
                        dui.setVisible(false);
                        dia.setVisible(false);
                    }
                    return false;
                }
            });
        }
        {
            final Actor dui = ccsg.findActor("dui_1_2");
            final Actor dia = ccsg.findActor("dia_2");
            dia.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    int now = point_today_now;
                    if (now >= 60) {
                        dui.setVisible(true);
                        dia.setVisible(true);
                    } else {
                        dui.setVisible(false);
                        dia.setVisible(false);
                    }
                    return false;
                }
            });
        }
        {
            final Actor dui = ccsg.findActor("dui_1_3");
            final Actor dia = ccsg.findActor("dia_3");
            dia.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    int now = point_today_now;
                    if (now >= 100) {
                        dui.setVisible(true);
                        dia.setVisible(true);
                    } else {
                        dui.setVisible(false);
                        dia.setVisible(false);
                    }

                    return false;
                }
            });
        }
        {
            // The two weekly milestones, at 500 and 1000 points, each toggle a single actor from
            // point_weeky_now.
            final Actor dui = ccsg.findActor("dui_2_1");
            dui.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    int point = point_weeky_now;
                    if (point >= 500) {
                        dui.setVisible(true);
                    } else {
                        dui.setVisible(false);
                    }

                    return false;
                }
            });
        }
        {
            final Actor dui = ccsg.findActor("dui_2_2");
            dui.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    int point = point_weeky_now;
                    if (point >= 1000) {
                        dui.setVisible(true);
                    } else {
                        dui.setVisible(false);
                    }
                    return false;
                }
            });
        }

        // Empty actor that only hosts the tween actions, so updateEvents can clear them all
        // without touching the display actions on other actors.
        point_change_actor = new Actor();
        ccsg.addActor(point_change_actor);

        if (!SG.getSG().bad) {
            // Empties each track as soon as its animation completes, leaving that track idle until
            // a later milestone crossing sets it again.
            AnimationState.AnimationStateAdapter listener = new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    int trackIndex = entry.getTrackIndex();
                    spineStatus1.animationState.clearTrack(trackIndex);
                    super.complete(entry);
                }
            };

            // This skeleton plays the milestone animations: tracks 0 to 5 serve the three daily
            // milestones and tracks 6 and 7 the weekly ones.
            SkeletonData skeletondate = MyAssets.getManager().get(spine2, SkeletonData.class);
            spineStatus1 = new MySpineStatus(skeletondate);
            spineStatus1.animationState.addListener(listener);
            MySpineActor spineActor1 = new MySpineActor(SG.getRender(), spineStatus1);
            ccsg.addActor(spineActor1);

            {
                SkeletonData skeletondate2 = MyAssets.getManager().get(spine3, SkeletonData.class);
                MySpineStatus status = new MySpineStatus(skeletondate2);
                MySpineActor ball = new MySpineActor(SG.getRender(), status);
                // Loops on track 0 for as long as the panel lives; only the clipping mask below
                // changes with the points.
                status.animationState.setAnimation(0, "lizi", true);

                // Looks up the attachment named zhezhao in the slot named zhezhao; the cast
                // requires it to be a ClippingAttachment.
                final ClippingAttachment attachment = (ClippingAttachment) status.skeleton.getAttachment("zhezhao", "zhezhao");
                System.out.println(attachment);
                vertices = attachment.getVertices();
                // stretch the clipping mask with today's progress
                ball.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        int now = MathUtils.clamp(point_today_now, 0, 100);

                        float w = (now*progressWidth/100);
                        // In the flat x,y array, indices 4 and 6 are the x values of the third and
                        // fourth vertices; both are moved to 446 plus twice the bar width. For
                        // example, w = 180 gives 806.
                        vertices[4] = 446 + 2*w;
                        vertices[6] = vertices[4];
                        attachment.setVertices(vertices);
                        return false;
                    }
                });
                ccsg.addActor(ball);
            }

        }

        // The first call fills the task rows and places the scroll pane. It has to come after
        // point_change_actor is created, because it may queue tweens on it.
        this.updateEvents();
        this.addActor(ccsg);
        // Group.addActor removes an actor from its previous parent, so ccsg ends up under maindia.
        maindia.addActor(ccsg);
    }

    /**
     * Reads the current totals into the targets, starts tweens for whichever values differ, clears
     * the updateevent flag, then rebuilds the task rows from DataClubDaily.
     */
    private void updateEvents() {
        point_today_target = DataClubDaily.instance.points_today;
        point_weeky_target = DataClubDaily.instance.points_weeky;
        
        if (point_today_now != point_today_target || point_weeky_now != point_weeky_target) {
            // Drops any tween still running. Restarting from the current *_now values makes the
            // display continue from where it is instead of jumping.
            point_change_actor.clearActions();

            point_today_start = point_today_now;
            point_weeky_start = point_weeky_now;

            if (point_today_now != point_today_target) {
                point_change_actor.addAction(new Action() {
                    float progress = 0;
                    // The distance is captured when the action is created. progress adds up
                    // elapsed seconds, clamped to 1, so each tween lasts one second. From 20 to
                    // 70, after 0.5 s the value is (int)(20 + 0.5*50) = 45.
                    int mid = point_today_target - point_today_start;

                    @Override
                    public boolean act(float delta) {
                        progress += delta;
                        progress = MathUtils.clamp(progress, 0, 1);

                        int old = point_today_now;

                        point_today_now = (int) (point_today_start + progress * mid);

                        // The old-versus-new test fires each milestone once per upward crossing,
                        // even when one frame jumps past several thresholds at once.
                        if (old < 30 && point_today_now >= 30 && spineStatus1 != null) {
                            spineStatus1.animationState.setAnimation(0, "diamonds1", false);
                            spineStatus1.animationState.setAnimation(3, "jinbi1", false);
                        }
                        if (old < 60 && point_today_now >= 60 && spineStatus1 != null) {
                            spineStatus1.animationState.setAnimation(1, "diamonds2", false);
                            spineStatus1.animationState.setAnimation(4, "jinbi2", false);
                        }
                        if (old < 100 && point_today_now >= 100 && spineStatus1 != null) {
                            spineStatus1.animationState.setAnimation(2, "diamonds3", false);
                            spineStatus1.animationState.setAnimation(5, "jinbi3", false);
                        }

                        // Returning true removes the action; at progress 1 the shown value equals
                        // start plus mid, which is the target.
                        return progress >= 1;
                    }
                });
            }
            if (point_weeky_now != point_weeky_target) {
                point_change_actor.addAction(new Action() {
                    float progress = 0;
                    int mid = point_weeky_target - point_weeky_start;

                    @Override
                    public boolean act(float delta) {
                        progress += delta;
                        progress = MathUtils.clamp(progress, 0, 1);

                        int old = point_weeky_now;
                        // Same one-second interpolation as the daily tween, run in parallel on the
                        // same host actor.
                        point_weeky_now = (int) (point_weeky_start + progress * mid);

                        if (old < 500 && point_weeky_now >= 500 && spineStatus1 != null) {
                            spineStatus1.animationState.setAnimation(6, "jinbi4", false);
                        }
                        if (old < 1000 && point_weeky_now >= 1000 && spineStatus1 != null) {
                            spineStatus1.animationState.setAnimation(7, "jinbi5", false);
                        }

                        return progress >= 1;
                    }
                });
            }
        }

        // Resetting the flag stops the constructor's polling action from calling again until the
        // data flags another change.
        DataClubDaily.instance.updateevent = false;
        {
            // Disposes any Disposable rows before clear removes them from the group.
            for (Actor children : friendsGroup.getChildren()) {
                if (children instanceof Disposable) {
                    Disposable child = (Disposable) children;
                    child.dispose();
                }
            }
            friendsGroup.clear();

            // Each row is 53 high, so the group is 318 high. Row i sits at y = 318 - 53 + 4 -
            // i*53, so row 0 is at 269 and row 5 at 4.
            float w = 619, h = 53;
            friendsGroup.setSize(w, 6 * h);

            TaskItem[] items = new TaskItem[6];
            for (int i = 0; i < items.length; i++) {
                // Rows are built with i+2, and daily and dailyget are read at i+2 as well, so the
                // six rows map to entries 2 to 7 of those arrays.
                items[i] = new TaskItem(i + 2);
                items[i].setPosition(0, friendsGroup.getHeight() - h + 4 - i * h);
                friendsGroup.addActor(items[i]);
            }

            items[0].setDescripe("Spin");
            items[1].setDescripe("Collect lobby bonus");
            items[2].setDescripe("Get big wins");
            items[3].setDescripe("Send your firend free coins");
            items[4].setDescripe("Total spin wins");
            items[5].setDescripe("Max bet spin");
            
            items[0].setTotal(30);
            items[1].setTotal(2);
            items[2].setTotal(3);
            items[3].setTotal(1);
            items[4].setTotal(100000);
            items[5].setTotal(5);

            for (int i = 0; i < items.length; i++) {
                // Sets each row's current count from the daily array, next to the fixed totals set
                // above.
                items[i].setCom(DataClubDaily.instance.daily[i+2]);
            }
            
            items[0].setPoint(25);
            items[1].setPoint(25);
            items[2].setPoint(50);
            items[3].setPoint(25);
            items[4].setPoint(25);
            items[5].setPoint(50);

            for (int i = 0; i < items.length; i++) {
                // Sets each row's claimed state from dailyget, using the same i+2 offset.
                items[i].setGet(DataClubDaily.instance.dailyget[i+2]);
            } 

            {
                // Sizes the scroll pane to search_back, centres it on it, and inserts it right
                // after it in child order so it draws on top.
                Actor back = ccsg.findActor("search_back");

                clubscroll.setWidth(619);
                clubscroll.setHeight(back.getHeight() - 10);
                clubscroll.setPosition(back.getX(Align.center), back.getY(Align.center), Align.center);
                ccsg.addActorAfter(back, clubscroll);
            }
        }
    }

    @Override
    protected void onclose() {
        // Closing the panel is what releases its assets.
        dispose();
    }

    @Override
    public synchronized void dispose() {
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
            if (!SG.getSG().bad) {
                MyAssets.getManager().unload(spine1);
                MyAssets.getManager().unload(spine2);
                MyAssets.getManager().unload(spine3);
            }
        }
    }

}
