/*
 * Drives the menu's lower bar, which shows either a spin button, the collect buttons or a
 * free-coin countdown. Subclasses must assign down_spin, down_collect, down_collect2 and
 * energy_group before showCountdown runs. The countdown starts from the stored next-coin time
 * minus the server-adjusted clock and ticks down each frame in a label action; when it passes zero
 * it switches to the spin view or the collect view.
 */
package com.qs.slot.uis.layers;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;

import java.text.DecimalFormat;

/**
 * Lower part of the menu UI with the free-coin countdown.
 */
public abstract class MenuUIDown extends Group implements Disposable {

    protected Image down_collect;
    protected Actor down_collect2;
    protected Actor down_spin;

    protected Group energy_group;
    public int freecointime = 3 * 60 * 60;
    public float timeall = freecointime;
    float timeleft;

    public MenuUIDown(float x, float y, float width) {
    }

    public void showCountdown() {
        down_spin.setVisible(false);
        down_collect.setVisible(false);
        down_collect2.setVisible(false);
        energy_group.setVisible(true);
        long netnextcointime = DataUser.instance.netnextcointime;
        // Adding timemod turns device time into server time, which matches the server-side
        // netnextcointime.
        long now = SG.getSG().platformRelate.doodleRelate.getSystime() + DataTemp.instance.timemod;
        timeall = freecointime;
        timeleft = netnextcointime - now;
        final Label downm_time = energy_group.findActor("downm_time");
        downm_time.addAction(new Action() {
            private DecimalFormat df = new DecimalFormat("00");

            @Override
            public boolean act(float delta) {
                // delta is in seconds, so timeleft is counted in seconds.
                MenuUIDown.this.timeleft -= delta;
                if (timeleft < 0) {
                    // With netcoinget at 4 or 9 the spin view is shown; any other value shows the
                    // collect view.
                    if (DataUser.instance.netcoinget % 5 == 4) {
                        showDownSpin();
                    } else {
                        showDowncoin();
                    }
                    // Returning true removes this action, so the label stops updating until
                    // showCountdown adds a new one.
                    return true;
                }
                // For a timeleft of 3725.4, the value 3725 gives 05 seconds, 62 % 60 = 02 minutes
                // and 01 hour, shown as 01:02:05.
                int seconds = (int) (timeleft) % 60;
                int minutes = (int) (timeleft) / 60 % 60;
                int hours = (int) (timeleft) / 60 / 60;
                String text = df.format(hours) + ":" + df.format(minutes) + ":" + df.format(seconds);
                downm_time.setText(text);
                return false;
            }
        });
    }

    protected void showDownSpin() {
        down_spin.setVisible(true);
        down_collect.setVisible(false);
        down_collect2.setVisible(false);
        energy_group.setVisible(false);
    }

    /**
     * Leaves down_collect2 at whatever visibility it already has.
     */
    protected void showDowncoin() {
        down_spin.setVisible(false);
        down_collect.setVisible(true);
        energy_group.setVisible(false);
    }
}
