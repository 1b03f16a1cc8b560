/*
 * Builds a two-page season-end popup from three UI layouts that it loads synchronously: a dimmed
 * backdrop, a rank page of cards and a hidden reward page of cards. There is one card per ranking
 * category, "most" and "large", plus "club" when that key is present. Clicking the next button
 * swaps the rank page for the reward page and shows the ok button and coin_back. Clicking ok sends
 * a "getleader" request through a ConnectView2 on the stage, unloads the layouts through dispose,
 * removes the panel and runs the given callback. The unloaded flag makes sure the layouts are
 * unloaded at most once.
 */
package com.qs.slot.uis.panels.seasonend;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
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
import com.qs.utils3.ShadowClickListener;

class SeasonEndPanel extends Group implements Disposable{


    /**
     * When true, the constructor loads the three layouts and dispose unloads them; when false both
     * steps are skipped, so the layouts must already be loaded for the get calls to succeed.
     */
    boolean lazyload = true;// flag to control loading mode

    /**
     * These paths are the asset keys for both load and unload. uipath1 holds the buttons and
     * coin_back, endpath1 one rank card and endpath2 one reward card.
     */
    final String uipath1 = "slot2/SeasonEndNode/SeasonEnd1.json";
    final String endpath1 = "slot2/SeasonEndNode/EndPad1.json";
    final String endpath2 = "slot2/SeasonEndNode/EndPad2.json";


    private final ManagerUIEditor seasonEndUi;   // Reference to UI Editor for Season End Panel
    /**
     * Each createGroup call on these editors builds a separate card, so one layout serves every
     * category.
     */
    private final ManagerUIEditor endPadUi1;     // Reference to UI Editor for End Pad 1 (Rank)
    private final ManagerUIEditor endPadUi2;     // Reference to UI Editor for End Pad 2 (Reward)

    /**
     * Dispose is synchronized and checks this flag, so the three unload calls happen only on the
     * first dispose.
     */
    private boolean unloaded = false;// flag to track unloading status


    public SeasonEndPanel(PythonDict dict, Runnable opendaily) {
        if (lazyload) {
            // Load UI assets for Season End Panel if lazy loading is enabled


            MyAssets.getManager().load(uipath1,
                    ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("slot2/"));

            MyAssets.getManager().load(endpath1,
                    ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("slot2/"));

            MyAssets.getManager().load(endpath2,
                    ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("slot2/"));

            // finishLoading blocks until every queued asset is loaded, so the get calls below can
            // read the layouts at once.
            MyAssets.getManager().finishLoading();// Ensure assets are fully loaded
        }

        // Retrieve the UI Editor instances from the asset manager
        seasonEndUi = MyAssets.getManager().get(uipath1);
        endPadUi1 = MyAssets.getManager().get(endpath1);
        endPadUi2 = MyAssets.getManager().get(endpath2);

        // Create UI groups and configure visual elements
        Group  seasonEnd = seasonEndUi.createGroup();
        // Moves coin_back's bottom edge down by half the extra world height beyond the viewport
        // minimum; e.g. world height 540 with minimum 480 gives y = -30.
        seasonEnd.findActor("coin_back").setY(-((SG.getShipeiExtendViewport().getWorldHeight() - SG.getShipeiExtendViewport().getMinWorldHeight()) / 2), Align.bottom);



        // The backdrop spans the whole world size, is centred at (400,240) and is tinted black at
        // 75% alpha to dim whatever lies beneath.
        MyNinePatchActor  background = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
        background.setSize(SG.getShipeiExtendViewport().getWorldWidth(),SG.getShipeiExtendViewport().getWorldHeight());
        background.setPosition(400 ,240,Align.center);
        background.setColor(0.f,0.f,0.f,0.75f);
        addActor(background);

        Actor button_next= seasonEnd.findActor("button_next");
        Actor button_ok= seasonEnd.findActor("button_ok");
        Actor coin_back= seasonEnd.findActor("coin_back");

        // The rank page shows first; the reward page stays hidden until button_next is clicked.
        Group rankgroup = new Group() ;
        Group rewardgroup =new Group() ;
        rewardgroup.setVisible(false);

        // "most" and "large" are cast to PythonDict, so any other value type there throws
        // ClassCastException.
        PythonDict most = (PythonDict) dict.get("most");
        final int rewardlevelmost = PythonDictMapper.getInteger(most,"rewardlevel",0);
        final int rankmost = PythonDictMapper.getInteger(most,"rank",0)+1;// 名次从0开始
        // Only the cup choice is clamped: reward level 0 shows cup1 and 9 shows cup5, but the coin
        // lookup below still indexes with the raw level.
        final int cupmost = MathUtils.clamp(rewardlevelmost,1,5);// 奖杯编号限制在1到5

        PythonDict large = (PythonDict) dict.get("large");
        final int rewardlevellarge = PythonDictMapper.getInteger(large,"rewardlevel",0);
        final int ranklarge = PythonDictMapper.getInteger(large,"rank",0)+1;// 名次从0开始
        final int cuplarge = MathUtils.clamp(rewardlevellarge,1,5);

        // With a club entry there are three cards at x 200, 400 and 600; without one there are two
        // at 300 and 500, all at y 222.
        if(dict.containsKey("club")){

            PythonDict club = (PythonDict) dict.get("club");
            final int rewardlevelclub = PythonDictMapper.getInteger(club,"rewardlevel",0);
            final int clubrank = PythonDictMapper.getInteger(club,"rank",0)+1;// 名次从0开始
            final int cupclub = MathUtils.clamp(rewardlevelclub,1,5);

            // Each card is a fresh actor tree, so hiding or changing parts of one card leaves the
            // others as they are.
            Group mostrank = endPadUi1.createGroup();
            Group largerank = endPadUi1.createGroup();
            Group clubrank2 = endPadUi1.createGroup();

            Group mostreward = endPadUi2.createGroup();
            Group largereward = endPadUi2.createGroup();
            Group clubreward = endPadUi2.createGroup();

            mostrank.setPosition(200,222,Align.center);
            largerank.setPosition(400,222,Align.center);
            clubrank2.setPosition(600,222,Align.center);

            rankgroup.addActor(mostrank);
            rankgroup.addActor(largerank);
            rankgroup.addActor(clubrank2);

            mostreward.setPosition(200,222,Align.center);
            largereward.setPosition(400,222,Align.center);
            clubreward.setPosition(600,222,Align.center);



            // Each card carries three titles and keeps only its own: title1 for most, title2 for
            // large, title3 for club.
            mostrank.findActor("text_title2").setVisible(false);
            mostrank.findActor("text_title3").setVisible(false);
            ((Label)mostrank.findActor("text_rank")).setText("NO."+ rankmost);

            largerank.findActor("text_title1").setVisible(false);
            largerank.findActor("text_title3").setVisible(false);
            ((Label)largerank.findActor("text_rank")).setText("NO."+ ranklarge);

            clubrank2.findActor("text_title1").setVisible(false);
            clubrank2.findActor("text_title2").setVisible(false);
            ((Label)clubrank2.findActor("text_rank")).setText("NO."+ clubrank);



            mostreward.findActor("text_title2").setVisible(false);
            mostreward.findActor("text_title3").setVisible(false);
            ((Label)mostreward.findActor("text_rank")).setText("NO."+ rankmost);
            ((Label)mostreward.findActor("text_coin")).setText(SG.getNumberFormat().format(DataRank.instance.rankreward[rewardlevelmost]));
            // Hides every cup except the clamped one, so exactly one of cup1 to cup5 stays
            // visible; e.g. cupmost 3 hides cups 1, 2, 4 and 5.
            for(int i =1;i<=5;i++){
                if(i==cupmost){continue;}
                mostreward.findActor("cup"+i).setVisible(false);
            }


            ((Label)largereward.findActor("text_title1")).setVisible(false);
            ((Label)largereward.findActor("text_title3")).setVisible(false);
            ((Label)largereward.findActor("text_rank")).setText("NO."+ ranklarge);
            ((Label)largereward.findActor("text_coin")).setText(SG.getNumberFormat().format(DataRank.instance.rankreward[rewardlevellarge]));
            for(int i =1;i<=5;i++){
                if(i==cuplarge){continue;}
                largereward.findActor("cup"+i).setVisible(false);
            }

            ((Label)clubreward.findActor("text_title1")).setVisible(false);
            ((Label)clubreward.findActor("text_title2")).setVisible(false);
            ((Label)clubreward.findActor("text_rank")).setText("NO."+ clubrank);
            ((Label)clubreward.findActor("text_coin")).setText(SG.getNumberFormat().format(DataRank.instance.rankreward[rewardlevelclub]));
            for(int i =1;i<=5;i++){
                if(i==cupclub){continue;}
                clubreward.findActor("cup"+i).setVisible(false);
            }


            // The reward cards go into rewardgroup, which is still hidden at this point.
            rewardgroup.addActor(mostreward);
            rewardgroup.addActor(largereward);
            rewardgroup.addActor(clubreward);

        }
        else {
            // Same setup as the club branch, but with only two cards shifted inward to stay
            // centred.
            Group mostrank = endPadUi1.createGroup();
            Group largerank = endPadUi1.createGroup();

            Group mostreward = endPadUi2.createGroup();
            Group largereward = endPadUi2.createGroup();

            mostrank.setPosition(300,222,Align.center);
            largerank.setPosition(500,222,Align.center);

            rankgroup.addActor(mostrank);
            rankgroup.addActor(largerank);

            mostreward.setPosition(300,222,Align.center);
            largereward.setPosition(500,222,Align.center);

            // The lookup result is kept in a variable so its runtime class can be printed before
            // the title is hidden.
            Actor text_title2 = mostrank.findActor("text_title2");
            System.out.println(text_title2.getClass());

            text_title2.setVisible(false);
            mostrank.findActor("text_title3").setVisible(false);
            ((Label)mostrank.findActor("text_rank")).setText("NO."+ rankmost);

            largerank.findActor("text_title1").setVisible(false);
            largerank.findActor("text_title3").setVisible(false);
            ((Label)largerank.findActor("text_rank")).setText("NO."+ ranklarge);


            // The most and large reward cards get the same title, coin and single-cup setup as in
            // the club branch.
            mostreward.findActor("text_title2").setVisible(false);
            mostreward.findActor("text_title3").setVisible(false);
            ((Label)mostreward.findActor("text_rank")).setText("NO."+ rankmost);
            ((Label)mostreward.findActor("text_coin")).setText(SG.getNumberFormat().format(DataRank.instance.rankreward[rewardlevelmost]));
            for(int i =1;i<=5;i++){
                if(i==cupmost){continue;}
                mostreward.findActor("cup"+i).setVisible(false);
            }


            largereward.findActor("text_title1").setVisible(false);
            largereward.findActor("text_title3").setVisible(false);
            ((Label)largereward.findActor("text_rank")).setText("NO."+ ranklarge);
            ((Label)largereward.findActor("text_coin")).setText(SG.getNumberFormat().format(DataRank.instance.rankreward[rewardlevellarge]));
            for(int i =1;i<=5;i++){
                if(i==cuplarge){continue;}
                largereward.findActor("cup"+i).setVisible(false);
            }

            rewardgroup.addActor(mostreward);
            rewardgroup.addActor(largereward);

        }



        // The next button must be touchable for its click listener to receive input.
        button_next.setTouchable(Touchable.enabled);
        button_next.addListener(new ShadowClickListener(){
            @Override
            public void clicked(InputEvent event, float v, float v1) {
                // Switches to the reward page; nothing switches back, so the rank page is seen
                // only once.
                button_next.setVisible(false);
                button_ok.setVisible(true);
                coin_back.setVisible(true);
                rankgroup.setVisible(false);
                rewardgroup.setVisible(true);

                super.clicked(event, v, v1);
            }
        });
        // Starting state: only the next button and the rank page show, while ok and coin_back wait
        // for the switch.
        button_ok.setVisible(false);
        coin_back.setVisible(false);
        button_ok.setTouchable(Touchable.enabled);
        button_ok.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The request payload is the user's uuid and method "getleader", built by an
                // anonymous subclass initializer.
                PythonDict data = new PythonDict() {{
                    put("id", DataUser.instance.uuid);
                    put("method", "getleader");
                }};

                // The ConnectView2 is added to the stage rather than to this panel, so it stays
                // after the panel removes itself below; its onsuccess only defers to the
                // superclass.
                getStage().addActor((new ConnectView2(data) {
                    @Override
                    public void onsuccess(PythonDict result) {
                        super.onsuccess(result);

                    }
                }));


                // Order: unload the layouts, detach the panel from its parent, then hand control
                // to the callback.
                dispose();
                remove();//delete the panel and open dailymission
                opendaily.run();
            }


        });


        // The add order sets the drawing order: backdrop first, then the layout with its buttons,
        // then the card pages on top.
        addActor(seasonEnd);
        addActor(rankgroup);
        addActor(rewardgroup);
    }


    @Override
    public synchronized void dispose() {
        // Unloads only layouts this panel loaded itself, and only once even if dispose is called
        // again.
        if(lazyload&&!unloaded){
            unloaded=true;
            // 卸载之前加载的资源
            MyAssets.getManager().unload(uipath1);
            MyAssets.getManager().unload(endpath1);
            MyAssets.getManager().unload(endpath2);
        }
    }
}
