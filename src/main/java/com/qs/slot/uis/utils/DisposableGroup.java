/*
 * Base for scene2d groups that own a list of assets. The constructor gets the manager and the
 * descriptor list from the subclass, queues each asset and blocks until all are loaded. dispose
 * unloads each one by file name.
 */
package com.qs.slot.uis.utils;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public abstract class DisposableGroup extends Group implements Disposable {
	AssetManager	assetManager;
	boolean			loaded			= false;
	Array<AssetDescriptor>	assetDescriptors;
	public DisposableGroup() {
		assetManager = getManager();
		assetDescriptors = getDependecies();
		load();
	}

	/**
	 * Only the constructor calls this, so assets are not reloaded after dispose; the loaded flag
	 * makes both load and dispose run their work once.
	 */
	private synchronized void load() {
		if (loaded)
			return;
		for (AssetDescriptor assetDescriptor : assetDescriptors)
			assetManager.load(assetDescriptor);
		assetManager.finishLoading();
		loaded = true;
	}

	public abstract Array<AssetDescriptor> getDependecies();

	public abstract AssetManager getManager();

	@Override
	public final synchronized void dispose() {
		if (loaded) {
			loaded = false;
			for (AssetDescriptor assetDescriptor : assetDescriptors) {
				assetManager.unload(assetDescriptor.fileName);
			}
		}
	}

}
