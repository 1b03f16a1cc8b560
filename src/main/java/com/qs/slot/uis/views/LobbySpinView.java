/*
 * A lobby wheel-spin popup. The constructor synchronously loads its layout and an optional
 * particle effect, then builds the scene group. Each frame, the number ring, purple circle and
 * arrow follow the rotation of the "numbers" actor. Clicking spin sets the wheel turning and posts
 * a request to the server. A successful reply stores the result and spinSuccess eases the wheel
 * onto the won place, after which endSpin opens the end panel, and that panel removes and disposes
 * this view. A failure, cancellation or "fail" status shows an ErrorPanel and disposes the view
 * instead, and network callbacks hand UI work back to the render thread through postRunnable.
 */
package com.qs.slot.uis.views;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataSpin;
import com.qs.slot.net2.NetFactory;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot.uis.panels.SpinLobbyEndPanel;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.MyParticleActor;
import com.qs.utils3.SoundClickListener;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class LobbySpinView extends View implements Disposable {
	/**
	 * When true, the constructor loads the assets and dispose unloads them; unloaded keeps that
	 * unload from running twice.
	 */
	boolean lazyload=true;
	final String uipath="slot2/SpinNode/lobbyView.json";
	String particle1="particleeffect/dazhuanpan6";
	private int place;
	private int spincoin;
	private float rate;
	private int addcoin;

	private Json json=new Json(JsonWriter.OutputType.json);
	boolean unloaded;
	private final ManagerUIEditor ccs;
	private final Group ccsg;
	private MyParticleActor myParticleActor;
	private final Actor button_spin;
	private final Actor numbers;
	private final Group numbersgroup;
	private final Actor purplecirActor;
	private final Actor arrow;
	private final Actor lightgroup1;
	private final Actor lightgroup2;
	public LobbySpinView(float shipeiScale) {
		if(lazyload){
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("slot2/"));
			if(!SG.getSG().bad){
				MyAssets.getManager().load(particle1, ParticleEffect.class);
			}
			MyAssets.getManager().finishLoading();
			unloaded=false;
		}
		
		ccs=MyAssets.getManager().get(uipath);
		ccsg=ccs.createGroup();

		if(SlotSettings.shipei)shipeiScale=1f;
		final Actor group_spin=ccsg.findActor("group_spin");
		System.out.println(shipeiScale);
		group_spin.setOrigin(240, 240);
		// A ratio above 1 shrinks only the width by its inverse, and any other ratio scales only
		// the height, about the origin (240,240). For example, 1.25 gives scaleX 0.8 and 0.8 gives
		// scaleY 0.8.
		if(shipeiScale>1f){
			group_spin.setScaleX(1f/shipeiScale);
		}else{
			group_spin.setScaleY(shipeiScale);
		}
		
		
		
		Actor windowbackground = ccsg.findActor("windowbackground");
		windowbackground.setScale(SG.getShipeiExtendViewport().getModScale());
		
		windowbackground.setTouchable(Touchable.enabled);
		
		// In bad mode the particle is never created and myParticleActor stays null, which
		// startSpin checks before showing it.
		if(!SG.getSG().bad){
			ParticleEffect peffect = MyAssets.getManager().get(particle1);
			myParticleActor = new MyParticleActor(peffect);
			myParticleActor.setPosition(400f,240f);
			ccsg.addActorAfter(windowbackground, myParticleActor);
			myParticleActor.setVisible(false);
		}
		
		button_spin = ccsg.findActor("button_spin");
		Actor spin_light = ccsg.findActor("spin_light");
		spin_light.setColor(1, 1, 1, 0);
		button_spin.setTouchable(Touchable.enabled);
		// A press shrinks the button and light to 0.95 and fades the light in over 0.1s. Dragging
		// off the button reverts that, and only a completed click starts the spin.
		button_spin.addListener(new SoundClickListener(){
			float duraion=1f/10f;
			float scale=0.95f;
			private void pre(){
				button_spin.clearActions();
				button_spin.addAction(scaleTo(scale, scale,duraion));
				spin_light.clearActions();
				spin_light.addAction(scaleTo(scale, scale,duraion));
				spin_light.addAction(alpha(1f,duraion));
			}
			private void unp(){
				button_spin.clearActions();
				button_spin.addAction(scaleTo(1f, 1f,duraion));
				spin_light.addAction(alpha(0f,duraion));
			}
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				pre();
				return super.touchDown(event, x, y, pointer, button);
			}
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				if(isPressed())
					pre();
				else
					unp();
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				unp();
				super.touchUp(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				startSpin();
			}
		});
		numbers = ccsg.findActor("numbers");
		numbersgroup = (Group) ccsg.findActor("numbersgroup");
		// Returning false keeps this action alive forever, so each frame the label ring copies the
		// wheel's rotation.
		numbersgroup.addAction(new Action(){
			@Override
			public boolean act(float delta) {
				float rot=numbers.getRotation()%360f;
				numbersgroup.setRotation(rot);
				return false;
			}
			
		});
		purplecirActor = ccsg.findActor("purplecircle");
		
		System.out.println(purplecirActor.getX(Align.center)+" "+purplecirActor.getY(Align.center));
		// The purple circle turns at twice the wheel's rotation, in the same direction.
		purplecirActor.addAction(new Action(){
			@Override
			public boolean act(float delta) {
				float rot=numbers.getRotation()%360f;
				purplecirActor.setRotation(rot*2);
				return false;
			}
			
		});
		arrow = ccsg.findActor("arrow");
		// Raises the arrow's pivot by 20 units, so the tilt swings about a point 20 units higher.
		arrow.setOrigin(arrow.getOriginX(), arrow.getOriginY()+20);
		arrow.addAction(new Action(){
			@Override
			public boolean act(float delta) {
				// The wheel has 20-degree sectors. Java's % keeps the dividend's sign, so negative
				// angles are shifted into [0,20). For example, -365 gives -5, then 15. Above 10
				// the arrow tilts (20-rot)*3 degrees, so 15 gives 15 and a value near 20 gives
				// about 0, making it tick once per sector.
				float rot=numbers.getRotation()%360f%20f;
				if(rot<0)rot+=20f;
				if(rot>10f){
					arrow.setRotation((20-rot)*30f/10f);
				}else{
					arrow.setRotation(0f);
				}
				return false;
			}
			
		});
		lightgroup1 = ccsg.findActor("lightgroup1");
		lightgroup2 = ccsg.findActor("lightgroup2");
		// Draws its children with additive blending and restores the batch's previous blend
		// functions afterwards, so later actors draw normally.
		Group lightGroup=new Group(){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				int blendDstFunc = batch.getBlendDstFunc();
				int blendSrcFunc = batch.getBlendSrcFunc();
				batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE); //翻译为：图片透明区（alpha 值为 0）叠加到背景时显示背景色
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(blendSrcFunc, blendDstFunc);
			}
		};
		// Inserting the wrapper at lightgroup1's place before reparenting keeps the lights' draw
		// order inside the original parent.
		lightgroup1.getParent().addActorBefore(lightgroup1, lightGroup);
		lightGroup.addActor(lightgroup1);
		lightGroup.addActor(lightgroup2);
		lightgroup1.setColor(1, 1, 1, 0);
		lightgroup2.setColor(1, 1, 1, 0);
		

		DecimalFormat fmt=new DecimalFormat("#,###");
		// The 18 sectors of 20 degrees fill the circle. Labels are numbered 1 to 18, while the
		// DataSpin tables are indexed 0 to 17.
		for (int i = 0; i < 18; i++) {
			int ii=i+1;
			int money=DataSpin.instance.tables[i];
			Group numback = (Group) numbersgroup.findActor("numback"+ii);
			Label num = (Label) numback.findActor("num"+ii);
			num.setText(fmt.format(money));
		}
		
		addActor(ccsg);
	}



	private void startSpin() {
		// Blocks repeat clicks so only one request is in flight.
		button_spin.setTouchable(Touchable.disabled);

		// Spins at 360 degrees per second until the reply arrives; spinSuccess clears this action.
		numbers.addAction(Actions.forever(Actions.rotateBy(-360,1f)));
		
		final PythonDict o=new PythonDict(){{
			put("method","menulobbyspin");
			put("id",DataUser.instance.uuid);
		}};
		
		final Net.HttpRequest httpRequest=new Net.HttpRequest(Net.HttpMethods.POST);
		String s_out = json.toJson(o);
		Gdx.app.debug("friend",s_out);
		httpRequest.setContent(s_out);
		NetFactory.setUrl(httpRequest, 7500, 15000);
				
		// Kept in a field so the retry path can resend the same request with this listener.
		httpResponseListener=new Net.HttpResponseListener() {
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				final String s=httpResponse.getResultAsString();
				System.out.println(s);
				final PythonDict resdict = json.fromJson(PythonDict.class, s);
				final String res = (String) resdict.get("status");
				// A status other than "success" or "fail" takes neither branch, so the wheel keeps
				// turning and no panel appears.
				if(res.equals("success")){
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							// The second argument of each call is the default used when the key is
							// absent.
							place=PythonDictMapper.getInteger(resdict, "place",0);
							spincoin=PythonDictMapper.getInteger(resdict, "spincoin", 10000);
							rate=PythonDictMapper.getFloat(resdict, "rate", 1);
							addcoin=PythonDictMapper.getInteger(resdict, "addcoin", 10000);

							PythonDict updateinfo=(PythonDict)resdict.get("updateinfo");
							long coin=PythonDictMapper.getLong(updateinfo, "coin", 0l);
							
							// The server's coin value replaces the local balance outright instead
							// of being added to it.
							DataUser.instance.coin=coin;
							DataUser.instance.netcoinget=PythonDictMapper.getInteger(updateinfo,"coinget",DataUser.instance.netcoinget);
							DataUser.instance.netnextcointime=PythonDictMapper.getLong(updateinfo,"nextcointime",DataUser.instance.netnextcointime);

							spinSuccess();
						}
					});
				}else if(res.equals("fail")){
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							getStage().addActor(new ErrorPanel());
							remove();
							dispose();
						}
					});
				}
			}
			@Override
			public void failed(final Throwable t) {
				t.printStackTrace();
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						// retry once on the low site for timeouts and SSL errors
						if((t instanceof SocketTimeoutException 
								|| t instanceof SSLHandshakeException 
								|| t instanceof SSLProtocolException)
								&& !NetFactory.uselowsite){
							// The flag is set before resending, so a second timeout or SSL failure
							// skips this branch and shows the error panel. The retry therefore
							// happens at most once.
							NetFactory.uselowsite=true;
							NetFactory.uselownet=true;
							SG.getSG().normalnet= NetFactory.createImpl(1);
							NetFactory.setUrl(httpRequest, 0, 7500);
							SG.getSG().normalnet.sendHttpRequest(httpRequest, httpResponseListener);
						}else{
							getStage().addActor(new ErrorPanel());
							remove();
							dispose();
						}
					}
				});
			}
			@Override
			public void cancelled() {
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						getStage().addActor(new ErrorPanel());
						remove();
						dispose();
					}
				});
			}
		};
		SG.getSG().normalnet.sendHttpRequest(httpRequest, httpResponseListener);
		// The two lights flicker in opposite phase: one dims while the other brightens, in a 0.3s
		// cycle.
		lightgroup1.addAction(forever(sequence(alpha(0.25f, 0.1f),alpha(1f, 0.2f))));
		lightgroup2.addAction(forever(sequence(alpha(1f, 0.1f),alpha(0.25f, 0.2f))));
		if(myParticleActor!=null)myParticleActor.setVisible(true);
		
	}



	private void endSpin() {
		lightgroup1.clearActions();
		lightgroup2.clearActions();
		lightgroup1.addAction(alpha(0f, 0.2f));
		lightgroup2.addAction(alpha(0f, 0.2f));
		// The panel's onopen closes and disposes this view, so the view stays on stage until the
		// panel opens.
		getStage().addActor(new SpinLobbyEndPanel(spincoin,rate,addcoin){
			protected void onopen() {
				LobbySpinView.this.remove();
				LobbySpinView.this.dispose();
			}
		});
		String string = spincoin+" x "+rate+" = "+addcoin+"\nYou recieved "+addcoin+" coin!";
	}



	private Net.HttpResponseListener httpResponseListener;
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public synchronized void dispose() {
		if(lazyload&&!unloaded){
			unloaded=true;
			MyAssets.getManager().unload(uipath);
			if(!SG.getSG().bad)
				MyAssets.getManager().unload(particle1);
		}
	}



	protected void spinSuccess() {
		numbers.clearActions();
		// Normalises the angle into [0,360). For example, -370 gives -10 and then 350.
		float rot=numbers.getRotation()%360f;
		rot=(rot%360+360)%360;
		numbers.setRotation(rot);
		
		// The target lies in [-360,-20] for places 0 to 17. The duration keeps the
		// 360-degree-per-second speed; for example, rot 350 and place 5 give a target of -260 and
		// a duration of 610/360, about 1.69s. An extra full turn easing out over 2s and a 1s pause
		// follow.
		float targetRot=(place*20)-360;
		float duration=(rot-targetRot)/360f;
		numbers.addAction(sequence(
				rotateTo(targetRot, duration),
				Actions.rotateBy(-360f, 2f,Interpolation.sineOut)
				,delay(1f)
				,new Action(){
					@Override
					public boolean act(float delta) {
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								endSpin();
							}
						});
						// Returning true ends the action after one call, and endSpin is posted so
						// it runs outside the actor's action update.
						return true;
					}
				}
				));
		
		
	}

}
