/*
 * Recursive file helpers: the newest modification time within a tree, a depth-first delete, and a
 * lowercase hex MD5 of a file's bytes.
 */
package com.bytedance.geckox.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils2 {

    /**
     * A folder's time is its newest file's, so a version folder counts as changed when anything
     * in it changed.
     */
    public static long getLastModifiedTime(File file) {
        long time = file.lastModified();
        // listFiles is null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Example: folder 100, file inside 250, subfolder holding a file at 300 gives 300.
                time = Math.max(time, getLastModifiedTime(child));
            }
        }
        return time;
    }

    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child's result is ignored; a child left behind makes the folder's own delete
                // fail.
                delete(child);
            }
        }
        // True as well when the file did not exist or vanished meanwhile.
        return file.delete() || !file.exists();
    }

    public static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 8 KiB blocks means a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits a byte, so the digest is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
