// Stand-in for the file-downloader library's downloader (outside library): hands out download tasks and stops them.
package com.liulishuo.filedownloader;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {
    private static FileDownloader instance;
    /**
     * The started tasks that have not ended yet, by id.
     */
    static final Map<Integer, BaseDownloadTask> RUNNING = new ConcurrentHashMap<>();
    private final Context context;

    private FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * Sets up the downloader once, keeping the application context.
     */
    public static void setup(Context context) {
        if (instance == null) {
            instance = new FileDownloader(context.getApplicationContext());
        }
    }

    /**
     * The downloader set up by setup(Context).
     */
    public static FileDownloader getImpl() {
        return instance;
    }

    /**
     * A new task downloading url.
     */
    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }

    /**
     * Stops the task id, if still running, and deletes the file at path.
     */
    public void clear(int id, String path) {
        BaseDownloadTask task = RUNNING.remove(id);
        if (task != null) {
            task.stop();
        }
        new File(path).delete();
    }
}
