/*
 * Builds the game area's layers once, when the object is created, and picks each layer's concrete
 * type from a factory keyed on the current game id in HistoryData. Children draw in the order they
 * are added, so the constructor order fixes the stacking. From bottom to top that is the
 * background, the symbol pictures, the back texture spine, the spine symbols and the top layout.
 * Above those come the GameButton panel when SlotSettings.debug is on, then the front texture
 * spine, with line showing on top. dispose releases only the top layout.
 */
package com.qs.slot2.game.layers;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SlotSettings;
import com.qs.slot2.game.layers.gamepics.AbstractGamePic;
import com.qs.slot2.game.layers.gamepics.GamePicsFactory;
import com.qs.slot2.game.layers.lineshows.LineShowing;
import com.qs.slot2.game.layers.lineshows.LineShowingFactory;
import com.qs.slot2.game.layers.spine1gamepics.SpineLayer1Gamepics;
import com.qs.slot2.game.layers.spine1gamepics.SpineLayer1GamepicsFactory;
import com.qs.slot2.game.layers.tex.SpineLayer3TexBack;
import com.qs.slot2.game.layers.tex.SpineLayer3TexFactory;
import com.qs.slot2.game.layers.tex.SpineLayer3TexFront;
import com.qs.slot2.game.layers.toplayout.TopLayout;
import com.qs.slot2.game.layers.toplayout.TopLayoutFactory;
import com.qs.slot2.historydata.HistoryData;

/**
 * 游戏区内容
 *
 */
public class GameArea extends Group implements Disposable {

    private final BackLayout backLayout = new BackLayout();

    /**
     * Field initializers run before the constructor body, so HistoryData.data must already hold
     * the game id when a GameArea is created.
     */
    private final AbstractGamePic gamePics = GamePicsFactory.create(HistoryData.data.gameid);

    private final SpineLayer1Gamepics spineLayer1Gamepics = SpineLayer1GamepicsFactory.create(HistoryData.data.gameid);

    private final TopLayout topLayout = TopLayoutFactory.createToplayout();

    private final LineShowing lineShowing = LineShowingFactory.createLineShowing(HistoryData.data.gameid);

    private final SpineLayer3TexBack spineLayer3Texback=SpineLayer3TexFactory.createBack(HistoryData.data.gameid);
    private final SpineLayer3TexFront spineLayer3Texfront=SpineLayer3TexFactory.createFront(HistoryData.data.gameid);

    /**
     * Stays null unless SlotSettings.debug was true at construction.
     */
    private GameButton gameButton;

    public GameArea() {
        addActor(backLayout);

        addActor(gamePics);
        addActor(spineLayer3Texback);
        addActor(spineLayer1Gamepics);

        addActor(topLayout);

        if (SlotSettings.debug){

             gameButton=new GameButton();
            addActor(gameButton);
        }

        // Added after the top layout and the optional buttons so it draws over them; only
        // lineShowing is added later and sits above it.
        addActor(spineLayer3Texfront);

        addActor(lineShowing);
    }

    @Override
    public void dispose() {
        topLayout.dispose();
    }
}
