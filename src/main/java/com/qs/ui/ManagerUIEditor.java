package com.qs.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonValue;

/**
 * A loaded UI layout (see ManagerUILoader). createGroup() builds a new actor tree from it on every
 * call, with its own drawables and regions, so trees can be changed one by one. Textures, atlases
 * and fonts come from the manager that loaded the layout; the editor owns only the white pixel of
 * its solid rectangles.
 */
public class ManagerUIEditor implements Disposable {
	private final JsonValue layout;
	private final String dir;
	private final AssetManager manager;
	private final BitmapFont defaultFont;
	private final Texture white;

	public ManagerUIEditor(JsonValue layout, String dir, AssetManager manager, BitmapFont defaultFont) {
		this.layout = layout;
		this.dir = dir;
		this.manager = manager;
		this.defaultFont = defaultFont;
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		white = new Texture(pixmap);
		pixmap.dispose();
	}

	/**
	 * The root is a Group at (0, 0) with the layout's width and height, touchable through its children only.
	 */
	public Group createGroup() {
		Group root = new Group();
		root.setSize(layout.getFloat("width", 0), layout.getFloat("height", 0));
		// Only its nodes take touches: a full-screen root would hide every layer below it.
		root.setTouchable(Touchable.childrenOnly);
		addChildren(root, layout.get("children"));
		return root;
	}

	private void addChildren(Group parent, JsonValue nodes) {
		if (nodes == null)
			return;
		for (JsonValue node : nodes)
			parent.addActor(create(node));
	}

	private Actor create(JsonValue node) {
		String type = node.getString("type", "Group");
		Color color = node.has("color") ? Color.valueOf(node.getString("color")) : new Color(Color.WHITE);
		Actor actor;
		Touchable touchable = Touchable.disabled;
		if (type.equals("Image")) {
			actor = new Image(look(node));
			actor.setColor(color);
		} else if (type.equals("Label")) {
			actor = label(node.getString("text", ""), node.has("font") ? manager.get(dir + node.getString("font"), BitmapFont.class) : defaultFont, color,
					node.getString("align", "center"));
			((Label) actor).setFontScale(node.getFloat("fontScale", 1));
		} else if (type.equals("Button")) {
			actor = button(node, color);
			touchable = Touchable.enabled;
		} else if (type.equals("Actor")) {
			actor = new Actor();
			actor.setColor(color);
		} else {
			actor = new Group();
			actor.setColor(color);
			addChildren((Group) actor, node.get("children"));
			touchable = Touchable.enabled;
		}
		actor.setName(node.getString("name", null));
		actor.setBounds(node.getFloat("x", 0), node.getFloat("y", 0), node.getFloat("width", 0), node.getFloat("height", 0));
		actor.setOrigin(node.getFloat("originX", actor.getWidth() / 2), node.getFloat("originY", actor.getHeight() / 2));
		actor.setScale(node.getFloat("scale", 1));
		actor.setRotation(node.getFloat("rotation", 0));
		actor.setVisible(node.getBoolean("visible", true));
		actor.setTouchable(node.has("touchable") ? Touchable.valueOf(node.getString("touchable")) : touchable);
		return actor;
	}

	private Label label(String text, BitmapFont font, Color color, String align) {
		Label label = new Label(text, new Label.LabelStyle(font, color));
		label.setAlignment(align.equals("left") ? Align.left : align.equals("right") ? Align.right : Align.center);
		return label;
	}

	/**
	 * A Button's "color" tints its up look, and "down" gives the pressed look; the disabled look is
	 * the up look at half brightness. "text" becomes a centred label in the default font.
	 */
	private Button button(JsonValue node, Color color) {
		Button.ButtonStyle style = new Button.ButtonStyle(tint(look(node), color), null, null);
		if (node.has("down")) {
			JsonValue down = node.get("down");
			style.down = down.has("color") ? tint(look(down), Color.valueOf(down.getString("color"))) : look(down);
		}
		style.disabled = tint(look(node), new Color(color).mul(0.5f, 0.5f, 0.5f, 1));
		Button button = new Button(style);
		addChildren(button, node.get("children"));
		if (node.has("text")) {
			Label text = label(node.getString("text"), defaultFont, Color.WHITE, "center");
			text.setSize(node.getFloat("width", 0), node.getFloat("height", 0));
			text.setTouchable(Touchable.disabled);
			button.addActor(text);
		}
		return button;
	}

	/**
	 * A node's look: its "image" texture, its "atlas" "region" (a nine-patch region gives a
	 * NinePatchDrawable), or a white rectangle that shows in the actor's or the tint's colour.
	 */
	private Drawable look(JsonValue node) {
		if (node.has("atlas")) {
			TextureAtlas atlas = manager.get(dir + node.getString("atlas"), TextureAtlas.class);
			String name = node.getString("region");
			TextureAtlas.AtlasRegion region = atlas.findRegion(name);
			if (region.findValue("split") != null)
				return new NinePatchDrawable(atlas.createPatch(name));
			return new TextureRegionDrawable(new TextureRegion(region));
		}
		if (node.has("image"))
			return new TextureRegionDrawable(new TextureRegion(manager.get(dir + node.getString("image"), Texture.class)));
		return new TextureRegionDrawable(new TextureRegion(white));
	}

	private static Drawable tint(Drawable drawable, Color color) {
		if (drawable instanceof NinePatchDrawable)
			return ((NinePatchDrawable) drawable).tint(color);
		return ((TextureRegionDrawable) drawable).tint(color);
	}

	@Override
	public void dispose() {
		white.dispose();
	}
}
