/*
 * Reuses TextureAtlasLoader's list of page descriptors and changes only their parameters, so the
 * pages still load through the manager as dependencies before the atlas itself is built.
 */
package com.qs.mini;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;

/**
 * Atlas loader for low-end devices: the atlas pages are asked for as RGBA4444 textures.
 */
public class MiniTextureAtlasLoader extends TextureAtlasLoader {

	public MiniTextureAtlasLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle atlasFile, TextureAtlasParameter parameter) {
		// The parent fills each page's TextureParameter from the atlas data. Only the format is
		// replaced, and the change has to happen here, before the manager queues the pages.
		Array<AssetDescriptor> dependencies = super.getDependencies(fileName, atlasFile, parameter);
		for (AssetDescriptor page : dependencies)
			((TextureLoader.TextureParameter) page.params).format = Pixmap.Format.RGBA4444;
		return dependencies;
	}
}
