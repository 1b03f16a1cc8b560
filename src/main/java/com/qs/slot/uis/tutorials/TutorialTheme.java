/*
 * Shows a tutorial panel over an 800 by 480 area, popping it in from 0.8 scale and zero alpha.
 * Unlike the panel's own group, the actor passed to the constructor carries the close listener. A
 * touch released on that actor, or 5 seconds passing, calls aremove. aremove fades the panel out
 * once, unloads the layout, detaches the listener from that actor and removes the panel.
 */
package com.qs.slot.uis.tutorials;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;

public class TutorialTheme extends Group implements Disposable{

	boolean lazyload = true; 
	

	final String uipath = "slot2/TutoNode/TutoTheme.json";
	
	private final ManagerUIEditor ccs;
	private final Group ccsg;

	private final Group tuto_group;
	public final InputListener tutolistener;

	int status = 0;

	/**
	 * Holds the actor passed in, which carries tutolistener; it is not the scene-graph parent that
	 * getParent() returns.
	 */
	Actor parent;
	
	public TutorialTheme(Actor parent_){
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		
		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();

		this.setSize(800, 480);
		this.parent = parent_;
		
		this.tuto_group=(Group) ccsg.findActor("tuto_group");
		this.tuto_group.setColor(1,1,1,0);
		this.tuto_group.setScale(0.8f);
		this.tuto_group.addAction(Actions.parallel(
				Actions.scaleTo(1,1,0.2f),
				Actions.alpha(1,0.2f)));
		
		Label tuto_text=(Label)tuto_group.findActor("text");
		
		tutolistener = new InputListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				System.out.println("To Close?");
				aremove();
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
			
		};
		
		// The listener goes on the given actor, not on tuto_group, so a touch on that actor closes
		// the tutorial.
		parent_.addListener(tutolistener);
		
		addActor(ccsg);
		
		// closes the tutorial on its own after 5 seconds
		addAction(new Action(){
			float wait = 0;
			@Override
			public boolean act(float delta) {
				// Adds up frame time; at 5 s it calls aremove, and returning true ends the timer.
				wait +=delta;
				if(wait>=5){
					aremove();
					return true;
				}else{
					return false;
				}
			}
		});
	
	}

	public void aremove() {
		// Only the first call, from the touch or the timer, starts the exit animation.
		if(onhide)return;
		onhide = true;
		this.tuto_group.addAction(
				Actions.sequence(
						Actions.parallel(Actions.scaleTo(0.8f, 0.8f,0.2f),
								Actions.alpha(0,0.2f)),
						new Action(){
							@Override
							public boolean act(float delta) {
								TutorialTheme.this.dispose();
								// Detaches the close listener so the given actor no longer reacts
								// to touches for this panel.
								parent.removeListener(tutolistener);
								TutorialTheme.this.remove();
								return true;
								}
					})
				);
	}

	@Override
	public synchronized void dispose() {
		if(lazyload&&!unloaded){
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	} 
	
	boolean unloaded = false;
	boolean onhide = false;
}
