// Stand-in for the file-downloader library's download listener (outside library): the callbacks of one task, run on its worker thread.
package com.liulishuo.filedownloader;

public abstract class O0000o00 {

    /**
     * The task is about to connect (pending).
     */
    protected abstract void O000000o(O000000o_2 task, int soFarBytes, int totalBytes);

    /**
     * Bytes received so far of totalBytes (-1 when the server does not say).
     */
    protected abstract void O00000Oo(O000000o_2 task, int soFarBytes, int totalBytes);

    /**
     * The whole file is at the task's path.
     */
    protected abstract void O000000o(O000000o_2 task);

    /**
     * The download failed.
     */
    protected abstract void O000000o(O000000o_2 task, Throwable e);

    /**
     * The task was stopped.
     */
    protected abstract void O00000o0(O000000o_2 task, int soFarBytes, int totalBytes);

    /**
     * A warning; this stand-in never gives one.
     */
    protected abstract void O00000Oo(O000000o_2 task);
}
