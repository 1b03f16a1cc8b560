/*
 * Walks the player through seven menu dialogs, one at a time, from a UI layout loaded
 * synchronously in the constructor. Every dialog starts hidden. The constructor pops in
 * tuto_bonus, and each touch on a full-viewport click area then calls process, which hands the
 * current and next dialog to changeToNext. The shared status field both names the current step and
 * blocks touches while a step is changing. After the last dialog, the menu removes itself and
 * unloads its layout.
 */
package com.qs.slot.uis.tutorials;

import com.badlogic.gdx.math.Interpolation;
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

public class TutorialMenu extends Group implements Disposable{

	boolean lazyload = true; 
	

	final String uipath = "slot2/TutoNode/TutoMenu.json";
	
	private final ManagerUIEditor ccs;
	private final Group ccsg;

	private final Group tuto_bonus;
	private final Group tuto_profile;
	private final Group tuto_friends;
	private final Group tuto_club;
	private final Group tuto_rank;
	private final Group tuto_mail;
	private final Group tuto_vip;
	
	/**
	 * 0 means touches are ignored (start-up or mid-transition), 1 to 7 name the dialog shown from
	 * tuto_bonus to tuto_vip, and -1 ends the tutorial.
	 */
	int status = 0;
	
	public TutorialMenu(){
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		
		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();

		// The layout is added after clickArea, so it is hit-tested first; disabling it lets every
		// touch fall through to clickArea.
		this.ccsg.setTouchable(Touchable.disabled);
		
		Actor clickArea = new Actor();
		clickArea.setSize(SG.getShipeiExtendViewport().getWorldWidth(), SG.getShipeiExtendViewport().getWorldHeight());
		clickArea.setPosition(400, 240, Align.center);
		addActor(clickArea);
		clickArea.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning the base InputListener result (false) means no later events of this
				// touch reach the listener; only the press advances a step.
				process();
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		tuto_bonus=initDia("tuto_bonus");
		tuto_profile=initDia("tuto_profile");
		tuto_friends=initDia("tuto_friends");
		tuto_club=initDia("tuto_club");
		tuto_rank=initDia("tuto_rank");
		tuto_mail=initDia("tuto_mail");
		tuto_vip=initDia("tuto_vip");
		
		addActor(ccsg);

		// Pops in the first dialog, then sets status to 1 after 0.1 s, so touches start advancing
		// the steps.
		addAction(Actions.sequence(
				Actions.delay(0f),
				new Action(){
					@Override
					public boolean act(float delta) {
						tuto_bonus.addAction(Actions.scaleTo(1, 1,0.5f,Interpolation.swingOut));
						tuto_bonus.addAction(Actions.alpha(1,0.1f));
						return true;
						}
				},
				Actions.delay(0.1f),
				new Action(){
					@Override
					public boolean act(float delta) {
						status = 1;
						return true;
						}
				}
				));
	}

	private Group initDia(String name) {
		Group dia = (Group)ccsg.findActor(name);
		Label label = (Label)dia.findActor("text");
		
		// Widens the label to 300 while its center stays where the layout put it; e.g. a center at
		// x 150 gives a new x of 0.
		float labelcenterx = label.getX(Align.center);
		label.setWidth(300);
		label.setX(labelcenterx,Align.center);
		label.setWrap(true);
		label.setAlignment(Align.center, Align.left);
		
		// Each dialog starts invisible at 0.8 scale, so it can later swing out to full size.
		dia.setColor(1, 1, 1, 0);
		dia.setScale(0.8f);
		
		return dia;
	}

	/**
	 * Each step hides the current dialog and shows the next; step 7 passes null, so nothing new
	 * appears and the tutorial ends.
	 */
	private void process() {
		if(status==0)return;
		
		if(status==1){
			changeToNext(2,tuto_bonus,tuto_profile);
		}else if(status==2){
			changeToNext(3,tuto_profile,tuto_friends);
		}else if(status==3){
			changeToNext(4,tuto_friends,tuto_club);
		}else if(status==4){
			changeToNext(5,tuto_club,tuto_rank);
		}else if(status==5){
			changeToNext(6,tuto_rank,tuto_mail);
		}else if(status==6){
			changeToNext(7,tuto_mail,tuto_vip);
		}else if(status==7){
			changeToNext(-1,tuto_vip,null);
		}
		
	}

	private void changeToNext(final int nextstatus, final Actor before, final Actor after) {

		addAction(Actions.sequence(
				new Action(){
					@Override
					public boolean act(float delta) {
						// Setting status to 0 first makes process ignore touches until the new
						// step is set.
						status=0;
						return true;
						}
				},
				new Action(){
					@Override
					public boolean act(float delta) {
						// Drops the dialog's entry actions that may still be running, so they
						// don't fight the exit. The 0.3 s shrink and the fade that starts at 0.2 s
						// both end together.
						before.clearActions();
						before.addAction(Actions.scaleTo(0.8f, 0.8f,0.3f,Interpolation.exp5In));
						before.addAction(Actions.sequence(
								Actions.delay(0.2f),
								Actions.alpha(0,0.1f)));
						if(after!=null){
							after.addAction(Actions.scaleTo(1, 1,0.5f,Interpolation.swingOut));
							after.addAction(Actions.alpha(1,0.1f));
						}
						return true;
						}
				},
				Actions.delay(0.1f),
				new Action(){
					@Override
					public boolean act(float delta) {
						// Touches resume 0.1 s after the switch, while the animations may still be
						// running; -1 removes the menu and unloads its layout.
						status = nextstatus;
						if(status==-1){
							TutorialMenu.this.remove();
							TutorialMenu.this.dispose();
						}
						return true;
						}
				}
				));
	}

	@Override
	public synchronized void dispose() {
		if(lazyload&&!unloaded){
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	} 
	
	boolean unloaded = false;
	
}
