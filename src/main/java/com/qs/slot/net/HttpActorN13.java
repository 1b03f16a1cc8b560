/*
 * Sends one spin request for this slot game to the server and applies the reply to shared game
 * state. getResult reads the bet and free-spin counters from the HistoryData, DataUser and
 * Rebirth13Data singletons, charges the bet when the spin is not free, posts a JSON "nspin"
 * request and installs a listener. The listener parses the reply, then moves to the app thread
 * through Gdx.app.postRunnable, where onsuccess converts the grid, winning lines and scatter
 * positions with the private helpers and stores them. Each outcome ends in a RESULTRECIEVE or
 * RESULTFAIL message to the CASINOROOT telegraph, except that the first timeout or TLS error
 * resends the request once.
 */
package com.qs.slot.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.qs.cacu2.line.LineResult13;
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
import com.qs.slot2.historydata.Lines13Data;
import com.qs.slot2.historydata.Rebirth13Data;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class HttpActorN13 extends AbstractHttpActor{

  /**
   * Kept in a field so failed() can resend the same request through this same listener.
   */
  private Net.HttpResponseListener httpResponseListener;

  @Override
  public void getResult() {
    // Cleared before every spin; onsuccess sets it to 1 only when the new win qualifies.
    HistoryData.data.bigwin=0;
    // Total stake is the per-line bet at the chosen level times betmulti, e.g. 100 × 25 = 2500;
    // onsuccess recomputes the same product for the big-win test.
    long betmoney=DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti;
    HistoryData.data.lastbet=betmoney;
    if(DataUser.instance.vippoint>0) {
      SG.getSG().platformRelate.doodleRelate.flurry("hauntednight_paid", "spin", ""+DataUser.instance.betlevel[HistoryData.data.betlv]);
    }
    else {
      SG.getSG().platformRelate.doodleRelate.flurry("hauntednight_unpaid", "spin", ""+DataUser.instance.betlevel[HistoryData.data.betlv]);
    }
    int maxbet=0;
    int free=0;
    if(HistoryData.data.betlv>=DataUser.instance.maxbeten) {
      maxbet=1;
    }
    // One remaining free spin is consumed, e.g. freeing 2 and freeleft 3 leave freeleft 2 and send
    // free=2; with freeleft 0 the spin counts as paid.
    if(HistoryData.data.freeing>=1&&HistoryData.data.freeleft>0) {
      HistoryData.data.freeleft--;
      free=HistoryData.data.freeing;
    }
    // An active rebirth round with turns left overrides free with 5 and uses up one turn, which
    // also skips the coin charge below.
    if(Rebirth13Data.data.rebirth.equals("REBIRTH")&&Rebirth13Data.data.timeleft>0) {
      Rebirth13Data.data.timeleft--;
      free=5;
    }
    // The charge is taken locally before the request is sent, and only when free is still 0 after
    // both checks above.
    if(free==0) {
      HistoryData.data.flyexp=true;
      DataUser.instance.coin-=betmoney;
    }
    // free and maxbet are reassigned above, so final copies are needed for the anonymous
    // initializer to capture.
    final int finalFree = free;
    final int finalMaxbet = maxbet;
    // The double-brace puts run once at construction, so the request holds a snapshot, including
    // timeleft after its decrement.
    PythonDict dict=new PythonDict() {{
      put("method", "nspin");
      put("id",DataUser.instance.uuid);
      put("free", finalFree);
      put("gameid",HistoryData.data.gameid);
      put("special", HttpActorN13.this.special);
      put("special2", HttpActorN13.this.special2);
      put("betperline",DataUser.instance.betlevel[HistoryData.data.betlv]);
      put("bet", betmoney);
      put("maxbet", finalMaxbet);
      put("oldbonus",Rebirth13Data.data.oldbonus);
      put("timeleft",Rebirth13Data.data.timeleft);
      put("major",SlotVersion.MAJOR);
      put("minor",SlotVersion.MINOR);
      put("revision",SlotVersion.REVISION);}};
    // Reset after being copied so it applies to this spin only; special2 keeps its value.
    special=0;
      
    Net.HttpRequest request=new Net.HttpRequest(Net.HttpMethods.POST);
    String json=this.json.toJson(dict);
    Gdx.app.debug("SPIN", json);
    request.setContent(json);
    NetFactory.setUrl(request,7500,15000);
    
    httpResponseListener=new Net.HttpResponseListener() {

      @Override
      public void handleHttpResponse(final Net.HttpResponse httpResponse) {
        final String result=httpResponse.getResultAsString();
        System.out.println(result);
        // Parsing runs on the thread that delivers the response; only the state changes are posted
        // to the app thread.
        final PythonDict resdict=HttpActorN13.this.json.fromJson(PythonDict.class, result);
        final String status=(String)resdict.get("status");
        Gdx.app.postRunnable(new Runnable() {
          @Override
          public void run() {
            // A status other than success is handled as a failure.
            if(status.equals("success")) {
              try {
                // Any exception while applying the reply, such as a missing "table" or a
                // non-numeric line key, goes to failed() and ends as RESULTFAIL.
                onsuccess(resdict);
              } catch (Exception e) {
                failed(e);
              }
            }
            else {
              String info=PythonDictMapper.getString(resdict, "info", "");
              Exception e=new Exception(info);
              failed(e);
            }
          }
        });
      }

      @Override
      public void failed(final Throwable t) {
        t.printStackTrace();
        // May run on the network thread or, after an onsuccess error, on the app thread.
        SG.getCrashHandler().writeToFile2(t);
        Gdx.app.postRunnable(new Runnable() {
          @Override
          public void run() {
            // on a timeout or TLS failure, retry once through the fallback site
            if(t instanceof SocketTimeoutException||t instanceof SSLHandshakeException||t instanceof SSLProtocolException) {
              // uselowsite is static in NetFactory and SG's shared normalnet is replaced, so later
              // spins also use the fallback network and any further timeout fails at once.
              if(!NetFactory.uselowsite) {
                NetFactory.uselowsite=true;
                NetFactory.uselownet=true;
                SG.getSG().normalnet=NetFactory.createImpl(1);
                NetFactory.setUrl(request,0,7500);
                // The same listener handles the resent reply exactly like the first one.
                SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
              }
              else {
                CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN13.this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTFAIL",t.getMessage());
              }
            }
            else {
              CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN13.this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTFAIL",t.getMessage());
            }
          }
        });
      }

      @Override
      public void cancelled() {
        Gdx.app.postRunnable(new Runnable() {
          @Override
          public void run() {
            CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN13.this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTFAIL","cancell");
          }
        });
      }
    };
    SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
  }

  /**
   * Runs on the app thread; all results are stored before RESULTRECIEVE is dispatched, so
   * receivers of that message see the whole spin.
   */
  protected void onsuccess(PythonDict dict) {
    PythonArray tablelist=(PythonArray)dict.get("table");
    HistoryData.data.items=arrayToTable(tablelist);
    PythonDict linelist=(PythonDict)dict.get("lines");
    Lines13Data.data.lire=dictToLines(linelist);
    HistoryData.data.moneyWin=PythonDictMapper.getLong(dict, "moneywin",0L);
    // Wins accumulate in totalWin only during free rounds; a paid-spin win stays in moneyWin
    // alone.
    if(HistoryData.data.freeing>=1) {
      HistoryData.data.totalWin+=HistoryData.data.moneyWin;
    }
    PythonArray scatterlist=(PythonArray)dict.get("scatter");
    HistoryData.data.sps=arrayToScatter(scatterlist);
    // Three or more scatter cells start the scatter feature, e.g. 4 cells set gotoscatter 1 and
    // scatter 4; fewer leave both fields as they were.
    if(HistoryData.data.sps.size>=3) {
      HistoryData.data.gotoscatter=1;
      HistoryData.data.scatter=HistoryData.data.sps.size;
    }
    for(LineResult13 p:Lines13Data.data.lire.values()) {
      System.out.println(p);
    }
    PythonDict updateinfo=(PythonDict)dict.get("updateinfo");
    DataUser.instance.updateInfo2(updateinfo);
    HistoryData.data.leveltag=PythonDictMapper.getInteger(dict, "leveltag", 0);
    HistoryData.data.levelup=PythonDictMapper.getLong(dict, "levelup",0L);
    // Receives the grid stored above, so it must come after items is replaced.
    Rebirth13Data.data.checkbonus(HistoryData.data.items);
    if(BigWinUtils.isBigwin(DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti, HistoryData.data.moneyWin)) {
      HistoryData.data.bigwin=1;
    }
    CasinoMessageManager.getInstance().dispatchMessage(0.5f, this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTRECIEVE",3);
  }

  /**
   * Builds a possibly jagged grid row by row, e.g. [[1,2],[3,4,5]] gives table[1][2]=5;
   * Number.intValue drops any fraction.
   */
  private int[][] arrayToTable(PythonArray list) {
    int[][] table=new int[list.size][];
    for(int i=0;i<list.size;i++) {
      PythonArray list2=(PythonArray) list.get(i);
      table[i]=new int[list2.size];
      for(int j=0;j<list2.size;j++) {
        table[i][j]=((Number)list2.get(j)).intValue();
      }
    }
    return table;
  }
  
  /**
   * Missing type, nums, payrate or multi default to 1; e.g. server line "3" is stored under key 2.
   */
  private ArrayMap<Integer, LineResult13> dictToLines(PythonDict dict) {
    ArrayMap<Integer, LineResult13> lines=new ArrayMap<Integer, LineResult13>();
    for(String key:dict.keys().toArray()){
      // server line numbers are 1-based
      int realkey=Integer.parseInt(key)-1;
      PythonDict item=(PythonDict)dict.get(key);
      LineResult13 res=new LineResult13();
      res.type=PythonDictMapper.getInteger(item, "type", 1);
      res.nums=PythonDictMapper.getInteger(item, "nums", 1);
      res.payrate=PythonDictMapper.getInteger(item, "payrate", 1);
      res.multi=PythonDictMapper.getInteger(item, "multi", 1);
      PythonArray dicts=(PythonArray)item.get("pics");
      res.pics=arrayToPics(dicts);
      lines.put(realkey, res);
    }
    return lines;
  }
  
  /**
   * Order follows the server array; a missing x or y becomes 0.
   */
  private Array<Position> arrayToPics(PythonArray array) {
    Array<Position> pics=new Array<Position>();
    for(int i=0;i<array.size;i++) {
      PythonDict dict=(PythonDict)array.get(i);
      int x=PythonDictMapper.getInteger(dict, "x", 0);
      int y=PythonDictMapper.getInteger(dict, "y", 0);
      pics.add(new Position(x,y));
    }
    return pics;
  }
  
  /**
   * Same conversion as arrayToPics; the size of the result drives the scatter check in onsuccess.
   */
  private Array<Position> arrayToScatter(PythonArray array) {
    Array<Position> pos=new Array<Position>();
    for(int i=0;i<array.size;i++) {
      PythonDict dict=(PythonDict)array.get(i);
      int x=PythonDictMapper.getInteger(dict, "x", 0);
      int y=PythonDictMapper.getInteger(dict, "y", 0);
      pos.add(new Position(x,y));
    }
    return pos;
  }
}
