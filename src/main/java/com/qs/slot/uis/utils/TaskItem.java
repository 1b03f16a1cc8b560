/*
 * Builds one task row with a description, a point reward, a progress counter and a claim button.
 * The constructor loads the taskItem1 layout synchronously, caches the labels the setters write,
 * and wires the button to send a claimtask request with the user uuid and claimid through a
 * ConnectView2 added to the stage. Call setTotal before setCom and setCom before setGet, because
 * setCom clamps to total and setGet compares progress with total. dispose releases the layout
 * once.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonDict;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.floating.SendSuccessFloating;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class TaskItem extends Group implements Disposable {
    boolean lazyload = true;
    final String uipath = "slot2/TaskNode/Utils/taskItem1.json";
    private boolean unloaded = false;

    ManagerUIEditor ccs;

    /**
     * setCom clamps progress to at most total. Both start at 0, so a fresh row counts as complete
     * in setGet.
     */
    public int progress,total;
    String buttonText;

    private final Actor back_blue;
    public final Label text_info;
    public final Actor button_event;
    private final Label buttontext_event;
    private final Label text_point;
    private final Label points_num;
    private final Label complete_progress;

    public TaskItem(final int claimid)
    {
        if(lazyload){
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }

        ccs = MyAssets.getManager().get(uipath);

        Group ccsg = ccs.createGroup();

        setSize(ccsg.getWidth(),ccsg.getHeight());

        back_blue = ccsg.findActor("back_blue");
        text_info = (Label)ccsg.findActor("text_info");
        button_event = ccsg.findActor("button_event");
        // Enabled here, but setGet may disable it later depending on claim state and progress.
        button_event.setTouchable(Touchable.enabled);
        buttontext_event = (Label)ccsg.findActor("buttontext_event");
        text_point = (Label)ccsg.findActor("text_point");
        points_num = (Label)ccsg.findActor("points_num");
        complete_progress = (Label)ccsg.findActor("complete_progress");

        button_event.addListener(new ShadowClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // An anonymous subclass with an instance initializer fills the request; claimid is
                // captured from the constructor argument.
                PythonDict pythonDict = new PythonDict(){
                    {
                        put("method","claimtask");
                        put("id", DataUser.instance.uuid);
                        put("claimid",claimid);
                    }
                };

                // On success, a "CLAIM SUCCESS" floating message is added to the stage before the
                // inherited onsuccess handling runs.
                getStage().addActor(new ConnectView2(pythonDict){
                    @Override
                    public void onsuccess(PythonDict pd) {
                        getStage().addActor(new SendSuccessFloating("CLAIM SUCCESS"));
                        super.onsuccess(pd);
                    }
                });

            }
        });

        addActor(ccsg);
    }
    @Override
    public synchronized void dispose() {
        if(lazyload){
            if(!unloaded){
                unloaded = true;
                MyAssets.getManager().unload(uipath);
            }
        }
    }

    public void setPoint(int point){
        points_num.setText("+"+point);
    }


    public void setDescripe(String descripe){
        text_info.setText(descripe);
        //complete_progress
        text_info.layout();
        // layout() must run first so getGlyphLayout reflects the new text; the progress label then
        // sits 15 units right of where that text ends.
        complete_progress.setX(text_info.getX()+text_info.getGlyphLayout().width+15);
    }
    public void setTotal(int total){
        this.total = total;
    }
    /**
     * With total 10, com 12 shows "10 / 10" and com 3 shows "3 / 10".
     */
    public void setCom(int com){
        this.progress = com;
        if(this.progress>this.total){
            this.progress = this.total;
        }
        complete_progress.setText(this.progress+" / "+total);
    }

    /**
     * technology 1 disables the button and shows a grey CLAIMED. Otherwise the button is enabled
     * and white only when progress has reached total; below that it stays disabled with a grey
     * CLAIM.
     */
    public void setGet(int technology){
        if(technology == 1){
            button_event.setTouchable(Touchable.disabled);
            button_event.setColor(Color.GRAY);
            buttontext_event.setText("CLAIMED");
            buttontext_event.setColor(Color.GRAY);
        }else if(progress>=total){
            button_event.setTouchable(Touchable.enabled);
            button_event.setColor(Color.WHITE);
            buttontext_event.setText("CLAIM");
            buttontext_event.setColor(Color.WHITE);
        }else{
            button_event.setTouchable(Touchable.disabled);
            button_event.setColor(Color.GRAY);
            buttontext_event.setText("CLAIM");
            buttontext_event.setColor(Color.GRAY);
        }
    }
}
