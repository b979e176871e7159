// Stand-in for RootTools (outside library), a device's root shell: no root shell can be had here, so asking for one throws.
package com.stericson.RootTools;

import java.io.IOException;

public final class RootTools {

    private RootTools() {
    }

    /**
     * Never starts su: this app has no root shell to run commands in.
     */
    public static Shell getShell(boolean root) throws IOException {
        throw new IOException("no root shell on this device");
    }
}
