/*
 * Plays Spine animations from each symbol's texfront skeleton over winning reel cells. The
 * constructor registers the layer with CasinoMessageManager under TELENAME, reads the grid layout
 * from GameData, and adds one MySpineActorArray child per symbol that has a texfront.
 * handleMessage always resets before choosing cells. The show methods pass cells to addAni, which
 * anchors the symbol's actor there and starts its animation at most once. Subclasses replace
 * showline and showall to source positions differently.
 */
package com.qs.slot2.game.layers.tex;

import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.cacu2.line.LineResult;
import com.qs.cacu2.line.Position;
import com.qs.slot.SG;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.themedata.GameData;
import com.qs.slot2.themedata.Pic;
import com.qs.utils.MyAssets;
import com.qs.utils3.MySpineActorArray;
import com.qs.utils3.MySpineStatus;

public class SpineLayer3TexFront extends Group implements Telegraph {
    public static final String TELENAME = "Spine3Tex";

    private final GameData gameData;

    private float picMidX, picMidY, betWid, betHei;
    private int numX, numY;
    private float picHeight, picWidth;

    /**
     * Indexed [column][row]; a value of 1 means the cell was already processed since the last
     * reset, which stops duplicate anchors when lines, scatters and bonuses overlap.
     */
    private int[][] anims;

    /**
     * spinestatus holds 1 once a symbol's animation has been started; spinetime is the duration in
     * which that animation should finish.
     */
    int[] spinestatus;
    float[] spinetime;
    /**
     * Aligned with gameData.pics, with a null for each pic lacking texfront, so symbol id minus
     * one indexes both lists.
     */
    Array<MySpineStatus> mysps;
    Array<MySpineActorArray> mysaas;

    public SpineLayer3TexFront() {
        CasinoMessageManager.addTelegraph(TELENAME, this);

        gameData = HistoryData.data.gamechoose;

        AssetManager assets = gameData.downloadable ? MyAssets.getLocalManager() : MyAssets.getManager();

        picMidX = gameData.centerx;
        picMidY = gameData.centery;
        betWid = gameData.betweenWidth;
        betHei = gameData.betweenHeight;
        numX = gameData.numX;
        numY = gameData.numY;
        picHeight = gameData.picHeight;
        picWidth = gameData.picWidth;

        anims = new int[numX][numY];

        spinestatus = new int[gameData.pics.size];
        spinetime = new float[gameData.pics.size];

        mysps = new Array<>();
        mysaas = new Array<>();

        for (int i = 0; i < gameData.pics.size; i++) {
            Pic pic = gameData.pics.get(i);
            if (pic.texfront != null && !pic.texfront.isEmpty()) {
                SkeletonData skd = assets.get(gameData.path + pic.texfront);
                MySpineStatus msp = new MySpineStatus(skd);

                MySpineActorArray mysa = new MySpineActorArray(SG.getRender(), msp);
                mysa.setSize(picWidth, picHeight);
                addActor(mysa);

                mysps.add(msp);
                mysaas.add(mysa);

                final int finalI = i;
                // Clears all anchors of this symbol once its single play completes; finalI stays a
                // valid mysaas index because every pic adds exactly one entry.
                mysa.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        mysaas.get(finalI).clearPos();
                    }
                });

                spinetime[i] = pic.time;
            } else {
                mysps.add(null);
                mysaas.add(null);
            }
        }
    }

    /**
     * Display messages reset first, so only the newly requested cells stay lit; SHOWLINE expects
     * an Integer line key in extraInfo.
     */
    @Override
    public boolean handleMessage(Telegram msg) {
        if (msg.message.equals("NORMALSPINBEGIN")
                || msg.message.equals("AUTOSPINBEGIN")
                || msg.message.equals("FREESPINBEGIN")) {
            reset();
            return true;
        }
        if (msg.message.equals("SHOWALL")) {
            reset();
            showall();
            return true;
        }
        if (msg.message.equals("SHOWLINE")) {
            reset();
            int line = (Integer) msg.extraInfo;
            showline(line);
            return true;
        }
        if (msg.message.equals("SHOWBONUS")) {
            reset();
            showbonus();
            return true;
        }
        if (msg.message.equals("SHOWSCATTER")) {
            reset();
            showscatter();
            return true;
        }
        if (msg.message.equals("STOP")) {
            reset();
            return true;
        }
        return false;
    }

    /**
     * Column i takes its row from the line pattern, for i below nums. For example, pattern 2,2,1
     * with nums 2 lights (0,2) and (1,2).
     */
    protected void showline(int line) {
        LineResult lire = HistoryData.data.lire.get(line);
        IntArray pos = HistoryData.data.casinoCacu.cacuTree.lines.get(line);
        int num = lire.nums;
        int picvalue = lire.type;
        for (int i = 0; i < num; i++) {
            addAni(i, pos.get(i));
        }
    }

    /**
     * Lights all winning lines, then scatters and bonuses when at least three of each appear; the
     * anims flags keep shared cells from being added twice.
     */
    protected void showall() {
        for (int i : HistoryData.data.lire.keys()) {
            LineResult lire = HistoryData.data.lire.get(i);
            IntArray pos = HistoryData.data.casinoCacu.cacuTree.lines.get(i);
            int num = lire.nums;
            for (int j = 0; j < num; j++) {
                addAni(j, pos.get(j));
            }
        }
        if (HistoryData.data.sps != null
                && HistoryData.data.sps.size >= 3) {
            for (Position pos : HistoryData.data.sps) {
                addAni(pos.x, pos.y);
            }
        }
        if (HistoryData.data.bos != null
                && HistoryData.data.bos.size >= 3) {
            for (Position pos : HistoryData.data.bos) {
                addAni(pos.x, pos.y);
            }
        }
    }

    /** x,y从0开始数，col,low */
    protected void addAni(int x, int y) {
        // The flag is set before the id checks, so a cell whose symbol has no texfront is skipped
        // for good until reset. An items value of 0 or out of range gives no anchor.
        if (anims[x][y] == 1) return;
        if (anims[x][y] == 0) {
            anims[x][y] = 1;
            int index = HistoryData.data.items[x][y] - 1;
            if (index < 0 || index >= mysaas.size) return;
            if (mysaas.get(index) == null || mysps.get(index) == null) return;
            // Cell centre offset from the grid middle. For example, numY 3, betHei 120 and picMidY
            // 300 give row 0 at 180, row 1 at 300 and row 2 at 420.
            float offsetX = picMidX - betWid * (numX - 1) / 2 + x * betWid;
            float offsetY = picMidY - betHei * (numY - 1) / 2 + y * betHei;
            mysaas.get(index).addAnchorPosition(offsetX, offsetY);

            // The animation starts only for the first cell of a symbol, and later cells just add
            // anchors. The last animation is used, scaled by duration over spinetime, so a 1.5 s
            // clip with time 3 runs at 0.5 and lasts 3 s.
            if (spinestatus[index] == 0) {
                spinestatus[index] = 1;
                Animation ani = mysps.get(index).skeletondata.getAnimations().get(mysps.get(index).skeletondata.getAnimations().size - 1);
                mysps.get(index).animationState.setAnimation(0, ani, false);
                mysps.get(index).animationState.setTimeScale(ani.getDuration() / spinetime[index]);
            }
        }
    }

    /**
     * Zeroes both flag arrays, drops every anchor, restores setup pose and clears tracks, so a
     * later addAni restarts cleanly.
     */
    private void reset() {
        for (int i = 0; i < anims.length; i++)
            for (int j = 0; j < anims[i].length; j++)
                anims[i][j] = 0;

        for (int i = 0; i < spinestatus.length; i++) {
            spinestatus[i] = 0;
            if (mysaas.get(i) != null) mysaas.get(i).clearPos();
            if (mysps.get(i) != null) {
                mysps.get(i).skeleton.setToSetupPose();
                mysps.get(i).animationState.clearTracks();
            }
        }
    }

    /**
     * Bonus cells are lit here with no minimum count, unlike in showall.
     */
    private void showbonus() {
        for (Position pos : HistoryData.data.bos) {
            addAni(pos.x, pos.y);
        }
    }

    private void showscatter() {
        for (Position pos : HistoryData.data.sps) {
            addAni(pos.x, pos.y);
        }
    }

}
