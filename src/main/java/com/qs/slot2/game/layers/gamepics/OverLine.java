/*
 * Scrolls one slot-machine reel column made of pooled picture actors. Each cell is placed by a
 * fractional position pos, measured in cell heights. act() keeps cells existing from about pos-1
 * to pos+linenum, and each cell's own action repositions it every frame and returns it to the pool
 * once it leaves that window. A string state machine drives pos: start() spins at a fixed speed,
 * then stopafter() or stop() picks a target cell and decelerates past it, and the MODIFY states
 * creep back and settle. setFinalShow() must be called before stop() so that cells created at the
 * target get the requested pictures, which hide(), scale() and reset() then act on.
 */
package com.qs.slot2.game.layers.gamepics;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.qs.slot.music.SoundPlayer;
import com.qs.slot2.historydata.HistoryData;
import com.qs.utils.MyTextureActor;

public class OverLine extends Group {
	
	/**
	 * Scroll offset in cell heights; cell y is betHeight/2 + (lineIndex - pos) * betHeight, so a
	 * growing pos slides cells downward.
	 */
	private float pos=0;
	
	/**
	 * Highest and lowest cell indices created so far; act() extends them to cover the window, and
	 * a cell action pulls them back when its cell is dropped.
	 */
	private int showup=0;
	private int showdown=0;
	/**
	 * Spin speed in cells per second; stop() also derives its target distance and deceleration
	 * from it.
	 */
	private float rollingspeed=30;
	
	/**
	 * Pulse actions started by scale(), kept so reset() can cancel them.
	 */
	private final Array<Action> extraactions = new Array<Action>();
	
	String oldstate="";
	
	float speed=0;
	
	String state="IDLE";

	private float preparestoptime;

	private int targetpos;

	private float subspeed;

	/**
	 * Requested stop pictures as one-based picture indices, laid out from targetpos upward;
	 * finalshowpics holds the matching actors.
	 */
	private int[] finalShow;

	private Pool<MyTextureActor> actorPool=Pools.get(MyTextureActor.class);

	private MyTextureActor[] finalshowpics;

	private final int linenum;
	
	protected final ArrayMap<String, TextureRegion> pics;

	private final float betWidth;

	private final float betHeight;

	private float clipdown;

	private float clipup;

	public OverLine(ArrayMap<String, TextureRegion> pics, float betWidth,float betHeight,int linenum) {
		this.pics=pics;
		this.betWidth=betWidth;
		this.betHeight=betHeight;
		this.linenum=linenum;
		
		// With pos at 0 this creates cells -1 through linenum, e.g. -1..3 for linenum 3.
		addshow(0, true);
		showup=0;
		showdown=0;
		
		while(showup<pos+linenum)
		{
			showup++;
			addshow(showup, true);
		}
		while(showdown>pos-1)
		{
			showdown--;
			addshow(showdown, false);
		}
		
		// A value of -1 marks an unset bound, so draw() falls back to the group's own bounds.
		if(HistoryData.data.gamechoose.clipdown>0){
			clipdown=HistoryData.data.gamechoose.clipdown;
		}else{
			clipdown=-1;
		}
		
		if(HistoryData.data.gamechoose.clipup>0){
			clipup=HistoryData.data.gamechoose.clipup;
		}else{
			clipup=-1;
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Refill first so any cell the new pos reveals already exists.
		while(showup<pos+linenum)
		{
			showup++;
			addshow(showup, true);
		}
		while(showdown>pos-1)
		{
			showdown--;
			addshow(showdown, false);
		}
	
		if(state.equals("RUNNING"))
		{
			pos+=speed*delta;
		}else if(state.equals("PREPARETOSTOP"))
		{
			pos+=speed*delta;
			preparestoptime-=delta;
			// forcestop() zeroes this, so the next frame with a positive delta drops below zero
			// and stops.
			if(preparestoptime<0)
			{
				stop();
			}
		}
		else if(state.equals("STOPPING"))
		{
			speed-=subspeed*delta;
			
			pos+=speed*delta;
			
			// Zero speed means the deceleration is spent, usually past the target (see stop());
			// the sign of the remaining gap picks the correction direction.
			if(speed<0)
			{
				speed=0;
				if(pos<targetpos)
				{
					state="MODIFYDOWN";
				}
				else
				{
					state="MODIFYUP";
				}
			}
			
		}
		else if(state.equals("MODIFYDOWN"))
		{
			speed+=subspeed*delta;
			pos+=speed*delta;
			if(pos>targetpos)
			{
				// Snap onto the whole target position so the stop cells line up exactly.
				pos=targetpos;
				rollstop();
			}
		}else if(state.equals("MODIFYUP"))
		{
			speed-=subspeed*delta;
			pos+=speed*delta;
			if(pos<targetpos)
			{
				pos=targetpos;
				rollstop();
			}
		}
		
		if(!state.equals(oldstate))
		{
			oldstate=state;
		}
	}
	
	private void rollstop() {
		SoundPlayer.instance.playsound("sound/s_stop.ogg");
		state="IDLE";
	}
	/**
	 * behind puts the actor at child index 0, so newly revealed upper cells draw under existing
	 * ones.
	 */
	private void addshow(final int lineIndex, boolean behind) {
		final MyTextureActor myTextureActor = actorPool.obtain();
		initActor(lineIndex, myTextureActor);
		myTextureActor.addAction(new Action(){
			@Override
			public boolean act(float delta) {
				myTextureActor.setAnchorPosition(betWidth/2, betHeight/2+lineIndex*betHeight-pos*betHeight);
				
				// Cells more than two below pos or more than one above the top row are freed;
				// resetting showdown or showup lets act() recreate the neighbour if pos moves
				// back, and returning true ends this action.
				final boolean remove= lineIndex<pos-2;
				if(remove){
					actorPool.free(myTextureActor);
					showdown=lineIndex+1;
				}else{
					final boolean remove2= lineIndex>pos+linenum+1;
					if(remove2){
						actorPool.free(myTextureActor);
						showup=lineIndex-1;
						return true;
					}
				}
				if(remove){
					return true;
				}else{
					return false;
				}
				
			}});
		
		myTextureActor.setAnchorPosition(betWidth/2, betHeight/2+lineIndex*betHeight-pos*betHeight);
		
		if(behind){
			addActorAt(0,myTextureActor);
		}
		else{
			addActor(myTextureActor);
		}
	}
	private void initActor(int lineIndex, MyTextureActor myTextureActor) {
		TextureRegion region;
		
		//如果没有
		if(finalShow==null){
			region=pics.getValueAt(getRandomPicid());
		}
		else
		{
			 if (finalShow.length == 0) {
				 region = pics.getValueAt(getRandomPicid());
			 }
			 else
			 {
				 //开始的位置 到结束位置  都是停止位置
				 if((lineIndex>=targetpos) && (lineIndex<targetpos+finalShow.length))
				 {
					 //这里的下坐标 可以获得 
					 int finalindex = lineIndex-targetpos;
					 finalshowpics[finalindex]=myTextureActor;
					 // One-based: a value of 3 shows pics entry 2, while 0 or a value past
					 // pics.size gives a null region.
					 int picindex= finalShow[finalindex]-1;
					 
					 if(picindex<0 || picindex>=pics.size){
						 region=null;
					}else{
						
						 region=pics.getValueAt(picindex);
						
					}
					 
					 specialSetAnchor(picindex,myTextureActor);
				 }
				 else
				 {
					 region = pics.getValueAt(getRandomPicid());
				 }
			 }
		}
		
		myTextureActor.setTextureRegion(region);
	}
	
	public void start()
	{
		state="RUNNING";
		speed=rollingspeed;
		
	}
	
	public void stop()
	{
		state="STOPPING";
		
		//根据离目标图像的距离计算减速度
		targetpos=Math.max(showup+1,MathUtils.ceil(pos+rollingspeed/10));
		
		// Decelerating from rollingspeed over t covers speed*t/2, aiming 0.4 cells past the
		// target: here t = 5.2*2/30 ≈ 0.347 s and subspeed ≈ 86.5, ending near 15.4 before
		// MODIFYUP pulls back.
		float t=(targetpos-pos+0.4f)*2/rollingspeed;
		System.out.println("overline stop: "+t);
		subspeed=rollingspeed/t;
	}
	
	protected int getRandomPicid(){
		
		return MathUtils.random(0, pics.size-1);
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		try{
			// Flushing before clipping keeps earlier queued sprites unclipped, and flushing again
			// before clipEnd draws the reel's sprites inside the clip.
			batch.flush();
			
			// Saved bounds are used only when both are set; horizontally the clip starts half a
			// cell left and spans twice the group width.
			if((clipdown>0) && (clipup>0)){
				clipBegin(getX()-betWidth/2, clipdown, getWidth()*2,clipup-clipdown);
			}else{
				clipBegin(getX()-betWidth/2, getY(), getWidth()*2,getHeight());
			}
			
			super.draw(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}catch(Exception e){
		}
	}
	public void stopafter(float f) {
		state="PREPARETOSTOP";
		preparestoptime=f;
	}
	/**
	 * Only shortens a pending stopafter(); in other states preparestoptime is not read.
	 */
	public void forcestop() {
		preparestoptime=0;
	}
	public boolean stoped() {
		if(state.equals("IDLE")){return true;}
		return false;
	}
	public void setFinalShow(int[] finalShow) {
		this.finalShow=finalShow;
		finalshowpics=new MyTextureActor[finalShow.length];
	}
	
	/**
	 * Indices outside finalshowpics and stop cells not yet created are ignored.
	 */
	public void hide(int index)
	{
		if(finalshowpics!=null)
		{
			if(finalshowpics.length>index)
			{
				if(finalshowpics[index]!=null){
					 finalshowpics[index].setVisible(false);
				}
			}
			
		}
	}
	public void scale(int index)
	{
		if(finalshowpics!=null)
		{
			if(finalshowpics.length>index)
			{
				if(finalshowpics[index]!=null){
					// Pulses to 1.25 times size and back over two seconds.
					SequenceAction sequenceAction = Actions.sequence(Actions.scaleTo(1.25f, 1.25f,1f, Interpolation.sine), Actions.scaleTo(1,1,1f, Interpolation.sine));
					finalshowpics[index].addAction(sequenceAction);
					extraactions.add(sequenceAction);
				}
			}
			
		}
	}
	public void reset() {
		
		for(int i=0;i<linenum;i++){
			
			if(finalshowpics!=null)
			{
				if(finalshowpics.length>i)
				{
					if(finalshowpics[i]!=null){
						finalshowpics[i].setVisible(true);
						finalshowpics[i].setScale(1);
					}
				}
				
			}
		}
		
		for(Action i:extraactions){
			Actor actor=i.getActor();
			if(actor!=null){
				actor.removeAction(i);
			}
		}
		
		extraactions.clear();
	}
	
	
	/**
	 * Hook for subclasses to adjust a stop cell by its zero-based picture index; does nothing
	 * here.
	 */
	protected void specialSetAnchor(int picindex,MyTextureActor myTextureActor){
		
	}
}
