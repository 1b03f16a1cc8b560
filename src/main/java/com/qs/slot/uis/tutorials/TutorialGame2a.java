/*
 * Shows a tutorial panel that closes on a tap or after five seconds. The constructor loads its
 * layout synchronously, lowers the tree by half the extra world height and fades "tuto_group" in
 * from 80% scale. Both triggers call aremove, and the onhide flag lets only the first of them
 * through. aremove animates the panel out, then unloads the asset, removes this group and finally
 * calls onnhide.
 */
package com.qs.slot.uis.tutorials;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class TutorialGame2a extends Group implements Disposable{

	
	boolean lazyload = true;
	final String uipath = "slot2/TutoNode/TutoGame2a.json";
	int status = 0;	
	
	private final ManagerUIEditor ccs;
	private final Group ccsg;
	private final Group tuto_group;
	public TutorialGame2a(){
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();
		// With a world height of 560 over a minimum of 480, this sets y to -40.
		ccsg.setY(-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2f);
		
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
				// Claiming the touch lets touchUp fire on release.
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				System.out.println("To Close?");
				aremove();
				super.touchUp(event, x, y, pointer, button);
			}
		};
		
		tuto_group.addListener(tutolistener);
		addActor(ccsg);
		
		// Counts frame time while this group is acted on; at 5 seconds it calls aremove and
		// returns true to drop itself.
		addAction(new Action(){
			float wait = 0;
			@Override
			public boolean act(float delta) {
				wait+=delta;
				if(wait>=5f){
					aremove();
					return true;
				}
				return false;
			}		
		});
	}
	
	
	boolean unloaded = false;
	boolean onhide = false;
	public void aremove(){
		// A tap after the timer, or the reverse, stops here.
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
						dispose();
						remove();
						// Called after remove, so an override sees this group already detached.
						onnhide();
						return true;
					}
		}));
	}
	
	public final InputListener tutolistener;
	
	@Override	
	public synchronized void dispose() {
		// A second dispose skips the unload.
		if(lazyload && !unloaded){
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
	protected void onnhide() {	
	}
}
