/*
 * Provides file helpers for deleting files and directory trees, checking and writing files on
 * external storage, measuring file size and reading a stream into text. The delete methods build
 * on deleteFile(File), which removes a path only if it exists, and the directory methods pass each
 * child through it. The storage checks need Environment to report external storage as mounted;
 * otherwise they return false without touching the disk. Most failures are caught and turned into
 * false, 0 or an empty string instead of being thrown. Each method first lets PatchProxy take the
 * call.
 */
package com.bytedance.ep.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CoverFileUtils {
    /**
     * These are the units getFileSize accepts; any other value gives 0.
     */
    public final static String UNIT_MB = "unit_mb";
    public final static String UNIT_KB = "unit_kb";
    public static ChangeQuickRedirect quickRedirect;

    public static boolean deleteFile(String filePath) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null, quickRedirect, true, 31563);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        // A null or empty path returns false without touching the disk.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        // Returns false both when the file is missing and when the delete fails.
        return file.exists() && file.delete();
    }

    /**
     * 清空指定文件夹下所有文件
     *
     * @param isDeleteCurDir 是否删除当前文件夹
     */
    public static void clearDirectory(final File file, Boolean isDeleteCurDir) {

        if (PatchProxy.proxy(new Object[]{file, isDeleteCurDir}, null, quickRedirect, true, 31558).isSupported) {
            return;
        }

        // Any exception during the walk is swallowed, so the caller gets no sign of failure.
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // Each child goes through deleteFile, which removes files and empty
                // subdirectories. A non-empty subdirectory stays, because File.delete does not
                // remove a directory that still has entries.
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
                // The folder itself is removed only when asked, and that works only if every child
                // was removed above.
                if (isDeleteCurDir) {
                    file.delete();
                }
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 删除文件或者文件夹
     *
     * @param recursive 是否递归，如果false，则是删除文件
     */
    public static boolean deleteRecursively(final File file, boolean recursive) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{file, (byte) (recursive ? 1 : 0)}, null, quickRedirect, true, 31564);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        // Only the recursive path walks a directory. A plain file, or any path when recursive is
        // false, goes straight to deleteFile.
        if (recursive && !file.isFile()) {
            boolean success = true;
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // A null listing, such as from an unreadable directory, ends the loop instead of
                // throwing.
                for (int i = 0; files != null && i < files.length; i++) {
                    // Files are deleted directly and subdirectories depth-first. The &= keeps
                    // going after a failure, so deletion is best effort and the result is true
                    // only if every entry was removed.
                    success &= files[i].isFile() ? deleteFile(files[i])
                            : deleteRecursively(files[i], true);
                }
                // The directory itself goes last, once its entries are gone.
                success &= deleteFile(file);
                return success;
            }
            // A path that is neither a file nor a directory, such as one that does not exist,
            // reports true here, while deleteRecursively(path, false) on the same path reports
            // false.
            return success;
        } else {
            return deleteFile(file);
        }
    }


    private static void closeQuietly(final Closeable closeable) {

        if (PatchProxy.proxy(new Object[]{closeable}, null, quickRedirect, true, 31566).isSupported) {
            return;
        }

        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                // A close failure is logged and otherwise ignored.
                AppLogger.error("FileUtils", "close failed ， ignore =" + t.getMessage());
            }
        }
    }

    public static boolean deleteFile(File file) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, quickRedirect, true, 31569);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        return file.exists() && file.delete();
    }

    /**
     * 存储卡上指定文件是否存在
     */
    public static Boolean isExternalFileExists(String cachePath, String cacheFile) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{cachePath, cacheFile}, null, quickRedirect, true, 31559);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // The two parts are joined with the platform separator: "/sdcard/cache" and
                // "a.jpg" give "/sdcard/cache/a.jpg".
                File f = new File(cachePath + File.separator + cacheFile);
                return f.exists();
            }
        }catch (Exception E){

        }

        return false;
    }



    public static long getFileSize(String path, String unit) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, unit}, null, quickRedirect, true, 31557);
        if (result.isSupported) {
            return (long) result.result;
        }

        long fileS = 0;
        try {
            File file = new File(path);
            // length() is 0 for a missing file, so a missing path yields 0.
            long length = file.length();
            // A null unit throws here and lands in the catch, which also gives 0.
            if (unit.equals(UNIT_MB)) {
                // Integer division truncates: 1,572,864 bytes gives 1 in UNIT_MB and 1536 in
                // UNIT_KB.
                fileS = length / (1024 * 1024);
            } else if (unit.equals(UNIT_KB)) {
                fileS = length / 1024;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return fileS;
    }

    public static String readStreamToString(final InputStream inputStream, final String newLine) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream, newLine}, null, quickRedirect, true, 31567);
        if (result.isSupported) {
            return (String) result.result;
        }

        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            // InputStreamReader decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line = null;
            // readLine strips line terminators, so newLine is what puts separators back. "a\nb"
            // with "\n" gives "a\nb\n", with one after the last line too, and a null newLine joins
            // the lines as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                if (newLine != null) {
                    sb.append(newLine);
                }
            }

        } catch (Exception e) {
            // After an error, the text read up to that point is still returned.
            AppLogger.error("FileUtils", "readFile error, e = " + e.getMessage());
        } finally {
            // Closing the reader also closes the caller's inputStream.
            closeQuietly(reader);
        }

        return sb.toString();
    }

    public static Boolean writeFile(String folderPath, String fileName, byte[] resData) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{folderPath, fileName, resData}, null, quickRedirect, true, 31561);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File directory = new File(folderPath);
                if (!directory.exists()) {
                    // If creating the folder fails, opening the stream below throws and the method
                    // returns false.
                    directory.mkdirs();
                }

                File file = new File(directory.toString() + File.separator + fileName); // 获取目录中传入。
                if (!file.exists()) {
                    try {
                        // A failure here is ignored, because opening the stream below creates the
                        // file anyway.
                        file.createNewFile();
                    } catch (Exception e) {

                    }
                }
                // FileOutputStream truncates an existing file, so resData replaces its content.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(resData);
                    fos.close();
                } finally {
                    // closeQuietly still closes the stream when write throws before close is
                    // reached.
                    closeQuietly(fos);
                }
                // Returns true only after the bytes are written; any exception reaches the outer
                // catch and gives false.
                return true;
            }
        }catch (Exception E){

        }

        return false;
    }

}
