/*
 * Plays Spine win animations over the reel grid for the symbols of the last result. For each entry
 * of the chosen game's pics, the constructor builds one shared skeleton state and one actor that
 * can be drawn at many anchor positions. It keeps nulls so that list index equals symbol index.
 * Messages drive the layer: each handled message first resets every cell and animation, then a
 * show method calls addAni for the cells of all wins, one line, the bonus or the scatter. addAni
 * marks each cell once and starts a symbol's animation only on its first cell, so all copies of a
 * symbol move in step, and draw clips the layer to a band.
 */
package com.qs.slot2.game.layers.spine1gamepics;

import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.esotericsoftware.spine.Animation;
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

/**
 * 处理SPINE元素
 */
public class SpineLayer1Gamepics extends Group implements Telegraph{
    public static final String TELENAME="SpineGamepics";
    protected float midX;
    protected float midY;
    protected float betWidth;
    protected float betHeight;
    protected int numX;
    protected int numY;
    private float picheight;
    private float picwidth;
    //0表示未播放，1表示已播放
    int[][] picstatus;
    /**
     * Per symbol index: set to 1 once its animation has been started since the last reset.
     */
    int[] spinestatus;
    /**
     * Seconds each symbol's animation should last, taken from its pic; it stays 0 for symbols
     * without Spine.
     */
    float[] spinetime;

    Array<MySpineStatus> mysps;
    Array<MySpineActorArray> mysaas;

    private final GameData gameData;

    private float clipdown;
    private float clipup;

    public SpineLayer1Gamepics() {
        CasinoMessageManager.addTelegraph(TELENAME, this);

        gameData = HistoryData.data.gamechoose;

        // Downloadable games load their skeletons through the local asset manager. The skeletons
        // must already be loaded, because manager.get is used.
        AssetManager manager = MyAssets.getManager();
        if (gameData.downloadable) {
            manager = MyAssets.getLocalManager();
        }

        midX = gameData.centerx;
        midY = gameData.centery;
        betWidth = gameData.betweenWidth;
        betHeight = gameData.betweenHeight;
        picheight = gameData.picHeight;
        picwidth = gameData.picWidth;
        numX = gameData.numX;
        numY = gameData.numY;
        picstatus = new int[numX][numY];
        spinestatus = new int[gameData.pics.size];
        spinetime = new float[gameData.pics.size];

        mysps = new Array<MySpineStatus>();
        mysaas = new Array<MySpineActorArray>();
        for (int i = 0; i < gameData.pics.size; i++) {
            Pic pic = gameData.pics.get(i);
            // Symbols without a spine path get null placeholders, so mysps and mysaas stay aligned
            // with gameData.pics and with spinestatus.
            if(pic.spinepath!=null&&!pic.spinepath.equals("")) {
                SkeletonData data = (SkeletonData) manager.get(gameData.path + pic.spinepath);
                MySpineStatus sps = new MySpineStatus(data);
                MySpineActorArray saas = new MySpineActorArray(SG.getRender(), sps);
                saas.setSize(picwidth, picheight);
                if(pic.clip){
                    saas.setClip(true);
                }
                addActor(saas);
                mysps.add(sps);
                mysaas.add(saas);
                spinetime[i] = pic.time;
            }else{
                mysps.add(null);
                mysaas.add(null);
            }
        }

        // Values of 0 or below become -1, which draw treats as no band.
        if(HistoryData.data.gamechoose.clipdown>0){
            this.clipdown = HistoryData.data.gamechoose.clipdown;
        }else{
            clipdown =-1;
        }
        if(HistoryData.data.gamechoose.clipup>0){
            this.clipup = HistoryData.data.gamechoose.clipup;
        }else{
            clipup =-1;
        }
    }

    @Override
    public boolean handleMessage(Telegram telegram) {
        // Every handled message clears the previous highlight first, so shows never stack. Unknown
        // messages return false.
        if (telegram.message.equals("NORMALSPINBEGIN")||telegram.message.equals("AUTOSPINBEGIN")||telegram.message.equals("FREESPINBEGIN")) {
            reset();
            return true;
        } else if (telegram.message.equals("SHOWALL")) {
            reset();
            showall();
            return true;
        } else if (telegram.message.equals("SHOWLINE")) {
            reset();
            // extraInfo must be an Integer line number that is present in lire.
            showline((Integer)telegram.extraInfo);
            return true;
        } else if (telegram.message.equals("SHOWBONUS")) {
            reset();
            showbonus();
            return true;
        }else if (telegram.message.equals("SHOWSCATTER")) {
            reset();
            showscatter();
            return true;
        } else if (telegram.message.equals("STOP")) {
            reset();
            return true;
        }
        return false;
    }

    protected void showall()
    {
        // For each winning line, lines gives the row on every reel, and lr.nums gives how many
        // reels from the left count. Only those first nums reels are lit.
        for(int ln : HistoryData.data.lire.keys()) {
            LineResult lr = HistoryData.data.lire.get(ln);
            IntArray runz = HistoryData.data.casinoCacu.cacuTree.lines.get(ln);
            int ch = lr.nums;
            int ct = lr.type;

            for (int i = 0; i < ch; i++) {
                int y = runz.get(i);
                addAni(i, y);
            }
        }

        // Scatters and bonuses are shown here only when there are at least three of them, while
        // showscatter and showbonus show any count.
        if(HistoryData.data.sps!=null&&HistoryData.data.sps.size>=3){
            for(Position out:HistoryData.data.sps){
                addAni(out.x,out.y);
            }
        }

        if(HistoryData.data.bos!=null&&HistoryData.data.bos.size>=3){
            for(Position out:HistoryData.data.bos){
                addAni(out.x,out.y);
            }
        }
    }

    protected void showline(int ln)
    {
        LineResult lr = HistoryData.data.lire.get(ln);
        IntArray runz = HistoryData.data.casinoCacu.cacuTree.lines.get(ln);
        int ch = lr.nums;

        for (int i = 0; i < ch; i++) {
            int y = runz.get(i);
            addAni(i,y);
        }
    }

    protected void addAni(int x, int y) {
        // A cell already marked is skipped, so a cell on several winning lines adds only one
        // anchor.
        if(picstatus[x][y]==1){
            return;
        }else if(picstatus[x][y]==0) {
            picstatus[x][y]=1;
        }else{
            return;
        }
        // Item values are one-based symbol ids; subtracting one gives the index into pics, mysps
        // and mysaas.
        int pic = HistoryData.data.items[x][y] - 1;
        if (mysaas.get(pic)!=null&&mysps.get(pic)!=null) {
            // Centers the grid on midX and midY: with numX 5, betWidth 150 and midX 400, reel 0
            // sits at 100 and reel 4 at 700.
            float posx = midX - betWidth * (numX - 1) / 2 + x * betWidth;
            float posy = midY - betHeight * (numY - 1) / 2 + y * betHeight;
            mysaas.get(pic).addAnchorPosition(posx, posy);
            // Only the first cell of a symbol starts its animation. Later cells just add positions
            // to the same actor, so all copies play in step.
            if(spinestatus[pic]==0){
                spinestatus[pic] = 1;
                // Plays the skeleton's last animation once, scaled so it lasts spinetime seconds;
                // for example, a 2 s animation with time 0.5 gets time scale 4.
                int anii = mysps.get(pic).skeletondata.getAnimations().size - 1;
                Animation a = mysps.get(pic).skeletondata.getAnimations().get(anii);
                mysps.get(pic).animationState.setAnimation(0, a, false);
                mysps.get(pic).animationState.setTimeScale(a.getDuration() / spinetime[pic]);
            }
        }
    }

    private void reset() {
        // Clears the marks, anchor positions and tracks, and returns skeletons to their setup
        // pose, so the next show starts from nothing.
        for(int i = 0;i< picstatus.length;i++){
            for(int j = 0;j< picstatus[i].length;j++) {
                picstatus[i][j] = 0;
            }
        }
        for(int i = 0;i< spinestatus.length;i++){
            spinestatus[i] =0;
            if(mysaas.get(i)!=null) {
                mysaas.get(i).clearPos();
            }
            if(mysps.get(i)!=null) {
                mysps.get(i).skeleton.setToSetupPose();
                mysps.get(i).animationState.clearTracks();
            }
        }
    }

    private void showbonus() {
        if(HistoryData.data.bos!=null){
            for(Position out:HistoryData.data.bos){
                addAni(out.x,out.y);
            }
        }
    }

    private void showscatter() {
        if(HistoryData.data.sps!=null) {
            for (Position out : HistoryData.data.sps) {
                addAni(out.x, out.y);
            }
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        // Flushing here keeps sprites drawn before this layer from being cut by the clip. The
        // flush after super.draw sends this layer's sprites while the clip is still on.
        batch.flush();
        if(clipdown>0&&clipup>0) {
            // The band runs from y=clipdown to y=clipup across 800 units; for example, clipdown 60
            // and clipup 420 keep a 360-high strip. Otherwise an 800x480 area is used.
            this.clipBegin(0, clipdown, 800, clipup - clipdown);
        }else{
            this.clipBegin(0, 0, 800, 480);
        }

        super.draw(batch, parentAlpha);
        batch.flush();
        clipEnd();
    }
}
