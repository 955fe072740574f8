// Stand-in for the maker's utility library (not served): file and folder removal and copying.
package com.bytedance.common.utility.io;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean removePath(String path) {
        return path != null && delete(new File(path));
    }

    /** Empties a folder, keeping the folder. */
    public static void clearDirectory(String path) {
        File[] children = path == null ? null : new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /** clearDirectory under the short name some callers use. */
    public static void a(String path) {
        clearDirectory(path);
    }

    /** Copies the file at from to the path to, replacing what is there. */
    public static void copyFile(String from, String to) throws java.io.IOException {
        java.nio.file.Files.copy(new File(from).toPath(), new File(to).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** The app's cache folder path, or "" where the context gives none. */
    public static String getCacheDirPath(android.content.Context context) {
        File dir = context == null ? null : context.getCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
