package com.qs.ui.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.qs.ui.ManagerUIEditor;

/**
 * Loads a UI layout file (the JSON read by ManagerUIEditor). Every texture ("image"), atlas
 * ("atlas") and font ("font") the layout names, relative to the parameter's folder, is a
 * dependency, so the manager loads them first and unloading the layout releases them.
 */
public class ManagerUILoader extends AsynchronousAssetLoader<ManagerUIEditor, ManagerUILoader.ManagerUIParameter> {
	private JsonValue layout;
	private BitmapFont defaultFont;

	public ManagerUILoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ManagerUIParameter parameter) {
		layout = new JsonReader().parse(file);
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		addDependencies(layout.get("children"), parameter.dir, dependencies);
		return dependencies;
	}

	private void addDependencies(JsonValue nodes, String dir, Array<AssetDescriptor> dependencies) {
		if (nodes == null)
			return;
		for (JsonValue node : nodes) {
			addLook(node, dir, dependencies);
			if (node.has("down"))
				addLook(node.get("down"), dir, dependencies);
			if (node.has("font"))
				dependencies.add(new AssetDescriptor<BitmapFont>(dir + node.getString("font"), BitmapFont.class));
			addDependencies(node.get("children"), dir, dependencies);
		}
	}

	private void addLook(JsonValue look, String dir, Array<AssetDescriptor> dependencies) {
		if (look.has("image"))
			dependencies.add(new AssetDescriptor<Texture>(dir + look.getString("image"), Texture.class));
		if (look.has("atlas"))
			dependencies.add(new AssetDescriptor<TextureAtlas>(dir + look.getString("atlas"), TextureAtlas.class));
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
	}

	@Override
	public ManagerUIEditor loadSync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
		// libGDX's built-in font, for labels that name none; one for all layouts of this loader.
		if (defaultFont == null)
			defaultFont = new BitmapFont();
		ManagerUIEditor editor = new ManagerUIEditor(layout, parameter.dir, manager, defaultFont);
		layout = null;
		return editor;
	}

	/**
	 * dir is the folder the layout's paths are relative to ("slot2/", "themes/themeN/ccs/").
	 */
	public static class ManagerUIParameter extends AssetLoaderParameters<ManagerUIEditor> {
		public final String dir;

		public ManagerUIParameter(String dir) {
			this.dir = dir;
		}

		/**
		 * manager is the one doing the load, where the dependencies go in any case.
		 */
		public ManagerUIParameter(String dir, AssetManager manager) {
			this(dir);
		}
	}
}
