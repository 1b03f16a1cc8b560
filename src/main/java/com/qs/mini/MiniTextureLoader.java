package com.qs.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * Texture loader for low-end devices: every texture is held as RGBA4444, half the memory of
 * RGBA8888, with the same size, so regions and layouts are unchanged. Filters and wraps still come
 * from the caller's parameter.
 */
public class MiniTextureLoader extends TextureLoader {

	public MiniTextureLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
		TextureParameter mini = new TextureParameter();
		mini.format = Pixmap.Format.RGBA4444;
		mini.genMipMaps = parameter != null && parameter.genMipMaps;
		super.loadAsync(manager, fileName, file, mini);
	}
}
