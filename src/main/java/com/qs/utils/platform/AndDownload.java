/*
 * Downloads all files of one theme in parallel with the FileDownloader library, keeping counts of
 * tasks and bytes that the progress getters read. Each file is saved under the local themes
 * folder, and names that would land outside it are skipped. A task that completes, fails or is
 * paused counts as finished, and the callback runs once the finished count reaches the number of
 * tasks queued. pause stops the current batch, and the storage helpers report free space and
 * install location.
 */
package com.qs.utils.platform;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.ixdalin.slots.MainActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.getsdandphone.FileSizeUtil;
import com.qs.slot.datautils.FileInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AndDownload implements DownloadRelate {
    MainActivity mainActivity;

    public AndDownload(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // The downloader is set up with the activity context here, before any task is created.
        FileDownloader.setup(this.mainActivity.getContext());
    }

    @Override
    public void TestDownload() {
        System.out.println("started");
    }

    /**
     * Byte and task totals for the current batch; all four are reset at the start of each
     * downloadThemeAll.
     */
    private int todownlength;
    private int todowntasks;
    private int downedlength;
    private int donetasks;

    Array<BaseDownloadTask> downloadTasks;

    @Override
    public void downloadThemeAll(String server, final int theme,
                                 final ArrayMap<String, FileInfo> themefiles, final Runnable callback) {
        todownlength = 0;
        todowntasks = 0;
        downedlength = 0;
        donetasks = 0;
        downloadTasks = new Array<>();
        List<BaseDownloadTask> tasks = new ArrayList<BaseDownloadTask>();
        for (int index = 0; index < themefiles.size; ++index) {

            String name = themefiles.getKeyAt(index);
            FileInfo fileinfo = themefiles.get(name);
            try {
                String themeDir = Gdx.files.getLocalStoragePath() + "themes/theme"
                        + theme + "/";
                // For example, "../theme4/a.png" in the theme3 folder resolves into theme4 and is
                // skipped.
                if (!isInsideDir(new File(themeDir), new File(themeDir, name)))
                    continue;
                // The URL is built from the server, the file's version, the theme number and its
                // site field; the tag is the 1-based file index.
                BaseDownloadTask task = FileDownloader.getImpl()
                        .create(server + "/theme" + fileinfo.version + "/theme"
                                + theme + "/" + fileinfo.site)
                        .setPath(themeDir + name).setTag(index + 1);
                tasks.add(task);
                downloadTasks.add(task);
                todowntasks++;
                todownlength += fileinfo.filesize;
            } catch (Exception e) {
            }
        }
        // With nothing to fetch, the callback runs at once on the calling thread.
        if (todowntasks == 0) {
            callback.run();
            return;
        }

        FileDownloadSampleListener listener = new FileDownloadSampleListener() {

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                donetasks++;
                System.out.println(donetasks + "/" + todowntasks);
                // Only completed tasks add bytes, so the byte progress stays below the total if
                // any file fails.
                downedlength += task.getSmallFileTotalBytes();
                System.out.println(downedlength + "/" + todownlength);
                if (donetasks == todowntasks)
                    callback.run();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                donetasks++;
                System.out.println("error");
                System.out.println(donetasks + "/" + todowntasks);
                if (donetasks == todowntasks)
                    callback.run();
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes,
                                    int totalBytes) {
                System.out.println(soFarBytes + " / " + totalBytes);
                super.progress(task, soFarBytes, totalBytes);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes,
                                  int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                // A pause counts a task as finished as well, so pausing the batch can also trigger
                // the callback.
                donetasks++;
                System.out.println(donetasks + "/" + todowntasks);
                if (donetasks == todowntasks)
                    callback.run();
            }

        };
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        queueSet.disableCallbackProgressTimes(); // only completion of each task matters,
        // not its progress callbacks
        queueSet.setAutoRetryTimes(1); // retry once when failed
        queueSet.downloadTogether(tasks); // download in parallel
        queueSet.start();
    }

    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Compares canonical paths with a trailing separator, so a sibling such as theme10 does
        // not pass as inside theme1.
        return targetPath.startsWith(dirPath + File.separator);
    }

    @Override
    public int getDownedlength() {
        return downedlength;
    }

    @Override
    public int getTodownlength() {
        return todownlength;
    }

    @Override
    public float getProgress() {
        // Percent of expected bytes done; for example 5000 of 20000 bytes gives 25.0.
        return downedlength * 100f / todownlength;
    }

    @Override
    public long getAvailableMemeory() {
        AndroidFiles af = (AndroidFiles) (Gdx.files);
        String path = af.getExternalStoragePath();
        // If local storage lies under the external storage path, free space is read from external
        // memory, otherwise from internal memory.
        if (af.getLocalStoragePath().startsWith(path))
            return FileSizeUtil.getAvailableExternalMemorySize();
        else
            return FileSizeUtil.getAvailableInternalMemorySize();
    }

    public boolean isInstallOnSDCard(String packageName) {
        final PackageManager pm = mainActivity.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packageName, 0);
            // Returns true only when the package is flagged as installed on external storage; an
            // unknown package gives false.
            if ((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void pause() {
        if (downloadTasks == null)
            return;
        for (BaseDownloadTask b : downloadTasks)
            b.pause();
        // The list is cleared after pausing so a second pause does nothing until a new batch is
        // started.
        downloadTasks.clear();
    }
}
