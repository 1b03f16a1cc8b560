/*
 * Same pressed-look button as MyShadowButton but with nine-patches, which stretch to the actor's
 * width and height; drawing uses only position and size, leaving out anchor, scale and rotation.
 */
package com.qs.utils2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.qs.utils.AnchorActor;
import com.qs.utils.Clickable;
import com.qs.utils.MyButtonListener;

public class MyShadowNinePatchButton extends  AnchorActor implements Clickable{
	
	public boolean pressed=false;
	protected NinePatch region; 
	protected NinePatch up,down;
	protected InputListener listener;
	public MyButtonListener mbl;
	protected Color defc;
	
	public MyShadowNinePatchButton(NinePatch up,NinePatch down) {
		super();
		defc=new Color(Color.WHITE);
		this.region = null;
		this.up=null;
		this.down=null;
		setUp(up);
		setDn(down);
		
		addHandler();
		
	}
	/**
	 * One patch serves both states, so pressing only darkens it.
	 */
	public MyShadowNinePatchButton(NinePatch df)
	{
		this(df,df);
	}



	
	
	public void setUp(NinePatch df){
		this.up=df;
		this.region=up;
		
		// The total width and height are the patch's natural unstretched size.
		if(this.up !=null)this.setSize(this.up.getTotalWidth(), this.up.getTotalHeight()); 
		super.updateOrigin();
	}
	public void setDn(NinePatch df){
		this.down=df;
	}
	
	public void addHandler(){
		mbl=new MyButtonListener(){
			
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){
				
				return  super.touchDown(event, x, y, pointer,button);
			}
		};
		this.addListener(mbl);
		
	}

	protected void updateRe(){
		// Runs from draw each frame, so setColor here overwrites any color set directly on the
		// actor; a white default turns gray at 0.5 while held.
		pressed=mbl.isPressed();
		if(pressed){
			setColor(defc.r*0.5f, defc.g*0.5f,defc.b*0.5f, defc.a*1.0f);
			region=this.down;
		}
		else{
			setColor(defc);
			region=this.up;
		}
	}
	
	public void setDefColor(Color f1)
	{
		defc.set(f1);;
	}
	
	
	
	

	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		updateRe();
		if (region == null) return;
		Color color = batch.getColor().cpy();
		Color color2=getColor();
		float alpha= color2.a * (parentAlpha) ;
		batch.setColor(color2.r, color2.g, color2.b, alpha); 
		
		region.draw(batch, getX(), getY(), getWidth(), getHeight());
		batch.setColor(color); 
		
	}
	
	@Override
	public void clicked() {
		
	}
	
	
	
	


	

	
}
