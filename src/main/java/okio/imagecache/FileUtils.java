package okio.O000000o;

import java.io.File;

/**
 * File helpers for a game's folder.
 */
public class O000000o_2 {
    /**
     * Deletes the file or folder at path with everything in it.
     */
    public static void O000000o(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Makes the folder at path with its parents.
     */
    public static void O00000Oo(String path) {
        new File(path).mkdirs();
    }
}
