// Stand-in for the file-downloader library's download listener (outside library): the callbacks of one task, run on its worker thread.
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {

    /**
     * The task is about to connect (pending).
     */
    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /**
     * Bytes received so far of totalBytes (-1 when the server does not say).
     */
    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /**
     * The whole file is at the task's path.
     */
    protected abstract void completed(BaseDownloadTask task);

    /**
     * The download failed.
     */
    protected abstract void error(BaseDownloadTask task, Throwable e);

    /**
     * The task was stopped.
     */
    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /**
     * A warning; this stand-in never gives one.
     */
    protected abstract void warn(BaseDownloadTask task);
}
