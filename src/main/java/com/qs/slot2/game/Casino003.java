/*
 * Casino003 is a Casino variant that replaces init with the same setup but a different entrance
 * animation. Instead of fading, the background's title spine moves to y 440 over 1 s while the
 * reel area rises from -440 to 0 over the same second. The bars, info panel, tutorial, states,
 * act, dispose and message handling work as in Casino.
 */
package com.qs.slot2.game;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.qs.slot.SG;
import com.qs.slot.data.DataTheme;
import com.qs.slot.data.DataTutorial;
import com.qs.slot.uis.layers.UIUp;
import com.qs.slot.uis.tutorials.TutorialGame0;
import com.qs.slot.uis.tutorials.TutorialGame1;
import com.qs.slot2.game.info.GameInfoFactory;
import com.qs.slot2.game.layers.GameArea;
import com.qs.slot2.game.layers.GameUIDown;
import com.qs.slot2.game.layers.background.BackGroundLayoutFactory;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.game.states.CasinoState;
import com.qs.slot2.historydata.HistoryData;
import com.qs.utils.MyAssets;

import java.util.HashMap;

public class Casino003 extends Casino {

    public Casino003(float modScale, float modWidth, float modHeight) {
        // The base constructor stores the mod values and then calls the overriding init below, so
        // Casino.init never runs for this class.
        super(modScale, modWidth, modHeight);
    }

    @Override
    protected void init() {
        //强行设置不自动下注
        HistoryData.data.setAuto(false);
        //强行设置可以spin
        HistoryData.data.spinable=true;

        CasinoMessageManager.init();
        CasinoMessageManager.addTelegraph(TELENAME, this);

        //建立状态机
        stateMachine=new DefaultStateMachine<Casino, CasinoState>(this){
            @Override
            public void changeState(CasinoState state) {
                String s= currentState!=null?currentState.getClass().getSimpleName():"NULL";
                System.out.println(s+" -> "+state.getClass().getSimpleName());

                super.changeState(state);
            };
        };

        casinostates=new HashMap<String, CasinoState>();

        initStates();

        stateMachine.changeState(casinostates.get("IDLE"));

        gameData=HistoryData.data.gamechoose;

        //资源管理器
        if(gameData.downloadable){
            assetManager=MyAssets.getLocalManager();
        }else{
            assetManager=MyAssets.getManager();
        }

        backGroundLayout=BackGroundLayoutFactory.create(HistoryData.data.gameid, "GAME", null);
        addActor(backGroundLayout);

        // Only the end point is set; the title's start position comes from the background layout.
        backGroundLayout.backspine_title.addAction(Actions.moveTo(0f,440,1f));

        gameArea=new GameArea();
        addActor(gameArea);
        // The reel area starts 440 units below and slides to the origin in 1 s, matching the
        // title's timing.
        gameArea.setPosition(0, -440f);
        gameArea.addAction(Actions.moveTo(0, 0, 1f));

        //GameUI桥位
        gameUIDown=new GameUIDown(modScale,modWidth,modHeight){
            // Same on-demand info panel as in Casino, placed below the top bar.
            @Override
            protected void openInfo() {
                Casino003.this.gameInfo= GameInfoFactory.createInfo(Casino003.this);
                Casino003.this.addActorBefore(Casino003.this.uiUp, Casino003.this.gameInfo);
            }
        };
        addActor(gameUIDown);

        coinStyle=gameUIDown.num_win.getStyle();

        gameUIDown.setPosition(0, -100);
        gameUIDown.addAction(Actions.moveTo(0, 0,0.75f));

        uiUp=new UIUp("GAME", modScale,modWidth,modHeight);
        addActor(uiUp);
        uiUp.setPosition(0, 100);
        uiUp.addAction(Actions.moveTo(0, 0,0.75f));

        //信息提示
        if(DataTheme.instance.firstenter[HistoryData.data.gameid]==0&&HistoryData.data.gameid!=3){
            gameInfo= GameInfoFactory.createInfo(Casino003.this);
            addActorBefore(uiUp, gameInfo);

            DataTheme.instance.enter(HistoryData.data.gameid);
        }

        // Same two-step tutorial; the flag is set before the player finishes it.
        if(DataTutorial.instance.tutorial_game==0){
            addActor(new TutorialGame0(this) {
                @Override
                protected void onnhide() {
                    Casino003.this.addActor(new TutorialGame1());
                }
            });

            DataTutorial.instance.setGame(1);
        }

        SG.getSG().platformRelate.screenRelate.screenon2();

    }
}
