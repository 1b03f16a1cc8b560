/*
 * Builds and runs a daily-reward wheel screen. The constructor loads the layout and, unless SG's
 * bad flag is set, four skeleton animations, all synchronously. It then attaches per-frame actions
 * that position and fade the day markers from the shared now_day_progress value. The intro runs as
 * a callback chain: the hand animation finishing (or the constructor directly, in bad mode) calls
 * showDaily, then showFriendItems, removeFriendItems, addVipPanels and showVipIcon, which finally
 * enables the spin button. A click on the button goes through startSpin, the server request,
 * spinSuccess and endSpin. The DailySpinEnd panel then removes and disposes this view, and dispose
 * unloads the assets once.
 */
package com.qs.slot.uis.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataFriends;
import com.qs.slot.datanet.DataSpin;
import com.qs.slot.datautils.PlayerInfoFriend;
import com.qs.slot.net2.NetFactory;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot.uis.utils.SpinFriendItem;
import com.qs.slot.uis.utils.SpinVIPItem;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class DailySpinView2 extends View implements Disposable {
    /**
     * The constructor's loading and dispose's unloading both depend on this flag, so both happen
     * or neither does.
     */
    boolean lazyload = true;

    final String uipath = "slot2/SpinNode/spinView_2.json";

    final String skeletonPathLizzi = "spines4/lizzi_d.json";
    final String skeletonPathDaily1 = "spines4/daily1.json";
    final String skeletonPathDaily2 = "spines4/daily2.json";
    final String skeletonPathDaily3 = "spines4/daily3.json";

    /**
     * Serializes the spin request and parses the server reply into a PythonDict.
     */
    private Json json = new Json(JsonWriter.OutputType.json);
    /**
     * Kept in a field so that failed() can resend the same request with this same listener on the
     * fallback connection.
     */
    private Net.HttpResponseListener httpResponseListener;

    private final ManagerUIEditor ccs;
    private final Group ccsg;

    /**
     * The VIP level at construction time, used as a 0-based index. Level n selects head icon "vip"
     * + (n+1) and spinVIPItems[n], which is the card for level n+1.
     */
    private int  viplvnow;
    /**
     * Shared animated value read every frame by the day markers, their texts, day_now, text_now
     * and text_daynum. Fractional values blend between neighbouring days.
     */
    float now_day_progress = 1.0f;
    /**
     * Indexed by day 1 to 7, and index 0 is never read by the display code here. text_now clamps
     * its index to 1..7, and text_daybonus caps contidays at 7, so a streak of 10 days shows
     * 50000.
     */
    int[] daybonus = new int[]{-1,
            10000, 15000, 20000, 25000, 30000, 35000,
            50000
    };
    /**
     * Bounds on the horizontal centre of the VIP cards. They start at the full 0..1200 width and
     * are narrowed by addVipPanels to squeeze the cards together.
     */
    float vipleft = 0.0f;
    float vipright = 1200;

    private final Group shipeipanel;
    private final Actor spin_group;
    private final Actor pic_light;
    private final Actor button_spin;
    private       Actor vipk;
    private final Actor icon_3;
    private final Label text_spinnum;

    /**
     * Filled from the server reply in startSpin. place picks where the wheel stops, spincoin is
     * shown on the wheel, and addcoin is passed to DailySpinEnd.
     */
    private int place;
    private int spincoin;
    private float rate;
    private int contibonus;
    private int friendbonus;
    private int addcoin;
    /**
     * Lets dispose unload only once, even though fail, cancel and the end panel can each reach
     * dispose.
     */
    boolean unloaded;

    public DailySpinView2() {
        // finishLoading blocks until every queued asset is ready, so the get() calls below
        // succeed. The skeletons are queued only outside bad mode.
        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            if (!SG.getSG().bad) {
                MyAssets.getManager().load(skeletonPathLizzi, SkeletonData.class);
                MyAssets.getManager().load(skeletonPathDaily1, SkeletonData.class);
                MyAssets.getManager().load(skeletonPathDaily2, SkeletonData.class);
                MyAssets.getManager().load(skeletonPathDaily3, SkeletonData.class);
            }
            MyAssets.getManager().finishLoading();
            unloaded = false;
        }
        ccs = MyAssets.getManager().get(uipath);
        ccsg = ccs.createGroup();
        viplvnow = DataUser.getInstance().vip;


        shipeipanel = (Group) this.ccsg.findActor("shipeipanel");

        // Several overlays are inserted after this background, so they draw above it and below the
        // later siblings.
        final Actor root_bg = this.ccsg.findActor("windowbackground");
        root_bg.setScale(SG.getShipeiExtendViewport().getModScale());
        root_bg.setTouchable(Touchable.enabled);


        // The character skeleton is authored at 2400x1440. Scaling it by half the mod scale about
        // its centre fits it into the 1200x720 layout.
        if (!SG.getSG().bad) {
            SkeletonData skeletonData = MyAssets.getManager().get(skeletonPathLizzi);
            Group skeletonGroup = new Group();
            skeletonGroup.setSize(2400, 1440);
            MySpineStatus status = new MySpineStatus(skeletonData);
            // Animation "5" is set to loop, so the character plays continuously.
            status.animationState.setAnimation(0, "5", true);
            skeletonGroup.addActor(new MySpineActor(SG.getRender(), status));
            skeletonGroup.setOrigin(1200, 720);
            skeletonGroup.setPosition(600, 360, Align.center);
            skeletonGroup.setScale(SG.getShipeiExtendViewport().getModScale() * 0.5f);
            root_bg.getParent().addActorAfter(root_bg, skeletonGroup);
        }

        spin_group = this.ccsg.findActor("spin_group");
        pic_light = this.ccsg.findActor("pic_light");
        // Each frame this sets pic_light to the negative of the wheel's rotation, taken modulo
        // 360. Returning false keeps the action alive for the life of the actor.
        pic_light.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                float rotation = spin_group.getRotation() % 360;
                pic_light.setRotation(-rotation);
                return false;
            }
        });

        button_spin = this.ccsg.findActor("button_spin");
        // Disabled again after setup. Only showVipIcon re-enables it, once the intro has finished.
        button_spin.setTouchable(Touchable.enabled);

        Group daily_progress = (Group) this.ccsg.findActor("daily_progress");
        // Seven day markers, each driven every frame by now_day_progress.
        for (int i = 1; i <= 7; i++) {
            int finalI = i;
            final Group day_i = (Group) daily_progress.findActor("day_" + i);
            day_i.addAction(new Action() {
                int d_i = finalI;

                @Override
                public boolean act(float delta) {
                    // status_3 shows for days already reached, and status_1 for days still ahead.
                    if (now_day_progress < d_i) {
                        day_i.findActor("status_3").setVisible(false);
                        day_i.findActor("status_1").setVisible(true);
                    } else {
                        day_i.findActor("status_3").setVisible(true);
                        day_i.findActor("status_1").setVisible(false);
                    }
                    // The status_2 highlight is fully opaque exactly on its day and fades to zero
                    // half a day away. For example, at progress 3.25 the value rounds to 3, so day
                    // 3 gets alpha 1 - 2*0.25 = 0.5.
                    int round = MathUtils.round(now_day_progress);
                    if (round == d_i) {
                        float f = 1.0f - 2 * Math.abs(now_day_progress - round);
                        day_i.findActor("status_2").setColor(1f, 1f, 1f, f);
                    } else {
                        day_i.findActor("status_2").setColor(1f, 1f, 1f, 0f);
                    }
                    // Past days sit at d*80+12 and future days at d*80+60. Within half a day a
                    // marker slides linearly between the two, opening a 48-pixel gap around the
                    // current day. For day 2 at progress 2 the centre is 196, at 1.5 it is 220,
                    // and at 2.5 it is 172, so there is no jump at the boundaries.
                    if (now_day_progress > d_i + 0.5f) {
                        day_i.setX(d_i * 80 + 12, Align.center);
                    } else if (now_day_progress < d_i - 0.5f) {
                        day_i.setX(d_i * 80 + 60, Align.center);
                    } else {
                        day_i.setX(d_i * 80 + 12 + 24 + (d_i - now_day_progress) * 48, Align.center);
                    }
                    return false;
                }
            });
            final Actor text_i = daily_progress.findActor("text_" + i);
            // The day labels use the same three-way placement, so they move with their markers.
            text_i.addAction(new Action() {
                int d_i = finalI;

                @Override
                public boolean act(float delta) {
                    if (now_day_progress > d_i + 0.5f) {
                        text_i.setX(d_i * 80 + 12, Align.center);
                    } else if (now_day_progress < d_i - 0.5f) {
                        text_i.setX(d_i * 80 + 60, Align.center);
                    } else {
                        text_i.setX(d_i * 80 + 12 + 24 + (d_i - now_day_progress) * 48, Align.center);
                    }
                    return false;
                }
            });
        }
        final Group day_now = (Group) this.ccsg.findActor("day_now");
        final Label text_now = (Label) day_now.findActor("text_now");
        day_now.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // The pointer moves 80 pixels per day and sits at 361 on day 4. Progress 1 puts it
                // at 121, and progress 7 at 601.
                day_now.setX(361 + (now_day_progress - 4) * 80, Align.center);
                return false;
            }
        });
        text_now.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Fades in step with the status_2 highlight. The clamp keeps the array index
                // between 1 and 7 for any progress value.
                int round = MathUtils.round(now_day_progress);
                float f = 1.0f - 2 * Math.abs(now_day_progress - round);
                text_now.setColor(1f, 1f, 1f, f);
                round = MathUtils.clamp(round, 1, 7);
                text_now.setText(SG.getNumberFormat().format(daybonus[round]));
                return false;
            }
        });

        final Label text_daynum = (Label) this.ccsg.findActor("text_daynum");
        text_daynum.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                text_daynum.setText("" + MathUtils.round(now_day_progress));
                return false;
            }
        });

        final Label text_friendnum = (Label) this.ccsg.findActor("text_friendnum");
        text_friendnum.setText("" + DataSpin.instance.friends);

        Group head_vip = (Group) this.ccsg.findActor("head_vip");
        // Nine head icons, vip1 to vip9. All are hidden, and the one matching viplvnow is kept in
        // vipk at scale 0.09 for showVipIcon to pop in later.
        for (int i = 1; i <= 9; i++) {
            if (i - 1 != viplvnow) {
                head_vip.findActor(("vip" + i)).setVisible(false);
            } else {
                vipk = head_vip.findActor(("vip" + i));
                vipk.setOrigin(vipk.getWidth() / 2, vipk.getHeight() / 2);
                vipk.setScale(0.09f);
                vipk.setVisible(false);
            }
        }

        icon_3 = this.ccsg.findActor("icon_3");

        // Three overlay animations: a hand over the background, one over the title and one over
        // the wheel. When the hand's one-shot animation "1" completes, its listener starts the
        // intro. In bad mode there are no skeletons, so the intro starts at once.
        if (!SG.getSG().bad) {
            SkeletonData dailyskeleton1 = MyAssets.getManager().get(skeletonPathDaily1);
            SkeletonData dailyskeleton2 = MyAssets.getManager().get(skeletonPathDaily2);
            SkeletonData dailyskeleton3 = MyAssets.getManager().get(skeletonPathDaily3);
            MySpineStatus dailystatus1 = new MySpineStatus(dailyskeleton1);
            MySpineStatus dailystatus2 = new MySpineStatus(dailyskeleton2);
            MySpineStatus dailystatus3 = new MySpineStatus(dailyskeleton3);
            MySpineActor dailyactor1 = new MySpineActor(SG.getRender(), dailystatus1);
            MySpineActor dailyactor2 = new MySpineActor(SG.getRender(), dailystatus2);
            MySpineActor dailyactor3 = new MySpineActor(SG.getRender(), dailystatus3);
            // Offsets only the wheel overlay by 10 pixels vertically.
            dailyactor3.setPosition(0,10);
            Group handLeft = new Group();
            handLeft.setSize(1200f, 720f);
            // A centred origin makes the mod-scale shrink or grow about the middle of the 1200x720
            // area.
            handLeft.setOrigin(1200 / 2, 720 / 2);
            handLeft.addActor(dailyactor1);
            handLeft.setScale(SG.getShipeiExtendViewport().getModScale());
            dailystatus1.animationState.setAnimation(0, "1", false);
            root_bg.getParent().addActorAfter(root_bg, handLeft);
            dailystatus1.animationState.addListener(new AnimationState.AnimationStateAdapter() {

                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    showDaily();
                    super.complete(entry);
                }
            });
            dailystatus2.animationState.setAnimation(0, "1", false);
            Actor title_daily = this.ccsg.findActor("title_daily");
            // Inserting right after title_daily and spin_group makes each overlay draw just above
            // the element it decorates.
            title_daily.getParent().addActorAfter(title_daily, dailyactor2);
            dailystatus3.animationState.setAnimation(0, "1", false);
            spin_group.getParent().addActorAfter(spin_group, dailyactor3);
        } else {
            showDaily();
        }

        button_spin.setTouchable(Touchable.disabled);
        button_spin.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                startSpin();
                super.clicked(event, x, y);
            }
        });
        ((Label) this.ccsg.findActor("text_daybonus")).setText("" + SG.getNumberFormat().format(daybonus[Math.min(DataSpin.instance.contidays, daybonus.length - 1)]));
        ((Label) this.ccsg.findActor("text_friendbonus")).setText("" + SG.getNumberFormat().format(DataSpin.instance.friends * 1000));
        ((Label) this.ccsg.findActor("text_viprate")).setText("" + SG.getNumberFormat().format(DataUser.instance.vippurchase[DataUser.instance.vip] * 100) + "%");

        text_spinnum = (Label) this.ccsg.findActor("text_spinnum");
        text_spinnum.setVisible(false);

        // In taller viewports, the bottom-anchored rows move down by 0.75 of the extra world
        // height. For example, a world height 80 above the minimum moves result_panel to -60, and
        // daily_progress from 97 to 37.
        this.ccsg.findActor("result_panel").setY(-(SG.getShipeiExtendViewport().getWorldHeight() - SG.getShipeiExtendViewport().getMinWorldHeight()) * 1.5f / 2, Align.bottom);
        this.ccsg.findActor("daily_progress").setY(97 - (SG.getShipeiExtendViewport().getWorldHeight() - SG.getShipeiExtendViewport().getMinWorldHeight()) * 1.5f / 2, Align.bottom);
        this.ccsg.findActor("tuceng_272_kaobei").setY(34 - (SG.getShipeiExtendViewport().getWorldHeight() - SG.getShipeiExtendViewport().getMinWorldHeight()) * 1.5f / 2, Align.bottom);

        addActor(ccsg);
    }


    /**
     * First intro step: sweeps the day bar from half a day up to the current streak, with a small
     * overshoot. It then pulses the daily head icon and hands off to the friend cards.
     */
    private void showDaily() {
        final Actor head_daily = this.ccsg.findActor("icon_1");
        final Actor head_human = this.ccsg.findActor("icon_2");
        // Starting at 0.5 makes the first day marker half-faded while the sweep begins.
        now_day_progress = 1.0f / 2.0f;
        ccsg.addAction(Actions.sequence(
                new TemporalAction() {
                    {
                        setInterpolation(Interpolation.sine);
                        setDuration(11 / 30f);
                    }

                    @Override
                    protected void update(float percent) {
                        // Goes from 0.5 to contidays+0.2 over 11/30 s. With a streak of 3 it ends
                        // at 3.2.
                        now_day_progress = (DataSpin.instance.contidays + 0.2f - 1.0f / 2.0f) * percent + 1.0f / 2.0f;
                    }
                },
                new TemporalAction() {
                    {
                        setInterpolation(Interpolation.sine);
                        setDuration(1 / 6f);
                    }

                    @Override
                    protected void update(float percent) {
                        // Settles back by 0.2 onto the exact streak, which is 3.0 in the same
                        // example.
                        now_day_progress = percent * (-0.2f) + DataSpin.instance.contidays + 0.2f;
                    }
                },
                Actions.delay(7 / 30f),
                Actions.parallel(
                        Actions.sequence(
                                new TemporalAction() {
                                    {
                                        setInterpolation(Interpolation.sine);
                                        setDuration(7 / 30f);
                                    }

                                    @Override
                                    protected void update(float percent) {
                                        float scale = 1;
                                        // Grows from 1 to 1.12, and the next step shrinks it back,
                                        // giving one pulse.
                                        head_daily.setScale(scale + percent * 0.120000005f);
                                    }
                                },
                                new TemporalAction() {
                                    {
                                        setInterpolation(Interpolation.sine);
                                        setDuration(1 / 6f);
                                    }

                                    @Override
                                    protected void update(float percent) {
                                        float scale = 1.12f;
                                        head_daily.setScale(scale + percent * (-0.120000005f));
                                    }
                                }
                        )
                ),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Returning true makes this a one-shot step at the end of the sequence.
                        showFriendItems(shipeipanel);
                        return true;
                    }
                }
        ));

    }

    /**
     * Fans the friend cards out from the wheel in a grid that grows with the friend count. It then
     * schedules their return. With zero friends nothing is shown, and the chain still proceeds to
     * the VIP panels after one second.
     */
    private void showFriendItems(Group root) {
        Array<PlayerInfoFriend> values = DataFriends.instance.friends.values().toArray();
        // Iterating backwards keeps removeIndex from skipping the element that shifts into the
        // freed slot.
        for (int i = values.size - 1; i >= 0; i--) {
            if (!values.get(i).type.equals("FRIEND")) {
                values.removeIndex(i);
            }
        }
        final int num = values.size;
        // The grid is roughly square. For example, 5 friends give 3 cards per row, with rows 200/3
        // ≈ 66.7 apart.
        int row_num = MathUtils.ceil((float) (Math.sqrt(num)));
        float dis = 200f / row_num;

        final float[] alignXs = new float[num];
        final float[] alignYs = new float[num];
        final float[] originXs = new float[num];
        final float[] originYs = new float[num];
        SpinFriendItem[] spinFriendItems = new SpinFriendItem[num];
        for (int i = 0; i < num; i++) {
            SpinFriendItem item = new SpinFriendItem(values.get(i % values.size));
            spinFriendItems[i] = item;
            // x is the column and y is the row of card i. dx centres the columns, so with 3 per
            // row dx runs -1.5, -0.5, 0.5.
            int x = i % row_num;
            int y = i / row_num;
            float dx = x - row_num / 2f;
            // The multiplication by 0 puts every card's target centre at x 466. The sideways
            // spread comes only from rotating about the lowered pivot.
            alignXs[i] = (466 + (dx * dis * 0));
            alignYs[i] = (300 + (y * dis));
            originXs[i] = item.getWidth() / 2;
            // The pivot sits row*dis + 50 below the card. Rotating about it swings each card along
            // an arc, so the cards fan out.
            originYs[i] = (-y * dis) - 50;
            // Tilts 15 degrees per column step, shifts odd rows by half a step and eases the tilt
            // slightly in higher rows. For 3 per row, card 0 gets (-1.5+0.25)*-15 = 18.75 degrees.
            float rotationTo = (dx + 0.25f + (y % 2) * 0.5f) * (-15f) * (50 - y) / 50f;
            item.setRotation(rotationTo);
            item.setOrigin(item.getWidth() * 0.5f, item.getHeight() * 0.5f);
            // Every card starts hidden at quarter scale at the wheel point (466,107).
            item.setPosition(466, 107, Align.center);
            item.setScale(0.25f);
            item.setVisible(false);
            final float duration = MathUtils.random(0.495f, 0.505f);
            // Later indices start sooner, 0.02 s apart, with ±0.05 s jitter. With 4 cards, card 0
            // waits about 0.08 s and card 3 about 0.02 s.
            DelayAction delay = Actions.delay(num * 0.02f - i * 0.02f + MathUtils.random(-0.05f, 0.05f));
            VisibleAction visibility = Actions.visible(true);
            final int finalI = i;
            final SpinFriendItem spinFriendItem = item;
            item.addAction(Actions.sequence(
                    delay,
                    visibility,
                    Actions.parallel(
                            new TemporalAction() {
                                {
                                    setDuration(duration);
                                }

                                @Override
                                protected void update(float percent) {
                                    // Moves the pivot from its starting point to the fan pivot
                                    // over the same duration as the move, so the card ends up
                                    // rotated about the fan point.
                                    float x = (originXs[finalI] - spinFriendItem.getWidth() * 0.5f) * percent + spinFriendItem.getWidth() * 0.5f;
                                    float y = (originYs[finalI] - spinFriendItem.getWidth() * 0.5f) * percent + spinFriendItem.getWidth() * 0.5f;
                                    spinFriendItem.setOrigin(x, y);
                                }
                            },
                            Actions.scaleTo(1, 1, duration),
                            Actions.moveToAligned(alignXs[finalI], alignYs[finalI], Align.center, duration),
                            Actions.rotateTo(rotationTo, duration)
                    )
            ));
        }
        // Adding in reverse puts index 0 last, so it draws on top.
        for (int i = num - 1; i >= 0; i--) {
            root.addActor(spinFriendItems[i]);
        }
        // The longest entry takes num*0.02 + 0.05 + 0.505 s, so waiting num*0.02 + 1 s lets every
        // card land before the cards fly back.
        root.addAction(Actions.sequence(
                Actions.delay(num * 0.02f + 1),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        removeFriendItems(num, originXs, originYs, spinFriendItems);
                        return true;
                    }
                }
        ));
    }

    /**
     * Sends each friend card back to the wheel, spinning it to -180 degrees, and then removes and
     * disposes it. The arrays must be the ones filled by showFriendItems, indexed the same way.
     */
    private void removeFriendItems(final int num,
                                   final float[] originXs,
                                   final float[] originYs,
                                   final SpinFriendItem[] spinFriendItems) {
        for (int i = 0; i < num; i++) {
            final float duration = MathUtils.random(0.495f, 0.505f);
            // Walking from the last index means the first card to leave is the one that arrived
            // first.
            final SpinFriendItem item = spinFriendItems[num - 1 - i];
            DelayAction delay = Actions.delay(i * 0.02f + MathUtils.random(-0.05f, 0.05f));
            RotateToAction rotateTo = Actions.rotateTo(-180, duration, Interpolation.sineOut);
            MoveToAction move = Actions.moveToAligned(466, 100, Align.center, duration);
            final int finalI = i;
            item.addAction(Actions.sequence(
                    delay,
                    Actions.parallel(
                            rotateTo,
                            move,
                            new TemporalAction() {
                                {
                                    setDuration(duration);
                                }

                                @Override
                                protected void update(float percent) {
                                    // Reverses the entry's pivot move, taking the card's own fan
                                    // pivot back to its centre.
                                    float x = (item.getWidth() * 0.5f - originXs[num - 1 - finalI]) * percent + originXs[num - 1 - finalI];
                                    float y = (item.getHeight() * 0.5f - originYs[num - 1 - finalI]) * percent + originYs[num - 1 - finalI];
                                    item.setOrigin(x, y);
                                }
                            },
                            Actions.scaleTo(0.25f, 0.25f, duration)
                    ),
                    Actions.visible(false),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            // Each card is detached and disposed only after it has shrunk and been
                            // hidden.
                            item.remove();
                            item.dispose();
                            return true;
                        }
                    }
            ));
        }
        // Waits out the longest exit, with the same margin as the entry, before the VIP cards
        // appear.
        shipeipanel.addAction(Actions.sequence(
                Actions.delay(num * 0.02f + 1),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        addVipPanels();
                        return true;
                    }
                }
        ));
    }

    /**
     * Flips in nine VIP-level cards and squeezes them to the centre. It discards all but the
     * player's level, flies that card into the head and then calls showVipIcon.
     */
    private void addVipPanels() {
        SpinVIPItem[] spinVIPItems = new SpinVIPItem[9];
        for (int i = 0; i < 9; i++) {
            int j = i + 1;
            SpinVIPItem item = new SpinVIPItem(j);
            spinVIPItems[i] = item;
            // Centres are 112 apart around 600, so level 1 is at 152 and level 9 at 1048.
            item.setPosition(600 + (j - 5) * 112, 211, Align.center);
            shipeipanel.addActor(item);
            // Starting at x-scale 0 and swinging between -1 and 1 mirrors the card twice, like a
            // flip, over about 0.47 s in total.
            item.setScale(0, 1);
            item.addAction(Actions.sequence(
                    Actions.scaleTo(-1, 1, 0.15f * 2 / 3f),
                    Actions.scaleTo(1, 1, 0.15f * 2 / 3f),
                    Actions.scaleTo(-1, 1, 0.2f * 2 / 3f),
                    Actions.scaleTo(1, 1, 0.2f * 2 / 3f)
            ));
        }
        // Runs once the flips are done, at roughly 7/6 s.
        shipeipanel.addAction(Actions.sequence(
                Actions.delay(1.1666666f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        for (int i = 0; i < 9; i++) {
                            final int finalI = i;
                            // From now on, every frame each card's centre is clamped into
                            // [vipleft, vipright]. The cards therefore follow the bounds as they
                            // narrow.
                            spinVIPItems[i].addAction(new Action() {
                                @Override
                                public boolean act(float delta) {
                                    if (spinVIPItems[finalI].getX(Align.center) < vipleft) {
                                        spinVIPItems[finalI].setX(vipleft, Align.center);
                                    } else if (spinVIPItems[finalI].getX(Align.center) > vipright) {
                                        spinVIPItems[finalI].setX(vipright, Align.center);
                                    }
                                    return false;
                                }
                            });
                        }
                        // The 150..1050 bounds contain all nine centres, so nothing jumps when the
                        // clamping starts.
                        vipleft = 150f;
                        vipright = 1050f;
                        return true;
                    }
                },
                new Action() {
                    float timepass = 0;

                    @Override
                    public boolean act(float delta) {
                        // Reaches 1 after 11/30 s. The bounds then close linearly to 600..600,
                        // pulling every card onto the centre.
                        timepass = timepass + delta * (30 / 11f);
                        if (timepass > 1) {
                            timepass = 1;
                        }
                        vipleft = 150f + timepass * 450f;
                        vipright = 1050f - timepass * 450f;
                        return timepass >= 1;
                    }
                },
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        for (int i = 0; i < 9; i++) {
                            // Only the card at index viplvnow stays, which is the player's current
                            // level.
                            if (i != viplvnow) {
                                spinVIPItems[i].remove();
                                spinVIPItems[i].dispose();
                            }
                        }
                        return true;
                    }
                },
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The kept card pops to 1.15, settles, shrinks to 0.2 while moving to
                        // (701,105), then hides. It is then disposed and showVipIcon runs.
                        spinVIPItems[viplvnow].addAction(Actions.sequence(
                                Actions.scaleTo(1.15f, 1.15f, 0.2f * 2 / 3f),
                                Actions.scaleTo(1, 1, 0.15f * 2 / 3f),
                                Actions.delay(0.2f * 2 / 3f),
                                Actions.parallel(
                                        Actions.scaleTo(0.2f, 0.2f, 0.3f * 2 / 3f),
                                        Actions.moveToAligned(701, 105, Align.center, 0.3f * 2 / 3f)
                                ),
                                Actions.visible(false),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        spinVIPItems[viplvnow].dispose();
                                        spinVIPItems[viplvnow].remove();
                                        showVipIcon();
                                        return true;
                                    }
                                }
                        ));
                        return true;
                    }
                }
        ));
    }

    /**
     * Last intro step: pops the head VIP icon and the icon_3 badge. Enabling the button here means
     * a spin can only start after the whole intro.
     */
    private void showVipIcon() {
        vipk.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.scaleTo(1.2f, 1.2f, 0.25f * 2 / 3f),
                Actions.scaleTo(1, 1, 0.2f * 2 / 3f)
        ));
        icon_3.addAction(Actions.sequence(
                Actions.scaleTo(1.15f, 1.15f, 0.25f * 2 / 3f),
                Actions.scaleTo(1, 1, 0.2f * 2 / 3f)
        ));
        button_spin.setTouchable(Touchable.enabled);
    }

    /**
     * Disabling the button first allows only one request per view. The wheel turns at 360 degrees
     * per second until spinSuccess replaces this action.
     */
    private void startSpin() {
        button_spin.setTouchable(Touchable.disabled);

        spin_group.addAction(Actions.forever(Actions.rotateBy(-360, 1)));

        PythonDict prepare_dict = new PythonDict() {
            {
                put("method", "menuspin");
                put("id", DataUser.instance.uuid);
                put("major", SlotVersion.MAJOR);
                put("minor", SlotVersion.MINOR);
                put("revision", SlotVersion.REVISION);
            }
        };
        final Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
        String jsonstr = json.toJson(prepare_dict);
        Gdx.app.debug("friend", jsonstr);
        request.setContent(jsonstr);
        NetFactory.setUrl(request, 7500, 15000);
        // HTTP callbacks may arrive on a networking thread, so every branch posts its UI and data
        // changes to the render thread.
        httpResponseListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String res = httpResponse.getResultAsString();
                System.out.println(res);

                final PythonDict resdict = json.fromJson(PythonDict.class, res);
                String status = (String) resdict.get("status");
                if (status.equals("success")) {

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Each field falls back to the default shown if the reply lacks that
                            // key.
                            place = PythonDictMapper.getInteger(resdict, "place", 0);
                            spincoin = PythonDictMapper.getInteger(resdict, "spincoin", 10000);
                            rate = PythonDictMapper.getFloat(resdict, "rate", 1f);
                            contibonus = PythonDictMapper.getInteger(resdict, "contibonus", 10000);
                            friendbonus = PythonDictMapper.getInteger(resdict, "friendbonus", 10000);
                            addcoin = PythonDictMapper.getInteger(resdict, "addcoin", 10000);
                            PythonDict updateinfo = (PythonDict) resdict.get("updateinfo");
                            long coin = PythonDictMapper.getLong(updateinfo, "coin", 0L);
                            // Overwrites the player's coin balance with the server's value before
                            // the wheel stops.
                            DataUser.instance.coin = coin;
                            spinSuccess();
                        }
                    });
                } else if (status.equals("fail")) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the error panel and closes this view, unloading its assets.
                            getStage().addActor(new ErrorPanel());
                            remove();
                            dispose();
                        }
                    });
                }
            }

            @Override
            public void failed(final Throwable t) {
                t.printStackTrace();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Network-level failures retry once on the fallback site
                        if ((t instanceof SocketTimeoutException ||
                                t instanceof SSLHandshakeException ||
                                t instanceof SSLProtocolException) &&
                                !NetFactory.uselowsite) {
                            // These flags are static on NetFactory. Once set, the check above
                            // turns a second network failure into the error panel, and later
                            // requests also see the change.
                            NetFactory.uselowsite = true;
                            NetFactory.uselownet = true;
                            SG.getSG().normalnet = NetFactory.createImpl(1);
                            NetFactory.setUrl(request, 0, 7500);
                            SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
                            return;
                        }
                        getStage().addActor(new ErrorPanel());
                        remove();
                        dispose();
                    }
                });
            }

            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        getStage().addActor(new ErrorPanel());
                        remove();
                        dispose();
                    }
                });
            }
        };
        SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
    }

    private void spinSuccess() {

        // Removes the endless rotation so the wheel can be steered to its stop.
        spin_group.clearActions();
        float roc = spin_group.getRotation();
        // Java's % keeps the sign, so adding 360 and taking % again maps any angle into [0, 360).
        // For example, -725 becomes 355.
        roc = (roc % 360.0f + 360.0f) % 360.0f;
        spin_group.setRotation(roc);
        float endrot;
        // place 0 stops at 0 degrees. Otherwise each step past the first adds 31.25 degrees to a
        // 39-degree base. Place 3 gives 360 - 101.5 = 258.5.
        if (place == 0) {
            endrot = 0f;
        } else if (place == 1) {
            endrot = 360f - (39f + 31.25f * (0));
        } else {
            endrot = 360f - (39f + 31.25f * (place - 1));
        }
        // Keeps the target below the current angle, so the wheel continues in its negative
        // direction instead of turning back.
        if (endrot > roc) {
            endrot -= 360f;
        }
        // The duration is the angle left divided by 360, keeping the 360 degrees per second speed.
        // From 100 to place 3's -101.5 that is about 0.56 s, followed by one full eased turn over
        // 2 s.
        float cishu = (roc - endrot) / 360f;
        spin_group.addAction(Actions.sequence(
                Actions.rotateTo(endrot, cishu),
                Actions.rotateBy(-360, 2f, Interpolation.sineOut),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        text_spinnum.setText(SG.getNumberFormat().format(spincoin));
                        text_spinnum.setVisible(true);
                        return true;
                    }
                },
                new Action() {
                    float dtime = 0f;

                    @Override
                    public boolean act(float delta) {
                        return true;
                    }
                },
                Actions.delay(1f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Posting endSpin defers opening the end panel until after this frame's
                        // actions have run.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                endSpin();
                            }
                        });
                        return true;
                    }
                }
        ));
    }

    private void endSpin() {
        // Closing the end panel also removes and disposes this view, so both go away together.
        DailySpinEnd dailySpinEnd = new DailySpinEnd(addcoin) {
            @Override
            public void removeActor() {
                DailySpinView2.this.remove();
                DailySpinView2.this.dispose();
                super.removeActor();
            }
        };
        getStage().addActor(dailySpinEnd);
    }

    @Override
    public synchronized void dispose() {
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;
                MyAssets.getManager().unload(uipath);
                if (!SG.getSG().bad) {
                    MyAssets.getManager().unload(skeletonPathLizzi);
                    MyAssets.getManager().unload(skeletonPathDaily1);
                    MyAssets.getManager().unload(skeletonPathDaily2);
                    MyAssets.getManager().unload(skeletonPathDaily3);
                }
            }
        }
    }

}
