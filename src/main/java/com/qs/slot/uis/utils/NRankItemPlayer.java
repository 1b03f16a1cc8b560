/*
 * Builds one row of the player ranking from a dict. It loads a layout, makes an actor tree from
 * it, and fills in the rank, cup, portrait, VIP badge, level, gender icon, name and a
 * comma-grouped win total. The layout is loaded in the constructor and unloaded at most once in
 * dispose.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

import java.text.DecimalFormat;

public class NRankItemPlayer extends Group implements Disposable {
	boolean lazyload=true;
	final String uipath="slot2/RankNode/Utils/NselfPlayerRank.json";
	private boolean unloaded=false;
	ManagerUIEditor ccs;
	
	public NRankItemPlayer(PythonDict dict){
		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
	   	}

		ccs=(ManagerUIEditor)MyAssets.getManager().get(uipath);	
			
		Group ccsg =ccs.createGroup();
		this.setSize(ccsg.getWidth(), ccsg.getHeight());
		int userhead=PythonDictMapper.getInteger(dict, "userhead", 1);
		int uservip=PythonDictMapper.getInteger(dict, "uservip", 1);
		int userlv=PythonDictMapper.getInteger(dict, "userlv", 1);
		String usergender=PythonDictMapper.getString(dict, "usergender", "MALE");
		String username=PythonDictMapper.getString(dict, "username", "");
		int rank=PythonDictMapper.getInteger(dict, "rank", 0);
		Label label=(Label)ccsg.findActor("text_rank");
		label.setText(""+rank);
		ccsg.findActor("cup1").setVisible(false);
		ccsg.findActor("cup2").setVisible(false);
		ccsg.findActor("cup3").setVisible(false);
		ccsg.findActor("cup4").setVisible(false);
		// Rank 0 or 1 shows cup1, 2 shows cup2, 3 shows cup3 and 4–10 shows cup4; above 10 no cup
		// shows.
		if(rank<=1){
			ccsg.findActor("cup1").setVisible(true);
		}else if(rank<=2){
			ccsg.findActor("cup2").setVisible(true);
		}else if(rank<=3){
			ccsg.findActor("cup3").setVisible(true);
		}else if(rank<=10){
			ccsg.findActor("cup4").setVisible(true);
		}
		
		Group a=(Group)ccsg.findActor("head_node");
		// userhead must lie in 1–50, the range of portraits in head_node. All portraits are hidden
		// first so that only one stays visible.
		for(int i=1;i<=50;i++){
			a.findActor("head"+i).setVisible(false);
		}
		
		a.findActor("head"+userhead).setVisible(true);
		
		for(int i=1;i<=9;i++){
			a.findActor("viplv"+i).setVisible(false);
		}
		
		// uservip is used directly as the badge index, so uservip 3 shows viplv3. It must lie in
		// 1–9.
		a.findActor("viplv"+(uservip+0)).setVisible(true);
		
		label=(Label)a.findActor("text_level");
		label.setText("LV."+userlv);
		
		// Only the exact string MALE keeps the male icon. Any other value, including lowercase,
		// shows the female icon instead.
		if(usergender.equals("MALE")){
			ccsg.findActor("pic_gender_female").setVisible(false);
		}else{
			ccsg.findActor("pic_gender_male").setVisible(false);
		}
		
		label=(Label)ccsg.findActor("text_name");
		label.setText(username);

		// These calls come after the rank and name texts are set, so they act on the final
		// strings.
		Label3Utils.ensureWidth(ccsg.findActor("text_rank"),50,0.7188f);
		Label3Utils.ensureWidth(ccsg.findActor("text_name"),100,0.6563f);
		
		long rankwin=PythonDictMapper.getLong(dict, "rankwin", 0);
		DecimalFormat df=new DecimalFormat("#,###");

		label=(Label)ccsg.findActor("text_coinwin");
		label.setText(df.format(rankwin));
		// Runs on the formatted total before its width is measured below.
		Label3Utils.ensureWidth(label, 250, 15f/16f);

		label.layout();
		// The label's width is set to the glyph width so its right edge lands at x=610. The coin
		// icon's right edge then meets the label's left edge. For example, rankwin 0 prints as 0.
		label.setWidth(label.getGlyphLayout().width);
		label.setX(610, Align.right);
		
		ccsg.findActor("pic_coin").setX(label.getX(), Align.right);
	
		
		this.addActor(ccsg);
	}

	@Override
	public synchronized void dispose() {
		if(lazyload){
			if(!unloaded){
				unloaded=true;
				MyAssets.getManager().unload(uipath);
			}
		}	
	}
	
}
