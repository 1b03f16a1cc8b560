/*
 * Sends one slot spin to the server and applies the reply to the shared HistoryData.data,
 * DataUser.instance and Egypt4Data.instance state. getResult works out and charges the bet, posts
 * a JSON "nspin" request and installs a listener whose callbacks hop to the render thread through
 * Gdx.app.postRunnable. onsuccess fills the reel table, line wins and scatter positions via
 * arrayToTable, dictToLines and arrayToScatter, updates user, level and jackpot data, flags big
 * wins and sends RESULTRECIEVE to the casino root. Every other outcome ends as RESULTFAIL, after
 * one resend over the fallback site when the error is a timeout or SSL failure and
 * NetFactory.uselowsite is still false.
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
import com.qs.slot2.historydata.Egypt4Data;
import com.qs.slot2.historydata.HistoryData;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class HttpActorN4 extends AbstractHttpActor
{
	@Override
	public void getResult()
	{
		// Cleared up front so a big-win flag from the previous spin cannot carry over.
		HistoryData.data.bigwin = 0;
		
		// Total stake is the per-line bet times the tree's multiplier, e.g. betlevel 100 with
		// betmulti 25 gives 2500.
		final long betmoney = DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti;
		HistoryData.data.lastbet = betmoney;
		
		if (DataUser.instance.vippoint > 0)
		{
			SG.getSG().platformRelate.doodleRelate.flurry("hauntednight_paid", "spin", DataUser.instance.betlevel[HistoryData.data.betlv] + "");
		}
		else
		{
			SG.getSG().platformRelate.doodleRelate.flurry("hauntednight_unpaid", "spin", DataUser.instance.betlevel[HistoryData.data.betlv] + "");
		}
		
		// Only paid spins (freeing 0) deduct the stake locally, before the server answers.
		if (HistoryData.data.freeing == 0)
		{
			HistoryData.data.flyexp = true;
			DataUser.instance.coin -= betmoney;
		}
		
		final int maxbet = HistoryData.data.betlv >= DataUser.instance.maxbeten ? 1 : 0;
		
		int _free = 0;
		// Any freeing value of 1 or more counts, and the request carries that value itself, e.g.
		// freeing 2 sends free 2; freeleft drops before sending and is not restored here on
		// failure.
		if (HistoryData.data.freeing >= 1 && HistoryData.data.freeleft > 0)
		{
			HistoryData.data.freeleft--;
			_free = HistoryData.data.freeing;
		}
		
		// Needed because the anonymous dict below can capture only effectively final locals.
		final int finalFree = _free;
		PythonDict params = new PythonDict() {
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
		// Reset once copied into params, so it is sent only with this spin; special2 is not reset.
		special = 0;
		Net.HttpRequest request = new Net.HttpRequest("POST");
		
		String jsonstr = json.toJson(params);
		Gdx.app.debug("SPIN", jsonstr);
		request.setContent(jsonstr);
		
		NetFactory.setUrl(request, 7500, 15000);
		
		// Stored in a field so failed can resend the same request with this listener.
		httpResponseListener = new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				final String str = httpResponse.getResultAsString();
				System.out.println(str);
				
				// Parsed on the network callback thread; state changes happen only inside the
				// posted runnable.
				final PythonDict resdict = json.fromJson(PythonDict.class, str);
				final String status = (String) resdict.get("status");
				
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run()
					{
						if (status.equals("success"))
						{
							try
							{
								// Exceptions from applying the reply, such as a bad cast or key,
								// go to failed and end as RESULTFAIL.
								onsuccess(resdict);
							}
							catch (Exception e)
							{
								failed(e);
							}
						}
						else
						{
							// A non-success status becomes an exception holding the server's
							// "info" text, empty if absent.
							String info = PythonDictMapper.getString(resdict, "info", "");
							Exception e = new Exception(info);
							failed(e);
						}
					}
				});
			}
			
			@Override
			public void failed(final Throwable t)
			{
				t.printStackTrace();
				SG.getCrashHandler().writeToFile2(t);
				
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run()
					{
						// on timeout or SSL trouble, retry once over the fallback site
						if ((t instanceof SocketTimeoutException || t instanceof SSLHandshakeException || t instanceof SSLProtocolException)
							&& !NetFactory.uselowsite)
						{
							// Setting both flags before resending means a second timeout lands in
							// the RESULTFAIL branch instead of looping.
							NetFactory.uselowsite = true;
							NetFactory.uselownet = true;
							// The shared network object is replaced, so later requests also use
							// the fallback implementation.
							SG.getSG().normalnet = NetFactory.createImpl(1);
							NetFactory.setUrl(request, 0, 7500);
							SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
						}
						else
						{
							CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN4.this, CasinoMessageManager.getTelegraph("CASINOROOT"),
									"RESULTFAIL", t.getMessage());
						}
					}
				});
			}
			
			@Override
			public void cancelled()
			{
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run()
					{
						// Cancellation is reported as a failure with the fixed text "cancell".
						CasinoMessageManager.getInstance().dispatchMessage(0.5f, HttpActorN4.this, CasinoMessageManager.getTelegraph("CASINOROOT"),
								"RESULTFAIL", "cancell");
					}
				});
			}
		};
		
		SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
	}
	
	private Net.HttpResponseListener httpResponseListener;
	
	protected void onsuccess(PythonDict dict)
	{
		PythonArray items = (PythonArray) dict.get("table");
		HistoryData.data.items = arrayToTable(items);
		
		PythonDict lines = (PythonDict) dict.get("lines");
		HistoryData.data.lire = dictToLines(lines);
		
		HistoryData.data.moneyWin = PythonDictMapper.getLong(dict, "moneywin", 0L);
		
		// Any free-spin mode adds this win to the running free-spin total.
		if (HistoryData.data.freeing >= 1)
		{
			HistoryData.data.totalWin += HistoryData.data.moneyWin;
		}
		
		PythonArray scatter = (PythonArray) dict.get("scatter");
		HistoryData.data.sps = arrayToScatter(scatter);
		
		// Three or more scatter symbols trigger the scatter feature, with its count stored; with
		// fewer, gotoscatter and scatter are not touched here.
		if (HistoryData.data.sps.size >= 3)
		{
			HistoryData.data.gotoscatter = 1;
			HistoryData.data.scatter = HistoryData.data.sps.size;
		}
		
		for (LineResult lire : HistoryData.data.lire.values())
		{
			System.out.println(lire);
		}
		
		// user info
		PythonDict info = (PythonDict) dict.get("updateinfo");
		DataUser.instance.updateInfo2(info);
		
		HistoryData.data.leveltag = PythonDictMapper.getInteger(dict, "leveltag", 0);
		
		HistoryData.data.levelup = PythonDictMapper.getLong(dict, "levelup", 0L);
		
		// pots
		PythonDict pots = (PythonDict) dict.get("jackpot");
		// The reply's jackpot values are handed to Egypt4Data for its pot display state.
		Egypt4Data.instance.updatepot(pots);
		
		// Uses the same stake formula as betmoney in getResult.
		if (BigWinUtils.isBigwin(DataUser.instance.betlevel[HistoryData.data.betlv] * HistoryData.data.casinoCacu.cacuTree.betmulti,
				HistoryData.data.moneyWin))
		{
			HistoryData.data.bigwin = 1;
		}
		
		CasinoMessageManager.getInstance().dispatchMessage(0.5f, this, CasinoMessageManager.getTelegraph("CASINOROOT"), "RESULTRECIEVE", 3);
	}
	
	/**
	 * Each row gets its own length; values are truncated through intValue, so 3.0 becomes 3.
	 */
	private int[][] arrayToTable(PythonArray array)
	{
		int[][] itemtable = new int[array.size][];
		for (int i = 0; i < array.size; i++)
		{
			PythonArray inarray = (PythonArray) array.get(i);
			itemtable[i] = new int[inarray.size];
			for (int j = 0; j < inarray.size; j++)
			{
				itemtable[i][j] = ((Number) inarray.get(j)).intValue();
			}
		}
		return itemtable;
	}
	
	private ArrayMap<Integer, LineResult> dictToLines(PythonDict dict)
	{
		ArrayMap<Integer, LineResult> lines = new ArrayMap<Integer, LineResult>();
		
		// keys are 1-based line numbers
		for (String _key : dict.keys().toArray())
		{
			// Keys arrive 1-based, so "1" becomes index 0; a non-numeric key throws and ends as
			// RESULTFAIL.
			int key = Integer.parseInt(_key) - 1;
			
			PythonDict d = (PythonDict) dict.get(_key);
			
			LineResult r = new LineResult();
			r.type = PythonDictMapper.getInteger(d, "type", 1);
			r.nums = PythonDictMapper.getInteger(d, "nums", 1);
			r.payrate = PythonDictMapper.getInteger(d, "payrate", 1);
			
			lines.put(key, r);
		}
		
		return lines;
	}
	
	/**
	 * Keeps the server's order; a position missing x or y gets 0 for it.
	 */
	private Array<Position> arrayToScatter(PythonArray array)
	{
		Array<Position> poss = new Array<Position>();
		for (int i = 0; i < array.size; i++)
		{
			PythonDict pos = (PythonDict) array.get(i);
			int x = PythonDictMapper.getInteger(pos, "x", 0);
			int y = PythonDictMapper.getInteger(pos, "y", 0);
			poss.add(new Position(x, y));
		}
		
		return poss;
	}
	
}
