/*
 * Builds one row of the club ranking from a dict. It loads a layout, makes an actor tree from it,
 * and fills in the rank, cup, club emblem, level, name and a comma-grouped win total. The layout
 * is loaded in the constructor and unloaded at most once in dispose.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

import java.text.DecimalFormat;

public class RankItemClub extends Group implements Disposable {
	boolean lazyload=true;
	final String uipath="slot2/RankNode/Utils/ClubRank.json";
	private boolean unloaded=false;

	ManagerUIEditor ccs;
	
	public RankItemClub(PythonDict dict){
		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
	   	}

		ccs=(ManagerUIEditor)MyAssets.getManager().get(uipath);	
			
		Group ccsg =ccs.createGroup();
		this.setSize(ccsg.getWidth(), ccsg.getHeight());
		int clubhead=PythonDictMapper.getInteger(dict, "clubhead", 1);
		int clublv=PythonDictMapper.getInteger(dict, "clublv", 1);
		String clubname=PythonDictMapper.getString(dict, "clubname", "");
		int rank=PythonDictMapper.getInteger(dict, "rank", 0);
		Actor a=ccsg.findActor("text_rank");
		((Label)a).setText(""+rank);
		a=ccsg.findActor("cupgroup");
		((Group)a).findActor("cup1").setVisible(false);
		((Group)a).findActor("cup2").setVisible(false);
		((Group)a).findActor("cup3").setVisible(false);
		((Group)a).findActor("cup4").setVisible(false);
		// Rank 0 or 1 shows cup1, 2–5 shows cup2, 6–20 shows cup3 and 21–100 shows cup4; above 100
		// no cup shows. Because rank defaults to 0, a missing rank gets cup1.
		if(rank<=1){
			((Group)a).findActor("cup1").setVisible(true);
		}else if(rank<=5){
			((Group)a).findActor("cup2").setVisible(true);
		}else if(rank<=20){
			((Group)a).findActor("cup3").setVisible(true);
		}else if(rank<=100){
			((Group)a).findActor("cup4").setVisible(true);
		}
		
		a=ccsg.findActor("head_node");
		// clubhead must lie in 1–12, the range of emblems in head_node. All emblems are hidden
		// first so that only one remains.
		for(int i=1;i<=12;i++){
			((Group)a).findActor("clubHead"+i).setVisible(false);
		}
		
		((Group)a).findActor("clubHead"+clubhead).setVisible(true);
		// text_level sits inside head_node, so it is looked up there rather than in the whole
		// tree.
		a=((Group)a).findActor("text_level");
		((Label)a).setText("LV."+clublv);
		
		a=ccsg.findActor("text_name");
		((Label)a).setText(clubname);
		
		long rankwin=PythonDictMapper.getLong(dict, "rankwin", 0);
		// For example, rankwin 1234567 prints as 1,234,567.
		DecimalFormat df=new DecimalFormat("#,###");
		Label coinwin=(Label)ccsg.findActor("text_coinwin");
		coinwin.setText(df.format(rankwin));
		
		coinwin.layout();
		// The label shrinks to its text so that right-aligning at x=610 puts the end of the number
		// there. The star's right edge is then placed 5 units left of the number's start.
		coinwin.setWidth(coinwin.getGlyphLayout().width);
		coinwin.setX(610, Align.right);
		
		a=ccsg.findActor("pic_star");
		a.setX(coinwin.getX()-5, Align.right);

	
		
		this.addActor(ccsg);
	}

	@Override
	public void dispose() {
		if(lazyload){
			if(!unloaded){
				unloaded=true;
				MyAssets.getManager().unload(uipath);
			}
		}	
	}

	
	

}
