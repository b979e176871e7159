// Stand-in for the file-downloader library's download task (outside library): downloads one URL over HTTP to a file on a worker thread.
package com.liulishuo.filedownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseDownloadTask {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final String url;
    private String path;
    private int progressInterval;
    private FileDownloadListener listener;
    private Thread worker;
    private volatile boolean stopped;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    /**
     * Sets the file the download is written to.
     */
    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Sets the least time in ms between two progress callbacks.
     */
    public BaseDownloadTask setCallbackProgressMinInterval(int progressInterval) {
        this.progressInterval = progressInterval;
        return this;
    }

    public int getId() {
        return id;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the download on a worker thread and returns the task id.
     */
    public int start() {
        FileDownloader.RUNNING.put(id, this);
        // Each start runs its own plain thread, and every listener callback is called on that
        // thread. The library, by default, delivers callbacks on the main thread.
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "download-" + id);
        worker.start();
        return id;
    }

    void stop() {
        stopped = true;
        if (worker != null) {
            worker.interrupt();
        }
    }

    private void download() {
        int soFar = 0;
        int total = -1;
        HttpURLConnection connection = null;
        try {
            listener.pending(this, 0, 0);
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            total = connection.getContentLength();
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long lastProgress = 0;
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    long now = System.currentTimeMillis();
                    if (now - lastProgress >= progressInterval) {
                        lastProgress = now;
                        listener.progress(this, soFar, total);
                    }
                }
            }
            // A stopped download deletes its partial file before reporting paused. The library's
            // pause keeps the temporary file so the download can resume.
            if (stopped) {
                file.delete();
                listener.paused(this, soFar, total);
            } else {
                listener.completed(this);
            }
        } catch (Throwable e) {
            if (stopped) {
                new File(path).delete();
                listener.paused(this, soFar, total);
            } else {
                listener.error(this, e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            FileDownloader.RUNNING.remove(id);
        }
    }
}
