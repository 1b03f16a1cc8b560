/*
 * Builds one coin-pack card for the shop from the shopItem2 layout and, unless SG.getSG().bad is
 * set, from two spine banners. The constructor loads these assets, keeps only the coin icon for
 * shopid, caches the actors it edits later, and wires the buy button to an analytics event plus
 * doBill. Callers then feed amounts and tags through the setters. finalCoin is recomputed as
 * baseCoin or temaiCoin times vipRate, and a per-frame action repeats this whenever
 * DataUser.instance.vip changes. dispose releases exactly the assets the constructor loaded, once.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;

import java.text.DecimalFormat;

/**
 * 组件规范：
 * 有很多getActor的地方必须要和ccs中的一致，不能改动。
 * uipath指以assets的根目录为相对目录
 */
public class ShopItem2 extends Group implements Disposable {
    boolean lazyload = true;
    final String uipath = "slot2/ShopNode/Utils/shopItem2.json";

    final String spine_best = "spines3/best.json";
    final String spine_most = "spines3/most.json";

    /**
     * Starts at 0, so the per-frame check fires only once DataUser.instance.vip differs from it;
     * while vip stays 0, vipRate keeps whatever setVipRate last gave it, 0 by default.
     */
    int oldvip = 0;

    private boolean unloaded = false;

    DecimalFormat df = new DecimalFormat("0.#");
    /**
     * Groups thousands with commas, so 1234567 shows as 1,234,567; every coin amount on the card
     * goes through it.
     */
    private DecimalFormat df2 = new DecimalFormat("#,###");


    ManagerUIEditor ccs;

    public ShopItem2(final int shopid)
    {
        if(lazyload){
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            // The banners load only when bad is false, and dispose tests the same flag, so each
            // load is paired with one unload.
            if(!SG.getSG().bad) {
                MyAssets.getManager().load(spine_best, SkeletonData.class);
                MyAssets.getManager().load(spine_most, SkeletonData.class);
            }
            MyAssets.getManager().finishLoading();
        }

        ccs = MyAssets.getManager().get(uipath);

        ccsg = ccs.createGroup();

        // The layout holds coin1 to coin6, and index a maps to coin(a+1); shopid 0 keeps coin1,
        // and a shopid outside 0..5 hides all six.
        for(int a=0;a<6;a++){
            if(a != shopid) {
                ccsg.findActor("coin" + (a+1) ).setVisible(false);
            }
        }

        // The badges, the promo pieces and the purple back start hidden; setBack and setMore
        // decide later which of them show.
        bestvalue = ccsg.findActor("bestvalue");bestvalue.setVisible(false);
        mostpopular = ccsg.findActor("mostpopular");mostpopular.setVisible(false);
        more_back = ccsg.findActor("more_back");more_back.setVisible(false);
        text_more_1 = ccsg.findActor("text_more_1");text_more_1.setVisible(false);
        text_more_2 = ccsg.findActor("text_more_2");text_more_2.setVisible(false);
        back_purple = ccsg.findActor("back_purple");back_purple.setVisible(false);
        back_blue = ccsg.findActor("back_blue");

        Actor button_buy = ccsg.findActor("button_buy");
        button_buy.setTouchable(Touchable.enabled);
        button_buy.addListener(new ShadowClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The event name depends on whether the user has any vippoint. Both events report
                // cost as it stands at click time, and doBill runs in either case.
                if(DataUser.instance.vippoint>0){
                    SG.getSG().platformRelate.doodleRelate.flurry("shop_paid","coin_buy_click",""+cost);
                }else{
                    SG.getSG().platformRelate.doodleRelate.flurry("shop_unpaid","coin_buy_click",""+cost);
                }
                SG.getSG().platformRelate.doodleRelate.doBill(shopid);
            }
        });

        // Returns false, so the action never finishes and runs every frame. Whenever the level
        // changes, it reapplies the rate from vippurchase and recomputes coins; vip must be a
        // valid index into that array.
        this.addAction(new Action() {
            @Override
            public boolean act(float v) {
                int vip = DataUser.instance.vip;
                if (vip != oldvip) {
                    oldvip = vip;
                    setVipRate((float) DataUser.instance.vippurchase[oldvip]);
                    updateFinalCoin();
                }
                return false;
            }
        });

        text_finalcoin = (Label)ccsg.findActor("text_finalcoin");

        text_vippoint = (Label)ccsg.findActor("text_vippoint");
        text_cost = (Label)ccsg.findActor("text_cost");

        temai_group = ccsg.findActor("temai_group");
        new_price = (Label)ccsg.findActor("old_price");
        old_price = (Label)ccsg.findActor("new_price");
        red_line = ccsg.findActor("red_line");

        addActor(ccsg);
    }


    @Override
    public synchronized void dispose() {
        if(lazyload){
            if(!unloaded){
                unloaded = true;
                if(!SG.getSG().bad) {
                    MyAssets.getManager().unload(spine_best);
                    MyAssets.getManager().unload(spine_most);
                }
                MyAssets.getManager().unload(uipath);
            }
        }
    }

    private int vipPoint;

    int baseCoin;//基础金币数（vip=0时）
    int finalCoin;////最终金币数(由于限时奖励，两倍，以及vip的关系，最终得到的)

    float more;//促销倍率
    float vipRate;//vip倍率
    float cost;//费用

    float temaiCoin;//特卖基础金币数（vip=0时）

    boolean temai;//是否特卖


    private final Group ccsg;
    private final Actor bestvalue;
    private final Actor mostpopular;
    private final Actor more_back;
    private final Label text_more_1;
    private final Actor text_more_2;
    private final Actor back_purple;
    private final Actor back_blue;
    private final Label text_finalcoin;
    private final Label text_vippoint;
    private final Label text_cost;

    private final Actor temai_group;
    private final Label new_price;
    private final Label old_price;
    private final Actor red_line;

    public void setVipRate(float newrate){
        vipRate = newrate;
    }

    public void setBaseCoin(int base){
        baseCoin = base;
        // The sale base is always double the normal base, so base 5000 gives temaiCoin 10000.
        temaiCoin = base*2;
    }

    /**
     * more only drives display: a positive value shows the bonus badge with text such as "20 %",
     * and zero or less hides it. It never enters the coin math in updateFinalCoin.
     */
    public void setMore(int newmore){
        more = newmore;
        if(more>0){
            more_back.setVisible(true);
            text_more_1.setVisible(true);
            text_more_2.setVisible(true);
            text_more_1.setText(newmore+" %");
        }else{
            more_back.setVisible(false);
            text_more_1.setVisible(false);
            text_more_2.setVisible(false);
        }
    }

    public void setCost(float newcost){
        cost = newcost;
        // The float is concatenated as is, so 4.99f shows as "$ 4.99" and 5f as "$ 5.0".
        text_cost.setText("$ "+newcost);
    }

    public void setVipPoint(int vippoint){
        vipPoint = vippoint;
        text_vippoint.setText("+"+vippoint);
    }

    /**
     * Both branches truncate toward zero through the int cast. On sale with baseCoin 5000 and
     * vipRate 1.2, finalCoin is (int)(10000*1.2)=12000: the new_price field shows 12,000 and
     * old_price shows 6,000. Without the sale, text_finalcoin shows 6,000.
     */
    public void updateFinalCoin() {
        if(temai){
            finalCoin = (int)(temaiCoin*vipRate);
            String cont = df2.format(finalCoin);
            new_price.setText(cont);

            int old_coin = (int)(baseCoin*vipRate);//只有vip作用，temaiCoin体现的是一般价格的现价
            String oldcont = df2.format(old_coin);
            old_price.setText(oldcont);

            // layout() refreshes the glyph layout so the width read next matches the new text; the
            // red line gets half that width plus 5.
            old_price.layout();
            float topos = old_price.getGlyphLayout().width/2;
            red_line.setWidth(topos + 5);
        }else{
            finalCoin = (int)(baseCoin*vipRate);
            String cont = df2.format(finalCoin);
            text_finalcoin.setText(cont);
        }
    }


    /**
     * tag must not be null. "BEST" and "POP" switch to the purple back with a badge, and any other
     * value restores the blue back and hides both badges.
     */
    public void setBack(String tag) {
        //"BEST",string 可以是POP， BEST 或者为空

        if(tag.equals("BEST")){
            back_blue.setVisible(false);back_purple.setVisible(true);
            // With bad set, the static badge shows. Otherwise a spine actor takes its place,
            // playing animation "1" once; the complete listener then loops "2".
            if(SG.getSG().bad) {
                bestvalue.setVisible(true);mostpopular.setVisible(false);
            }else{
                bestvalue.setVisible(false);mostpopular.setVisible(false);
                // This relies on spine_best having been loaded in the constructor, which happens
                // only when bad is false, the same condition that leads here.
                final SkeletonData sd = MyAssets.getManager().get(spine_best);
                final MySpineStatus ms = new MySpineStatus(sd);
                MySpineActor mya = new MySpineActor(SG.getRender(), ms);
                ccsg.addActor(mya);
                final AnimationState animationState1 = mya.getAnimationState();
                animationState1.setAnimation(0, "1", false);
                animationState1.addListener(new AnimationState.AnimationStateAdapter(){
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        if(entry.getAnimation().getName().equals("1")){
                            animationState1.setAnimation(0,"2",true);
                        }
                    }
                });
                // The position is relative to ccsg; the POP variant uses the same x with y -190.
                mya.setPosition(-70,-300);
            }
        }else if(tag.equals("POP")){
            back_blue.setVisible(false);back_purple.setVisible(true);
            if(SG.getSG().bad) {
                bestvalue.setVisible(false);mostpopular.setVisible(true);
            }else{
                bestvalue.setVisible(false);mostpopular.setVisible(false);
                // This relies on spine_most having been loaded under the same bad check as in the
                // constructor.
                final SkeletonData sd = MyAssets.getManager().get(spine_most);
                final MySpineStatus ms = new MySpineStatus(sd);
                MySpineActor mya = new MySpineActor(SG.getRender(), ms);
                ccsg.addActor(mya);
                final AnimationState animationState1 = mya.getAnimationState();
                animationState1.setAnimation(0, "1", false);
                animationState1.addListener(new AnimationState.AnimationStateAdapter(){
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        if(entry.getAnimation().getName().equals("1")){
                            animationState1.setAnimation(0,"2",true);
                        }
                    }
                });
                mya.setPosition(-70,-190);
            }
        }else{
            back_blue.setVisible(true);back_purple.setVisible(false);
            bestvalue.setVisible(false);mostpopular.setVisible(false);
        }

    }

    /**
     * Swaps between the sale group and the plain coin label, then recomputes so the visible label
     * holds the current amount. Base coin and VIP rate should already be set, or the labels show
     * 0.
     */
    public void setTemai(boolean temai) {
        this.temai = temai;

        if(temai){
            temai_group.setVisible(true);
            text_finalcoin.setVisible(false);
        }else{
            temai_group.setVisible(false);
            text_finalcoin.setVisible(true);
        }

        updateFinalCoin();

    }

}
