/*
 * Lays out one OverLine reel column per grid column and drives them from telegrams. A spin-begin
 * message clears highlights and starts every reel; STARTSTOP schedules staggered stops with the
 * result symbols; act then polls until all reels report stopped and tells the CASINOROOT telegraph
 * SPINSTOPPED. After a spin, the SHOW messages highlight winning cells through addAni, with
 * picstatus marking each cell at most once between resets. Geometry, textures and results all come
 * from the shared HistoryData.data.
 */
package com.qs.slot2.game.layers.gamepics;

import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.IntArray;
import com.qs.cacu2.line.LineResult;
import com.qs.cacu2.line.Position;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.themedata.GameData;
import com.qs.slot2.themedata.Pic;
import com.qs.utils.MyAssets;

public class GamePicsN extends AbstractGamePic  {


    /**
     * Spin phase: "IDLE", "RUNNING" or "STOPPING"; only "STOPPING" makes act poll the reels.
     */
    private String state="IDLE";
    /**
     * Field initialisers run in order before the constructor body, so every geometry field below
     * reads the game chosen in HistoryData at construction; a later change of choice is not picked
     * up.
     */
    private final GameData gameData =HistoryData.data.gamechoose;
    private final float midX = gameData.centerx;
    protected final float midY = gameData.centery;
    protected final float betWidth = gameData.betweenWidth;
    protected final float betHeight = gameData.betweenHeight;

    protected final int numX = gameData.numX;
    protected final int numY = gameData.numY;

    /**
     * Keyed by symbol name in gameData.pics order. An ArrayMap keeps insertion order, so
     * getValueAt(k) is the k-th symbol unless two symbols share a name, in which case the later
     * value replaces the earlier in place and the later indexes shift down.
     */
    protected final ArrayMap<String,TextureRegion> pics;
    /**
     * Indexed like gameData.pics; a symbol counts as animated when its spinepath is neither null
     * nor empty.
     */
    protected final boolean[] hasspine;
    /**
     * Per column and row: 0 means the cell has not been highlighted since the last reset, 1 means
     * addAni has already handled it.
     */
    protected final int[][] picstatus;
    protected final float xs;
    protected OverLine[] overLines;


    protected float[] xpos;
    protected float[] ypos;


    public GamePicsN(){
        // Downloadable games take their textures from the local asset manager; every texture must
        // already be loaded, because AssetManager.get does not load it.
        AssetManager manager= gameData.downloadable?MyAssets.getLocalManager():MyAssets.getManager();
        // Registering here lets the instance receive telegrams as soon as it exists.
        CasinoMessageManager.addTelegraph(TELENAME,this);

        pics =new ArrayMap<>();
        hasspine=new boolean[gameData.pics.size];



        for (int i = 0; i < gameData.pics.size; i++) {
            Pic pic = gameData.pics.get(i);
            Texture tex=manager.get(gameData.path+pic.path);
            TextureRegion region = new TextureRegion(tex);
            pics.put(pic.name, region);
            if(pic.spinepath!=null&&!pic.spinepath.equals("")){
                hasspine[i]=true;
            }
        }


        picstatus = new int[numX][];
        // The float cast keeps the half step for an even column count: numX=4, betWidth=100,
        // midX=400 gives -1.5*100+400=250, so columns centre at 250, 350, 450 and 550.
        xs=-(float)(numX-1)/2*betWidth+midX;
        initOverLine();

        for(int i=0;i<numX;++i){
            picstatus[i]=new int[numY];
        }

        xpos=new float[numX];
        // ypos has one more entry than there are rows, one step beyond the last row.
        ypos=new float[numY+1];
        for(int i=0;i<numX;++i){
            // These match the reel column centres: numX=5, betWidth=100, midX=400 gives 200, 300,
            // 400, 500, 600.
            xpos[i]= midX -betWidth*(numX-1)/2f+betWidth*i;
        }
        for(int i=0;i<numY+1;++i){
            ypos[i]= midY -betHeight*(numY-1)/2f+betHeight*i;
        }
    }

    /**
     * Builds one reel column per grid column, betWidth wide and numY rows tall, centred on midY.
     * It runs from the constructor, so an override must not rely on subclass fields, which are not
     * initialised yet.
     */
    protected void initOverLine() {
        overLines = new OverLine[numX];
        for (int i = 0; i < numX; i++) {
            int numY=this.numY;
            overLines[i] = new OverLine(pics, betWidth, betHeight, numY);
            overLines[i].setWidth(betWidth);
            overLines[i].setHeight(betHeight*numY);
            overLines[i].setPosition(xs+i*betWidth, midY, Align.center);
            addActor(overLines[i]);
        }
    }

    @Override
    public void act(float delta) {

        if(state.equals("IDLE")){}
        else if(state.equals("RUNNING")){}
        else if(state.equals("STOPPING")){
            // Every reel must report stopped in the same frame; until then the state stays
            // STOPPING and the check repeats on each act.
            boolean stoped=true;
            for (int i = 0; i < numX; i++) {
                if (!overLines[i].stoped()) {
                    stoped=false;
                    break;
                }
            }
            if(stoped){
                stoped();
            }
        }
        super.act(delta);
    }

    /**
     * Sets IDLE and sends SPINSTOPPED to the CASINOROOT telegraph with no delay; subclasses extend
     * this to remove their overlays.
     */
    protected void stoped(){
        state="IDLE";
        CasinoMessageManager.getInstance().dispatchMessage(0,this,CasinoMessageManager.getTelegraph("CASINOROOT"),"SPINSTOPPED",null);
    }
    /**
     * The three spin-begin messages behave the same. STOP only clears highlights. FORCESTOP leaves
     * the state unchanged, so act still waits for the reels to report stopped. Each SHOW message
     * clears earlier highlights before marking new ones, and SHOWLINE needs an Integer in
     * extraInfo. Unrecognised messages return false.
     */
    @Override
    public boolean handleMessage(Telegram msg) {
        if(msg.message.equals("NORMALSPINBEGIN")){
            reset();
            startrolling();
            return true;

        }else if(msg.message.equals("AUTOSPINBEGIN")){
            reset();
            startrolling();
            return true;

        }else if(msg.message.equals("FREESPINBEGIN")){
            reset();
            startrolling();
            return true;

        }else if(msg.message.equals("STOP")){
            reset();
            return true;

        }else if(msg.message.equals("STARTSTOP")){
            startstop();
            return true;

        }else if(msg.message.equals("FORCESTOP")){
            forcestop();
            return true;

        }else if(msg.message.equals("SHOWALL")){
            reset();
            showall();
            return true;
        }else if(msg.message.equals("SHOWLINE")) {
            reset();
            showline((int)msg.extraInfo);
            return true;
        }else if(msg.message.equals("SHOWBONUS")) {
            reset();
            showBonus();
            return true;
        }else if(msg.message.equals("SHOWSCATTER")) {
            reset();
            showScatter();
            return true;
        }
        return false;
    }

    /**
     * Zeroes every highlight flag and resets each column's reel, so the next SHOW call can mark
     * cells again.
     */
    private void reset() {
        for(int i=0;i<picstatus.length;++i){
            for(int j=0;j<picstatus[i].length;++j){
                picstatus[i][j]=0;
                overLines[i].reset();

            }
        }
    }


    protected void startrolling() {
        for(int i=0;i<numX;++i){
            overLines[i].start();
        }
        state="RUNNING";
    }


    /**
     * Stops are staggered by 0.25 seconds per column from left to right: column 0 after 0.25,
     * column 1 after 0.5, column 4 after 1.25. Each reel gets its column of HistoryData.data.items
     * as its final symbols, so the result must be in place before STARTSTOP.
     */
    private void startstop() {
        final float[] xAdds=new float[numX];
        for(int i=0;i<numX;++i){
            xAdds[i]=0.25f;
            if(i>0){
                xAdds[i]+=xAdds[i-1];
            }
            overLines[i].stopafter(xAdds[i]);
            overLines[i].setFinalShow(HistoryData.data.items[i]);
        }
        state="STOPPING";
    }

    private void forcestop() {
        for(int i=0;i<numX;++i){
            overLines[i].forcestop();
        }
    }

    /**
     * For each winning line, the path gives one row per column and the first nums columns are
     * marked: nums=3 on path 1,0,2 marks (0,1), (1,0) and (2,2). Lines without a path are skipped.
     * Scatter and bonus cells are marked only when there are at least three of them.
     */
    protected void showall() {
        int lineIndex;
        LineResult lineresult;
        IntArray lineShow;
        int showNum;
        for(Integer integer:HistoryData.data.lire.keys()){
            lineIndex=integer;
            lineresult= HistoryData.data.lire.get(lineIndex);
            lineShow=HistoryData.data.casinoCacu.cacuTree.lines.get(lineIndex);
            showNum=lineresult.nums;
            if(lineShow==null){
                continue;
            }
            for(int j=0;j<showNum;++j){
                addAni(j,lineShow.get(j));
            }



        }

        if(HistoryData.data.sps!=null&&HistoryData.data.sps.size>=3){
            for (Position sp:HistoryData.data.sps){
                addAni(sp.x,sp.y);
            }
        }
        if(HistoryData.data.bos!=null&&HistoryData.data.bos.size>=3){
            for (Position sp:HistoryData.data.bos){
                addAni(sp.x,sp.y);
            }
        }
    }
    /**
     * Marks the first nums cells along the chosen line's path, the same way showall treats a
     * single line.
     */
    protected void showline(int lineIndex) {
        LineResult lineresult= HistoryData.data.lire.get(lineIndex);
        IntArray lineShow=HistoryData.data.casinoCacu.cacuTree.lines.get(lineIndex);
        int showNum=lineresult.nums;
        for(int j=0;j<showNum;++j){
            addAni(j,lineShow.get(j));
        }
    }

    private void showBonus() {
        if(HistoryData.data.bos!=null&&HistoryData.data.bos.size>=3){
            for (Position sp:HistoryData.data.bos){
                addAni(sp.x,sp.y);
            }
        }
    }
    private void showScatter() {
        if(HistoryData.data.sps !=null&& HistoryData.data.sps.size>=3){
            for (Position sp: HistoryData.data.sps){
                addAni(sp.x,sp.y);
            }
        }
    }

    /**
     * Item values are 1-based indexes into gameData.pics. An animated symbol is hidden in its reel
     * and a static one is scaled. picstatus makes a repeat call for the same cell, such as from
     * overlapping lines, do nothing until reset.
     */
    protected void addAni(int x,int y) {
        int type=HistoryData.data.items[x][y]-1;
        if(picstatus[x][y]==0){
            if(hasspine[type]){
                overLines[x].hide(y);
            }else {
                overLines[x].scale(y);
            }
            picstatus[x][y]=1;
        }
    }

}
