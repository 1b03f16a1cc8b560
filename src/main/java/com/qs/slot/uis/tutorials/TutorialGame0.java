/*
 * Shows a spin tutorial over a given parent actor. The constructor blocks while the layout asset
 * loads, builds the actor tree and fades the "tuto_spin" node in above a Zhezhao layer. A listener
 * added to the parent watches released touches, and one inside the corner hit area starts
 * onremove. onremove plays the reverse animation, then detaches the listener, unloads the asset,
 * removes this group and calls onnhide. The onhide and unloaded flags keep the teardown and the
 * unload to one run each.
 */
package com.qs.slot.uis.tutorials;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class TutorialGame0 extends Group implements Disposable{

	boolean lazyload = true;
	final String uipath = "slot2/TutoNode/TutoGame0.json";
	int status = 0;	
	
	private final ManagerUIEditor ccs;
	private final Group ccsg;
	
	Actor parent;
	private final Actor tuto_spin;
	
	public TutorialGame0(Actor parent){
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
			// finishLoading blocks until the queued asset is ready, which the get below needs; the
			// load also adds the reference that dispose later releases.
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();
		// Lowers the node by half the height the world has beyond its minimum, then raises it 86;
		// a world height of 560 over a minimum of 480 gives -40 + 86 = 46.
		ccsg.findActor("tuto_spin").setY(-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2f + 86f);
		
		this.parent = parent;
		
		tuto_spin = ccsg.findActor("tuto_spin");
		// Starts invisible at 80% scale; the parallel action brings both to full within 0.2
		// seconds.
		tuto_spin.setColor(1, 1, 1, 0f);
		tuto_spin.setScale(0.8f);
		tuto_spin.addAction(Actions.parallel(
				Actions.scaleTo(1f, 1f, 0.2f),
				Actions.alpha(1f, 0.2f)
				));
		
		// Pins the girl's bottom-left corner to the lower-left edge of the world, which moves out
		// past the origin when the world is larger than its minimum.
		ccsg.findActor("girl").setPosition(-(SG.getShipeiExtendViewport().getWorldWidth()-SG.getShipeiExtendViewport().getMinWorldWidth())/2f, 
				-(SG.getShipeiExtendViewport().getWorldHeight() - SG.getShipeiExtendViewport().getMinWorldHeight())/2f, 
				Align.bottomLeft);
		
		tutolistener = new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				// Claiming the touch here is what makes the stage deliver touchUp to this
				// listener.
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				// x and y are in the parent's local space; the y band shifts with the same half
				// extra height, so with 560 over 480 it runs from -40 to 157.
				if(x>607f && x<800f && y>0f-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2f && y<197f-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2f){
					System.out.println("To Close?");
					onremove();
				}
				super.touchUp(event, x, y, pointer, button);
			}
		};
		
		Zhezhao zhezhao = new Zhezhao();
		zhezhao.setSize(SG.getShipeiExtendViewport().getWorldWidth(), SG.getShipeiExtendViewport().getWorldHeight());
		zhezhao.setPosition(800f/2f, 480f/2f, Align.center);
		// The box's x carries half the extra width; a world width of 900 over 800 puts its left
		// edge at 50 + 607 = 657.
		zhezhao.setinbox((SG.getShipeiExtendViewport().getWorldWidth()-SG.getShipeiExtendViewport().getMinWorldWidth())/2f + 607f, 0, 197f, 80f);
		zhezhao.setTouchable(Touchable.childrenOnly);
		addActor(zhezhao);
		addActor(ccsg);
		this.parent.addListener(tutolistener);
	}
	
	
	boolean unloaded = false;
	boolean onhide = false;
	protected void onremove(){
		// Repeat calls are ignored once closing has started, so the fade-out and teardown are
		// queued once.
		if(onhide)return;
		onhide =  true;
		tuto_spin.addAction(Actions.sequence(
				Actions.parallel(
				Actions.scaleTo(0.8f, 0.8f, 0.2f),
				Actions.alpha(0f, 0.2f)
				),
				new Action(){
					@Override
					public boolean act(float delta) {
						// The listener leaves the parent before removal, so later touches on the
						// parent no longer reach this tutorial.
						parent.removeListener(tutolistener);
						dispose();
						remove();
						// Runs last, after this group has left its parent.
						onnhide();
						return true;
					}
		}));
	}
	
	public final InputListener tutolistener;
	protected void onnhide()
	{
		
	}
	
	@Override	
	public synchronized void dispose() {
		// The flag stops a second dispose from calling unload again for the same load.
		if(lazyload && !unloaded){
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
}
