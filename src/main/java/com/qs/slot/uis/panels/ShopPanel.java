/*
 * Builds the shop dialog from a UI-editor layout and fills six purchase rows from the parallel
 * tables below. It also keeps the VIP display and the temai variant in step with DataUser. The
 * constructor loads the layout, plus a title spine unless SG reports bad, wires the close and
 * VIP-info buttons, then attaches per-frame actions that poll DataUser and redraw only when a
 * value changes. The temai field is the shared state: a polling action writes it, while
 * updateTemai and the spine actor's act read it. Closing runs dispose, which unloads the loaded
 * assets once.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.uis.utils.ShopItem2;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.ShadowClickListener3Group;

public class ShopPanel extends Panel implements Disposable
{
	/**
	 * When true the constructor loads the assets itself and dispose unloads them; when false both
	 * steps are skipped and the layout must already be in MyAssets.
	 */
	boolean lazyload=true;
	final String uipath="slot2/ShopNode/shopPanel.json";
	
	private final ManagerUIEditor ccs;
	private final Label number_vip;

	private final ShopItem2[] item1s;
	final String spinepath1="spines3/title.json";
	private MySpineActor free_actor; 

	/**
	 * Parallel tables indexed by row 0..5: row i gets basecoin[i], more[i], price[i] and vip[i],
	 * so all four keep six entries in the same order.
	 */
	int [] basecoin={100000,260000,550000,1250000,3500000,8500000};
	int [] more={0,5,10,25,45,70};
	float []price={1.99f,4.99f,9.99f,19.99f,49.99f,99.99f};
	int [] vip={20,50,100,200,500,1000};
	
	private boolean unloaded=false;
	
	/**
	 * Snapshot of DataUser temai at construction; the polling action in the constructor refreshes
	 * it whenever DataUser's value differs.
	 */
	boolean temai=DataUser.getInstance().temai;
	private final Actor title_normal;
	private final Actor group_temai;
	private MySpineActor spine_temai_actor;
	/**
	 * Shows either the normal title or the temai group and pushes the flag into all six rows;
	 * title_normal and group_temai must be assigned before this runs.
	 */
	private void updateTemai()
	{
		if(temai)
		{
			title_normal.setVisible(false);
			group_temai.setVisible(true);
			if(spine_temai_actor!=null)spine_temai_actor.setVisible(true);
		}else
		{
			title_normal.setVisible(true);
			group_temai.setVisible(false);
			if(spine_temai_actor!=null)spine_temai_actor.setVisible(false);
		}
		for(int i=0;i<6;i++)
		{
			item1s[i].setTemai(temai);
		}
	}
	public ShopPanel()
	{
		if(lazyload)
		{
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
			if(!SG.getSG().bad)MyAssets.getManager().load(spinepath1,SkeletonData.class);
			// finishLoading blocks until the queued assets are ready, so the get calls below find
			// them.
			MyAssets.getManager().finishLoading();
		}
		ccs=(ManagerUIEditor) MyAssets.getManager().get(uipath);
		
		
		
		Group g=ccs.createGroup();
		g.findActor("vip_group").addListener(new ShadowClickListener3Group(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getStage().addActor(new VIPInfoPanel());
			}
			
		});
		
		// Logs a shop_show analytics event tagged paid when the user has any VIP points, unpaid
		// otherwise.
		if(DataUser.instance.vippoint>0)
		{
			SG.getSG().platformRelate.doodleRelate.flurry("shop_paid","shop_show","shop_show");
		}else SG.getSG().platformRelate.doodleRelate.flurry("shop_unpaid","shop_show","shop_show");
		
		g.findActor("windowbackground").setTouchable(Touchable.enabled);
		Actor actor=g.findActor("button_off");
		actor.setTouchable(Touchable.enabled);
		actor.addListener(new ShadowClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
			
		});
		
		number_vip=(Label) g.findActor("number_vip");
		
		final Group head_now=(Group) g.findActor("head_now");
		
		// Returning false keeps the action attached every frame; oldvip starts at -1 to force the
		// first update. Example: a rate of 1.5 shows "50%", and vip 0 shows only head vip1.
		addAction(new Action(){

			int oldvip=-1;
			@Override
			public boolean act(float delta) {
				int nvip=DataUser.instance.vip;
				if(nvip!=oldvip)
				{
					oldvip=nvip;
					float rate=DataUser.instance.vippurchase[oldvip];
					
					number_vip.setText((int)(rate*100-100)+"%");
					for(int i=1;i<=9;i++)
					{
						if(i==nvip+1)
						{
							head_now.findActor("vip"+i).setVisible(true);
						}else{
							head_now.findActor("vip"+i).setVisible(false);
						}
					}
				}
				return false;
			}
			
		});
		// The stars are removed unless SG reports bad; in that case they are moved into a group
		// that draws them additively.
		actor=g.findActor("stars");
		if(!SG.getSG().bad)
		{
			actor.remove();
		}else
		{
			// draws the stars with additive blending
			Group starsGroup=new Group(){
				@Override
				public void draw(Batch batch, float parentAlpha) {
					
					// The previous blend factors are saved and restored after the children draw,
					// so later actors keep normal blending.
					int dstFunc=batch.getBlendDstFunc();
					int srcFunc=batch.getBlendSrcFunc();
					batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE);
					super.draw(batch, parentAlpha);
					batch.setBlendFunction(srcFunc,dstFunc);
				}
				
			};
			// Inserting the wrapper right after the stars, then adding the stars to it, moves them
			// out of the parent while keeping their place in draw order.
			actor.getParent().addActorAfter(actor, starsGroup);
			starsGroup.addActor(actor);
		}
		
		actor=g.findActor("panel_back");
		

		item1s=new ShopItem2[6];
		
		for(int i=0;i<6;i++)
		{
			item1s[i]=new ShopItem2(i);
			// Rows stack 55 units apart from y=26, so row 0 sits at 26 and row 5 at 301.
			item1s[i].setPosition(71, 26+i*55);
			g.addActor(item1s[i]);
			item1s[i].setVipRate(1);
		}
	
		item1s[0].setBaseCoin(basecoin[0]);
		item1s[1].setBaseCoin(basecoin[1]);
		item1s[2].setBaseCoin(basecoin[2]);
		item1s[3].setBaseCoin(basecoin[3]);
		item1s[4].setBaseCoin(basecoin[4]);
		item1s[5].setBaseCoin(basecoin[5]);
		
		item1s[1].setMore(more[1]);
		item1s[2].setMore(more[2]);
		item1s[3].setMore(more[3]);
		item1s[4].setMore(more[4]);
		item1s[5].setMore(more[5]);
		
		item1s[0].setCost(price[0]);
		item1s[1].setCost(price[1]);
		item1s[2].setCost(price[2]);
		item1s[3].setCost(price[3]);
		item1s[4].setCost(price[4]);
		item1s[5].setCost(price[5]);
		
		item1s[0].setVipPoint(vip[0]);
		item1s[1].setVipPoint(vip[1]);
		item1s[2].setVipPoint(vip[2]);
		item1s[3].setVipPoint(vip[3]);
		item1s[4].setVipPoint(vip[4]);
		item1s[5].setVipPoint(vip[5]);
		
		// Final coin is computed last, once base coin, bonus, cost and VIP points are all set.
		item1s[0].updateFinalCoin();
		item1s[1].updateFinalCoin();
		item1s[2].updateFinalCoin();
		item1s[3].updateFinalCoin();
		item1s[4].updateFinalCoin();
		item1s[5].updateFinalCoin();
		
		item1s[5].setBack("BEST");
		item1s[3].setBack("POP");
		
		// It first runs on a later frame, after title_normal and group_temai below are assigned,
		// and calls updateTemai only on a change.
		g.addAction(new Action(){

			@Override
			public boolean act(float delta) {
				if(temai!=DataUser.getInstance().temai)
				{
					temai=DataUser.getInstance().temai;
					updateTemai();
				}
				
				return false;
			}});
		title_normal=g.findActor("title_normal");
		group_temai=g.findActor("group_temai");
		if(!SG.getSG().bad)
		{
			SkeletonData	skeletonData= MyAssets.getManager().get(spinepath1);
			MySpineStatus status= new MySpineStatus(skeletonData);
			// Switches between the looping "on" and "buy" animations whenever temai changes;
			// nowtemai starts false, so with temai already true the first act sets "on" again.
			free_actor=new MySpineActor(SG.getRender(),status)
			{
				boolean nowtemai;
				
				@Override
				public void act(float delta) {

					super.act(delta);
					if(nowtemai!=temai)
					{
						nowtemai=temai;
						if(nowtemai)
						{
							free_actor.getAnimationState().setAnimation(0, "on", true);
						}else
						{
							free_actor.getAnimationState().setAnimation(0, "buy", true);
						}

					}
				}
				
			};
			g.addActor(free_actor);
			
			if(temai)
			{
				free_actor.getAnimationState().setAnimation(0, "on", true);
			}else
			{
				free_actor.getAnimationState().setAnimation(0, "buy", true);
			}
		}
		// Applies the starting state now, since the polling action only reacts to later changes.
		updateTemai();
		
		maindia.addActor(g);
	}
	@Override
	protected void onclose() {
		dispose();
	}
	@Override
	public synchronized void dispose() {
		// The unloaded flag makes repeat calls do nothing; the spine unload mirrors the condition
		// used when loading.
		if(lazyload&&!unloaded)
		{
			unloaded=true;
			MyAssets.getManager().unload(uipath);
			
			if(!SG.getSG().bad)MyAssets.getManager().unload(spinepath1);
		}
	}
}
