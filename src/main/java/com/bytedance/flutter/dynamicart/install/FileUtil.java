/*
 * Deletes plugin files and directories, and reads whole files into memory. deleteFileOrDirectory
 * judges success by whether the target is gone afterwards. deletePackageFiles uses it to remove a
 * plugin's installed files.
 */
package com.bytedance.flutter.dynamicart.install;

import com.bytedance.flutter.dynamicart.manage.PluginInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileUtil {
    /**
     * Only one location is removed: the name_version.zip path under the installed dir if it
     * exists, otherwise the name_version unpack directory.
     */
    public static boolean deletePackageFiles(PluginInfo pluginInfo) {
        if (ArtPaths.getInstallDir(pluginInfo).exists()) {
            return FileUtil.deleteFileOrDirectory(ArtPaths.getInstallDir(pluginInfo));
        }
        return FileUtil.deleteFileOrDirectory(ArtPaths.getUnpackDir(pluginInfo));
    }

    public static void deleteRecursively(String strDir) {
        File dir = new File(strDir);
        // A missing path or a plain file is ignored silently.
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                deleteRecursively(file.getAbsolutePath());
            } else {
                file.delete();
            }
        }
        // The directory itself is deleted last, after its children, because File.delete fails on a
        // non-empty directory.
        dir.delete();
    }

    public static byte[] readBytes(String path) {
        File file = new File(path);
        // Returns null for a missing file and also when reading throws, so callers get null in
        // both cases.
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = null;
        try {
            FileInputStream is = new FileInputStream(file);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bs.write(buffer, 0, len);
            }
            bytes = bs.toByteArray();
            is.close();
            bs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static boolean deleteFileOrDirectory(File file) {
        if (file == null || !file.exists()) {
            // Having nothing to delete counts as success.
            return true;
        }
        if (file.isDirectory()) {
            FileUtil.deleteRecursively(file.getAbsolutePath());
            return !file.exists();
        }
        return file.delete();
    }
}
