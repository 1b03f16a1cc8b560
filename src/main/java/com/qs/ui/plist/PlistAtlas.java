package com.qs.ui.plist;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * The regions of a Cocos2d .plist sprite sheet, found like an atlas's. Its texture belongs to the
 * asset manager (a dependency), so disposing the atlas leaves it alone.
 */
public class PlistAtlas extends TextureAtlas {
}
