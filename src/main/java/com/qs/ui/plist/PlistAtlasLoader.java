/*
 * The plist is parsed once, in getDependencies, and its top-level dict is kept in root until
 * loadSync has built the regions, so those two calls must come in that order for one file before
 * the next. Each frame's rectangle, rotation, source size and offset become an AtlasRegion on the
 * already loaded texture, named by the frame key with ".png" removed.
 */
package com.qs.ui.plist;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Loads a Cocos2d/TexturePacker .plist sprite sheet (format 2 "frame"/"rotated" or format 3
 * "textureRect"/"textureRotated" keys) into a PlistAtlas. The sheet's texture, named by the
 * metadata's textureFileName and sitting beside the plist, is a dependency.
 */
public class PlistAtlasLoader extends AsynchronousAssetLoader<PlistAtlas, AssetLoaderParameters<PlistAtlas>> {
	/**
	 * Set by getDependencies, read by texturePath and loadSync, and cleared at the end of
	 * loadSync.
	 */
	private XmlReader.Element root;

	public PlistAtlasLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<PlistAtlas> parameter) {
		// Under the plist element, children of a dict alternate between a key element and its
		// value element.
		root = new XmlReader().parse(file).getChildByName("dict");
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		// texturePath reads root, so this step has to follow the parse above.
		dependencies.add(new AssetDescriptor<Texture>(texturePath(fileName), Texture.class));
		return dependencies;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<PlistAtlas> parameter) {
	}

	@Override
	public PlistAtlas loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<PlistAtlas> parameter) {
		Texture texture = manager.get(texturePath(fileName), Texture.class);
		PlistAtlas atlas = new PlistAtlas();
		XmlReader.Element frames = value(root, "frames");
		// Children come in pairs: a key holding the frame name, then that frame's dict. The i + 1
		// bound skips a trailing key that has no dict after it.
		for (int i = 0; i + 1 < frames.getChildCount(); i += 2) {
			String name = frames.getChild(i).getText();
			XmlReader.Element frame = frames.getChild(i + 1);
			float[] rect = numbers(value(frame, "frame", "textureRect"));
			XmlReader.Element rotated = value(frame, "rotated", "textureRotated");
			// Plist booleans are empty <true/> or <false/> elements, so the element name itself is
			// the value; a missing key means not rotated.
			boolean rotate = rotated != null && rotated.getName().equals("true");
			int w = (int) rect[2], h = (int) rect[3];
			// A rotated frame lies turned in the sheet, so its area there is h wide and w high: a
			// 30x40 frame takes 40x30 pixels.
			TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(texture, (int) rect[0], (int) rect[1], rotate ? h : w, rotate ? w : h);
			region.name = name.replaceFirst("\\.png$", "");
			region.rotate = rotate;
			region.packedWidth = w;
			region.packedHeight = h;
			float[] size = numbers(value(frame, "sourceSize", "spriteSourceSize"));
			float[] offset = numbers(value(frame, "offset", "spriteOffset"));
			// Without a source size the frame counts as untrimmed, with its original size equal to
			// its packed size.
			region.originalWidth = size == null ? w : (int) size[0];
			region.originalHeight = size == null ? h : (int) size[1];
			// Cocos offsets run from the centre, y up.
			region.offsetX = (region.originalWidth - w) / 2f + (offset == null ? 0 : offset[0]);
			// For example, a 30x40 frame with source size 100x80 and offset {5,-3} gives offsetX =
			// 35 + 5 = 40 and offsetY = 20 - 3 = 17.
			region.offsetY = (region.originalHeight - h) / 2f + (offset == null ? 0 : offset[1]);
			atlas.getRegions().add(region);
		}
		// Releasing the parsed tree lets it be collected once the regions are built.
		root = null;
		return atlas;
	}

	private String texturePath(String fileName) {
		String texture = value(value(root, "metadata"), "textureFileName").getText();
		// The name resolves against the plist's folder: "ui/sheet.plist" with textureFileName
		// "sheet.png" gives "ui/sheet.png". With no '/' in the path, lastIndexOf gives -1 and only
		// the name remains.
		return fileName.substring(0, fileName.lastIndexOf('/') + 1) + texture;
	}

	/** The element after <key>k</key> in a plist dict, for the first key given that is there. */
	private static XmlReader.Element value(XmlReader.Element dict, String... keys) {
		// Keys are tried in the order given, so the format 2 name wins when both are present.
		for (String key : keys)
			for (int i = 0; i + 1 < dict.getChildCount(); i++)
				if (dict.getChild(i).getName().equals("key") && key.equals(dict.getChild(i).getText()))
					return dict.getChild(i + 1);
		return null;
	}

	/** "{{2,4},{30,40}}" gives 2, 4, 30, 40. */
	private static float[] numbers(XmlReader.Element string) {
		if (string == null)
			return null;
		// Braces and whitespace are stripped, leaving only numbers separated by commas.
		String[] parts = string.getText().replaceAll("[{}\\s]", "").split(",");
		float[] numbers = new float[parts.length];
		// An empty or non-numeric part makes parseFloat throw NumberFormatException.
		for (int i = 0; i < parts.length; i++)
			numbers[i] = Float.parseFloat(parts[i]);
		return numbers;
	}
}
