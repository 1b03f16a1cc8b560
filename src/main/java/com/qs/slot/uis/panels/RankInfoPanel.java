/*
 * Shows a prize table from a server dict. Each of eight rows gets a rank description and a coin
 * amount with its icon, then the whole table moves into a vertical scroll area over the show_back
 * backdrop. It also logs an analytics event split by VIP points. The layout asset is loaded
 * synchronously and unloaded at most once in dispose, which onclose calls.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.qs.json.PythonArray;
import com.qs.json.PythonDict;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class RankInfoPanel extends Panel implements Disposable {
	final String uipath = "slot2/RankNode/leaderView_prize.json";
	private final ManagerUIEditor uiEditor;
	boolean lazyload = true;// 懒加载

	public RankInfoPanel(PythonDict publicdata) {

		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			MyAssets.getManager().finishLoading();
		}
		uiEditor = (ManagerUIEditor) MyAssets.getManager().get(uipath);
		Group group = uiEditor.createGroup();
		if (DataUser.instance.vippoint>0) {
			SG.getSG().platformRelate.doodleRelate.flurry("Ranking", "Rank_paid", "Award_show");
		} else {
			SG.getSG().platformRelate.doodleRelate.flurry("Ranking", "Rank_unpaid", "Award_show");
		}

		//收到获得金币的文字信息，和对应的金额数目信息
		PythonArray infostr=(PythonArray)publicdata.get("infostr");
		// Both arrays need at least eight entries, cast to String. Index i feeds row rankgroup(i +
		// 1).
		PythonArray infonum=(PythonArray)publicdata.get("infonum");

		Group rank_table = (Group)group.findActor("rank_table");
		for (int i = 0; i < 8; i++) {
			System.out.println(i);
			Group rankgroup = (Group)rank_table.findActor("rankgroup" + (i + 1));
			String text1=(String)infostr.get(i);
			String text2=(String)infonum.get(i);
			Label text_rank = (Label)rankgroup.findActor("text_rank");
			text_rank.setAlignment(Align.left);
			text_rank.setText(text1);
			Label text_coin = (Label)rankgroup.findActor("text_coin");
			// Keeps the amount's right edge fixed: the code records it, right-aligns and shrinks
			// the label to its text width, then re-anchors it at the same x. The coin icon's right
			// edge is then set at the text's left edge, so the icon sits just before the number
			// whatever its length.
			float xa=text_coin.getX(Align.right);
			text_coin.setAlignment(Align.right,Align.right);
			text_coin.setText(text2);
			text_coin.setWidth(text_coin.getPrefWidth());
			text_coin.setX(xa,Align.right);
			Actor pic_coin = rankgroup.findActor("pic_coin");
			float x2 = text_coin.getX(Align.left);
			pic_coin.setX(x2,Align.right);
		}

		group.findActor("windowbackground").setTouchable(Touchable.enabled);
		Actor button_off = group.findActor("button_off");
		button_off.setTouchable(Touchable.enabled);
		button_off.addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		TitleUtils.setName(group, "PRIZES");

		Actor rank_table_now=group.findActor("rank_table");
		// The row setup above ran while rank_table was still in the layout. Here it moves to the
		// origin of a wrapper group (addActor detaches it), and the wrapper's size becomes the
		// scroll content size.
		rank_table_now.setPosition(0,0);
		Group gotrewards=new Group();
		gotrewards.addActor(rank_table_now);
		gotrewards.setSize(rank_table_now.getWidth(), rank_table_now.getHeight());

		Actor gotrewards_back = group.findActor("show_back");
		ScrollPane gotrewards_scroll = new ScrollPane(gotrewards);
		gotrewards_scroll.setWidth(gotrewards.getWidth());
		// Width comes from the table and height is the backdrop's minus 10 px, so the table
		// scrolls only vertically.
		gotrewards_scroll.setHeight(gotrewards_back.getHeight() - 10);
		gotrewards_scroll.setPosition(gotrewards_back.getX(Align.center), gotrewards_back.getY(Align.center), Align.center);

		// addActorAfter puts the scroll pane right after show_back in draw order. It draws over
		// the backdrop and under the siblings that follow.
		group.addActorAfter(gotrewards_back, gotrewards_scroll);


		maindia.addActor(group);
	}

	@Override
	protected void onclose() {
		dispose();
	}

	private boolean unloaded = false;
	@Override
	public synchronized void dispose() {
		// The flag keeps repeated dispose calls from unloading the shared asset more than once.
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath);
		}
	}
}
