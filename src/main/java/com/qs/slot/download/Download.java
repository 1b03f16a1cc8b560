/*
 * Checks whether a theme's files on this device differ from the server's list and, if they do,
 * starts downloading them. autoDownload maps a position in StoreData.gameShunxu to a theme id and
 * posts a checkfiles request with the user id and app version. It hands the reply's data to
 * DownloadManager3.updateNetFiles, which works out the size to fetch and calls back into
 * onsuccess, which in turn calls DownloadManager3.downloadfiles. On a timeout or SSL failure it
 * switches NetFactory to its low site once and resends the same request.
 */
package com.qs.slot.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.json.PythonDict;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataTheme;
import com.qs.slot.data.DataUser;
import com.qs.slot.data.StoreData;
import com.qs.slot.net2.NetFactory;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class Download {
	private static Net.HttpResponseListener httpResponseListener;
	static Json json = new Json(JsonWriter.OutputType.json);

	/**
	 * Sends nothing when checkmd5 is off, when the index is past the end of gameShunxu, or when
	 * the entry there is negative.
	 */
	public static void autoDownload(int index) {
		if(!SlotSettings.checkmd5){
			return;
		}
		if(index>=StoreData.gameShunxu.length){
			return ;
		}
		final int theme=StoreData.gameShunxu[index];
		if(theme<0){
			return ;
		}
		DataTheme.instance.recheck(theme);

		PythonDict dict = new PythonDict() {
			{
				put("id", DataUser.instance.uuid);
				put("method", "checkfiles");
				put("theme", theme);
				put("major", SlotVersion.MAJOR);
				put("minor", SlotVersion.MINOR);
				put("revision", SlotVersion.REVISION);
			}
		};

		final SimpleCallback1 callback = new SimpleCallback1() {
			@Override
			public void onsuccess(long size) {
				// A size of 0 means every file already matches the server. The download is also
				// skipped when free space is below size or another theme is already downloading.
				if(size==0){
					return ;
				}
				if (SG.getSG().platformRelate.downloadRelate.getAvailableMemeory() < size) {
					return;
				}
				if(DownloadManager3.instance.processing){
					return ;
				}
				// The analytics event is sent only for themes whose state is "unlock" before the
				// download marks them "downloading".
				if(DataTheme.instance.state[theme].equals("unlock")) {
					SG.getSG().platformRelate.doodleRelate.flurry("theme", "download", "" + theme);
				}
				DownloadManager3.instance.downloadfiles(theme);
			}

			@Override
			public void onfail(String message) {
				System.out.println(message);
			}
		};

		final Net.HttpRequest httpRequest = new Net.HttpRequest(
				Net.HttpMethods.POST);
		String json2 = json.toJson(dict);
		Gdx.app.debug("SPIN", json2);
		httpRequest.setContent(json2);
		NetFactory.setUrl(httpRequest, 7500, 15000);
		
		httpResponseListener = new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String no_uses = httpResponse.getResultAsString();
				System.out.println(no_uses);
				// The reply's data map is passed on unchanged; updateNetFiles reads filenames as
				// keys and md5, size, site and version from each value.
				PythonDict res = json.fromJson(PythonDict.class, no_uses);
				String status = (String) res.get("status");
				PythonDict data = (PythonDict) res.get("data");
				DownloadManager3.instance.updateNetFiles(theme, data, callback);
			}

			@Override
			public void failed(Throwable t) {
				t.printStackTrace();
				if (t instanceof SocketTimeoutException//函数超时
						|| t instanceof SSLHandshakeException
						|| t instanceof SSLProtocolException) {
					
					// Because uselowsite is set before resending, a failure of the retried request
					// does not trigger another retry.
					if (!NetFactory.uselowsite) {
						NetFactory.uselowsite = true;
						NetFactory.uselownet = true;
						
						// Replaces the shared normalnet on SG, so later requests from anywhere
						// also go through the new implementation.
						SG.getSG().normalnet = NetFactory
								.createImpl(1);
						NetFactory.setUrl(httpRequest, 0, 7500);
						
						SG.getSG().normalnet.sendHttpRequest(
								httpRequest, this);
					}
				}
			}

			@Override
			public void cancelled() {
			}
		};
		SG.getSG().normalnet.sendHttpRequest(httpRequest,
				httpResponseListener);
	}

}
