/*
 * Draws a background that scrolls diagonally without end, built from the "backtile" image of a
 * layout loaded through the shared asset manager. The constructor reads the tile's texture region
 * and builds a grid of copies. It puts that grid in the image's place in the layout group and
 * scales the whole 800x480 actor about its centre. On each frame the grid's act shifts the shared
 * offsets rx and ry, and each tile then positions itself from them. dispose releases the layout
 * asset.
 */
package com.qs.slot.uis.layers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils.MyTextureActor;

public class ViewBackActor extends Group implements Disposable {
	/**
	 * When lazyload is set, the constructor loads the layout and dispose unloads it; unloaded
	 * makes sure the unload happens at most once per instance.
	 */
	boolean lazyload=true;
	boolean unloaded =false;
	final String uipath="slot2/ViewNode/viewback.json";
	private final ManagerUIEditor ccs;
	/**
	 * rx and ry are offsets shared by every tile: backTiles writes them and each tile reads them.
	 * speed scales the base drift of 80 and 40 units per second.
	 */
	float rx=0,ry=0;
	float speed=0.2f;
	public ViewBackActor(float scale) {
		// finishLoading blocks until the layout is ready, because get on the next line needs the
		// asset already loaded.
		if (lazyload) {unloaded=false;MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));  MyAssets.getManager().finishLoading();}
		
		ccs= MyAssets.getManager().get(uipath);
		Group group=ccs.createGroup();
		Image image=(Image) group.findActor("backtile");
		Drawable drawable=image.getDrawable();
		TextureRegion region=null;
		if (drawable instanceof TextureRegionDrawable) {
			region=((TextureRegionDrawable)drawable).getRegion();
		}else if (drawable instanceof SpriteDrawable) {
			region=((SpriteDrawable)drawable).getSprite();
		}
		// The region must be non-null here, so the drawable has to be one of the two types handled
		// above.
		final int rwid=region.getRegionWidth();
		final int rhei=region.getRegionHeight();
		// scrolls the tiled background diagonally, wrapping at one tile size
		Group backTiles=new Group(){
			@Override
			public void act(float delta) {
				// The offsets change before super.act runs, and super.act runs the children's act,
				// so every tile is placed with this frame's offsets.
				rx-=80f*delta*speed;
				ry-=40f*delta*speed;
				// Java's % keeps the sign of a negative float, so rx stays in (-rwid, 0]. For
				// example, with rwid 64, rx of -65.6 becomes -1.6: the grid jumps by exactly one
				// tile, and the pattern looks the same.
				rx%=rwid;
				ry%=rhei;
				super.act(delta);
			}
		};
		// With rwid 100, i runs from -1 to 8 (at i=8, 7*100=700<800; at i=9 the loop stops). That
		// gives an extra tile on each side, so the 800-wide view stays covered while rx drifts.
		for(int i=-1;(i-1)*rwid<800;i++) for(int j=-1;(j-1)*rhei<480;j++){
			final int finalI=i;
			final int finalJ=j;
			backTiles.addActor(new MyTextureActor(region){
				@Override
				public void act(float delta) {
					setPosition(finalI*rwid+rx,finalJ*rhei+ry);
					super.act(delta);
				}
			});
		}
		// The grid goes right after the image in draw order, and then the image is removed, so the
		// grid takes the image's layer in the layout.
		group.addActorAfter(image,backTiles);
		image.remove();
		this.addActor(group);
		// The centre origin makes setScale shrink or grow the view about its middle rather than
		// its corner.
		this.setSize(800,480);
		this.setOrigin(400,240);
		this.setScale(scale);
		
	}
	@Override
	public synchronized void dispose() {
		if (lazyload&&!unloaded) {unloaded=true;MyAssets.getManager().unload(uipath);}
	}
}
