/*
 * Lets the user resolve a Facebook login that matches two game accounts by tapping one of two
 * account cards. showData fills each card from a user-info dictionary. A tap sends a
 * choosefacebook request that names the account id to keep and the id to delete, through a
 * ConnectView2 added to the stage. On success the server's entry data replaces the local user data
 * and the stored entry time, and then this panel and every other Panel on the stage are removed
 * and disposed. The layout asset is loaded with a blocking call in the constructor and released at
 * most once in dispose().
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.ShadowClickListener3Group;

public class FacebookChoosePanel extends Panel implements Disposable {
    boolean lazyload = true;
    final String uipath = "slot2/FaceNode/choosePanel.json";
    private final ManagerUIEditor uiEditor;
    private boolean unloaded = false;

    /**
     * userinfo_new fills the info_local card and userinfo_old fills the info_net card; the tapped
     * card decides which of the two ids is kept.
     */
    public FacebookChoosePanel(final String facebookid, final PythonDict userinfo_new, final PythonDict userinfo_old) {
        super();
        if (lazyload) {
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
            MyAssets.getManager().finishLoading();
        }

        uiEditor = MyAssets.getManager().get(uipath);
        Group group = uiEditor.createGroup();

        Actor windowbg;
        windowbg = group.findActor("windowbackground");
        windowbg.setTouchable(Touchable.enabled);

        Actor closebutton = group.findActor("button_off");
        closebutton.setTouchable(Touchable.enabled);
        closebutton.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });


        final Group info_local = (Group) group.findActor("info_local");
        final Group info_net = (Group) group.findActor("info_net");
        // Both cards use the same child actor names, so a single showData fills either group.
        showData(info_local, userinfo_new);
        showData(info_net, userinfo_old);

        // Tapping the local card keeps userinfo_new's id and deletes userinfo_old's; a missing id
        // is sent as an empty string.
        info_local.addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PythonDict pd = new PythonDict() {
                    {
                        put("method", "choosefacebook");
                        put("facebookid", facebookid);
                        put("id", PythonDictMapper.getString(userinfo_new, "id", ""));
                        put("todeleteid", PythonDictMapper.getString(userinfo_old, "id", ""));
                    }
                };

                // The stage is captured at click time because this panel is removed in onsuccess,
                // after which its own getStage() returns null, while the sweep over the stage's
                // actors still needs the stage.
                final Stage stage = getStage();
                ConnectView2 connectView = new ConnectView2(pd) {
                    @Override
                    public void onsuccess(PythonDict betinfo) {
                        super.onsuccess(betinfo);
                        // The entry data comes from enterinfo when present and otherwise from
                        // enterinfo_new, so enterinfo wins when both exist.
                        final PythonDict datainfo_new = (PythonDict) betinfo.get("enterinfo");
                        PythonDict datainfo_pre = (PythonDict) betinfo.get("enterinfo_new");
                        PythonDict datainfo = null;
                        if (datainfo_new == null) {
                            datainfo = datainfo_pre;
                        } else {
                            datainfo = datainfo_new;
                        }

                        // If the time field is missing, 0 is stored as the entry time.
                        Long time = PythonDictMapper.getLong(betinfo, "time", 0L);
                        DataTemp.instance.entertime = time;
                        // The chosen account's id is stored before initdata loads the rest of that
                        // account's fields from the same dictionary.
                        DataUser.instance.store((String) datainfo.get("id"));
                        DataUser.instance.initdata(datainfo);

                        // This panel is removed before the sweep, so the loop below does not meet
                        // it again.
                        FacebookChoosePanel.this.remove();
                        FacebookChoosePanel.this.dispose();

                        // toArray copies the stage's actors, so removing panels inside the loop
                        // does not disturb the array being walked; a Panel that is not Disposable
                        // is only removed.
                        for (Actor actor : stage.getActors().toArray(Actor.class)) {
                            if (actor instanceof Panel) {
                                actor.remove();
                                if (actor instanceof Disposable) {
                                    ((Disposable) actor).dispose();
                                }
                            }
                        }
                    }
                };

                stage.addActor(connectView);
                // Keeps the base listener's own click handling after the request view has been
                // placed on the stage.
                super.clicked(event, x, y);
            }
        });

        // This mirrors the local card: tapping the server card keeps userinfo_old's id and deletes
        // userinfo_new's, with the same success handling.
        info_net.addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PythonDict pd = new PythonDict() {
                    {
                        put("method", "choosefacebook");
                        put("facebookid", facebookid);
                        put("id", PythonDictMapper.getString(userinfo_old, "id", ""));
                        put("todeleteid", PythonDictMapper.getString(userinfo_new, "id", ""));
                    }
                };

                // Captured before any removal, for the same reason as on the local card.
                final Stage stage = getStage();
                ConnectView2 connectView = new ConnectView2(pd) {
                    @Override
                    public void onsuccess(PythonDict betinfo) {
                        super.onsuccess(betinfo);
                        final PythonDict datainfo_new = (PythonDict) betinfo.get("enterinfo");
                        PythonDict datainfo_pre = (PythonDict) betinfo.get("enterinfo_new");
                        PythonDict datainfo = null;
                        if (datainfo_new == null) {
                            datainfo = datainfo_pre;
                        } else {
                            datainfo = datainfo_new;
                        }

                        Long time = PythonDictMapper.getLong(betinfo, "time", 0L);
                        DataTemp.instance.entertime = time;
                        DataUser.instance.store((String) datainfo.get("id"));
                        DataUser.instance.initdata(datainfo);

                        FacebookChoosePanel.this.remove();
                        FacebookChoosePanel.this.dispose();

                        for (Actor actor : stage.getActors().toArray(Actor.class)) {
                            if (actor instanceof Panel) {
                                actor.remove();
                                if (actor instanceof Disposable) {
                                    ((Disposable) actor).dispose();
                                }
                            }
                        }
                    }
                };

                stage.addActor(connectView);
                super.clicked(event, x, y);
            }
        });

        Label text = (Label) group.findActor("text");

        text.setText("This facebook account has already been connected.\nChoose the account you would like to keep.");
        maindia.addActor(group);
    }

    /**
     * Fills one account card from a user-info dictionary and falls back to defaults for missing
     * keys: head 1, level 1, VIP 0, gender MALE, name unknown and 0 coins.
     */
    private void showData(Group group, PythonDict userinfo) {
        int headId = PythonDictMapper.getInteger(userinfo, "headid", 1);
        int playlv = PythonDictMapper.getInteger(userinfo, "lv", 1);
        int viplv = PythonDictMapper.getInteger(userinfo, "vip", 0);
        String gender = PythonDictMapper.getString(userinfo, "gender", "MALE");
        String usernick = PythonDictMapper.getString(userinfo, "username", "unknown");
        long coin = PythonDictMapper.getLong(userinfo, "coin", 0L);

        Group head_back = (Group) group.findActor("head_back");
        // All 50 head pictures are hidden first so that only the chosen one stays visible; for
        // example, headid 7 shows only head7.
        for (int i = 1; i <= 50; i++) {
            Actor head = head_back.findActor("head" + i);
            head.setVisible(false);
        }
        head_back.findActor("head" + headId).setVisible(true);

        Group gp_viplv = (Group) group.findActor("pic_vip");
        gp_viplv.setTouchable(Touchable.disabled);
        // VIP badges are numbered from 1, so VIP level v shows viplv(v+1): level 0 shows viplv1
        // and level 8 shows viplv9.
        for (int i = 1; i <= 9; i++) {
            Actor groupvip = gp_viplv.findActor("viplv" + i);
            groupvip.setVisible(false);
        }
        gp_viplv.findActor("viplv" + (viplv + 1)).setVisible(true);

        Label text_level = (Label) group.findActor("text_level");
        text_level.setText("LV." + playlv);

        Actor pic_gender_female = group.findActor("pic_gender_female");
        Actor pic_gender_male = group.findActor("pic_gender_male");
        // Only the exact string MALE hides the female icon; any other value hides the male icon.
        if ("MALE".equals(gender)) {
            pic_gender_female.setVisible(false);
        } else {
            pic_gender_male.setVisible(false);
        }

        Label text_name = (Label) group.findActor("text_name");
        text_name.setText(usernick);

        Label text_coin = (Label) group.findActor("text_coin_number");
        // Coins are shown through SG's shared number format rather than as raw digits.
        text_coin.setText(SG.getNumberFormat().format(coin));
    }

    @Override
    protected void onclose() {
        // Closing the panel releases the layout asset through the guarded dispose().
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
