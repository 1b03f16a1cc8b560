/*
 * Shows a small popup with the text of one VIP benefit at a given stage point, loading its layout
 * synchronously on creation and unloading it on close.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.data.DataUser;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class VIPItemInfo extends Panel implements Disposable{

	boolean lazyload = true;
	final String uipath;
	public VIPItemInfo(int number, float x, float y){
		uipath = "slot2/VIPNode/Utils/vipPanel_Info.json";
		if(lazyload){			
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		
		infoEditor = MyAssets.getManager().get(uipath);
		
		Group itemInfo = infoEditor.createGroup();
		// The group's left edge sits at x and its vertical centre at y.
		itemInfo.setPosition(x, y, Align.left);
		
		String info = "";
		// Numbers 1 to 7 read info[0] to info[6], 8 reads info[9] and 9 reads info[11]; any other
		// number leaves the text empty.
		if(number == 1){
			info = DataUser.instance.info[0];
		}
		if(number == 2){
			info = DataUser.instance.info[1];
		}
		if(number == 3){
			info = DataUser.instance.info[2];
		}
		if(number == 4){
			info = DataUser.instance.info[3];
		}
		if(number == 5){
			info = DataUser.instance.info[4];
		}
		if(number == 6){
			info = DataUser.instance.info[5];
		}
		if(number == 7){
			info = DataUser.instance.info[6];
		}
		if(number == 8){
			info = DataUser.instance.info[9];
		}
		if(number == 9){
			info = DataUser.instance.info[11];
		}
		// The two-character sequence backslash-one in the data becomes a comma.
		info = info.replace("\\1", ",");
		
		Label text = itemInfo.findActor("text");
		
		text.setWidth(400);
		text.setPosition(229, 31,Align.center);
		
		text.setWrap(true);
		text.setText(info);
		
		this.maindia.setOrigin(x, y);
		this.maindia.addActor(itemInfo);
	}
	ManagerUIEditor infoEditor;
	@Override
	protected void onclose() {
		dispose();
	}
	/**
	 * Limits the unload to once per popup.
	 */
	private boolean unloaded = false;
	@Override
	public synchronized void dispose() {
		if(lazyload){
			if(!unloaded){
				unloaded = true;
				MyAssets.getManager().unload(uipath);
			}
		}
	}
}
