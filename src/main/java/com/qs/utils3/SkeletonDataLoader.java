/*
 * Loads Spine skeleton data as an AssetManager asset. getDependencies asks the manager to load the
 * sibling atlas first, loadAsync reads the JSON against that atlas, and loadSync hands the result
 * over. The data field carries the skeleton from the first step to the second.
 */
package com.qs.utils3;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads a Spine skeleton X.json with the atlas X.atlas beside it. The atlas is a dependency, so
 * unloading the skeleton releases it.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataParameter> {
	private SkeletonData data;

	public SkeletonDataLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		dependencies.add(new AssetDescriptor<TextureAtlas>(atlasPath(fileName), TextureAtlas.class));
		return dependencies;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
		// The atlas is already loaded here because getDependencies returned it. With no parameter
		// the scale is 1, so sizes stay as exported.
		SkeletonJson json = new SkeletonJson(manager.get(atlasPath(fileName), TextureAtlas.class));
		json.setScale(parameter == null ? 1 : parameter.scale);
		data = json.readSkeletonData(file);
	}

	@Override
	public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
		SkeletonData result = data;
		// Clearing the field stops the loader from keeping the finished data after handing it
		// over.
		data = null;
		return result;
	}

	private static String atlasPath(String fileName) {
		// Swaps the last extension, so "uitest/skel.json" becomes "uitest/skel.atlas". For a name
		// without a dot, lastIndexOf returns -1 and substring throws.
		return fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas";
	}

	public static class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
		public final float scale;

		public SkeletonDataParameter(float scale) {
			this.scale = scale;
		}
	}
}
