/*
 * Handles a Facebook id after login, choosing the server call by whether the user already has a
 * uuid. With no uuid on the loading screen it sends loginfacebook and passes the server time and
 * profile to that screen. With a uuid on the menu screen it sends addfacebook and branches on the
 * reply's "facebook" status. On any other screen nothing is sent. Each request runs through a
 * ConnectView2 actor added to the stage, and its onsuccess override gets the reply.
 */
package com.qs.slot.facebook;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.data.DataTemp;
import com.qs.slot.data.DataUser;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.screens.LoadingScreen1EnterGame;
import com.qs.slot.screens.MenuScreen;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot.uis.panels.FacebookChoosePanel;
import com.qs.slot.uis.panels.Panel;

public class FacebookUtils {
	public static void onIdGet(String facebookid) {
		Screen screen = SG.getSG().getScreen();
		if (DataUser.instance.uuid == null || DataUser.instance.uuid.equals("")) {// 说明是在初始界面，这个时候facebook登录
			if (screen instanceof LoadingScreen1EnterGame) {
				final LoadingScreen1EnterGame sc = (LoadingScreen1EnterGame) screen;
				PythonDict param = new PythonDict() {
					{
						put("method", "loginfacebook");
						// The id sent here is null or empty, since this branch runs only without a
						// uuid.
						put("id", DataUser.instance.uuid);
						put("facebookid", facebookid);
					}
				};

				sc.stage.addActor(new ConnectView2(param) {

					@Override
					public void onsuccess(PythonDict param2) {
						super.onsuccess(param2);
						PythonDict enterinfo = (PythonDict) param2
								.get("enterinfo");
						// A missing time is stored as 0.
						Long time = PythonDictMapper.getLong(param2, "time", 0L); // 服务器当前时间
						DataTemp.instance.entertime = time;
						sc.updateTime(time);
						sc.updataProfile(enterinfo);
					}
				});

			}
		} else {// 游戏途中进行的代码
			if (screen instanceof MenuScreen) {
				final MenuScreen sc = (MenuScreen) screen;
				PythonDict param = new PythonDict() {
					{
						put("method", "addfacebook");
						put("id", DataUser.instance.uuid);
						put("facebookid", facebookid);
					}
				};

				sc.stage.addActor(new ConnectView2(param) {

					@Override
					public void onsuccess(PythonDict param) {
						super.onsuccess(param);
						PythonDict code = param;
						// A reply without a "facebook" key is handled as "new".
						String status = PythonDictMapper.getString(code,
								"facebook", "new");
						if (status.equals("new")) {
							PythonDict enterinfo = (PythonDict) code
									.get("enterinfo");
							// The profile may arrive under enterinfo or enterinfo_new; the first
							// is preferred.
							if (enterinfo == null) {
								enterinfo = (PythonDict) code
										.get("enterinfo_new");
							}
							Long time = PythonDictMapper.getLong(code, "time", 0L); // 服务器当前时间
							DataTemp.instance.entertime = time;
							DataUser.instance.store((String) enterinfo
									.get("id"));
							DataUser.instance.initdata(enterinfo);
							// Copies the actors to an array first, because removing actors changes
							// the stage's list during the loop. Every Panel is removed, and those
							// that are Disposable are disposed.
							for (Actor x : sc.stage.getActors().toArray(Actor.class)) {
								if (x instanceof Panel) {
									x.remove();
									if (x instanceof Disposable) {
										((Disposable) x).dispose();
									}
								}
							}
						} else if (status.equals("overwrite")) {
							// This local facebookid, defaulting to "??", hides the method
							// parameter. The new account is passed before the old one so the user
							// can pick between them.
							String facebookid = PythonDictMapper.getString(
									code, "facebookid", "??");
							PythonDict enterinfo1 = (PythonDict) code
									.get("enterinfo_old");
							PythonDict enterinfo2 = (PythonDict) code
									.get("enterinfo_new");

							// getStage is the stage this ConnectView2 was added to.
							getStage().addActor(
									new FacebookChoosePanel(facebookid,
											enterinfo2, enterinfo1));
						} else if (status.equals("same")) {
							// "same" reloads the user exactly as "new" does.
							PythonDict enterinfo = (PythonDict) code
									.get("enterinfo");
							if (enterinfo == null) {
								enterinfo = (PythonDict) code
										.get("enterinfo_new");
							}
							Long time = PythonDictMapper.getLong(code, "time", 0L); // 服务器当前时间
							DataTemp.instance.entertime = time;
							DataUser.instance.store((String) enterinfo
									.get("id"));
							DataUser.instance.initdata(enterinfo);
							for (Actor x : sc.stage.getActors().toArray(Actor.class)) {
								if (x instanceof Panel) {
									x.remove();
									if (x instanceof Disposable) {
										((Disposable) x).dispose();
									}
								}
							}
						} else {
							// Any other status shows an error panel instead of changing user data.
							getStage().addActor(
									new ErrorPanel("unknown facebook status"));
						}
					}
				});
			}
		}
	}
}
