/*
 * Opens the social panels, fetching server data first when needed. Each method reads the current
 * time as the platform clock plus DataTemp's timemod offset. If the cached data is still fresh, it
 * adds the panel to the stage at once. If not, it adds a ConnectView2 actor carrying a PythonDict
 * request with the user's id and a method name. That actor's onsuccess runs the base handling
 * first and then adds the panel to the connection actor's stage. Callers pass the stage the panels
 * should appear on.
 */
package com.qs.slot.uis.panelcontrol;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.qs.json.PythonDict;
import com.qs.slot.SG;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataFriendDetails;
import com.qs.slot.datanet.DataFriends;
import com.qs.slot.datanet.DataGifts;
import com.qs.slot.datautils.PlayerInfoFriendDetail;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.panels.FriendInfoPanel;
import com.qs.slot.uis.panels.FriendPanel2;
import com.qs.slot.uis.panels.GiftSendPanel;
import com.qs.slot.uis.panels.PlayerInfoPanel;
import com.qs.utils.MyAssets;

public class NetPanelControl {
	/**
	 * This is added to the last update time before comparing it with now. At 0, data counts as
	 * stale as soon as the clock has moved past lastupdatetime; for example, a lastupdatetime of
	 * 1000 with a systime of 1001 triggers a refresh.
	 */
	public static final int UPDATETIME=0;
	
	
	public static void openFriendPanel(final Stage stage) {
		long systime=SG.getSG().platformRelate.doodleRelate.getSystime()+DataTemp.instance.timemod;
		// If the friend list is stale, an updatefriends request runs first; otherwise the panel
		// opens straight from the cached data.
		if ((DataFriends.instance.lastupdatetime+UPDATETIME)<systime) {
			PythonDict param=new PythonDict(){{
				put("id",DataUser.instance.uuid);
				put("method","updatefriends");
			}};
			ConnectView2 cv=new ConnectView2(param){
				@Override
				public void onsuccess(PythonDict dict) {
					// super.onsuccess runs first so the base handling of the reply is done before
					// FriendPanel2 is built.
					super.onsuccess(dict);
					// Prints the number of loaded assets before and after FriendPanel2 is built,
					// to show how many assets its constructor loads.
					System.out.println("before load exit "+MyAssets.getManager().getAssetNames().size);
					getStage().addActor(new FriendPanel2());
					System.out.println("after load exit "+MyAssets.getManager().getAssetNames().size);
				}
			};
			stage.addActor(cv);
		}else{
			System.out.println("before load exit "+MyAssets.getManager().getAssetNames().size);
			stage.addActor(new FriendPanel2());
			System.out.println("after load exit "+MyAssets.getManager().getAssetNames().size);
		}
	}
	/**
	 * Always asks the server for updateprofile before showing PlayerInfoPanel. ongotoclub is
	 * passed through to the panel unchanged.
	 */
	public static void openPlayerInfoPanel(Stage stage,final Runnable ongotoclub) {
		PythonDict param=new PythonDict(){{
			put("id",DataUser.instance.uuid);
			put("method","updateprofile");
		}};
		ConnectView2 cv=new ConnectView2(param){
			@Override
			public void onsuccess(PythonDict dict) {
				super.onsuccess(dict);
				getStage().addActor(new PlayerInfoPanel(ongotoclub));
			}
		};
		stage.addActor(cv);
	}
	public static void openFriendInfoPanel(Stage stage,final String uuid,final Runnable onadd) {
		long systime=SG.getSG().platformRelate.doodleRelate.getSystime()+DataTemp.instance.timemod;
		// The lookup with the current time returns null when no usable cached detail exists for
		// this friend, and that forces an updatefrienddetail request for friendid.
		PlayerInfoFriendDetail f=DataFriendDetails.instance.getDetail(uuid,systime);
		if (f!=null) {
			stage.addActor(new FriendInfoPanel(f,onadd));
		}else{
			PythonDict param=new PythonDict(){{
				put("id",DataUser.instance.uuid);
				put("method","updatefrienddetail");
				put("friendid",uuid);
			}};
			ConnectView2 cv=new ConnectView2(param){
				@Override
				public void onsuccess(PythonDict dict) {
					super.onsuccess(dict);
					// After a successful request, the detail is read by uuid alone, without the
					// time argument used for the cache check.
					PlayerInfoFriendDetail f=DataFriendDetails.instance.getDetail(uuid);
					getStage().addActor(new FriendInfoPanel(f,onadd));
				}
			};
			stage.addActor(cv);
		}
	}
	
	public static void openGiftSendPanel(Stage stage, final String uuid) {
		long systime=SG.getSG().platformRelate.doodleRelate.getSystime()+DataTemp.instance.timemod;
        // Works like openFriendPanel but uses the gift data's timestamp and the updategifts
        // method; the target uuid goes to GiftSendPanel.
        if ((DataGifts.instance.lastupdatetime+UPDATETIME)<systime) {
            PythonDict param=new PythonDict(){{
                put("id",DataUser.instance.uuid);
                put("method","updategifts");
            }};
            ConnectView2 cv=new ConnectView2(param){
                @Override
                public void onsuccess(PythonDict dict) {
                    super.onsuccess(dict);
                    getStage().addActor(new GiftSendPanel(uuid));
                }
            };
            stage.addActor(cv);
        }else{
            stage.addActor(new GiftSendPanel(uuid));
        }
	}
}
