/*
 * Builds the main settings dialog, with toggles for sound, music and notifications plus buttons
 * for contact and more games. After loading the layout synchronously, it decides a paid or unpaid
 * label from the user's vippoint. That label is passed to every DataSetting change call and to the
 * more-games analytics event. Each toggle flips its DataSetting flag on click. Each toggle also
 * carries a never-ending action that redraws its on/off pictures from that flag every frame, so
 * the pictures follow the setting whatever changed it. Closing calls dispose, which unloads the
 * layout once.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.SG;
import com.qs.slot.data.DataSetting;
import com.qs.slot.data.DataUser;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.ShadowClickListener3Group;

public class SettingPanel extends Panel implements Disposable {
    boolean lazyload = true;
    final String uipath = "slot2/SetNode/settingPanel.json";
    private boolean unloaded = false;
    private final ManagerUIEditor uiEditor;
    /**
     * Computed once in the constructor and read by the click listeners below.
     */
    String settype;

    public SettingPanel() {
        super();
        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        uiEditor = MyAssets.getManager().get(uipath);
        Group group = uiEditor.createGroup();
        // A positive vippoint selects "setting_paid". Zero or a negative value selects
        // "setting_unpaid".
        if (DataUser.instance.vippoint > 0) settype = "setting_paid";
        else settype = "setting_unpaid";
        group.findActor("windowbackground").setTouchable(Touchable.enabled);

        {
            Actor a = group.findActor("button_off");
            a.setTouchable(Touchable.enabled);
            a.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();
                }
            });
        }

        TitleUtils.setName(group, "SETTING");

        // The same helper and argument are applied to each of the five row captions, so they are
        // styled alike.
        Label3Utils.createLabel3((Label) group.findActor("text_SOUNDS"), -1.28f);
        Label3Utils.createLabel3((Label) group.findActor("text_MUSIC"), -1.28f);
        Label3Utils.createLabel3((Label) group.findActor("text_NOTIFICATIONS"), -1.28f);
        Label3Utils.createLabel3((Label) group.findActor("text_CUSTOMER_SUPPORT"), -1.28f);
        Label3Utils.createLabel3((Label) group.findActor("text_MORE_GAMES"), -1.28f);

        {
            final Group soundonoff = (Group) group.findActor("onoff_sound");
            soundonoff.setTouchable(Touchable.enabled);
            soundonoff.addListener(new ShadowClickListener3Group() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The toggle itself only asks DataSetting to change the flag; the action below
                    // updates the pictures on the next frame.
                    DataSetting.instance.changeSound(settype);
                }
            });
            // keeps the on/off pictures in sync with the setting
            soundonoff.addAction(new Action() {
                Actor on_pic = soundonoff.findActor("on_pic");
                Actor off_pic = soundonoff.findActor("off_pic");
                // Starts from the flag's value when the panel is built.
                boolean old = DataSetting.instance.sound;

                @Override
                public boolean act(float delta) {
                    // old is brought up to date with the current flag before the pictures are set,
                    // so the pictures always reflect the latest value.
                    if (old != DataSetting.instance.sound) {
                        old = DataSetting.instance.sound;
                    }
                    if (old) {
                        on_pic.setVisible(true);
                        off_pic.setVisible(false);
                    } else {
                        on_pic.setVisible(false);
                        off_pic.setVisible(true);
                    }
                    // Returning false keeps the action attached, so it runs every frame for as
                    // long as the toggle is on stage.
                    return false;
                }
            });
        }

        {
            final Group musiconoff = (Group) group.findActor("onoff_music");
            musiconoff.setTouchable(Touchable.enabled);
            musiconoff.addListener(new ShadowClickListener3Group() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    DataSetting.instance.changeMusic(settype);
                }
            });
            // Same pattern as the sound toggle, driven by the music flag: a click asks DataSetting
            // to change it, and this action repaints the pictures every frame.
            musiconoff.addAction(new Action() {
                Actor on_pic = musiconoff.findActor("on_pic");
                Actor off_pic = musiconoff.findActor("off_pic");
                boolean old = DataSetting.instance.music;

                @Override
                public boolean act(float delta) {
                    if (old != DataSetting.instance.music) {
                        old = DataSetting.instance.music;
                    }
                    if (old) {
                        on_pic.setVisible(true);
                        off_pic.setVisible(false);
                    } else {
                        on_pic.setVisible(false);
                        off_pic.setVisible(true);
                    }
                    // Never reports completion, so the music pictures keep being refreshed.
                    return false;
                }
            });
        }

        {
            final Group notifyonoff = (Group) group.findActor("onoff_notify");
            notifyonoff.setTouchable(Touchable.enabled);
            notifyonoff.addListener(new ShadowClickListener3Group() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    DataSetting.instance.changeNotify(settype);
                }
            });
            // Mirrors the other two toggles for the notify flag: a click requests the change and
            // this per-frame action shows the matching picture.
            notifyonoff.addAction(new Action() {
                Actor on_pic = notifyonoff.findActor("on_pic");
                Actor off_pic = notifyonoff.findActor("off_pic");
                boolean old = DataSetting.instance.notify;

                @Override
                public boolean act(float delta) {
                    if (old != DataSetting.instance.notify) {
                        old = DataSetting.instance.notify;
                    }
                    if (old) {
                        on_pic.setVisible(true);
                        off_pic.setVisible(false);
                    } else {
                        on_pic.setVisible(false);
                        off_pic.setVisible(true);
                    }
                    // Never reports completion, so the notify pictures keep being refreshed.
                    return false;
                }
            });
        }

        {
            Actor a = group.findActor("button_contact");
            a.setTouchable(Touchable.enabled);
            a.addListener(new com.qs.utils3.ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Opens the contact form on the stage above the settings panel, which stays
                    // open underneath.
                    getStage().addActor(new SettingContactPanel());
                }
            });
        }

        {
            Actor a = group.findActor("button_moregame");
            a.setTouchable(Touchable.enabled);
            a.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The more-games request is made first, then the event is logged with the paid
                    // or unpaid label.
                    SG.getSG().platformRelate.adRelate.showMoreGame();
                    SG.getSG().platformRelate.doodleRelate.flurry("Setting",settype,"moregames");
                    super.clicked(event, x, y);
                }
            });
        }

        maindia.addActor(group);
    }

    @Override
    protected void onclose() {
        dispose();
    }

    @Override
    public synchronized void dispose() {
        // Synchronized and flag-guarded, so the layout is unloaded only once however many times
        // dispose runs.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }
}
