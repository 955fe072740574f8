// Stand-in for the maker's utility library (not served): its file deletion as the chooser calls it.
package com.bytedance.common.utility;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes the file at the path; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
