/*
 * Shows a dialog where the player picks one of twelve club head icons. The constructor loads the
 * layout and moves the head_back icon group into a 405x140 scroll pane centred on show_back. A
 * vip_red_back marker is placed over the current choice. Each click on an icon updates headchoose
 * and moves the marker. Submit passes headchoose to chooseHead and then hides the dialog, and
 * closing the dialog releases the layout asset.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.SoundClickListener;

public class ClubSymbolPanel extends Panel implements Disposable {

    boolean lazyload = true;
    final String uipath = "slot2/ClubNode/clubPanel_chooseSymbol.json";
    private boolean unloaded = false;
    private final ManagerUIEditor ccs;
    /**
     * This is the head number from 1 to 12 that is selected at the moment. Clicks change it, and
     * it is passed to chooseHead on submit.
     */
    private int headchoose;

    /**
     * head must match an existing "clubHead" actor, such as 3 for "clubHead3", or the marker
     * lookup below finds no actor.
     */
    public ClubSymbolPanel(int head) {
        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }

        ccs = MyAssets.getManager().get(uipath);
        headchoose = head;
        Group group = ccs.createGroup();
        group.findActor("windowbackground").setTouchable(Touchable.enabled);
        Actor actor = group.findActor("button_off");
        actor.setTouchable(Touchable.enabled);
        actor.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        TitleUtils.setName(group, "CHANGE HEAD");
        final Actor showBack = group.findActor("show_back");
        final Group head_back = (Group) group.findActor("head_back");
        // head_back is reset to the origin because it becomes the only child of contentGroup,
        // which takes its size, so the scroll pane can scroll over its full extent.
        head_back.setPosition(0, 0);

        Group contentGroup = new Group();
        contentGroup.setSize(head_back.getWidth(), head_back.getHeight());
        contentGroup.addActor(head_back);

        ScrollPane pane = new ScrollPane(contentGroup);
        pane.setSize(405, 140);
        // Align value 1 is centre, so the pane's centre is placed on show_back's centre.
        pane.setPosition(showBack.getX(1), showBack.getY(1), 1);
        group.addActor(pane);
        final Actor vip_red_back = head_back.findActor("vip_red_back");
        Actor actor1 = head_back.findActor("clubHead" + headchoose);
        vip_red_back.setPosition(actor1.getX(1), actor1.getY(1), 1);

        for (int headNum = 1; headNum <= 12; headNum++) {
            // findActor searches the whole group tree, so the icons are still found after
            // head_back has been moved inside the scroll pane.
            Actor actor2 = group.findActor("clubHead" + headNum);
            actor2.setTouchable(Touchable.enabled);
            final int finalI = headNum;
            actor2.addListener(new SoundClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A click on the icon that is already chosen does nothing; any other click
                    // moves the marker to that icon's centre.
                    if (headchoose != finalI) {
                        headchoose = finalI;
                        Actor actor1 = head_back.findActor("clubHead" + headchoose);
                        vip_red_back.setPosition(actor1.getX(1), actor1.getY(1), 1);
                    }
                }
            });
        }
        Actor submitButton = group.findActor("submit");
        submitButton.setTouchable(Touchable.enabled);
        submitButton.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // chooseHead receives the choice before hide, while the panel is still in place.
                chooseHead(headchoose);
                hide();
                super.clicked(event, x, y);
            }

        });
        this.maindia.addActor(group);


    }

    @Override
    protected void onclose() {
        // Closing the panel releases the layout it loaded.
        dispose();
    }

    @Override
    public synchronized void dispose() {
        // The unloaded flag makes the unload happen at most once, so the asset manager's reference
        // count for this layout drops by only one per panel.
        if (lazyload && !unloaded) {
            unloaded = true;
           MyAssets.getManager().unload(uipath);
        }
    }

    /**
     * This does nothing here; a subclass overrides it to act on the head number the player
     * submitted.
     */
    protected void chooseHead(int headchoose) {
    }

}
