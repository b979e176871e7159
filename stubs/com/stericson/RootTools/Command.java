// Stand-in for RootTools' Command (outside library), a command for a root shell: never run, as no shell is ever opened.
package com.stericson.RootTools;

public abstract class Command {

    Command(int id, String... commands) {
    }

    public void waitForFinish(int timeout) {
    }
}
