/*
 * Binds a VIP panel to DataUser by attaching actions to its widgets. Every action returns false,
 * so each one stays attached and re-reads the user's VIP level, points and thresholds on every
 * frame. The panel shows the current and next level numbers and names, points against the next
 * threshold, a cropped progress bar and badge icons. The "next" level is clamped to vipnum - 1, so
 * at the top level current and next match.
 */
package com.qs.slot.uis.functions;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.qs.slot.data.DataUser;
import com.qs.slot.data.DataVIP;

public class VIPUtils {

	public static void addVipLogic(Group vipnewnode) {
		final Image vip_exp_progress = (Image) vipnewnode.findActor("vip_exp_progress");
		final Label text_vip_progress = (Label) vipnewnode.findActor("text_vip_progress");
		final Label text_now_viplevel = (Label) vipnewnode.findActor("text_now_viplevel");
		final Label text_next_viplevel = (Label) vipnewnode.findActor("text_next_viplevel");

		final Label text_nowlevelname = (Label) vipnewnode.findActor("text_nowlevelname");
		final Label text_nextlevelname = (Label) vipnewnode.findActor("text_nextlevelname");

		// These labels are hidden, but their actions below still rewrite the text each frame,
		// because scene2d runs actions whatever the visibility.
		text_now_viplevel.setVisible(false);
		text_next_viplevel.setVisible(false);

		text_now_viplevel.addAction(new Action() {

			@Override
			public boolean act(float delta) {
				final int vip = DataUser.instance.vip;
				text_now_viplevel.setText(vip + "");
				// Returning false keeps the action attached, so the label is refreshed on every
				// frame.
				return false;
			}
		});

		text_next_viplevel.addAction(new Action() {
			int nextvip;

			@Override
			public boolean act(float delta) {
				nextvip = DataUser.instance.vip + 1;
				// Clamp example: with vipnum 9 and vip 8, nextvip becomes 9 and is clamped to 8.
				if (nextvip >= DataUser.instance.vipnum) {
					nextvip = DataUser.instance.vipnum - 1;
				}
				text_next_viplevel.setText(nextvip + "");
				return false;
			}
		});

		text_nowlevelname.addAction(new Action() {
			// showing starts at -1 so the first frame always sets the text and color for any
			// non-negative level. After that, updates happen only when the level changes.
			int showing = -1;

			@Override
			public boolean act(float delta) {
				final int vip = DataUser.instance.vip;
				if (showing != vip) {
					showing = vip;

					// Levels 0 to 8 each map to a name and the matching vipcolor entry. Any other
					// value shows UNKNOWN with the level 0 color.
					if (showing == 0) {
						text_nowlevelname.setText("AMBER");
						text_nowlevelname.setColor(DataVIP.instance.vipcolor[0]);
					} else if (showing == 1) {
						text_nowlevelname.setText("EMERALD");
						text_nowlevelname.setColor(DataVIP.instance.vipcolor[1]);
					} else if (showing == 2) {
						text_nowlevelname.setText("SAPPHIRE");
						text_nowlevelname.setColor(DataVIP.instance.vipcolor[2]);
					} else if (showing == 3) {
						text_nowlevelname.setText("CITRINE");
						text_nowlevelname.setColor(DataVIP.instance.vipcolor[3]);
					} else if (showing == 4) {
						text_nowlevelname.setText("KUNZITE");
						text_nowlevelname.setColor(DataVIP.instance.vipcolor[4]);
					} else if (showing == 5) {
						text_nowlevelname.setText("DIAMOND");
						text_nowlevelname.setColor(DataVIP.instance.vipcolor[5]);
					} else if (showing == 6) {
						text_nowlevelname.setText("RUBY");
						text_nowlevelname.setColor(DataVIP.instance.vipcolor[6]);
					} else if (showing == 7) {
						text_nowlevelname.setText("AMETHYST");
						text_nowlevelname.setColor(DataVIP.instance.vipcolor[7]);
					} else if (showing == 8) {
						text_nowlevelname.setText("OBSIDIAN");
						text_nowlevelname.setColor(DataVIP.instance.vipcolor[8]);
					} else {
						text_nowlevelname.setText("UNKNOWN");
						text_nowlevelname.setColor(DataVIP.instance.vipcolor[0]);
					}
				}
				return false;
			}
		});

		text_nextlevelname.addAction(new Action() {
			int showing = -1;

			@Override
			public boolean act(float delta) {
				int nextvip = DataUser.instance.vip + 1;
				if (nextvip >= DataUser.instance.vipnum) {
					nextvip = DataUser.instance.vipnum - 1;
				}
				if (showing != nextvip) {
					showing = nextvip;
					if (showing == 0) {
						text_nextlevelname.setText("AMBER");
						text_nextlevelname.setColor(DataVIP.instance.vipcolor[0]);
					} else if (showing == 1) {
						text_nextlevelname.setText("EMERALD");
						text_nextlevelname.setColor(DataVIP.instance.vipcolor[1]);
					} else if (showing == 2) {
						text_nextlevelname.setText("SAPPHIRE");
						text_nextlevelname.setColor(DataVIP.instance.vipcolor[2]);
					} else if (showing == 3) {
						text_nextlevelname.setText("CITRINE");
						text_nextlevelname.setColor(DataVIP.instance.vipcolor[3]);
					} else if (showing == 4) {
						text_nextlevelname.setText("KUNZITE");
						text_nextlevelname.setColor(DataVIP.instance.vipcolor[4]);
					} else if (showing == 5) {
						text_nextlevelname.setText("DIAMOND");
						text_nextlevelname.setColor(DataVIP.instance.vipcolor[5]);
					} else if (showing == 6) {
						text_nextlevelname.setText("RUBY");
						text_nextlevelname.setColor(DataVIP.instance.vipcolor[6]);
					} else if (showing == 7) {
						text_nextlevelname.setText("AMETHYST");
						text_nextlevelname.setColor(DataVIP.instance.vipcolor[7]);
					} else if (showing == 8) {
						text_nextlevelname.setText("OBSIDIAN");
						text_nextlevelname.setColor(DataVIP.instance.vipcolor[8]);
					} else {
						text_nextlevelname.setText("UNKNOWN");
						text_nextlevelname.setColor(DataVIP.instance.vipcolor[0]);
					}
				}
				return false;
			}
		});

		text_vip_progress.addAction(new Action() {
			int nextvip;

			@Override
			public boolean act(float delta) {
				nextvip = DataUser.instance.vip + 1;
				if (nextvip >= DataUser.instance.vipnum) {
					nextvip = DataUser.instance.vipnum - 1;
				}

				// The label shows total points against the next level's threshold, for example
				// 1500/3000. Negative points are shown as 0.
				int nextneed = DataUser.instance.vipneed[nextvip];
				int exp = DataUser.instance.vippoint;
				if (exp < 0) {
					exp = 0;
				}
				text_vip_progress.setText(exp + "/" + nextneed);

				return false;
			}
		});
		// A Sprite is itself a TextureRegion, so both drawable kinds yield a region whose full
		// width is the bar's 100% length.
		final Drawable drawable = vip_exp_progress.getDrawable();
		TextureRegion region = null;
		if (drawable instanceof TextureRegionDrawable) {
			TextureRegionDrawable trd = (TextureRegionDrawable) drawable;
			region = trd.getRegion();
		} else if (drawable instanceof SpriteDrawable) {
			SpriteDrawable sprd = (SpriteDrawable) drawable;
			region = sprd.getSprite();
		}
		final TextureRegion exppRegion = region;
		final float fullwid = exppRegion.getRegionWidth();
		vip_exp_progress.addAction(new Action() {
			int nextvip;
			// The cropping works on a copy, so the region from the layout keeps its full width.
			TextureRegion tempRegion = new TextureRegion(exppRegion);
			TextureRegionDrawable drawable = new TextureRegionDrawable(tempRegion);

			@Override
			public boolean act(float delta) {
				nextvip = DataUser.instance.vip + 1;
				if (nextvip >= DataUser.instance.vipnum) {
					nextvip = DataUser.instance.vipnum - 1;
				}

				int nextneed = DataUser.instance.vipneed[nextvip];
				// The bar measures progress only within the current level span. Example:
				// vipneed[1]=1000, vipneed[2]=3000, 2000 points at vip 1 gives 1000/2000, so a
				// 400-wide bar shows 200. Points past the threshold are capped at the full width.
				int lastneed = DataUser.instance.vipneed[nextvip - 1];
				int exp = DataUser.instance.vippoint - lastneed;

				if (exp < 0) {
					exp = 0;
				}
				// 进度条按当前等级区间内的经验比例裁剪宽度
				float totalpoint = (nextneed - lastneed);
				float wid = exp * 1f / totalpoint * fullwid;
				if (wid > fullwid) {
					wid = fullwid;
				}
				// Cutting the region width shows the left part of the texture instead of
				// stretching it. The image width is set to the same value so the widget matches.
				tempRegion.setRegionWidth((int) wid);
				vip_exp_progress.setDrawable(drawable);
				vip_exp_progress.setWidth((int) wid);
				return false;
			}
		});

		final Group head_left = (Group) vipnewnode.findActor("head_left");
		// Badge icons are named vip1 to vip9 for levels 0 to 8. Only vip1 stays visible, which
		// matches each tracker's starting showing value of 0.
		for (int i = 2; i <= 9; i++) {
			Actor findActor = head_left.findActor("vip" + i);
			findActor.setVisible(false);
		}

		final Group head_right = (Group) vipnewnode.findActor("head_right");
		for (int i = 2; i <= 9; i++) {
			Actor findActor = head_right.findActor("vip" + i);
			findActor.setVisible(false);
		}

		head_left.addAction(new Action() {

			int showing;

			@Override
			public boolean act(float delta) {
				int nextvip = DataUser.instance.vip;
				// On a level change the badge for the old level is hidden and the new one is
				// shown, so only one badge is visible at a time.
				if (showing != nextvip) {
					head_left.findActor("vip" + (showing + 1)).setVisible(false);
					head_left.findActor("vip" + (nextvip + 1)).setVisible(true);
					showing = nextvip;
				}
				return false;
			}
		});

		head_right.addAction(new Action() {

			int showing;

			@Override
			public boolean act(float delta) {
				// The right badge follows the clamped next level. For example, vip 2 shows icon
				// vip4.
				int nextvip = DataUser.instance.vip + 1;
				if (nextvip >= DataUser.instance.vipnum) {
					nextvip = DataUser.instance.vipnum - 1;
				}
				if (showing != nextvip) {
					head_right.findActor("vip" + (showing + 1)).setVisible(false);
					head_right.findActor("vip" + (nextvip + 1)).setVisible(true);
					showing = nextvip;
				}
				return false;
			}
		});

	}

}
