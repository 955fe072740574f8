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

    /**
     * The size in bytes of a file, or of all the files in a folder and its subfolders. The flag
     * its callers pass (false) selects no other way of counting here.
     */
    public static long a(File file, boolean flag) {
        File[] children = file == null ? null : file.listFiles();
        if (children == null) {
            return file != null && file.isFile() ? file.length() : 0L;
        }
        long size = 0L;
        for (File child : children) {
            size += a(child, flag);
        }
        return size;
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

    /** The app's own folder on external storage, or its internal files folder where there is none. */
    public static String getStorageDir(android.content.Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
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

    /** Copies the file at from into the folder toDir (made where missing) as name; false where that fails. */
    public static boolean copyFile(String from, String toDir, String name) {
        try {
            File dir = new File(toDir);
            dir.mkdirs();
            copyFile(from, new File(dir, name).getPath());
            return true;
        } catch (java.io.IOException | RuntimeException e) {
            return false;
        }
    }
}
