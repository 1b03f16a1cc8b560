/*
 * Loads and shares game assets through a lazily created singleton that owns two libGDX
 * AssetManagers, one using the default internal resolver and one reading local files, plus a
 * default BitmapFont and a map of loaded TextureAtlases keyed by file name. Every static method
 * goes through getAssets(), so the first call to any of them builds the instance. An atlas has to
 * finish loading in a manager before addHash can register it. After that, assetRegion and
 * assetNinePath find regions with "atlasName-regionName" keys. dispose releases both managers and
 * the font and drops the instance, so the next access builds a fresh one.
 */
package com.qs.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.mini.MiniTextureAtlasLoader;
import com.qs.mini.MiniTextureLoader;
import com.qs.slot.SG;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;
import com.qs.utils3.SkeletonDataLoader;

import java.util.HashMap;

public class MyAssets {	
	
public static AssetManager getManager(){
        return getAssets().internalManager;
	}

public static AssetManager getLocalManager(){
	return getAssets().localManager;
    }

public static BitmapFont deffont(){
   return getAssets().defaultFont;
    }

/**
 * The key is split on "-", so "ui-button" looks up atlas "ui" and region "button". A key without
 * "-" or an unregistered atlas name throws inside the try and returns null; findRegion also
 * returns null for a missing region.
 */
public static TextureAtlas.AtlasRegion assetRegion(String key){
        String[] sp = key.split("-");
		try{
			return getAssets().atlasall.get(sp[0]).findRegion(sp[1]);
        }catch(Exception e){return null;}
	}

/**
 * Uses the same key format as assetRegion. Any exception, including one from createPatch when the
 * region is missing, is turned into a null result.
 */
public static NinePatch assetNinePath(String key){
		String[] sp = key.split("-");
		try{
            return getAssets().atlasall.get(sp[0]).createPatch(sp[1]);
        }catch(Exception e){return null;}
	}
	
    private static MyAssets instance;
    AssetManager internalManager;
    AssetManager localManager;
    /**
     * The key is the part of the asset path between the last "/" and the first "."; addHash and
     * remHash both derive it this way.
     */
    public HashMap<String,TextureAtlas> atlasall;


	BitmapFont defaultFont;//The default font for this application.

	String uiPath = "slot2/";

	/**
	 * manager.get throws if the atlas is not fully loaded yet, so call this after the manager
	 * finishes. For example, "atlas/ui.atlas" is stored as "ui", and a later atlas with the same
	 * name replaces it.
	 */
	public static void addHash(String path){
        TextureAtlas ta = getAssets().internalManager.get(path,TextureAtlas.class);
        String nm = path.substring(path.lastIndexOf("/")+1,path.indexOf("."));
		getAssets().atlasall.put(nm,ta);
	}
	
	/**
	 * Only removes the map entry; the atlas stays loaded in the manager until it is unloaded
	 * there.
	 */
	public static void remHash(String path){
        String nm = path.substring(path.lastIndexOf("/")+1,path.indexOf("."));
        getAssets().atlasall.remove(nm);
	}

	/**
	 * Each manager gets its own SkeletonData, ManagerUIEditor and PlistAtlas loaders built on that
	 * manager's resolver, so the local manager's loaders also read local files.
	 */
	public MyAssets() {
		internalManager = new AssetManager();
        internalManager.setLoader(SkeletonData.class,new SkeletonDataLoader(internalManager.getFileHandleResolver()));
        internalManager.setLoader(ManagerUIEditor.class, new ManagerUILoader(internalManager.getFileHandleResolver()));
        internalManager.setLoader(PlistAtlas.class, new PlistAtlasLoader(internalManager.getFileHandleResolver()));
        
        localManager = new AssetManager(new LocalFileHandleResolver());
        localManager.setLoader(SkeletonData.class,new SkeletonDataLoader(localManager.getFileHandleResolver()));
        localManager.setLoader(ManagerUIEditor.class, new ManagerUILoader(localManager.getFileHandleResolver()));
        localManager.setLoader(PlistAtlas.class, new PlistAtlasLoader(localManager.getFileHandleResolver()));
        
        // Treats the device as low end when the screen is at most 400 wide or 240 high, or has at
        // most 153600 pixels (480x320 qualifies), or runs Android below version 9, has no GL20
        // context, or matches the listed model. The Mini loaders then replace the Texture and
        // TextureAtlas loaders on both managers, and this has to happen before any texture loads.
        int wid = Gdx.graphics.getWidth();
        int hei = Gdx.graphics.getHeight();
        if(wid<=400||hei<=240||wid*hei<=153600||
        		(Gdx.app.getType().equals(Application.ApplicationType.Android)&&Gdx.app.getVersion()<9)||Gdx.gl20 == null||SG.getSG().model.equals("DROID X2")){
        	//Special treat for low end devices:
        	//in this case the mini texture loaders are used instead.
        	//bad is the global switch for mini use.
        	
        	SG.getSG().setBad(true);
            internalManager.setLoader(Texture.class, new MiniTextureLoader(internalManager.getFileHandleResolver()));
            localManager.setLoader(Texture.class, new MiniTextureLoader(localManager.getFileHandleResolver()));
            internalManager.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(internalManager.getFileHandleResolver()));
            localManager.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(localManager.getFileHandleResolver()));
        }
        
        atlasall = new HashMap<String,TextureAtlas>();

		  // A default libGDX font with linear filtering, so it smooths when drawn scaled.
		  defaultFont = new BitmapFont();
		  defaultFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		  
}

	
	/**
	 * Created on first use, which needs Gdx.graphics and Gdx.app to exist already because the
	 * constructor reads them.
	 */
	public static MyAssets getAssets(){
		if(instance == null){
			instance = new MyAssets();
		}
		return instance;
	}

	/**
	 * clear unloads every queued and loaded asset before dispose, and resetting instance makes the
	 * next getAssets build new managers and a new font.
	 */
	public void dispose() {
		defaultFont.dispose();
		internalManager.clear();
		internalManager.dispose();
		localManager.clear();
		localManager.dispose();
		instance = null;
	}

    /**
     * Same as addHash(String), but reads the atlas from the given manager, such as the local one.
     */
    public static void addHash(AssetManager manager, String path) {
        TextureAtlas ta = manager.get(path,TextureAtlas.class);
        String nm = path.substring(path.lastIndexOf("/")+1,path.indexOf("."));
		getAssets().atlasall.put(nm,ta);
    }
    

    /**
     * The manager argument is not used; only the name taken from the path is removed from the map.
     */
    public static void remHash(AssetManager manager, String path) {
        String nm = path.substring(path.lastIndexOf("/")+1,path.indexOf("."));
        getAssets().atlasall.remove(nm);
    }
	
}
