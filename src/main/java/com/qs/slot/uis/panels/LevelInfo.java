/*
 * Shows the user's progress toward the next level: current and target EXP in short form, the next
 * level number, and the reward, max-bet and lobby-bonus figures looked up in DataUser tables. The
 * layout asset is loaded synchronously in the constructor and unloaded once on close. The content
 * and the dialog origin are shifted up by half of the extra viewport height.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class LevelInfo extends Panel implements Disposable {
	boolean lazyload=true;

    final String uipath="slot2/MenuNode/levelInfo.json";
    
    private boolean unloaded;
    
    private final ManagerUIEditor ccs;
	public LevelInfo(){
        this.unloaded = false;
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		Group level_info = ccs.createGroup();
		// Raised by half the space the extended viewport adds over its minimum height, e.g. world
		// height 800 with minimum 720 gives an offset of 40.
		level_info.setY((SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2f);
		Label now_exp=(Label)level_info.findActor("now_exp");
		Label next_level=(Label)level_info.findActor("next_level");
		Label next_reward=(Label)level_info.findActor("next_reward");
		Label next_bet=(Label)level_info.findActor("next_bet");
		Label next_bonus=(Label)level_info.findActor("next_bonus");
		String etnendisp;
		// Values reaching 100 million show in M, values reaching 100 thousand show in K, and
		// smaller ones show in full; e.g. 150,000 takes the K branch, while 99,999 stays
		// unabbreviated.
		if(DataUser.instance.etnen/1000000>=100){
			etnendisp=(DataUser.instance.etnen/1000000)+"M";
		}else if(DataUser.instance.etnen/1000>=100){
			etnendisp=(DataUser.instance.etnen/1000)+"K";
		}else{
			etnendisp=DataUser.instance.etnen+"";
		}
		String expdispe;
		if(DataUser.instance.exp/1000000>=100){
			expdispe=(DataUser.instance.exp/1000000)+"M";
		}else if(DataUser.instance.exp/1000>=100){
			expdispe=(DataUser.instance.exp/1000)+"K";
		}else{
			expdispe=DataUser.instance.exp+"";
		}
		now_exp.setText(expdispe+" / "+etnendisp+" EXP");
		next_level.setText("TO LEVEL "+(DataUser.instance.level+1));
		// Bet and bonus lookups use the current level clamped to lvnum, so a level above the table
		// size reads the last entry.
		int rewardlevel=DataUser.instance.level;
		if(rewardlevel>DataUser.instance.lvnum){
			rewardlevel=DataUser.instance.lvnum;
		}
		// The reward lookup uses the next level, also clamped; e.g. with lvnum 300 at level 300,
		// both indexes are 300.
		int nextlevel=DataUser.instance.level+1;
		if(nextlevel>DataUser.instance.lvnum){
			nextlevel=DataUser.instance.lvnum;
		}
		next_reward.setText(SG.getNumberFormat().format(DataUser.instance.reward[nextlevel]));
		// maxbet maps a level to an index into betlevel, and the bet amount comes from betlevel at
		// that index.
		next_bet.setText(SG.getNumberFormat().format(DataUser.instance.betlevel[DataUser.instance.maxbet[rewardlevel]]));
		next_bonus.setText(SG.getNumberFormat().format(DataUser.instance.lobbyreward[rewardlevel]));
		// The origin's y adds the same vertical offset given to level_info, so scale and rotation
		// pivot around the shifted content.
		maindia.setOrigin(631.5f, (SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2f+446);
		maindia.addActor(level_info);
	}
	
	@Override
	protected void onclose() {
		dispose();
	}
	
	/**
     * 释放资源
     */
	@Override
	public void dispose(){
		// The unloaded flag ensures the layout asset is unloaded only once.
		if(lazyload){
        	if(!this.unloaded){
        		this.unloaded = true;
        		MyAssets.getManager().unload(uipath);
        	}
        }
	}
}
