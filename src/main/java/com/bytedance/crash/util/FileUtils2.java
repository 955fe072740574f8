/*
 * Wraps java.io file operations so callers get a usable file or directory without handling
 * exceptions: most methods swallow failures and still return the File, so callers must check
 * existence themselves. Directory helpers replace a plain file that sits on a directory path, and
 * file helpers recursively remove a directory that sits on a file name, before creating the
 * missing entry.
 */
package com.bytedance.crash.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils2 {
    /**
     * Null is ignored and any Throwable from close is dropped, so this can be called from finally
     * blocks without further checks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void createFileIfAbsent(File file) {
        if (file == null) {
            return;
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ignored) {
            }
        }
    }

    public static File ensureDirectory(File file) {
        File dir = file;
        try {
            // A null file throws here; the catch prints the stack trace and null is returned.
            if (!dir.exists()) {
                dir.mkdirs();
            } else if (!dir.isDirectory()) {
                // A regular file at this path is deleted first, since mkdirs cannot create a
                // directory over it.
                dir.delete();
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir;
    }

    /**
     * Deletes depth-first, so children go before their parent and each directory is empty by the
     * time it reaches DirectoryUtils.deleteFile; a null file throws.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] fs = file.listFiles();
                if (fs != null) {
                    for (File f : fs) {
                        deleteRecursively(f);
                    }
                }
            }
            try {
                DirectoryUtils.deleteFile(file);
            } catch (Throwable ignored) {
            }
        }
    }

    public static String readFileToString(File file) {
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        // The file is read with a single read call into a buffer sized from length(); an empty
        // file gives an empty string, and any failure returns null.
        int len = (int) file.length();
        byte[] bytes = new byte[len];
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            int ret = is.read(bytes, 0, len);
            return new String(bytes, 0, ret);
        } catch (Throwable e) {
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static void writeString(File file, String s) {
        try {
            DirectoryUtils.writeFile(file, s, false);
        } catch (Exception e) {
        }
    }

    public static File getSubDirectory(File file, String subDirName) {
        File dir = new File(file, subDirName);
        ensureDirectory(dir);
        return dir;
    }

    public static File getOrCreateFile(File file, String name) {
        File cur = new File(file, name);
        // A directory with this name is removed so that createNewFile below can put a regular file
        // in its place.
        if (cur.isDirectory()) {
            deleteRecursively(cur);
        }
        try {
            if (!cur.exists()) {
                cur.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cur;
    }

    public static void writeStringInDirectory(File file, String name, String v) {
        File f = getOrCreateFile(file, name);
        try {
            DirectoryUtils.writeFile(f, v, false);
        } catch (Exception e) {
        }
    }
}
