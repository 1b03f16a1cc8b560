/*
 * Public entry point to the package-private BigWinDonghua, passing ratio in as its win level.
 */
package com.qs.slot2.game.layers;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class DonghuaFactory {
    public static Group getDonghua(Label.LabelStyle bitLabelStyle, int ratio) {
        return new BigWinDonghua(bitLabelStyle, ratio);
    }
}
