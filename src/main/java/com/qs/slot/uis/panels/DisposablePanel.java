/*
 * A panel base class that loads the asset list named by a subclass when the panel is built. When
 * the panel closes it unloads those assets and disposes each registered child. Subclasses supply
 * getManager and getDependecies. They add their own resources to childrenDisposables.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public abstract class DisposablePanel extends Panel implements Disposable {
    boolean loaded=false;
    protected Array<Disposable> childrenDisposables=new Array<>();
    /**
     * These initialisers run before any subclass field is set, so getManager and getDependecies
     * must not depend on the subclass's instance fields.
     */
    AssetManager assetManager=getManager();
    Array<AssetDescriptor> assetDescriptors=getDependecies();
    
    public DisposablePanel() {
        super();
        load();
    }
  
    private synchronized void load(){
        if (!loaded) {
            for(AssetDescriptor descriptor:assetDescriptors){
                assetManager.load(descriptor);
            }
            // This blocks until every dependency is ready, so subclass constructors, which run
            // after this, can use the assets.
            assetManager.finishLoading();
            loaded=true;
        } 
    }
    
    @Override
    protected final void onclose() {
        // The base close handling runs before the assets are released.
        super.onclose();
        dispose();
    }
    @Override
    public final synchronized void dispose() {
        // When loaded is false, nothing is released, so a second dispose call is harmless.
        // Children are disposed only on the call that unloads.
        if (loaded) {
            loaded=false;
            for(AssetDescriptor descriptor:assetDescriptors){
                assetManager.unload(descriptor.fileName);
            }
            for(Disposable disposable:childrenDisposables){
                disposable.dispose();
            }
        }
    }
    abstract public AssetManager getManager();
    abstract public Array<AssetDescriptor> getDependecies();
}
