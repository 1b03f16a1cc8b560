/*
 * A panel of five nine-patch buttons stacked in a column at x 770, each paired with a red label
 * placed at the button's anchor point. Each of the first four buttons sets a value on
 * HttpActorFactory.instance and then sends "SPINPRESS" with zero delay to the telegraph registered
 * as "CASINOROOT", each with a different extra number. The fifth button adds a BigWinDonghua actor
 * to the stage instead. The first button also cycles lineid through the line count, so successive
 * presses pass successive line numbers, and its label follows that value every frame.
 */
package com.qs.slot2.game.layers;

import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.qs.slot.net.HttpActorFactory;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.utils.MyAssets;
import com.qs.utils.MyBMFontLabel;
import com.qs.utils2.MyShadowNinePatchButton;

public class GameButton extends Group implements Telegraph {

    /**
     * Zero-based index of the line that the next press of the first button sends; the first
     * button's click handler and its label's per-frame action both use it.
     */
    int lineid=0;
    public GameButton(){
        MyShadowNinePatchButton spinstart=new MyShadowNinePatchButton(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP")){
            @Override
            public void clicked() {
                HttpActorFactory.instance.setSpecial(1);
                // Sends the one-based line number before advancing; e.g. with linenum 3, presses
                // send 1, 2, 3, 1 while lineid goes 0, 1, 2, 0.
                HttpActorFactory.instance.setSpecial2(lineid+1);
                lineid++;
                // A zero line count skips the modulo, which would otherwise throw
                // ArithmeticException; lineid then keeps growing with each press.
                if(HistoryData.data.casinoCacu.cacuTree.linenum!=0){
                    lineid%=HistoryData.data.casinoCacu.cacuTree.linenum;
                }

                // The special values are set before this call, so they are already in place when
                // the message is sent; the panel itself is the sender.
                CasinoMessageManager
                        .getInstance().dispatchMessage(0f,GameButton.this, CasinoMessageManager.getTelegraph("CASINOROOT"),"SPINPRESS",4);
                // The parent click handling runs last, after the message has been dispatched.
                super.clicked();
            }
        };
        spinstart.setSize(60,30);
        spinstart.setAnchorPosition(770,280);
        addActor(spinstart);

        MyBMFontLabel spinstartlabel=new MyBMFontLabel("1", MyAssets.deffont());
        spinstartlabel.setPosition(770,280);
        spinstartlabel.setColor(Color.RED);
        addActor(spinstartlabel);
        // act returns false, so the action never finishes and rewrites the label every frame with
        // the one-based line number, e.g. "Line1" at start.
        spinstartlabel.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                spinstartlabel.setText("Line"+(lineid+1));
                return false;
            }
        });


        MyShadowNinePatchButton spinstart2=new MyShadowNinePatchButton(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP")){
            @Override
            public void clicked() {
                // Follows the same sequence as the first button, but with a fixed value and no
                // line cycling.
                HttpActorFactory.instance.setSpecial(2);
                CasinoMessageManager
                        .getInstance().dispatchMessage(0f,GameButton.this, CasinoMessageManager.getTelegraph("CASINOROOT"),"SPINPRESS",3);
                super.clicked();
            }
        };
        spinstart2.setSize(60,30);
        spinstart2.setAnchorPosition(770,240);
        addActor(spinstart2);

        MyBMFontLabel spinstartlabel2=new MyBMFontLabel("2", MyAssets.deffont());
        spinstartlabel2.setPosition(770,240);
        spinstartlabel2.setColor(Color.RED);
        addActor(spinstartlabel2);


        MyShadowNinePatchButton spinstart3=new MyShadowNinePatchButton(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP")){
            @Override
            public void clicked() {
                HttpActorFactory.instance.setSpecial(3);
                CasinoMessageManager
                        .getInstance().dispatchMessage(0f,GameButton.this, CasinoMessageManager.getTelegraph("CASINOROOT"),"SPINPRESS",1);
                super.clicked();
            }
        };
        spinstart3.setSize(60,30);
        spinstart3.setAnchorPosition(770,200);
        addActor(spinstart3);

        MyBMFontLabel spinstartlabel3=new MyBMFontLabel("3", MyAssets.deffont());
        spinstartlabel3.setPosition(770,200);
        spinstartlabel3.setColor(Color.RED);
        addActor(spinstartlabel3);


        MyShadowNinePatchButton spinstart4=new MyShadowNinePatchButton(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP")){
            @Override
            public void clicked() {
                HttpActorFactory.instance.setSpecial(4);
                CasinoMessageManager
                        .getInstance().dispatchMessage(0f,GameButton.this, CasinoMessageManager.getTelegraph("CASINOROOT"),"SPINPRESS",2);
                super.clicked();
            }
        };
        spinstart4.setSize(60,30);
        spinstart4.setAnchorPosition(770,160);
        addActor(spinstart4);

        MyBMFontLabel spinstartlabel4=new MyBMFontLabel("4", MyAssets.deffont());
        spinstartlabel4.setPosition(770,160);
        spinstartlabel4.setColor(Color.RED);
        addActor(spinstartlabel4);


        MyShadowNinePatchButton spinstart5=new MyShadowNinePatchButton(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP")){
            @Override
            public void clicked() {
                Label.LabelStyle style=new Label.LabelStyle();
                style.font=MyAssets.deffont();
                // Unlike the other buttons, this one sends no message and does not call
                // super.clicked(); the panel must be on a stage, since getStage() is used
                // directly.
                getStage().addActor(new BigWinDonghua(style,10));

            }
        };
        spinstart5.setSize(60,30);
        spinstart5.setAnchorPosition(770,120);
        addActor(spinstart5);

        MyBMFontLabel spinstartlabel5=new MyBMFontLabel("Donghua", MyAssets.deffont());
        spinstartlabel5.setPosition(770,120);
        spinstartlabel5.setColor(Color.RED);
        addActor(spinstartlabel5);

    }



    /**
     * Returns false for every telegram, so the panel only ever acts as the sender of its messages.
     */
    @Override
    public boolean handleMessage(Telegram msg) {
        return false;
    }
}
