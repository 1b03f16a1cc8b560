/*
 * Lays out one ThemePicGroup card per theme in StoreData.gameShunxu, from index 1 onward, inside a
 * horizontal ScrollPane. The first StoreData.themeNum positions are passed in as unlocked. It also
 * shows the download tutorial once and restores the saved scroll position.
 */
package com.qs.slot.uis.layers;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.qs.slot.SG;
import com.qs.slot.data.DataTutorial;
import com.qs.slot.data.DataUser;
import com.qs.slot.data.StoreData;
import com.qs.slot.uis.tutorials.TutorialRemove;
import com.qs.slot.uis.tutorials.TutorialTheme;
import com.qs.slot2.historydata.HistoryData;

/**
 * 游戏选择界面，点击后进入游戏
 */
public class Themes extends Group {
    public final ScrollPane scrollPane;
    public static final float X1 = 20;
    public static final float Y1 = 114;
    public static final float DX = 225;
    /**
     * Read once at construction; the action below watches the live flag.
     */
    private final boolean temai = DataUser.getInstance().temai;

    public Themes() {
        Group group_themes = new Group();
        int[] ids = StoreData.gameShunxu;
        // Card i sits at (i - 1) * 225 + 20, so i = 3 gives x = 470.
        for (int i = 1; i <= ids.length - 1; i++) {
            ThemePicGroup group1;
            group1 = new ThemePicGroup(ids[i], i <= StoreData.themeNum, i) {
                @Override
                protected void onstartdown() {
                    if (DataTutorial.instance.tutorial_remove == 0) {
                        group_themes.addActor(new TutorialRemove());
                        DataTutorial.instance.setRemove(1);
                    }
                }
            };
            group1.setX((i - 1) * DX + X1);
            group1.setY(Y1);
            group_themes.addActor(group1);
            // After the loop, the width reaches the last card's right edge plus 20.
            group_themes.setWidth(group1.getWidth() + group1.getX() + 20);
        }
        final Group group_all = new Group();
        group_all.setSize(group_themes.getWidth(), group_themes.getHeight());
        group_all.addActor(group_themes);
        // While temai is set, the content is widened and the cards shift 205 to the right; the
        // action restores both once the flag clears, then ends.
        if (temai) {
            group_all.setWidth(group_themes.getWidth() + DX - 20);
            group_themes.setX(205);
            this.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (DataUser.getInstance().temai) return false;
                    else {
                        group_all.setWidth(group_themes.getWidth());
                        group_themes.setX(0);
                        return true;
                    }
                }
            });
        }
        // The download tutorial shows only once, and only from level 3.
        if (DataTutorial.instance.tutorial_download == 0 && DataUser.instance.level >= 3) {
            group_themes.addActor(new TutorialTheme(group_themes));
            DataTutorial.instance.setDownload(1);
        }
        scrollPane = new ScrollPane(group_all);
        scrollPane.setSize(SG.getShipeiExtendViewport().getWorldWidth(), 480);
        scrollPane.setPosition(400, 240, Align.center);
        // Validating first gives the pane its sizes, so the saved scroll can be applied and shown
        // right away.
        scrollPane.validate();
        scrollPane.setScrollX(HistoryData.getData().mainMenuAmoutX);
        scrollPane.updateVisualScroll();
        this.addActor(scrollPane);
    }
}
