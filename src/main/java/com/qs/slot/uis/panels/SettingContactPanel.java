/*
 * Presents a contact form that sends the user's email address and a message to the server. The
 * constructor loads the layout synchronously and picks a paid or unpaid analytics label, which it
 * logs on open and again after a successful send. Placeholder actors in the layout are swapped for
 * a live TextField and TextArea of the same size and position. The send button first validates the
 * email; if it is valid, a ConnectView2 request is added to the stage, and only its success
 * callback closes this panel and shows the success panel. Closing calls dispose, which unloads the
 * layout once.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonDict;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

import java.util.regex.Pattern;

public class SettingContactPanel extends Panel implements Disposable {
    boolean lazyload = true;
    final String uipath = "slot2/SetNode/settingPanel_Contact.json";
    private boolean unloaded = false;
    private final ManagerUIEditor uiEditor;
    /**
     * Analytics label fixed at construction; the success callback reads it again through the outer
     * instance.
     */
    private final String settype;

    public SettingContactPanel() {
        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        uiEditor = MyAssets.getManager().get(uipath);
        Group group = uiEditor.createGroup();
        // A positive vippoint selects "setting_paid". Zero or any negative value selects
        // "setting_unpaid".
        if (DataUser.instance.vippoint > 0) settype = "setting_paid";
        else settype = "setting_unpaid";
        SG.getSG().platformRelate.doodleRelate.flurry("Setting",settype,"contact_open");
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

        TitleUtils.setName(group, "CONTACT");

        {
            Actor a = group.findActor("button_question");
            a.setTouchable(Touchable.enabled);
            a.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Opens the info panel on the stage on top of this one; the contact form stays
                    // open beneath it.
                    getStage().addActor(new ContactInfoPanel());
                }
            });
        }

        {
            Label label_edit = (Label) group.findActor("text_edit_label");
            Image image_cloud = (Image) group.findActor("pic_choose");
            // The font and background are taken from the placeholder label and image before those
            // are removed, so the editable fields look like the designed layout.
            BitmapFont font = label_edit.getStyle().font;
            Drawable drawable = image_cloud.getDrawable();
            label_edit.remove();
            image_cloud.remove();

            // One style is shared by the email field and the message area. Typed text is white and
            // the hint text is gray.
            TextField.TextFieldStyle style = new TextField.TextFieldStyle();
            style.font = font;
            style.background = drawable;
            style.fontColor = Color.WHITE;
            style.messageFontColor = Color.GRAY;
            final TextField nameEdit = new TextField("", style);
            nameEdit.setMessageText("Your Email");
            // Input beyond 32 characters is refused by the field, and the message area below stops
            // at 100.
            nameEdit.setMaxLength(32);
            Actor tempPic = group.findActor("back1");
            // The email field takes the bounds of the back1 placeholder, which is then removed so
            // only the live field remains.
            nameEdit.setSize(tempPic.getWidth(), tempPic.getHeight());
            nameEdit.setPosition(tempPic.getX(), tempPic.getY());
            group.addActor(nameEdit);
            tempPic.remove();

            TextArea musicEdit = new TextArea("", style);
            musicEdit.setMessageText("Content...");
            musicEdit.setMaxLength(100);
            // Final alias of the message area, captured by the send listener to read the typed
            // content.
            final TextArea descriptionEdit = musicEdit;
            tempPic = group.findActor("back2");
            musicEdit.setSize(tempPic.getWidth(), tempPic.getHeight());
            musicEdit.setPosition(tempPic.getX(), tempPic.getY());
            group.addActor(musicEdit);
            tempPic.remove();

            group.findActor("button_contact").setTouchable(Touchable.enabled);
            group.findActor("button_contact").addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    final String emailname = nameEdit.getText();
                    if (!Pattern.matches("^[A-Za-z0-9\\u4e00-\\u9fa5._+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$", emailname)) {
                        getStage().addActor(new ErrorPanel("Invalid email adress. Please check it and try again."));
                    } else {
                        // Anonymous subclass whose initializer fills the request: method
                        // "contact", the user's uuid, the checked email and the free-text message,
                        // which may be empty.
                        PythonDict params = new PythonDict() {
                            {
                                put("method", "contact");
                                put("id", DataUser.instance.uuid);
                                put("email", emailname);
                                put("info", descriptionEdit.getText());
                            }
                        };
                        // Only onsuccess is overridden here, so this panel is hidden only after
                        // the server answers successfully.
                        getStage().addActor(new ConnectView2(params) {
                            @Override
                            public void onsuccess(PythonDict res) {
                                // Qualified with the outer instance so hide and settype refer to
                                // this panel, not to the ConnectView2 subclass.
                                SettingContactPanel.this.hide();
                                getStage().addActor(new ContactSuccessPanel());
                                SG.getSG().platformRelate.doodleRelate.flurry("Setting",SettingContactPanel.this.settype,"contact_send");
                            }
                        });
                    }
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
        // Synchronized, with the unloaded flag making repeated dispose calls unload the layout
        // only once.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }
}
