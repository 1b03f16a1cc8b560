/*
 * Sends one spin request to the game server, with respin state added, and writes the reply into
 * HistoryData.data, DataUser.instance and Respin10Data.data. getResult charges the bet only on a
 * spin that is neither free nor a respin, sends free=2 during a respin together with oldwild, and
 * posts the request through SG.getSG().normalnet. The reply is applied on the application thread
 * by onsuccess, which stores the reel table, lines and scatter data. It then starts, continues or
 * ends the respin depending on the top-left cell and on Respin10Data.hasnewwild. Results and
 * failures reach CASINOROOT as RESULTRECIEVE or RESULTFAIL after 0.5 seconds.
 */
package com.qs.slot.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.qs.cacu2.line.LineResult;
import com.qs.cacu2.line.Position;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataUser;
import com.qs.slot.net2.NetFactory;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Respin10Data;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class HttpActorN10 extends AbstractHttpActor {

    /**
     * Stored as a field so that failed can resend the same request with this listener once over
     * the fallback network.
     */
    private Net.HttpResponseListener httpResponseListener;

    @Override
    public void getResult() {
        // Cleared for each spin and set again only by onsuccess after the big-win check.
        HistoryData.data.bigwin = 0;

        //处理bet显示和金钱,倍率同步
        long betmoney = DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;
        HistoryData.data.lastbet = betmoney;

        // The analytics event name depends only on whether vippoint is positive.
        if(DataUser.instance.vippoint>0){
            SG.getSG().platformRelate.doodleRelate.flurry("mylittleunicorn_paid","spin",DataUser.instance.betlevel[HistoryData.data.betlv]+"");
        }else {
            SG.getSG().platformRelate.doodleRelate.flurry("mylittleunicorn_unpaid","spin",DataUser.instance.betlevel[HistoryData.data.betlv]+"");
        }

        // Coins are charged locally only when neither a free spin nor a respin is running; a
        // respin costs nothing.
        if (HistoryData.data.freeing == 0 && !Respin10Data.data.respin.equals("RESPIN")) {
            HistoryData.data.flyexp = true;
            DataUser.instance.coin -= betmoney;
        }

        int maxbet = HistoryData.data.betlv >= DataUser.instance.maxbeten? 1:0;
        int free;
        // A free spin uses up one freeleft count. If freeleft is already 0, free stays 0 even
        // though freeing is 1.
        if(HistoryData.data.freeing == 1&&HistoryData.data.freeleft>0){
            HistoryData.data.freeleft--;
            free = HistoryData.data.freeing;
        }else {
            free = 0;
        }
        // A respin overrides free with 2. The freeleft decrement above still happens, so with
        // freeing 1, freeleft 3 and respin "RESPIN", freeleft drops to 2 and the request carries
        // free=2.
        int finalFree = Respin10Data.data.respin.equals("RESPIN") ? 2 : free;

        final PythonDict params = new PythonDict() {
            {
                put("method", "nspin");
                put("id", DataUser.instance.uuid);
                put("free", finalFree);
                put("gameid", HistoryData.data.gameid);
                put("special", special);
                put("special2", special2);
                put("betperline", DataUser.instance.betlevel[HistoryData.data.betlv]);
                put("bet", betmoney);
                put("maxbet", maxbet);
                // oldwild is read from Respin10Data when params is built and sent to the server
                // unchanged.
                put("oldwild", Respin10Data.data.oldwild);
                put("major", SlotVersion.MAJOR);
                put("minor", SlotVersion.MINOR);
                put("revision", SlotVersion.REVISION);
            }
        };

        // Cleared after it was copied into params, so it applies to this spin only; special2
        // stays.
        special = 0;

        final Net.HttpRequest request = new Net.HttpRequest("POST");
        String json = this.json.toJson(params);
        Gdx.app.debug("SPIN",json);
        request.setContent(json);
        // The first attempt passes 7500 and 15000 to NetFactory.setUrl, and the retry in failed
        // passes 0 and 7500.
        NetFactory.setUrl(request,7500,15000);

        httpResponseListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String response = httpResponse.getResultAsString();
                System.out.println(response);
                final PythonDict dict = HttpActorN10.this.json.fromJson(PythonDict.class, response);
                final String status = (String) dict.get("status");
                //根据返回值更新数据
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A status other than success is handled as a failure. An exception
                        // while applying the reply, including one from the respin checks, ends in
                        // failed.
                        if (status.equals("success")) {
                            try {
                                onsuccess(dict);
                            } catch (Exception e) {
                                failed(e);
                            }
                        } else {
                            // A non-success reply becomes an Exception with the server's info
                            // text, or an empty one, which failed sends on as RESULTFAIL.
                            final String info = PythonDictMapper.getString(dict,"info","");
                            Exception exception = new Exception(info);
                            failed(exception);
                        }
                    }
                });
            }

            @Override
            public void failed(final Throwable throwable) {

                throwable.printStackTrace();
                SG.getCrashHandler().writeToFile2(throwable);

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first timeout or SSL handshake or protocol error retries on
                        // network impl 1. After that uselowsite is true, so any later error,
                        // including one on the retry, dispatches RESULTFAIL.
                        if((throwable instanceof SocketTimeoutException || throwable instanceof SSLHandshakeException
                                || throwable instanceof SSLProtocolException)
                                &&!NetFactory.uselowsite){
                            NetFactory.uselowsite = true;
                            NetFactory.uselownet = true;
                            SG.getSG().normalnet = NetFactory.createImpl(1);
                            NetFactory.setUrl(request,0,7500);
                            SG.getSG().normalnet.sendHttpRequest(request,httpResponseListener);
                        }else {
                            CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN10.this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTFAIL", throwable.getMessage());
                        }
                    }
                });
            }

            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled request is reported through RESULTFAIL with the text
                        // "cancell".
                        CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN10.this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTFAIL", "cancell");
                    }
                });
            }
        };
        SG.getSG().normalnet.sendHttpRequest(request,httpResponseListener);
    }

    /**
     * table, lines and scatter are cast and read directly, so a missing one throws, and the
     * caller's runnable sends the error to failed. An empty table makes the items[0][0] check
     * below throw in the same way.
     */
    protected void onsuccess(PythonDict dict) {

        //解析图标的数据
        final PythonArray table = (PythonArray)dict.get("table");
        HistoryData.data.items = arrayToTable(table);

        //解析得分线
        final PythonDict lines = (PythonDict)dict.get("lines");
        HistoryData.data.lire = dictToLines(lines);

        HistoryData.data.moneyWin = PythonDictMapper.getLong(dict,"moneywin",0L);

        // Wins add up in totalWin only during free spins.
        if(HistoryData.data.freeing==1){
            HistoryData.data.totalWin += HistoryData.data.moneyWin;
        }


        //解析scatter
        final PythonArray scatter = (PythonArray)dict.get("scatter");
        HistoryData.data.sps = arrayToScatter(scatter);

        // Three or more scatter positions set gotoscatter and store their count; with fewer, both
        // keep their previous values.
        if((HistoryData.data.sps.size>=3)){
            HistoryData.data.gotoscatter = 1;
            HistoryData.data.scatter = HistoryData.data.sps.size;
        }

        final PythonDict up = (PythonDict)dict.get("updateinfo");
        DataUser.instance.updateInfo2(up);

        HistoryData.data.leveltag = PythonDictMapper.getInteger(dict,"leveltag",0);
        HistoryData.data.levelup = PythonDictMapper.getLong(dict,"levelup",0L);

        // The respin logic runs only when the top-left cell is 11; otherwise Respin10Data is left
        // unchanged. During a respin, the respin goes on only while hasnewwild returns true and is
        // reset when it returns false. Outside a respin, hasnewwild is called for its effect on
        // Respin10Data, its result is ignored, and respin becomes "RESPIN".
        if(HistoryData.data.items[0][0]==11){
            if(Respin10Data.data.respin.equals("RESPIN")){
                if(!Respin10Data.data.hasnewwild(HistoryData.data.items)){
                    Respin10Data.data.reset();
                }
            }else{
                Respin10Data.data.hasnewwild(HistoryData.data.items);
                Respin10Data.data.respin = "RESPIN";
            }
        }

        // The bet is recomputed from betlv and betmulti instead of being read from lastbet.
        if(BigWinUtils.isBigwin(DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti,
                HistoryData.data.moneyWin)){
            HistoryData.data.bigwin = 1;
        }

        // Sent after the reply and the respin state are both stored, so the receiver sees the
        // updated respin state.
        CasinoMessageManager.getInstance().dispatchMessage(0.5f,this,CasinoMessageManager.getTelegraph("CASINOROOT"),"RESULTRECIEVE",3);
    }

    /**
     * Each row is sized from its own array, and numeric cells are truncated by intValue.
     */
    private int[][] arrayToTable(PythonArray table){
        int[][] retable = new int[table.size][];

        for(int i = 0;i<table.size;i++){
            PythonArray min = (PythonArray)table.get(i);
            retable[i] = new int[min.size];
            for(int j = 0;j<min.size;j++){
                int num = ((Number)min.get(j)).intValue();
                retable[i][j] = num;
            }
        }
        return retable;
    }

    /**
     * Keys are 1-based line numbers stored at key minus 1. A key that is not numeric throws
     * NumberFormatException, and missing type, nums and payrate default to 1.
     */
    private ArrayMap<Integer,LineResult> dictToLines(PythonDict lines){
        ArrayMap<Integer,LineResult> lire = new ArrayMap<Integer, LineResult>();
        for(String key:lines.keys().toArray()){
            int linenum = Integer.parseInt(key)-1;
            final PythonDict lineitem = (PythonDict)lines.get(key);
            LineResult lr = new LineResult();
            lr.type = PythonDictMapper.getInteger(lineitem,"type",1);
            lr.nums = PythonDictMapper.getInteger(lineitem,"nums",1);
            lr.payrate = PythonDictMapper.getInteger(lineitem,"payrate",1);

            lire.put(linenum,lr);
        }

        return lire;
    }

    /**
     * Each entry gives x and y, each defaulting to 0, and the server order is kept.
     */
    private Array<Position> arrayToScatter(PythonArray scatter){
        Array<Position> scatterarray = new Array<Position>();
        for(int j = 0;j<scatter.size;j++){
            final PythonDict sca = (PythonDict)scatter.get(j);
            int x = PythonDictMapper.getInteger(sca,"x",0);
            int y = PythonDictMapper.getInteger(sca,"y",0);
            scatterarray.add(new Position(x,y));
        }
        return scatterarray;
    }
}
