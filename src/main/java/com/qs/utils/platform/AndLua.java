/*
 * Gives the LuaJ runtime a resource finder that loads scripts from the app's private files
 * directory when a file with that name exists there. Otherwise it falls back to the app's bundled
 * assets. The finder returns null when the file cannot be opened from either place.
 */
package com.qs.utils.platform;

import com.ixdalin.slots.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.ResourceFinder;

public class AndLua implements LuaRelate {
    MainActivity mainActivity;

    public AndLua(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void initLua(Globals globals) {
        globals.finder = new ResourceFinder() {
            String localPath;

            {
                // The files directory path is worked out once, when the finder is created, and
                // reused for every lookup.
                String path = mainActivity.getFilesDir().getAbsolutePath();
                if (!path.endsWith("/"))
                    path += "/";
                localPath = path;
            }

            // prefer a local file, fall back to the bundled asset
            @Override
            public InputStream findResource(String filename) {
                File f = new File(localPath, filename);
                if (f.exists()) {
                    try {
                        // A local file that exists but cannot be opened gives null without trying
                        // the assets.
                        return new FileInputStream(f);
                    } catch (Exception e) {
                        return null;
                    }
                }
                try {
                    return mainActivity.getContext().getAssets().open(filename);
                } catch (IOException e) {
                    return null;
                }
            }
        };
    }
}
