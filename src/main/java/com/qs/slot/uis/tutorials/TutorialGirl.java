/*
 * Shows a full-screen tutorial character with a dialog line, laid out from a UI layout file that
 * the asset manager loads synchronously in the constructor. The constructor places the girl and
 * the dark dialog strip against the bottom-left of the extended viewport and fades the group in.
 * setDialog fills the text. A click anywhere fades the group out, then removes it and calls
 * dispose, which unloads the layout at most once.
 */
package com.qs.slot.uis.tutorials;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.SoundClickListener;

public class TutorialGirl extends Group implements Disposable{

	boolean lazyload = true; 
	

	final String uipath = "slot2/TutoNode/TutoGirl.json";
	
	private final ManagerUIEditor ccs;
	private final Group ccsg;

	/**
	 * Hex color that setDialog puts in place of each RED token; it only colors text because markup
	 * is enabled on the label's font below.
	 */
	protected String redString = "#E94B49";
	public TutorialGirl(){
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		
		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();

		// Moves the girl's bottom-left corner left and down by half of the extra world size beyond
		// the minimum; e.g. a world width of 960 against a minimum of 800 gives x = -80.
		ccsg.findActor("girl").setPosition(
				-(SG.getShipeiExtendViewport().getWorldWidth()-SG.getShipeiExtendViewport().getMinWorldWidth())/2,
				-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2,
				Align.bottomLeft);
		
		Actor dialogBlack=ccsg.findActor("dialog_black");
		// With 160 extra width and 80 extra height, the strip is 960 wide and 80/2+130 = 170 high.
		// It is centered on x 400 with its bottom at -40, so its top sits at 130.
		dialogBlack.setSize(SG.getShipeiExtendViewport().getWorldWidth()-SG.getShipeiExtendViewport().getMinWorldWidth()+800,
				(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2+130);
		dialogBlack.setPosition(400,
				-(SG.getShipeiExtendViewport().getWorldHeight()-SG.getShipeiExtendViewport().getMinWorldHeight())/2, 
				Align.bottom);
		
		Label label=((Label)ccsg.findActor("text_dialog"));
		label.setWrap(true);
		label.setWidth(480);
		// Sets the flag on the font's own data, so every label drawing with this same font object
		// also parses color markup.
		label.getStyle().font.getData().markupEnabled=true;
		
		addActor(ccsg);
		
		Actor clickArea = new Actor();
		clickArea.setSize(SG.getShipeiExtendViewport().getWorldWidth(), SG.getShipeiExtendViewport().getWorldHeight());
		clickArea.setPosition(400, 240, Align.center);
		addActor(clickArea);
		clickArea.addListener(new SoundClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Blocks further clicks, so a second click can't queue another fade and a second
				// removal.
				TutorialGirl.this.setTouchable(Touchable.disabled);
				TutorialGirl.this.addAction(Actions.sequence(
						Actions.alpha(0,0.2f),
						new Action(){
							@Override
							public boolean act(float delta) {
								TutorialGirl.this.remove();
								TutorialGirl.this.dispose();
								return true;
								}
						}));
			}
		});

		this.setColor(1, 1, 1, 0);
		this.addAction(Actions.alpha(1,0.2f));

	}

	public void setDialog(String dialog) {
		// E.g. "[RED]Hi[]" becomes "[#E94B49]Hi[]", which markup draws in that color.
		String dialogred=dialog.replace("RED", redString);
		((Label)ccsg.findActor("text_dialog")).setText(dialogred);
		
	}

	@Override
	public synchronized void dispose() {
		// The unloaded flag keeps a second dispose call from unloading the layout again.
		if(lazyload&&!unloaded){
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
	
	boolean unloaded = false;
	
}
