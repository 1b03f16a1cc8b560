/*
 * Requests one spin from the server for the current bet and copies the reply into the global spin
 * state the game reads. getResult charges the bet on paid spins, claims a free spin when one is
 * available, posts the JSON body and installs a listener. The listener runs all handling on the
 * render thread. onsuccess fills HistoryData.data with the reel table, winning lines, win, bonus
 * and scatter positions and level info, then signals RESULTRECIEVE to CASINOROOT. Failures end in
 * RESULTFAIL unless a timeout or SSL error triggers a resend over the low site.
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

public class HttpActorN6 extends AbstractHttpActor {
	@Override
	public void getResult() {
		// Reset before the request so a stale big-win flag from the previous spin is never shown;
		// onsuccess raises it again if this win qualifies.
		HistoryData.data.bigwin = 0;
		// The stake is the per-line bet times the machine's multiplier: betlevel 40 with betmulti
		// 20 gives 800. onsuccess recomputes this product for the big-win test.
		final long betmoney = DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti; 
		HistoryData.data.lastbet = betmoney;
		// The spin event is tagged paid or unpaid by whether vippoint is above zero, and carries
		// the per-line bet.
		if(DataUser.instance.vippoint>0)
		{
			SG.getSG().platformRelate.doodleRelate.flurry("pirateslostlegacy_paid","spin",""+DataUser.instance.betlevel[HistoryData.data.betlv]);
		}
		else
		{
			SG.getSG().platformRelate.doodleRelate.flurry("pirateslostlegacy_unpaid","spin",""+DataUser.instance.betlevel[HistoryData.data.betlv]);
		}
		// Only a spin outside free mode, with freeing 0, deducts coins.
		if(HistoryData.data.freeing==0){
			HistoryData.data.flyexp=true;
			DataUser.instance.coin-=betmoney;
		}
		// Sends maxbet 1 when the selected bet index is at or beyond maxbeten, otherwise 0.
		final int maxbet = HistoryData.data.betlv>=DataUser.instance.maxbeten ? 1 : 0;
		final int finalFree;
		// Any positive freeing value claims a free spin while freeleft is above 0, and that value
		// is what the server receives. With freeing 2 and freeleft 5, free is sent as 2 and
		// freeleft becomes 4. With freeleft 0, free is sent as 0.
		if(HistoryData.data.freeing>=1&&HistoryData.data.freeleft>0){
			HistoryData.data.freeleft--;
			finalFree = HistoryData.data.freeing;
		}
		else
			finalFree = 0;

		// The anonymous subclass fills itself in an instance initializer, capturing special and
		// special2 as they are now.
		PythonDict body = new PythonDict(){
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
				put("major", SlotVersion.MAJOR);
				put("minor", SlotVersion.MINOR);
				put("revision", SlotVersion.REVISION);
			}
		};
		// Cleared after being copied into the body, so only this request carries the current
		// special value.
		special=0;

		final Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		String jsonstring = json.toJson(body);
		Gdx.app.debug("SPIN", jsonstring);
		request.setContent(jsonstring);
		NetFactory.setUrl(request,7500,15000);

		// Stored in a field so failed can resend the identical request through this same listener.
		httpResponseListener = new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String responseString = httpResponse.getResultAsString();
				System.out.println(responseString);
				// Parsing happens on the network thread; the decision and all state updates are
				// posted to the render thread.
				final PythonDict resdict = json.fromJson(PythonDict.class, responseString);
				final String status = (String) resdict.get("status");
				Gdx.app.postRunnable(new Runnable(){
					@Override
					public void run() {
						if(status.equals("success")){
							// Any exception from onsuccess, such as a missing key or a bad cast,
							// is sent to failed rather than thrown from the runnable.
							try{
								onsuccess(resdict);
							}catch(Exception e){
								failed(e);
							}
						}
						else {
							// A status other than success is turned into an exception carrying the
							// server's "info" message, or empty text if it is absent.
							String reason = PythonDictMapper.getString(resdict, "info", "");
							Exception e = new Exception(reason);
							failed(e);
						}
					}
				});
			}

			@Override
			public void failed(final Throwable t) {
				t.printStackTrace();
				SG.getCrashHandler().writeToFile2(t);
				Gdx.app.postRunnable(new Runnable(){
					@Override
					public void run() {
						// on a network timeout or SSL failure, retry once over the low site
						if( (t instanceof SocketTimeoutException 
								|| t instanceof SSLHandshakeException
								|| t instanceof SSLProtocolException)
								&& !NetFactory.uselowsite){
							// These flags and the new normalnet affect every later request. Once
							// uselowsite is true, timeouts and SSL errors no longer resend and
							// fall to RESULTFAIL.
							NetFactory.uselowsite = true;
							NetFactory.uselownet = true;
							SG.getSG().normalnet = NetFactory.createImpl(1);
							NetFactory.setUrl(request, 0, 7500);
							SG.getSG().normalnet.sendHttpRequest(request,httpResponseListener);
						}
						else
						CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN6.this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTFAIL", t.getMessage());
					}
				});
			}

			@Override
			public void cancelled() {
				Gdx.app.postRunnable(new Runnable(){
					@Override
					public void run() {
						// A cancelled request is reported as RESULTFAIL with a fixed message.
						CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN6.this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTFAIL", "cancel");						
					}
				});
			}
		};
		SG.getSG().normalnet.sendHttpRequest(request,httpResponseListener); 
	}

	
	/**
	 * Called on the render thread and assumes the reply has table, lines, bonus, scatter and
	 * updateinfo. A missing entry causes an exception that the caller turns into a failure.
	 */
	protected void onsuccess(PythonDict resdict) {
		PythonArray arrt = (PythonArray) resdict.get("table");

		HistoryData.data.items = this.arrayToTable(arrt);
		PythonDict arradict = (PythonDict) resdict.get("lines");
		HistoryData.data.lire = this.dictToLines(arradict);
		HistoryData.data.moneyWin = PythonDictMapper.getLong(resdict, "moneywin", 0);
		// Wins during any free-spin mode accumulate into totalWin.
		if(HistoryData.data.freeing>=1)
			HistoryData.data.totalWin+=HistoryData.data.moneyWin;
		PythonArray arrb = (PythonArray) resdict.get("bonus");
		HistoryData.data.bos = this.arrayToBonus(arrb);
		// Three or more bonus positions set gotobonus and store how many there were.
		if(HistoryData.data.bos.size>=3){
			HistoryData.data.gotobonus=1;
			HistoryData.data.bonusnum = HistoryData.data.bos.size;
		}

		PythonArray arrs = (PythonArray) resdict.get("scatter");
		HistoryData.data.sps = this.arrayToScatter(arrs);
		// Three or more scatter positions set gotoscatter and store the count in scatter; this
		// check is independent of the bonus check, so both can be set.
		if(HistoryData.data.sps.size>=3){
			HistoryData.data.gotoscatter= 1;
			HistoryData.data.scatter = HistoryData.data.sps.size;
		}
		for(LineResult lr: HistoryData.data.lire.values()){
			System.out.println(lr);
		}
		PythonDict updateinfo = (PythonDict) resdict.get("updateinfo");
		DataUser.instance.updateInfo2(updateinfo);
		HistoryData.data.leveltag = PythonDictMapper.getInteger(resdict, "leveltag", 0);
		HistoryData.data.levelup = PythonDictMapper.getLong(resdict, "levelup", 0);
		long cost=DataUser.instance.betlevel[HistoryData.data.betlv]*HistoryData.data.casinoCacu.cacuTree.betmulti;
		if(BigWinUtils.isBigwin(cost,HistoryData.data.moneyWin))
		{
			HistoryData.data.bigwin=1;
		}
		// Sent only after all state is written, so handlers read the finished result.
		CasinoMessageManager.getInstance().dispatchMessage(0.5f, this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTRECIEVE", 3);
	}

	private int[][] arrayToTable(PythonArray arr){
		// Rows are sized one by one, so the table may be jagged if the server sends uneven reels.
		// Values are truncated to int through Number.intValue.
		int table[][] = new int[arr.size][];
		for(int i=0;i<arr.size;i++){
			PythonArray arr2 = (PythonArray) arr.get(i);
			table[i] = new int[arr2.size];
			for(int j=0;j<arr2.size;j++){
				Number num = (Number) arr2.get(j);
				table[i][j] = num.intValue();
			}
		}
		return table;
	}

	private ArrayMap<Integer,LineResult> dictToLines(PythonDict dict){
		ArrayMap<Integer,LineResult> arrMap = new ArrayMap<Integer, LineResult>();
		for(String skey : dict.keys().toArray()){
			// Line ids arrive 1-based as strings, so "3" maps to index 2. A non-numeric id throws
			// NumberFormatException, which ends in failed.
			int key = Integer.parseInt(skey)-1;
			PythonDict linedict = (PythonDict) dict.get(skey);
			LineResult lineResult = new LineResult();
			// A field the server leaves out defaults to 1.
			lineResult.type = PythonDictMapper.getInteger(linedict, "type", 1);
			lineResult.nums = PythonDictMapper.getInteger(linedict, "nums", 1);
			lineResult.payrate = PythonDictMapper.getInteger(linedict, "payrate", 1);
			arrMap.put(key, lineResult);
		}
		return arrMap;
	}

	private Array<Position> arrayToBonus(PythonArray arr){
		Array<Position> result = new Array<Position>();
		for(int i=0;i<arr.size;i++){
			PythonDict dict = (PythonDict) arr.get(i);
			// Missing x or y default to 0.
			int x = PythonDictMapper.getInteger(dict, "x", 0);
			int y = PythonDictMapper.getInteger(dict, "y", 0);
			Position pos = new Position(x, y);
			result.add(pos);
		}
		return result;
	}
	
	private Array<Position> arrayToScatter(PythonArray arr){
		Array<Position> result = new Array<Position>();
		for(int i=0;i<arr.size;i++){
			PythonDict dict = (PythonDict) arr.get(i);
			// Same mapping as for bonus positions: each entry's x and y, defaulting to 0.
			int x = PythonDictMapper.getInteger(dict, "x", 0);
			int y = PythonDictMapper.getInteger(dict, "y", 0);
			Position pos = new Position(x, y);
			result.add(pos);
		}
		return result;
	}
	
	private Net.HttpResponseListener httpResponseListener;
}
