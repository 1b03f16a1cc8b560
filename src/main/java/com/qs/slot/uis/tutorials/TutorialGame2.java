/*
 * Shows a tutorial panel over a given parent actor, closed only by a release inside one small
 * region. The constructor loads the layout synchronously, lowers the tree by half the extra world
 * height and fades "tuto_group" in. It then adds a Zhezhao layer and the tree, and attaches a
 * listener to the parent. A release inside the region calls aremove, which fades out, then
 * detaches the listener, unloads the asset, removes this group and calls onnhide. The onhide and
 * unloaded flags keep each step to a single run.
 */
package com.qs.slot.uis.tutorials;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class TutorialGame2 extends Group implements Disposable{

	
	boolean lazyload = true;
	final String uipath = "slot2/TutoNode/TutoGame2.json";
	int status = 0;	
	
	private final ManagerUIEditor ccs;
	private final Group ccsg;
	
	Actor parent;
	private final Group tuto_group;
	public TutorialGame2(Actor parent){
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();
		// Negative offset: a world height of 560 over a minimum of 480 lowers the tree by 40.
		ccsg.setY(-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2f);

		this.parent = parent;
		tuto_group  = (Group) ccsg.findActor("tuto_group");
		tuto_group.setColor(1, 1, 1, 0f);
		tuto_group.setScale(0.8f);
		tuto_group.addAction(Actions.parallel(
				Actions.scaleTo(1f, 1f, 0.2f),
				Actions.alpha(1f, 0.2f)
				));
		Label text = (Label) tuto_group.findActor("text");
		
		tutolistener = new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				// True claims the touch, so the release comes back to touchUp.
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				// In the parent's coordinates the region spans x 532 to 602; with 560 over 480 the
				// y band runs from -40 to 39.
				if(x>532f && x<602f && y>0f-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2f && y<79f-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2f){
					System.out.println("To Close?");
					aremove();
				}
				super.touchUp(event, x, y, pointer, button);
			}
		};
		
		
		Zhezhao zhezhao = new Zhezhao();
		zhezhao.setSize(SG.getShipeiExtendViewport().getWorldWidth(), SG.getShipeiExtendViewport().getWorldHeight());
		zhezhao.setPosition(800f/2f, 480f/2f, Align.center);
		// Half the extra width moves the 70 by 79 box; a world width of 900 over 800 puts its left
		// edge at 50 + 532 = 582.
		zhezhao.setinbox((SG.getShipeiExtendViewport().getWorldWidth()-SG.getShipeiExtendViewport().getMinWorldWidth())/2f + 532f, 0, 70f, 79f);
		zhezhao.setTouchable(Touchable.childrenOnly);
		addActor(zhezhao);
		addActor(ccsg);
		
		// The listener is on the parent, not on this group, so touches anywhere on the parent are
		// checked against the region.
		this.parent.addListener(tutolistener);
		
	}
	
	
	boolean unloaded = false;
	boolean onhide = false;
	public void aremove(){
		// Once closing has begun, further releases in the region are ignored.
		if(onhide)return;
		onhide =  true;
		tuto_group.addAction(Actions.sequence(
				Actions.parallel(
				Actions.scaleTo(0.8f, 0.8f, 0.2f),
				Actions.alpha(0f, 0.2f)
				),
				new Action(){
					@Override
					public boolean act(float delta) {
						// Detaching first means no touch is tested after the group is gone.
						parent.removeListener(tutolistener);
						dispose();
						remove();
						onnhide();
						return true;
					}
		}));
	}
	
	public final InputListener tutolistener;
	
	@Override	
	public synchronized void dispose() {
		// The flag keeps unload to one call per instance.
		if(lazyload && !unloaded){
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
	/**
	 * Empty here; it is the last step of the close sequence, after removal.
	 */
	protected void onnhide() {	
	}
}
