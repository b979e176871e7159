// Stand-in for RootTools' Shell (outside library), a device's root shell: none is ever opened (RootTools.getShell throws).
package com.stericson.RootTools;

public final class Shell {

    private Shell() {
    }

    public Command add(Command command) {
        return command;
    }
}
