/*
 * Sends one spin request to the game server and writes the reply into the shared HistoryData.data
 * and DataUser.instance state. getResult charges the bet unless a free spin is running, builds the
 * request parameters and posts them through SG.getSG().normalnet. The listener is kept in a field
 * so that the same request and listener can be resent once over a fallback network. The reply JSON
 * is parsed in the listener callback, and every state change runs later through
 * Gdx.app.postRunnable. There onsuccess converts the table, lines, bonus and scatter data and
 * dispatches RESULTRECIEVE to CASINOROOT, and each failure path dispatches RESULTFAIL instead.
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

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class HttpActorN extends AbstractHttpActor {

    /**
     * Stored as a field because failed resends the same request with this very listener after
     * switching networks, so a reply to the retry is handled the same way.
     */
    private Net.HttpResponseListener httpResponseListener;

    @Override
    public void getResult() {
        // Cleared at the start of every spin; only onsuccess sets it back to 1, when
        // BigWinUtils.isBigwin accepts the win.
        HistoryData.data.bigwin = 0;

        //处理bet显示和金钱,倍率同步
        long betmoney = DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;
        // The total bet is the per-line amount times the multiplier; for example a betlevel entry
        // of 100 with betmulti 20 gives 2000.
        HistoryData.data.lastbet = betmoney;

        // The analytics event name depends only on whether vippoint is positive, and the per-line
        // bet is sent as a string.
        if(DataUser.instance.vippoint>0){
            SG.getSG().platformRelate.doodleRelate.flurry("hauntednight_paid","spin",DataUser.instance.betlevel[HistoryData.data.betlv]+"");
        }else {
            SG.getSG().platformRelate.doodleRelate.flurry("hauntednight_unpaid","spin",DataUser.instance.betlevel[HistoryData.data.betlv]+"");
        }

        // Coins are taken locally only on paid spins; while freeing is 1 nothing is charged and
        // flyexp is left as it was.
        if (HistoryData.data.freeing == 0) {
            HistoryData.data.flyexp = true;
            DataUser.instance.coin -= betmoney;
        }

        // Sent as 1 when the chosen bet level is at or above maxbeten, otherwise 0.
        int maxbet = HistoryData.data.betlv >= DataUser.instance.maxbeten? 1:0;
        int free;
        // Each free spin uses up one freeleft count and is sent as free=1. If freeing is 1 but
        // freeleft is already 0, the request goes out with free=0, yet the coin charge above was
        // still skipped.
        if(HistoryData.data.freeing == 1&&HistoryData.data.freeleft>0){
            HistoryData.data.freeleft--;
            free = HistoryData.data.freeing;
        }else {
            free = 0;
        }

        // The anonymous subclass fills the dict in an instance initializer, so free, betmoney and
        // maxbet must stay effectively final, and special and special2 are read at this point.
        final PythonDict params = new PythonDict() {
            {
                put("method", "nspin");
                put("id", DataUser.instance.uuid);
                put("free", free);
                put("gameid", HistoryData.data.gameid);
                put("special", special);
                put("special2", special2);
                put("betperline", DataUser.instance.betlevel[HistoryData.data.betlv]);
                put("bet", betmoney);
                put("maxbet", maxbet);
                put("major", SlotVersion.MAJOR);
                put("minor", SlotVersion.MINOR);
                put("revision", SlotVersion.REVISION);
            }
        };

        // special is cleared only after it was copied into params, so a value set before a spin
        // applies to that one spin; special2 is not cleared.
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
                final PythonDict dict = HttpActorN.this.json.fromJson(PythonDict.class, response);
                final String status = (String) dict.get("status");
                //根据返回值更新数据
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A status other than success is handled as a failure. Any exception
                        // while applying a success reply goes to failed. Because it is neither a
                        // timeout nor an SSL error, it ends in RESULTFAIL.
                        if (status.equals("success")) {
                            try {
                                onsuccess(dict);
                            } catch (Exception e) {
                                failed(e);
                            }
                        } else {
                            // A non-success reply becomes an Exception that carries the server's
                            // info text, or an empty string if there is none. failed then reports
                            // that text in RESULTFAIL.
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
                        // There is only one retry. The first timeout or SSL handshake or protocol
                        // error, while uselowsite is still false, switches to network impl 1 and
                        // resends. Because uselowsite is then true, a second such error falls
                        // through to RESULTFAIL. These NetFactory flags are static, so the switch
                        // also holds for later spins.
                        if((throwable instanceof SocketTimeoutException || throwable instanceof SSLHandshakeException
                                || throwable instanceof SSLProtocolException)
                                &&!NetFactory.uselowsite){
                            NetFactory.uselowsite = true;
                            NetFactory.uselownet = true;
                            SG.getSG().normalnet = NetFactory.createImpl(1);
                            NetFactory.setUrl(request,0,7500);
                            SG.getSG().normalnet.sendHttpRequest(request,httpResponseListener);
                        }else {
                            CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN.this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTFAIL", throwable.getMessage());
                        }
                    }
                });
            }

            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled request is reported to CASINOROOT through the same
                        // RESULTFAIL message, with the text "cancell".
                        CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN.this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTFAIL", "cancell");
                    }
                });
            }
        };
        SG.getSG().normalnet.sendHttpRequest(request,httpResponseListener);
    }

    /**
     * Applies a success reply. table, lines, bonus and scatter are cast and read directly, so if
     * one is absent an exception is thrown, which getResult's runnable routes to failed. Scalar
     * fields fall back to the PythonDictMapper defaults.
     */
    protected void onsuccess(PythonDict dict) {

        //解析图标的数据
        final PythonArray table = (PythonArray)dict.get("table");
        HistoryData.data.items = arrayToTable(table);

        //解析得分线
        final PythonDict lines = (PythonDict)dict.get("lines");
        HistoryData.data.lire = dictToLines(lines);

        HistoryData.data.moneyWin = PythonDictMapper.getLong(dict,"moneywin",0L);

        if(HistoryData.data.freeing==1){
            // Wins add up in totalWin only during free spins; on paid spins totalWin is left
            // untouched.
            HistoryData.data.totalWin += HistoryData.data.moneyWin;
        }

        //解析bonus
        final PythonArray bonus = (PythonArray)dict.get("bonus");
        HistoryData.data.bos = arrayToBonus(bonus);

        // Three or more bonus positions start the bonus. With four positions, for example,
        // gotobonus becomes 1 and bonusnum 4. With fewer, both keep their previous values.
        if(HistoryData.data.bos.size>=3){
            HistoryData.data.gotobonus = 1;
            HistoryData.data.bonusnum = HistoryData.data.bos.size;
        }

        //解析scatter
        final PythonArray scatter = (PythonArray)dict.get("scatter");
        HistoryData.data.sps = arrayToScatter(scatter);

        // Same threshold as the bonus: three or more scatter positions set gotoscatter and store
        // their count.
        if((HistoryData.data.sps.size>=3)){
            HistoryData.data.gotoscatter = 1;
            HistoryData.data.scatter = HistoryData.data.sps.size;
        }

        for (LineResult l:HistoryData.data.lire.values()){
            System.out.println(l);
        }

        final PythonDict up = (PythonDict)dict.get("updateinfo");
        DataUser.instance.updateInfo2(up);

        HistoryData.data.leveltag = PythonDictMapper.getInteger(dict,"leveltag",0);
        HistoryData.data.levelup = PythonDictMapper.getLong(dict,"levelup",0L);

        // The bet is computed again from betlv and betmulti instead of being read from lastbet.
        if(BigWinUtils.isBigwin(DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti,
                HistoryData.data.moneyWin)){
            HistoryData.data.bigwin = 1;
        }

        // Dispatched only after all reply data is stored, so the receiver sees a complete result;
        // the payload 3 goes with the message.
        CasinoMessageManager.getInstance().dispatchMessage(0.5f,this,CasinoMessageManager.getTelegraph("CASINOROOT"),"RESULTRECIEVE",3);
    }

    /**
     * Rows may differ in length because each row is sized from its own array. A numeric cell is
     * truncated by intValue, for example 7.0 becomes 7.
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
     * Server keys are 1-based line numbers and are stored at key minus 1, so "1" becomes 0. A key
     * that is not numeric throws NumberFormatException. type, nums and payrate default to 1 when
     * missing.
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
     * Each entry is a dict with x and y, and each missing coordinate defaults to 0. Order follows
     * the server array.
     */
    private Array<Position> arrayToBonus(PythonArray bonus){
        Array<Position> bonusarray = new Array<Position>();
        for(int j = 0;j<bonus.size;j++){
            final PythonDict bon = (PythonDict)bonus.get(j);
            int x = PythonDictMapper.getInteger(bon,"x",0);
            int y = PythonDictMapper.getInteger(bon,"y",0);
            bonusarray.add(new Position(x,y));
        }
        return bonusarray;
    }

    /**
     * Converted the same way as bonus entries: x and y default to 0 and the server order is kept.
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
