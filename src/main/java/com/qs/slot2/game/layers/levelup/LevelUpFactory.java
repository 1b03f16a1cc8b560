/*
 * Chooses the level-up popup: LevelUpPanelHigh unless the global SG flag bad is set, otherwise the
 * plain LevelUpPanel.
 */
package com.qs.slot2.game.layers.levelup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.qs.slot.SG;
import com.qs.slot2.game.Casino;

public class LevelUpFactory {
	public final static Actor createLevelUp(Casino casino){
		if(!SG.getSG().bad){
			return new LevelUpPanelHigh(casino);
		}else{
			return new LevelUpPanel(casino);
		}
	}
}
