/*
 * Draws a six-image spin button and turns touches into either a click or a hold. touchDown marks
 * the button pressed and plays the spin sound. act then counts how long the press lasts and fires
 * spinhold once it passes one second. touchUp fires spinclick only if the press neither left the
 * button nor became a hold. Each draw picks the image from state and the pressed and hold flags,
 * and the public flags let other actors mirror the same look.
 */
package com.qs.slot2.game.layers.spinbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.qs.slot.music.SoundPlayer;
import com.qs.utils.AnchorActor;

/**
 * 接收TOUCH事件
 */
public class SpinButton extends AnchorActor {
    /**
     * SPIN, STOP and FREE each have an enabled (CAN) and a disabled (UN) form; the FREE states
     * reuse the spin images here.
     */
    public static enum SpinButtonState{
        SPINCAN,STOPCAN,SPINUN,STOPUN,FREECAN,FREEUN;
    }

    //状态
    public SpinButtonState state;
    //是否被按着
    public boolean pressed =false;
    //是否已经触发长按事件
    public boolean holdtrigger=false;
    /**
     * Seconds the current press has lasted; it resets to 0 on each touchDown and only grows while
     * pressed is true.
     */
    public float holdtime=0;

    /**
     * Set true once a press passes half a second, and cleared on touchDown.
     */
    public boolean juqishow;

    //当前材质及六个按钮材质
    protected Drawable region= null;
    protected Drawable spinup = null;
    protected Drawable spindown = null;
    protected Drawable spinun = null;
    protected Drawable stopup = null;
    protected Drawable stopdown = null;
    protected Drawable stopun = null;

    /**
     * images needs at least six entries in this order: spin up, down, disabled, then stop up,
     * down, disabled. The button takes the spin-up image's minimum size.
     */
    public SpinButton(Drawable[] images) {
        spinup = images[0];
        spindown = images[1];
        spinun = images[2];
        stopup = images[3];
        stopdown = images[4];
        stopun =  images[5];

        setSize(spinup.getMinWidth(),spinup.getMinHeight());

        addHandler();
    }

    private InputListener spinbuttonlistener;
    private void addHandler()
    {
        spinbuttonlistener = new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("按下");
                pressed=true;
                holdtime=0;
                holdtrigger=false;
                juqishow=false;
                SoundPlayer.instance.playsound("sound/s_spin.ogg");
                return true;
            }
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Dragging off the button clears pressed, so lifting there fires no click and act
                // stops adding hold time. Dragging back on sets pressed again, and holdtime
                // continues from where it stopped.
                pressed = isOver(event.getListenerActor(), x, y);
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("抬起");
                // A hold has already fired spinhold and cleared pressed, so a long press never
                // also produces a click.
                if (pressed&&!holdtrigger) {
                    spinclick();
                }
                pressed = false;
                super.touchUp(event, x, y, pointer, button);
            }

            public boolean isOver(Actor actor, float stageX, float stageY) {
                Actor hit = actor.hit(stageX, stageY, true);
                return (hit != null && hit.isDescendantOf(actor));
            }
        };
        addListener(spinbuttonlistener);
    }

    /**
     * The down image shows only while pressed and not yet a hold. A null state matches no branch
     * and leaves region unchanged, so before any state is set draw shows nothing.
     */
    protected void updateRe()
    {
        if(state==SpinButtonState.SPINCAN||state==SpinButtonState.FREECAN){
            if(pressed&&!holdtrigger) {
                region = spindown;
            }else{
                region = spinup;
            }
        }else if(state==SpinButtonState.STOPCAN){
            if(pressed&&!holdtrigger) {
                region = stopdown;
            }else{
                region = stopup;
            }
        }else if(state==SpinButtonState.SPINUN||state==SpinButtonState.FREEUN){
            region = spinun;
        }else if(state==SpinButtonState.STOPUN){
            region = stopun;
        }
    }

    public void act(float delta){
        if(pressed){
            holdtime+=delta;
            // At 60 frames per second (delta about 0.0167) this trips on about the 61st frame of a
            // press. Clearing pressed afterwards stops the timer and keeps touchUp from clicking.
            if(!holdtrigger&&holdtime>1f){
                holdtrigger=true;
                spinhold();
                pressed=false;
            }
            if(!juqishow&&holdtime>0.5f){
                juqishow=true;
            }
        }
        super.act(delta);
    }

    public void draw(Batch batch, float parentAlpha) {
        updateRe();
        if(region==null){
            return;
        }
        // Copy the batch tint so it can be restored after drawing with this actor's color times
        // the parent alpha; for example, alpha 0.5 under a parent at 0.5 draws at 0.25.
        Color color = batch.getColor().cpy();
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        region.draw(batch, getX(), getY(), getWidth(), getHeight());
        batch.setColor(color);
    }


    /**
     * Hook for subclasses; it runs on touchUp after a press shorter than a second that stayed on
     * the button.
     */
    protected void spinclick()
    {
        System.out.println("触发点击");
    }



    /**
     * Hook for subclasses; it runs once from act when a press passes one second.
     */
    protected void spinhold()
    {
        System.out.println("触发按住");
    }
}
