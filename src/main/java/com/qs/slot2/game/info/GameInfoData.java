/*
 * Per-theme settings an info panel reads: page count, layout file paths and the asset manager to
 * load them with.
 */
package com.qs.slot2.game.info;

import com.badlogic.gdx.assets.AssetManager;

public abstract class GameInfoData {
    public int pages;
    public String infobackjson;
    public String infopage;
    public String ccspath;
    public AssetManager assetManager;
}
