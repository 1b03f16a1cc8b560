/*
 * Shows the add-friend dialog. The constructor loads its layout synchronously, replaces the
 * layout's placeholder label and image with a real text field that uses their font and background,
 * and wires the close and confirm buttons. On confirm, the entered ID picks the next step: the
 * player's own ID opens the player-info panel, an empty entry shows an error, and any other text
 * opens the friend-info panel for that ID. Each follow-up panel gets a callback that removes and
 * disposes this panel. The own-ID callback also runs closefriend so the friends list can close
 * too.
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
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.slot.data.DataUser;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.slot.uis.panelcontrol.NetPanelControl;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class FriendSearchPanel extends Panel implements Disposable {
    final String uipath = "slot2/FriendNode/friendsPanel_add.json";
    private final ManagerUIEditor ccs;
    boolean lazyload = true;
    private final Runnable closefriend;

    public FriendSearchPanel(Runnable closefriend) {
        // closefriend may be null; closeall checks it before running it.
        this.closefriend = closefriend;

        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        Group group = ccs.createGroup();
        group.findActor("windowbackground").setTouchable(Touchable.enabled);
        group.findActor("button_off").setTouchable(Touchable.enabled);
        group.findActor("button_off").addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                super.clicked(event, x, y);
            }
        });
        TitleUtils.setName(group, "ADD FRIEND");
        Label text = (Label) group.findActor("text");
        text.setWidth(420);
        text.setPosition(400, text.getY(1), 1);
        text.setAlignment(1, 8);
        text.setWrap(true);
        text.setText("Enter the PlayerID of the person you want to add as friend. yours is " + DataUser.instance.uuid);
        Label text_edit_label = (Label) group.findActor("text_edit_label");
        Image pic_choose = (Image) group.findActor("pic_choose");

        // The font and background are read before the placeholders are removed, so the text field
        // matches the layout's editing box.
        BitmapFont font = text_edit_label.getStyle().font;
        Drawable drawable = pic_choose.getDrawable();

        text_edit_label.remove();
        pic_choose.remove();

        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.font = font;
        style.background = drawable;
        style.fontColor = Color.WHITE;
        style.messageFontColor = Color.GRAY;
        final TextField nameEdit = new TextField("", style);
        nameEdit.setMessageText("Enter PlayerID");
        nameEdit.setMaxLength(20);
        Actor back1 = group.findActor("back1");
        // The field takes back1's size and position. back1 is then removed, so only the field
        // shows in that spot.
        nameEdit.setSize(back1.getWidth(), back1.getHeight());
        nameEdit.setPosition(back1.getX(), back1.getY());
        group.addActor(nameEdit);

        back1.remove();
        group.findActor("button_green").setTouchable(Touchable.enabled);
        group.findActor("button_green").addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Runnable closeall = new Runnable() {
                    @Override
                    public void run() {
                        remove();
                        dispose();
                        if (FriendSearchPanel.this.closefriend != null) {
                            FriendSearchPanel.this.closefriend.run();
                        }
                    }
                };
                String str = nameEdit.getText();
                // Entering the player's own ID opens the player-info panel with closeall, which
                // closes this panel and also runs closefriend.
                if (str.equals(DataUser.instance.uuid)) {
                    NetPanelControl.openPlayerInfoPanel(getStage(), closeall);
                    return;
                }
                // An empty entry shows an error and leaves this panel open so the player can try
                // again.
                if (str.equals("")) {
                    getStage().addActor(new ErrorPanel("Please enter an ID"));
                    return;
                }
                Runnable closesearch = new Runnable() {
                    @Override
                    public void run() {
                        remove();
                        dispose();
                    }
                };
                // closesearch closes only this panel, unlike closeall, so the friends list stays
                // open behind the friend-info panel.
                NetPanelControl.openFriendInfoPanel(getStage(), str, closesearch);
            }
        });
        maindia.addActor(group);
    }

    @Override
    protected void onclose() {
        dispose();
    }

    private Json json = new Json(JsonWriter.OutputType.json);
    private boolean unloaded = false;

    @Override
    public synchronized void dispose() {
        // The unloaded flag lets only the first dispose unload the layout, whether it comes from
        // onclose or from the follow-up callbacks.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }
}
