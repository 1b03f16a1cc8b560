/*
 * Requests one spin from the server and writes the result into shared game state. getResult takes
 * the bet from the coin balance on paid spins, sends an nspin request, and keeps its listener so a
 * resend can reuse it. Replies are processed on the application thread. A success runs onsuccess,
 * which stores the reel table, line wins, scatter positions and user updates and then dispatches
 * RESULTRECIEVE; a failure or cancellation dispatches RESULTFAIL after at most one resend.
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

public class HttpActorN9 extends AbstractHttpActor {
	
	/**
	 * A field, so the resend inside failed can reuse it and its reply reaches the same handlers.
	 */
	private Net.HttpResponseListener httpResponseListener;
	
	@Override
	public void getResult() {
		HistoryData.data.bigwin = 0;
		//演称结果
		final long betmoney = DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;
		// Product of the per-line bet and betmulti, e.g. 10 times 20 is 200; onsuccess recomputes
		// it for the big-win check.
		HistoryData.data.lastbet = betmoney;
		
		// Logs the spin as paid when vippoint is positive, otherwise as unpaid, with the per-line
		// bet as its value.
		if(DataUser.instance.vippoint>0){	
			SG.getSG().platformRelate.doodleRelate.flurry("hauntednight_paid", "spin", ""+DataUser.instance.betlevel[HistoryData.data.betlv]);
		}else{
			SG.getSG().platformRelate.doodleRelate.flurry("hauntednight_unpaid", "spin", ""+DataUser.instance.betlevel[HistoryData.data.betlv]);
		}
		
		// Free spins, where freeing is not 0, neither charge coins nor set flyexp.
		if(HistoryData.data.freeing == 0){
			HistoryData.data.flyexp = true;		
			DataUser.instance.coin -= betmoney;
		}
		
		final int maxbet = (HistoryData.data.betlv >= DataUser.instance.maxbeten) ? 1 : 0;
		final int free;
		// A free spin is consumed only while freeing is 1 and freeleft is positive; in every other
		// case free is sent as 0.
		if(HistoryData.data.freeing==1 && HistoryData.data.freeleft>0){
			HistoryData.data.freeleft--;
			free = HistoryData.data.freeing;
		} else {
			free = 0;
		}
		final PythonDict request = new PythonDict(){{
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
			}};
		
		// Reset after the request captured it, so special is sent with this spin only; special2 is
		// not reset.
		special = 0;
		//发起请求
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		String para1 = json.toJson(request);
		Gdx.app.debug("SPIN", para1);
		httpRequest.setContent(para1);
		// NetFactory fills in the URL; a resend calls it again on the same request with 0 and
		// 7500.
		NetFactory.setUrl(httpRequest,7500,15000);
		final Net.HttpRequest request1 = httpRequest;

		httpResponseListener = new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String result = httpResponse.getResultAsString();
				System.out.println(result);
				final PythonDict send = json.fromJson(PythonDict.class, result);
				final String status = (String)send.get("status");
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// Exceptions from onsuccess go to failed, and since none is a timeout or
						// SSL type they end as RESULTFAIL.
						if(status.equals("success")){
							try {
								onsuccess(send);
							} catch (Exception e) {
								failed(e);
							}
						} else {
							// The server's info text, empty when missing, becomes the failure
							// message.
							final String info = PythonDictMapper.getString(send, "info", "");
							Exception exception = new Exception(info);
							failed(exception);
						}
					}
					
				});
			}

			@Override
			public void failed(final Throwable t) {
				t.printStackTrace();
				SG.getCrashHandler().writeToFile2(t);
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// Only the first timeout or SSL error leads to a resend, because
						// uselowsite is set to true before it. Replacing SG.getSG().normalnet also
						// affects every later request.
						if(((t instanceof SocketTimeoutException)||
							(t instanceof SSLHandshakeException)||
							(t instanceof SSLProtocolException))
							&&(!NetFactory.uselowsite)){
							
							NetFactory.uselowsite = true;
							NetFactory.uselownet = true;
							SG.getSG().normalnet = NetFactory.createImpl(1);
							
							//恶心的重传一下
							NetFactory.setUrl(request1, 0, 7500);
							SG.getSG().normalnet.sendHttpRequest(request1, httpResponseListener);
						} else {
							CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN9.this, 
									CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTFAIL", t.getMessage());
						}
					}
					
				});
				
			}

			@Override
			public void cancelled() {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// Cancellation is reported through the same RESULTFAIL message, with
						// "cancell" as its text.
						CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN9.this, 
								CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTFAIL", "cancell");
					}
					
				});
			}
			
		};

		SG.getSG().normalnet.sendHttpRequest(httpRequest, httpResponseListener);
		
	}
	
	protected void onsuccess(PythonDict send) {
		//转化表
		PythonArray table = (PythonArray) send.get("table");
		HistoryData.data.items = arrayToTable(table);
		//转化线路
		PythonDict lines = (PythonDict) send.get("lines");
		HistoryData.data.lire = dictToLines(lines);
		//加入赢钱多少
		HistoryData.data.moneyWin = PythonDictMapper.getLong(send, "moneywin", 0);
		// totalWin grows only while freeing is 1, e.g. 300 then 100 adds 400.
		if(HistoryData.data.freeing==1) {
			HistoryData.data.totalWin += HistoryData.data.moneyWin;
		}
		//scatter
		PythonArray scatterArray = (PythonArray) send.get("scatter");
		HistoryData.data.sps = arrayToScatter(scatterArray);
		// Three or more scatter positions set gotoscatter to 1 and scatter to their count; fewer
		// leave both as they were.
		if(HistoryData.data.sps.size>=3){
			HistoryData.data.gotoscatter = 1;
			HistoryData.data.scatter = HistoryData.data.sps.size;
		}
				
		for(LineResult item:HistoryData.data.lire.values()){
			System.out.println(item);
		}
		
		PythonDict updateinfo = (PythonDict) send.get("updateinfo");
		DataUser.instance.updateInfo2(updateinfo);

		//等级改变
		HistoryData.data.leveltag = PythonDictMapper.getInteger(send, "leveltag", 0);
		HistoryData.data.levelup = PythonDictMapper.getLong(send, "levelup", 0);

		// The stake here depends on the current betlv and betmulti, which isBigwin weighs against
		// moneyWin.
		long lineMoney = DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;
		if(BigWinUtils.isBigwin(lineMoney, HistoryData.data.moneyWin)) {
			HistoryData.data.bigwin = 1;
		}
		
		
		CasinoMessageManager.getInstance().dispatchMessage(0.5f, this, 
				CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTRECIEVE", 3);
	}

	/**
	 * Builds a jagged array with one row per inner list; non-integer numbers are truncated by
	 * intValue.
	 */
	private int[][] arrayToTable(PythonArray table) {
		int[][] result = new int[table.size][];
		for(int i=0; i<table.size; i++) {
			PythonArray inner = (PythonArray) table.get(i);
			result[i] = new int[inner.size];
			for(int j=0; j<inner.size; j++) {
				result[i][j] = ((Number)inner.get(j)).intValue();
			}
		}
		return result;
	}
	
	private ArrayMap<Integer, LineResult> dictToLines(PythonDict dict) {
		ArrayMap<Integer, LineResult> result = new ArrayMap<Integer, LineResult>();
		for(String key:dict.keys().toArray()){
			// Converts 1-based keys to 0-based indexes, so "1" maps to 0.
			int position = Integer.parseInt(key)-1;
			PythonDict value = (PythonDict) dict.get(key);
			LineResult lineResult = new LineResult();
			lineResult.type = PythonDictMapper.getInteger(value, "type", 1);
			lineResult.nums = PythonDictMapper.getInteger(value, "nums", 1);
			lineResult.payrate = PythonDictMapper.getInteger(value, "payrate", 1);
			result.put(position,lineResult);
		}
		return result;
	}

	/**
	 * Missing x or y becomes 0; an empty list gives an empty Array.
	 */
	private Array<Position> arrayToScatter(PythonArray scatterArray) {
		Array<Position> result = new Array<Position>();
		for(int i=0; i<scatterArray.size; i++) {
			PythonDict inner = (PythonDict) scatterArray.get(i);
			int x = PythonDictMapper.getInteger(inner, "x", 0);
			int y = PythonDictMapper.getInteger(inner, "y", 0);
			result.add(new Position(x, y));
		}
		return result;
	}
}
