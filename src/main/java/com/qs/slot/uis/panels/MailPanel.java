package com.qs.slot.uis.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonDict;
import com.qs.slot.SG;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataTutorial;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataMails;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.slot.uis.tutorials.TutorialGirl;
import com.qs.slot.uis.utils.MailItem;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

/**
 * Inbox listing every mail in DataMails. It rebuilds itself whenever that data is flagged as
 * updated.
 */
public class MailPanel extends Panel implements Disposable {
    // *************** Fields ***************//
    boolean lazyload = true;
    final String uipath = "slot2/MailNode/mailPanel.json";
    private boolean unloaded = false;
    private final ManagerUIEditor ccs;
    private final Group ccsg;
    private final String usertype;

    // *************** Constructors ***************//
    public MailPanel() {

        if (lazyload) {
            MyAssets.getManager().load(uipath,
                    ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        ccsg = ccs.createGroup();

        if (DataUser.instance.vippoint > 0) {
            usertype = "paid";
        } else {
            usertype = "unpaid";
        }
        SG.getSG().platformRelate.doodleRelate.flurry("mail",
                "mail_action_" + usertype, "open");

        ccsg.findActor("windowbackground").setTouchable(Touchable.enabled);
        Actor button_off = ccsg.findActor("button_off");
        button_off.setTouchable(Touchable.enabled);
        button_off.addListener(new ShadowClickListener() {

            @Override
            public void clicked(InputEvent e, float x, float y) {
                hide();
            }
        });

        TitleUtils.setName(ccsg, "INBOX");

        Actor button_deleteall = ccsg.findActor("button_deleteall");
        button_deleteall.setTouchable(Touchable.enabled);
        button_deleteall.addListener(new ShadowClickListener() {

            @Override
            public void clicked(InputEvent e, float x, float y) {
                super.clicked(e, x, y);
                getStage().addActor(new MailDeletePanel());
            }
        });

        friendsGroup = new Group();
        clubscroll = new ScrollPane(friendsGroup);
        // rebuild the list whenever the mail data has been refreshed
        ccsg.addAction(new Action() {
            // Returning false keeps this action attached, so the flag is checked every frame while
            // the group is on stage.
            @Override
            public boolean act(float delta) {
                if (DataMails.instance.updatemails) {
                    updateMails(false);
                }
                return false;
            }
        });

        updateMails(true);
        maindia.addActor(ccsg);
    }

    private final Group friendsGroup;
    private final ScrollPane clubscroll;
    private void updateMails(boolean anim) {
        // The flag is cleared before rebuilding, so each refresh triggers exactly one rebuild.
        DataMails.instance.updatemails = false;
        final long hours = (long) DataTemp.instance.entertime / 24 / 60 / 60;

        final Array<PythonDict> pymails = DataMails.instance.pymails;
        final int length = pymails.size;
        // Old items are disposed before clear() drops them, so their resources are released.
        for (Actor item:friendsGroup.getChildren()) {
            if (item instanceof Disposable) {
                ((Disposable) item).dispose();
            }
        }
        friendsGroup.clear();
        friendsGroup.setSize(639, 53 * length);

        for (int i = 0; i < length; i++) {
            // Items are numbered in reverse: with 3 mails the first gets index 2 and the last gets
            // index 0.
            MailItem mail = new MailItem(length - 1 - i, pymails.get(i));
            // Rows fill from the top. With 3 mails they sit at y 110, 57 and 4, which leaves a
            // 4-pixel bottom margin.
            mail.setPosition(10, 53 * length + 4 - 53 - 53 * i);
            friendsGroup.addActor(mail);

            if (anim) {
                mail.setOrigin(mail.getWidth() / 2, mail.getHeight() / 2);
                mail.setScale(0.9f);
                // Rows pop in one after another: row 0 starts after 0.15 s, row 1 after 0.2 s, and
                // each later row 0.05 s after the one before.
                mail.addAction(Actions.sequence(
                        Actions.delay( 0.1f + (i + 1) * 0.05f),
                        Actions.scaleTo(1f,  1f, 0.3f, Interpolation.swingOut)
                ));
            }
        }

        final Actor search_back = ccsg.findActor("search_back");
        clubscroll.setWidth(639);
        // The scroll pane is never taller than its content, and is capped at 10 pixels less than
        // search_back.
        clubscroll.setHeight(
                Math.min(search_back.getHeight() - 10, friendsGroup.getHeight()));
        clubscroll.setPosition(search_back.getX(Align.center),
                (search_back.getY(Align.top) - 5), Align.top);
        clubscroll.layout();
        // Puts the list just above search_back in draw order. Calling this again moves the same
        // pane instead of adding a second one.
        ccsg.addActorAfter(search_back, clubscroll);
    }

    @Override
    protected void onopen() {
        // The tutorial shows only once, because the counter is set to 1 afterwards.
        if (DataTutorial.instance.tutorial_mails <= 0) {
            TutorialGirl tutorialGirl = new TutorialGirl();
            tutorialGirl.setDialog("All the system [#E94B49]notifications[]" +
                    ", [#E94B49]rewards[], [#E94B49]gifts[] will be sent " +
                    "through the Inbox. Those you received will be kept " +
                    "for up to [#E94B49]30 days[]. Remember to check it " +
                    "often.");
            getStage().addActor(tutorialGirl);
            DataTutorial.instance.setTutorialMails(1);
        }
    }

    @Override
    protected void onclose() {
        dispose();
    }

    @Override
    public synchronized void dispose() {
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }
}
