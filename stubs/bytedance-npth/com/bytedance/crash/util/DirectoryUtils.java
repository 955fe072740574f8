package com.bytedance.crash.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Stand-in for part of the maker's crash SDK (npth): file writing and removal. */
public final class DirectoryUtils {
    private DirectoryUtils() {
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    public static void writeFile(File file, String content, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
