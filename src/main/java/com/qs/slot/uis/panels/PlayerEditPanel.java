/*
 * Builds a profile editing dialog. It loads its layout, takes a font and drawables from template
 * actors in it, and then swaps placeholder actors back1 to back5 for a name field, age and gender
 * drop-downs, a location field and an info text area at the same bounds. Each input starts empty,
 * with the current profile value shown as its grey hint. The green button gathers the inputs,
 * falling back to the hint for empty text fields, and sends an "edit1" request via ConnectView2.
 * Only on success does it write the values into DataProfile and close; dispose unloads the layout
 * after the close animation.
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
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.json.PythonDict;
import com.qs.slot.SG;
import com.qs.slot.data.DataUser;
import com.qs.slot.datanet.DataProfile;
import com.qs.slot.net.ConnectView2;
import com.qs.slot.uis.functions.TitleUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;

public class PlayerEditPanel extends Panel implements Disposable {

	boolean lazyload = true;
	final String uipath = "slot2/ProfileNode/playerPanel_Edit.json";
	private final ManagerUIEditor uiEditor;
	private Json json = new Json(JsonWriter.OutputType.json);
	private boolean unloaded = false;

	public PlayerEditPanel() {

		if (lazyload) {
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("slot2/"));
			// Blocking load, so the get below always finds the layout ready.
			MyAssets.getManager().finishLoading();
		}
		uiEditor = MyAssets.getManager().get(uipath);

		Group group = uiEditor.createGroup();

		// Logs one analytics event per open, split by whether the user has any VIP points.
		if (DataUser.instance.vippoint > 0) {
			SG.getSG().platformRelate.doodleRelate.flurry("mypage", "mypage_paid", "mypage_edit");
		} else {
			SG.getSG().platformRelate.doodleRelate.flurry("mypage", "mypage_unpaid", "mypage_edit");
		}

		group.findActor("windowbackground").setTouchable(Touchable.enabled);
		Actor actor2 = group.findActor("button_off");
		actor2.setTouchable(Touchable.enabled);
		actor2.addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		TitleUtils.setName(group, "EDIT");

		/* 提取组件 */
		Label textEdit_label = (Label) group.findActor("text_edit_label");
		// These actors only carry styling from the layout; their font and drawables are taken
		// before the actors are removed from the group.
		Image back_image = (Image) group.findActor("pic_back");
		Image pic_choosen = (Image) group.findActor("pic_choosen");
		Image pic_choose = (Image) group.findActor("pic_choose");

		/* 提取text区域字体 */
		BitmapFont font = textEdit_label.getStyle().font;

		Drawable background = back_image.getDrawable();

		Drawable drawable_choosen = pic_choosen.getDrawable();
		Drawable drawable_choose = pic_choose.getDrawable();

		textEdit_label.remove();
		back_image.remove();
		pic_choosen.remove();
		pic_choose.remove();

		// Changes the drawable itself, which is then used as the selection highlight of both
		// drop-down lists.
		background.setTopHeight(-10);
		background.setBottomHeight(-10);

		// One style serves the name field, the location field and the info area; the grey message
		// colour shows each current value as a hint.
		TextField.TextFieldStyle textFiledStyle = new TextField.TextFieldStyle();
		textFiledStyle.font = font;
		textFiledStyle.background = drawable_choosen;
		textFiledStyle.fontColor = Color.WHITE;
		textFiledStyle.messageFontColor = Color.GRAY;

		final TextField editText_Name = new TextField("", textFiledStyle);

		// Leaving the field empty keeps the current name, because the click handler falls back to
		// this hint text.
		editText_Name.setMessageText(DataProfile.instance.username);
		// Names longer than 8 characters cannot be typed.
		editText_Name.setMaxLength(8);

		Actor child = group.findActor("back1");
		// Takes the placeholder's size and bottom-left position, then drops the placeholder; back2
		// to back5 follow the same pattern.
		editText_Name.setSize(child.getWidth(), child.getHeight());
		editText_Name.setPosition(child.getX(), child.getY());
		group.addActor(editText_Name);
		child.remove();

		//初始化List的风格
		List.ListStyle listAgeValueStyle = new List.ListStyle();
		listAgeValueStyle.selection = background;
		listAgeValueStyle.font = font;

		//初始化ScrollPane的风格
		ScrollPane.ScrollPaneStyle scrollPaneAgeValuePlaneStyle = new ScrollPane.ScrollPaneStyle();
		scrollPaneAgeValuePlaneStyle.background = drawable_choose;

		//初始化SelectBox的风格
		SelectBox.SelectBoxStyle selectBoxAgeStyle = new SelectBox.SelectBoxStyle();
		selectBoxAgeStyle.font = font;
		selectBoxAgeStyle.listStyle = listAgeValueStyle;
		selectBoxAgeStyle.scrollStyle = scrollPaneAgeValuePlaneStyle;
		selectBoxAgeStyle.background = drawable_choosen;

		//创建SelectBox
		final SelectBox ageselect = new SelectBox(selectBoxAgeStyle);
		// At most four rows are shown in the open list.
		ageselect.setMaxListCount(4);
		Array<String> items = new Array<String>();
		// Ages run from 18 to 122 inclusive, 105 entries, stored as strings.
		for (int i = 18; i <= 122; i++) {
			items.add("" + i);
		}
		ageselect.setItems(items);
		// Preselection matches by string, so a stored age of 30 selects "30"; a value outside 18
		// to 122 has no matching item.
		ageselect.setSelected("" + DataProfile.instance.userage);

		Actor child2 = group.findActor("back2");
		ageselect.setSize(child2.getWidth(), child2.getHeight());
		ageselect.setPosition(child2.getX(), child2.getY());
		group.addActor(ageselect);
		child2.remove();

		{
			//初始化List的风格
			List.ListStyle listGenderValueStyle = new List.ListStyle();
			listGenderValueStyle.selection = background;
			listGenderValueStyle.font = font;

			//初始化ScrollPane的风格
			ScrollPane.ScrollPaneStyle scrollPaneGenderValuePlaneStyle = new ScrollPane.ScrollPaneStyle();
			scrollPaneGenderValuePlaneStyle.background = drawable_choose;

			//初始化SelectBox的风格
			SelectBox.SelectBoxStyle selectBoxGenderStyle = new SelectBox.SelectBoxStyle();
			selectBoxGenderStyle.font = font;
			selectBoxGenderStyle.listStyle = listGenderValueStyle;
			selectBoxGenderStyle.scrollStyle = scrollPaneGenderValuePlaneStyle;
			selectBoxGenderStyle.background = drawable_choosen;

			//创建SelectBox
			final SelectBox genderselect = new SelectBox(selectBoxGenderStyle);
			genderselect.setMaxListCount(4);
			genderselect.setItems("MALE", "FEMALE");
			// The stored gender must be exactly "MALE" or "FEMALE" to match an item.
			genderselect.setSelected("" + DataProfile.instance.gender);

			Actor child3 = group.findActor("back3");
			genderselect.setSize(child3.getWidth(), child3.getHeight());
			genderselect.setPosition(child3.getX(), child3.getY());
			group.addActor(genderselect);
			child3.remove();

			final TextField editText_location = new TextField("", textFiledStyle);
			editText_location.setMessageText(DataProfile.instance.location);
			editText_location.setMaxLength(12);
			Actor child4 = group.findActor("back4");
			editText_location.setSize(child4.getWidth(), child4.getHeight());
			editText_location.setPosition(child4.getX(), child4.getY());
			group.addActor(editText_location);
			child4.remove();

			// Multi-line input sharing the single-line style; up to 80 characters.
			final TextArea editText_info = new TextArea("", textFiledStyle);
			editText_info.setMessageText(DataProfile.instance.userinfo);
			editText_info.setMaxLength(80);
			Actor child5 = group.findActor("back5");
			editText_info.setSize(child5.getWidth(), child5.getHeight());
			editText_info.setPosition(child5.getX(), child5.getY());
			group.addActor(editText_info);
			child5.remove();

			Actor child6 = group.findActor("button_green");
			child6.setTouchable(Touchable.enabled);
			child6.addListener(new ShadowClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// getText returns only typed text, not the hint, which is why empty values are
					// replaced below.
					String clickEditText_Name = editText_Name.getText();
					// The raw SelectBox returns Object, so the item is cast back to the String it
					// was added as.
					String clickAgeselect = (String) ageselect.getSelected();
					String clickGenderselect = (String) genderselect.getSelected();
					String clickEditText_location = editText_location.getText();
					String clickEditText_info = editText_info.getText();

					// Example: if only the location was typed, name and info come from their
					// hints, so the request still carries the existing values for them.
					if (clickEditText_Name.equals("")) {
						clickEditText_Name = editText_Name.getMessageText();
					}
					if (clickEditText_location.equals("")) {
						clickEditText_location = editText_location.getMessageText();
					}
					if (clickEditText_info.equalsIgnoreCase("")) {
						clickEditText_info = editText_info.getMessageText();
					}

					System.out.println("name " + clickEditText_Name);
					System.out.println("age " + clickAgeselect);
					System.out.println("gender " + clickGenderselect);
					System.out.println("location " + clickEditText_location);
					System.out.println("info " + clickEditText_info);

					// The anonymous dict and callback can only capture effectively final locals,
					// and the variables above are reassigned, so they are copied here.
					final String finalName = clickEditText_Name;
					final String age = clickAgeselect;
					final String gender = clickGenderselect;
					final String finalLocation = clickEditText_location;
					final String finalInfo = clickEditText_info;

					PythonDict dict = new PythonDict() {
						{
							put("method", "edit1");
							put("id", DataUser.instance.uuid);
							put("username", finalName);
							put("userage", age);
							put("gender", gender);
							put("location", finalLocation);
							put("info", finalInfo);

						}
					};

					// The local profile changes and the panel closes only when ConnectView2
					// reports success.
					getStage().addActor(new ConnectView2(dict) {

						@Override
						public void onsuccess(PythonDict dict) {

							DataProfile.instance.editUser2(finalName, age, gender, finalLocation, finalInfo);
							PlayerEditPanel.this.hide();
						}
					});
				}
			});
		}

		maindia.addActor(group);

	}

	@Override
	protected void onclose() {
		// Called by the hide sequence once the panel is invisible; the unloaded flag prevents a
		// second unload.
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
