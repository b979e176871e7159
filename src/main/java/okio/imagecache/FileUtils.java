package okio.imagecache;

import java.io.File;

/**
 * File helpers for a game's folder.
 */
public class FileUtils {
    /**
     * Deletes the file or folder at path with everything in it.
     */
    public static void delete(String path) {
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
    public static void mkdirs(String path) {
        new File(path).mkdirs();
    }
}
