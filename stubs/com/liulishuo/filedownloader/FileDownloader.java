// Stand-in for the file-downloader library's downloader (outside library): hands out download tasks and stops them.
package com.liulishuo.filedownloader;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class O000OO00 {
    private static O000OO00 instance;
    /**
     * The started tasks that have not ended yet, by id.
     */
    static final Map<Integer, O000000o_2> RUNNING = new ConcurrentHashMap<>();
    private final Context context;

    private O000OO00(Context context) {
        this.context = context;
    }

    /**
     * Sets up the downloader once, keeping the application context.
     */
    public static void O000000o(Context context) {
        if (instance == null) {
            instance = new O000OO00(context.getApplicationContext());
        }
    }

    /**
     * The downloader set up by O000000o(Context).
     */
    public static O000OO00 O000000o() {
        return instance;
    }

    /**
     * A new task downloading url.
     */
    public O000000o_2 O000000o(String url) {
        return new O000000o_2(url);
    }

    /**
     * Stops the task id, if still running, and deletes the file at path.
     */
    public void O000000o(int id, String path) {
        O000000o_2 task = RUNNING.remove(id);
        if (task != null) {
            task.stop();
        }
        new File(path).delete();
    }
}
