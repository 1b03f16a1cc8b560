/*
 * Builds a paged, swipeable info panel from layout files loaded through an asset manager. The
 * constructor loads the back layout and one layout per page and waits for them. It lays the pages
 * side by side in a strip and shows one page at a time through a clipped window placed over the
 * back actor. The left and right buttons and horizontal flings call pageleft and pageright, which
 * slide the strip with an animation and use rooling to ignore input while a slide runs. Closing
 * unloads the layouts and, the first time, adds a tutorial.
 */
package com.qs.slot2.game.info;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.data.DataTutorial;
import com.qs.slot.uis.tutorials.TutorialGame5;
import com.qs.slot2.game.Casino;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.ShadowClickListener3Group;

public class GameInfoN extends GameInfo implements Disposable {

    private final int pages;
    private final String infobackjson;
    private final String infopage;
    private final String ccspath;
    private final AssetManager assetManager;
    /**
     * One loaded layout and its built group per page; index i holds the file numbered i + 1.
     */
    private ManagerUIEditor[] ccs;
    private Group[] ccsg;
    /**
     * Set to true and not reassigned in this class, so the constructor loads the layouts and
     * dispose unloads them.
     */
    boolean lazyload = true;
    Casino casino;

    ManagerUIEditor backccs;
    Group backccsg;
    /**
     * Strip holding every page side by side; its x offset decides which page shows through
     * infogroupfront.
     */
    private final Group infogroups;
    private final float pagewid;
    private final float pagehei;
    private final Group infogroupfront;

    public GameInfoN(GameInfoData data, Casino casino) {
        pages = data.pages;
        infobackjson = data.infobackjson;
        infopage = data.infopage;
        ccspath = data.ccspath;
        assetManager = data.assetManager;
        ccs = new ManagerUIEditor[pages];
        ccsg = new Group[pages];
        this.casino = casino;

        if (lazyload) {
            // Queues the back layout and each page layout, named prefix plus 1 to pages plus
            // .json, e.g. themes/theme1/ccs/info_page1.json to info_page4.json for four pages.
            assetManager.load(infobackjson, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter(ccspath, assetManager));
            for (int i = 0; i < pages; i++) {
                assetManager.load(infopage + (i + 1) + ".json", ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter(ccspath, assetManager));
            }
            // Blocks until every queued file is ready, so the get calls below find them.
            assetManager.finishLoading();
        }


        backccs = (ManagerUIEditor) assetManager.get(infobackjson);
        backccsg = backccs.createGroup();
        // The back layout must contain actors named back, button_back, button_left and
        // button_right; findActor returns null for a missing name and the calls on it would then
        // throw.
        Actor despanelac = backccsg.findActor("back");
        despanelac.setTouchable(Touchable.enabled);

        for (int i = 0; i < pages; i++) {
            ccs[i] = (ManagerUIEditor) assetManager.get(infopage + (i + 1) + ".json");
            ccsg[i] = ccs[i].createGroup();
        }

        infogroups = new Group();
        // Pages only display content; touches go to the back actor, whose gesture listener handles
        // flings.
        infogroups.setTouchable(Touchable.disabled);
        // The window and strip size come from the first page, so every page should share its size,
        // and pages must be at least 1 or ccsg[0] throws.
        pagewid = ccsg[0].getWidth();
        pagehei = ccsg[0].getHeight();
        infogroups.setSize(pagewid * pages, pagehei);
        // clips the page strip to a single page area
        infogroupfront = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The batch holds draws until it is flushed; flushing before keeps earlier sprites
                // unclipped, and flushing after makes the children draw inside the clip before it
                // ends.
                batch.flush();
                clipBegin(getX(), getY(), getWidth(), getHeight());
                super.draw(batch, parentAlpha);
                batch.flush();
                clipEnd();
            }
        };
        infogroupfront.setTouchable(Touchable.disabled);
        infogroupfront.setSize(pagewid, pagehei);
        // Align value 1 is center, so the window is centered on the back actor's center.
        infogroupfront.setPosition(despanelac.getX(1), despanelac.getY(1), 1);
        infogroupfront.addActor(infogroups);
        // Placed directly after back in the same parent, so it draws on top of back.
        despanelac.getParent().addActorAfter(despanelac, infogroupfront);
        for (int i = 0; i < pages; i++) {
            infogroups.addActor(ccsg[i]);
            // Page i sits at x = i * width; e.g. with width 800, page 2 starts at 1600.
            ccsg[i].setPosition(i * ccsg[0].getWidth(), 0);
        }

        backccsg.findActor("button_back").setTouchable(Touchable.enabled);
        backccsg.findActor("button_back").addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameInfoN.this.hide();
                super.clicked(event, x, y);
            }
        });
        backccsg.findActor("button_left").setTouchable(Touchable.enabled);
        backccsg.findActor("button_left").addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pageleft();
                super.clicked(event, x, y);
            }
        });
        backccsg.findActor("button_right").setTouchable(Touchable.enabled);
        backccsg.findActor("button_right").addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pageright();
                super.clicked(event, x, y);
            }
        });
        despanelac.addListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                // A fling faster than 500 to the right goes back a page, one faster than 500 to
                // the left goes forward, and slower flings do nothing.
                if (velocityX > 500) {
                    pageleft();
                } else if (velocityX < -500) {
                    pageright();
                }
                super.fling(event, velocityX, velocityY, button);
            }
        });

        maindia.addActor(backccsg);
    }

    /**
     * nowshow is the index of the visible page, from 0 to pages - 1; rooling is true while a slide
     * animation runs.
     */
    int nowshow = 0;
    boolean rooling = false;

    private void pageleft() {
        // Ignoring input during a slide keeps nowshow matched to where the strip ends up.
        if (rooling) {
            return;
        }
        if (nowshow <= 0) {
            return;
        }
        nowshow--;
        // The first step sets rooling, the strip then moves to x = -pagewid * nowshow over 0.5 s,
        // and the last step clears rooling; e.g. going from page 2 to page 1 at width 800 ends at
        // -800.
        infogroups.addAction(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                rooling = true;
                return true;
            }
        }, Actions.moveTo(-pagewid * nowshow, 0, 0.5f, Interpolation.sine), new Action() {
            @Override
            public boolean act(float delta) {
                rooling = false;
                return true;
            }
        }));
    }

    private void pageright() {
        if (rooling) {
            return;
        }
        // pages - 1 is the last index, so there is no move past the final page.
        if (nowshow >= pages - 1) {
            return;
        }
        nowshow++;
        infogroups.addAction(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                rooling = true;
                return true;
            }
        }, Actions.moveTo(-pagewid * nowshow, 0, 0.5f, Interpolation.sine), new Action() {
            @Override
            public boolean act(float delta) {
                rooling = false;
                return true;
            }
        }));
    }

    @Override
    protected void onclose() {
        // The layouts are unloaded first; TutorialGame5 is then added only while tutorial_info is
        // 0, and setting it to 1 stops it from appearing again.
        dispose();
        if (DataTutorial.instance.tutorial_info == 0) {
            casino.addActor(new TutorialGame5());
            DataTutorial.instance.setInfo(1);
        }
    }

    boolean unloaded = false;

    @Override
    public synchronized void dispose() {
        // The unloaded flag makes repeated dispose calls unload only once, and synchronized keeps
        // two callers from both passing this check.
        if (lazyload && !unloaded) {
            unloaded = true;
            assetManager.unload(infobackjson);
            for (int i = 0; i < pages; i++) {
                assetManager.unload(infopage + (i + 1) + ".json");
            }
            unloaded = true;
        }
    }
}
