// Stand-in for RootTools' CommandCapture (outside library), a root shell command whose output is kept: never run here.
package com.stericson.RootTools;

public class CommandCapture extends Command {

    public CommandCapture(int id, String... commands) {
        super(id, commands);
    }
}
