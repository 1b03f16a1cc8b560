/*
 * Picks which season-end panel to build from the SG.getSG().bad flag: SeasonEndPanelHigh when
 * false, otherwise SeasonEndPanel, passing both arguments through.
 */
package com.qs.slot.uis.panels.seasonend;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.qs.json.PythonDict;
import com.qs.slot.SG;

public class SeasonEndFactory {

    public static Actor createSeasonEnd(final PythonDict dict,  Runnable opendaily) {



        if (!SG.getSG().bad) return new SeasonEndPanelHigh(dict,opendaily);

        else return new SeasonEndPanel(dict,opendaily);
    }
}
