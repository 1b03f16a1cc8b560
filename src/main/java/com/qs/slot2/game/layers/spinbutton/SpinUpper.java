/*
 * Mirrors a SpinButton's state and pressed flags every frame into a 197x80 image and, in the
 * free-spin states, a free-spin counter. act calls updateRe, which hides all three counter labels
 * and then shows at most one, matching the chosen image. The labels rewrite their own text each
 * frame from the shared history data. This group only reads the button's fields and adds no
 * listener of its own.
 */
package com.qs.slot2.game.layers.spinbutton;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.qs.slot2.historydata.HistoryData;

/**
 * 处理SPINBUTTON的外观及状态
 */
public class SpinUpper  extends Group {

    //处理事件
    SpinButton btspin;
    //以下显示
    Image wz;
    Drawable spinup;
    Drawable spindn;
    Drawable spinun;
    Drawable stopup;
    Drawable stopdn;
    Drawable stopun;

    Drawable freeup;
    Drawable freedn;
    Drawable freeun;

    Label shuziup;
    Label shuzidn;
    Label shuziun;


    /**
     * images needs at least twelve entries: 0–5 are spin and stop up, down and disabled, and 9–11
     * are free up, down and disabled. Entries 6–8 are not read. styles needs three entries, for
     * the up, down and disabled counters.
     */
    public SpinUpper(SpinButton btspin,Drawable[] images,Label.LabelStyle[] styles)
    {
        this.btspin=btspin;

        spinup = images[0];
        spindn = images[1];
        spinun = images[2];
        stopup = images[3];
        stopdn = images[4];
        stopun = images[5];
        wz=new Image();
        wz.setSize(197,80);
        addActor(wz);

        freeup = images[9];
        freedn= images[10];
        freeun = images[11];

        // The text is rebuilt on every act, so with freeleft 3 and freeall 10 it reads 3/10
        // without any separate update call.
        shuziup = new Label("", styles[0]) {
            public void act(float delta) {
                setText(HistoryData.data.freeleft+"/"+HistoryData.data.freeall);
                super.act(delta);
            }
        };
        shuziup.setFontScale(0.8125f);
        shuziup.setAlignment(Align.left);
        addActor(shuziup);
        shuzidn = new Label("", styles[1]) {
            public void act(float delta) {
                setText(HistoryData.data.freeleft+"/"+HistoryData.data.freeall);
                super.act(delta);
            }
        };
        shuzidn.setFontScale(0.8125f);
        shuzidn.setAlignment(Align.left);
        addActor(shuzidn);
        shuziun = new Label("", styles[2]) {
            public void act(float delta) {
                setText(HistoryData.data.freeleft+"/"+HistoryData.data.freeall);
                super.act(delta);
            }
        };
        shuziun.setFontScale(0.8125f);
        shuziun.setAlignment(Align.left);
        addActor(shuziun);

        // All three counters share one spot over the image, which works because updateRe leaves at
        // most one visible.
        shuziup.setPosition(118,28);
        shuzidn.setPosition(118,28);
        shuziun.setPosition(118,28);

    }

    protected void updateRe()
    {
        // Hiding first means a change such as FREECAN to SPINCAN never leaves a stale counter
        // showing.
        shuziup.setVisible(false);
        shuzidn.setVisible(false);
        shuziun.setVisible(false);
        if(btspin.state== SpinButton.SpinButtonState.SPINCAN){
            // Uses the same pressed-and-not-held test as the button, so both show a down image on
            // the same frames.
            if(btspin.pressed&&!btspin.holdtrigger) {
                wz.setDrawable(spindn);
            }else{
                wz.setDrawable(spinup);
            }
        }else if(btspin.state== SpinButton.SpinButtonState.STOPCAN){
            if(btspin.pressed&&!btspin.holdtrigger) {
                wz.setDrawable(stopdn);
            }else{
                wz.setDrawable(stopup);
            }
        }else if(btspin.state== SpinButton.SpinButtonState.FREECAN){
            if(btspin.pressed&&!btspin.holdtrigger) {
                wz.setDrawable(freedn);
                shuzidn.setVisible(true);
            }else{
                wz.setDrawable(freeup);
                shuziup.setVisible(true);
            }
        }else if(btspin.state== SpinButton.SpinButtonState.SPINUN){
            wz.setDrawable(spinun);
        }else if(btspin.state== SpinButton.SpinButtonState.STOPUN){
            wz.setDrawable(stopun);
        }else if(btspin.state== SpinButton.SpinButtonState.FREEUN){
            wz.setDrawable(freeun);
            shuziun.setVisible(true);
        }
    }


    /**
     * The image and counter visibility are refreshed before super.act runs the children, so the
     * labels set their text in the same pass.
     */
    public void act(float delta){
        updateRe();
        super.act(delta);
    }
}
