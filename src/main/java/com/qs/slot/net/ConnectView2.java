/*
 * Modal overlay that posts a JSON request and shows a dimmed screen with a spinner until the
 * server answers. The constructor builds the UI and sends the request. Each outcome (success,
 * server fail, other status, network failure, cancel) is handed to the render thread, which runs
 * the matching hook and then removes and disposes the view. Server replies first pass through
 * update, which copies every "update*" section into the matching data singleton. Subclasses
 * override onsuccess and the fail hooks to react.
 */
package com.qs.slot.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataClubChats;
import com.qs.slot.datanet.DataClubDaily;
import com.qs.slot.datanet.DataClubList;
import com.qs.slot.datanet.DataClubMembers;
import com.qs.slot.datanet.DataFriendDetails;
import com.qs.slot.datanet.DataFriends;
import com.qs.slot.datanet.DataGifts;
import com.qs.slot.datanet.DataMails;
import com.qs.slot.datanet.DataProfile;
import com.qs.slot.datanet.DataSpin;
import com.qs.slot.net2.NetFactory;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class ConnectView2 extends Group implements Disposable{
	
	/**
	 * Always true here, so the layout is loaded in the constructor and unloaded again in dispose.
	 */
	boolean lazyload = true;
	private final String uipath = "slot2/ScreenNode/connect.json";
	private final ManagerUIEditor uiEditor;
	private final MyNinePatchActor blackback;
	
	public ConnectView2 (final PythonDict requestdict){
		super();
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
	        // finishLoading blocks until the layout is loaded, so the get on the next line cannot
	        // fail because the load is still pending.
	        MyAssets.getManager().finishLoading();//all loaded
		}
		this.uiEditor = MyAssets.getManager().get(uipath);
		Group g = this.uiEditor.createGroup();
		
		blackback = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
		// The dim backdrop covers the whole extended viewport and is centered on (400,240), so it
		// also covers the area outside the 800x480 design area.
		blackback.setSize(SG.getShipeiExtendViewport().getWorldWidth(), SG.getShipeiExtendViewport().getWorldHeight());
		blackback.setPosition(400,240,Align.center);
		blackback.setColor(0, 0, 0, 0.5f);
		addActor(blackback);
		
		Actor roundactor = g.findActor("loadinground");
		roundactor.setColor(1, 1, 1, 0);
		// The spinner stays hidden for 0.5 s and fades in over 0.5 s, so fast replies never show
		// it; after that it turns 60 degrees every 0.25 s.
		roundactor.addAction(Actions.sequence(Actions.delay(0.5f),Actions.alpha(1,0.5f),Actions.forever(Actions.rotateBy(-60, 0.25f))));
		this.addActor(g);
		
		final Net.HttpRequest request = new Net.HttpRequest("POST");
		// The json field is set by its initializer before this constructor body runs, although it
		// is declared lower down.
		String content = json.toJson(requestdict);
		System.out.println(content);
        request.setContent(content);
        NetFactory.setUrl(request, 7500, 15000);
      
        // libGDX calls these methods on a network thread, so each branch posts its UI and data
        // work to the render thread with postRunnable.
        httpResponseListener = new Net.HttpResponseListener(){
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resultstr = httpResponse.getResultAsString();
				System.out.println(resultstr);
				// The reply is expected to be a JSON object with a "status" string; "success",
				// "fail" and any other value each take their own branch.
				final PythonDict resdict = json.fromJson(PythonDict.class, resultstr);
	          
	            String success = (String) resdict.get("status");
	            if (success.equals("success")) {
	                Gdx.app.postRunnable(new Runnable() {
	                    @Override
	                    public void run() {
	                    	// update runs before the hook so that onsuccess sees the refreshed
	                    	// data singletons; removeAndDispose comes last because the fail hooks
	                    	// need getStage, which is null once the view is removed.
	                    	update(resdict);
	                        onsuccess(resdict);
	                        removeAndDispose();
	                    }
	                });
	            } else if (success.equals("fail")) {
	                Gdx.app.postRunnable(new Runnable() {
	                    @Override
	                    public void run() {
	                    	update(resdict);
	                        onfail(resdict,true);
	                        removeAndDispose();
	                    }
	                });
	            } else {
	            	Gdx.app.postRunnable(new Runnable() {
	                    @Override
	                    public void run() {
	                    	update(resdict);
	                    	onfail(resdict,false); 
	                    	removeAndDispose();
	                    }
	                });
	            }
	        }

			@Override
			public void failed(final Throwable t) {
				Gdx.app.postRunnable(new Runnable(){
					@Override
					public void run() {
						// on timeout or SSL errors, retry once through the low-speed site
						if((t instanceof SocketTimeoutException||t instanceof SSLHandshakeException||t instanceof SSLProtocolException)&&!NetFactory.uselowsite){
							// The static flags stay set afterwards, so a later timeout or SSL
							// failure goes straight to onfail instead of retrying again.
							NetFactory.uselowsite=true;
							NetFactory.uselownet=true;
							SG.getSG().normalnet = NetFactory.createImpl(1);
							NetFactory.setUrl(request, 0, 7500);
							// The same listener is reused, so the retried request ends in the same
							// success or fail handling.
							SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
							return;
						}
						
						onfail(t);
						removeAndDispose();
					}
					
				});
			}
			
			@Override
		    public void cancelled () {
		        Gdx.app.postRunnable(new Runnable() {
		            @Override
		            public void run() {
		            	oncancel();
		            	removeAndDispose();
		            }
		        });
		    }
        };
     
       SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
	}
	
	/**
	 * Kept as a field so the failed callback can pass the same listener to the retry request.
	 */
	private Net.HttpResponseListener httpResponseListener;
	private void removeAndDispose(){
		remove();
  		dispose();
	}
	private Json json = new Json(JsonWriter.OutputType.json);
	
	public void onsuccess(PythonDict dict){}
	public void update(PythonDict dict){
		// Current time shifted by the stored offset, passed to the mail, friend, friend-detail and
		// gift updates.
		long time = SG.getSG().platformRelate.doodleRelate.getSystime()+DataTemp.instance.timemod;
		if(dict.containsKey("updatemails")){
			PythonArray array = (PythonArray) dict.get("updatemails");
			DataMails.instance.updateMails(array,time);
		}
		if(dict.containsKey("updatefriends")){
			PythonArray array = (PythonArray) dict.get("updatefriends");
			DataFriends.instance.updateFriends(array,time);
			
		}
		if(dict.containsKey("updatefrienddetail")){
			PythonDict currentfriend = (PythonDict) dict.get("updatefrienddetail");
			DataFriendDetails.instance.updateFriendDetail(currentfriend,time);
		}
		if(dict.containsKey("updategifts")){
			PythonDict gifts = (PythonDict) dict.get("updategifts");
			DataGifts.instance.updateGifts(gifts,time);
		}
		if(dict.containsKey("updateinfo")){
			PythonDict info = (PythonDict) dict.get("updateinfo");
			DataUser.instance.updateInfo(info);
		}
		if(dict.containsKey("updateinfo2")){
			PythonDict info = (PythonDict) dict.get("updateinfo2");
			DataUser.instance.updateInfo2(info);
		}
		if(dict.containsKey("updateclubmembers")){
			PythonArray array = (PythonArray) dict.get("updateclubmembers");
			DataClubMembers.instance.updateClubMembers(array);
		}
		if(dict.containsKey("updateclublists")){
			PythonArray array = (PythonArray) dict.get("updateclublists");
			DataClubList.instance.updateClubs(array);
		}
		if(dict.containsKey("updateclubmembers")){
			PythonArray array = (PythonArray) dict.get("updateclubmembers");
			DataClubMembers.instance.updateClubMembers(array);
		}
		if(dict.containsKey("updatechats")){
			PythonArray array = (PythonArray) dict.get("updatechats");
			DataClubChats.instance.updateClubChats(array);
		}
		if(dict.containsKey("updateevents")){
			PythonDict daily = (PythonDict) dict.get("updateevents");
			DataClubDaily.instance.updateDaily(daily);
		}
		if(dict.containsKey("updatespin")){
			PythonDict spin = (PythonDict) dict.get("updatespin");
			DataSpin.instance.updateSpin(spin);
		}
		if(dict.containsKey("updatespin2")){
			PythonDict spin2 = (PythonDict) dict.get("updatespin2");
			DataSpin.instance.updateSpin2(spin2);
		}
		if(dict.containsKey("updateprofile")){
			PythonDict profile = (PythonDict) dict.get("updateprofile");
			DataProfile.instance.updateProfile(profile);
		}
		if(dict.containsKey("updatetasks")){
			PythonDict task = (PythonDict) dict.get("updatetasks");
			DataClubDaily.instance.updateDaily(task);
		}
	}
	/**
	 * A server "info" message is shown as is; without one, debug builds show the whole reply as
	 * JSON and other builds show the panel's default text.
	 */
	public void onfail(PythonDict dict,boolean popupopen){
		if(dict.containsKey("info")){
			String info = PythonDictMapper.getString(dict, "info", "Your connection seems to have been lost. Please try again later.");
			getStage().addActor(new ErrorPanel(info));
		}else{
			
			if(SlotSettings.debug){
				String json = this.json.toJson(dict);
				getStage().addActor(new ErrorPanel(json));
			}else{
				getStage().addActor(new ErrorPanel());
			}
		}
	}
	
	/**
	 * Network failure after any retry: prints the stack trace and shows the default error panel.
	 */
	public void onfail(Throwable t){
		t.printStackTrace();
		getStage().addActor(new ErrorPanel());
	}
	
	public void oncancel() {
		getStage().addActor(new ErrorPanel());
	}

	private boolean unloaded = false;
	@Override
	public synchronized void dispose(){
		if(lazyload&&!unloaded){
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
	
}
