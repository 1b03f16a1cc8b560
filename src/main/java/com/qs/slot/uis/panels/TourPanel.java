/*
 * Builds a tournament panel from a UI layout, with a close button and a scrollable two-column grid
 * of nine TourItem cards. The layout is loaded synchronously in the constructor and unloaded once,
 * when the panel closes. The first time the panel opens, onopen shows a tutorial overlay and
 * records that it was shown.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.data.DataTutorial;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.slot.uis.tutorials.TutorialGirl;
import com.qs.slot.uis.utils.TourItem;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class TourPanel extends Panel implements Disposable {

    boolean lazyload = true;
    final String uipath = "slot2/TourNode/tourPanel.json";
    /**
     * Guards dispose so the layout is unloaded at most once.
     */
    private boolean unloaded = false;
    private final ManagerUIEditor ccs;

    public TourPanel() {
        if (lazyload) {
            // finishLoading blocks until the layout is ready, so get on the next line finds it.
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        this.ccs = (ManagerUIEditor) MyAssets.getManager().get(uipath);
        Group ccsg = ccs.createGroup();
        ccsg.findActor("windowbackground").setTouchable(Touchable.enabled);
        Actor button_off = ccsg.findActor("button_off");
        button_off.setTouchable(Touchable.enabled);
        button_off.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        TitleUtils.setName(ccsg, "TOURNAMENT");

        {
            Group friendsGroup = new Group();
            // The grid has 2 columns and 5 rows of height 145, so the group is 725 high.
            float w = 605, h = 145;
            int column = 2, rows = 5;
            friendsGroup.setSize(w, rows * h);

            for (int i = 0; i < 9; i++) {
                // Card i goes to row i/2 and column i%2, at x = column*306 and y = 725 - 145 + 3 -
                // row*145. Card 8 lands at row 4, column 0, y = 3, leaving the cell to its right
                // empty.
                int row = i / column;
                int columnn = i % column;

                TourItem item = new TourItem();
                item.setPosition(columnn * 306, friendsGroup.getHeight() - h + 3 - row * h);
                friendsGroup.addActor(item);
            }

            {
                // Sizes the scroll pane to show_back, centres it on it, and inserts it right after
                // it in child order so it draws above.
                Actor back = ccsg.findActor("show_back");

                ScrollPane clubscroll = new ScrollPane(friendsGroup);
                clubscroll.setWidth(605);
                clubscroll.setHeight(back.getHeight() - 10);
                clubscroll.setPosition(back.getX(Align.center), back.getY(Align.center), Align.center);

                ccsg.addActorAfter(back, clubscroll);
            }

        }

        maindia.addActor(ccsg);
    }

    @Override
    protected void onopen() {
        DataTutorial tutorial = DataTutorial.instance;
        if (tutorial.tutorial_touranment <= 0) {
            TutorialGirl guide1 = new TutorialGirl();
            guide1.setDialog("Wanna more fun? Try any game with tournament."
                    + " Competing against players in your level range during several minutes makes every spin exciting. "
                    + "[RED]Spin and win[] to get points and increase your tournament rank. Every spin makes [RED]prize pools[] increase. "
                    + "When tournament ends, several players win prizes"
                    + " including a grand prize.");
            // The guide is added to the stage, not to the panel, so it is not removed along with
            // the panel's own children.
            getStage().addActor(guide1);

            tutorial.setTutorialTouranment(1);
        }
    }

    @Override
    protected void onclose() {
        dispose();
    }

    @Override
    public synchronized void dispose() {
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }

}
