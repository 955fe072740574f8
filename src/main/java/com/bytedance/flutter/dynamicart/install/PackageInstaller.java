/*
 * Installs a downloaded plugin zip by extracting it into the plugin's name_version unpack
 * directory and then rewriting flutter_assets/kb as kb.origin. unzipPackage drives the flow:
 * resolveEntryFile maps each entry under the unpack root, and unmaskKbFile runs last. The result
 * of unmaskKbFile becomes the install result, so a zip that extracts fully but lacks
 * flutter_assets/kb still reports failure.
 */
package com.bytedance.flutter.dynamicart.install;

import com.bytedance.flutter.dynamicart.b.DynamicArtLog;
import com.bytedance.flutter.dynamicart.manage.PluginInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PackageInstaller {

    /**
     * Fails with a logged error when assetsDir or its kb file is missing. On success kb.origin is
     * written and kb is deleted, so a second call on the same dir returns false.
     */
    public static boolean unmaskKbFile(File assetsDir) {
        if (assetsDir == null || !assetsDir.exists()) {
            DynamicArtLog.logError("flutter_assets不存在");
            return false;
        }
        File kbFile = new File(assetsDir, "kb");
        if (!kbFile.exists()) {
            DynamicArtLog.logError("kb文件不存在");
            return false;
        }
        byte[] bytes = FileUtil.readBytes(kbFile.getAbsolutePath());
        // Works in 8-byte blocks, and every byte of block i is XORed with i % 8, so block 0 is
        // unchanged and block 9 uses 1. For a 20-byte file noMaskLen is 2, which covers bytes 0 to
        // 15.
        int noMaskLen = bytes.length / 8;
        for (int i = 0; i < noMaskLen; i++) {
            for (int j = 0; j < 8; j++) {
                bytes[i * 8 + j] ^= (i % 8);
            }
        }
        // Bytes past the last full block, bytes 16 to 19 in that 20-byte example, are each XORed
        // with 2.
        for (int m = noMaskLen * 8; m < bytes.length; m++) {
            bytes[m] ^= 2;
        }

        File result = new File(assetsDir, "kb.origin");
        try {
            FileOutputStream os = new FileOutputStream(result);
            os.write(bytes);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // kb is removed only after kb.origin has been written; a write error keeps kb and returns
        // false.
        kbFile.delete();
        return true;
    }

    /**
     * Directory entries give null. Their folders come into being through the parent mkdirs of the
     * files inside them.
     */
    public static File resolveEntryFile(File rootDir, ZipEntry zipEntry) throws IOException {
        if (zipEntry.isDirectory()) {
            return null;
        }

        File targetFile = new File(rootDir, zipEntry.getName());
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }

        // Canonical paths resolve symlinks and . or .. segments before the compare. Appending the
        // separator stops a sibling such as /x/root2/a from passing for root /x/root, and it also
        // rejects the root itself.
        String canonicalRootPath = rootDir.getCanonicalPath();
        String canonicalTargetPath = targetFile.getCanonicalPath();

        //保证压缩包中的文件都在根目录下
        if (canonicalTargetPath.startsWith(canonicalRootPath + File.separator)) {
            return targetFile;
        }
        return null;
    }

    /**
     * Returns true only when every entry is read without an exception and the kb step succeeds.
     * Existing files in the unpack dir are overwritten but never cleared first.
     */
    public static boolean unzipPackage(PluginInfo pluginInfo, File zipFile) {
        ZipInputStream zipInputStream = null;
        try {
            String unpackPath = ArtPaths.getUnpackDir(pluginInfo).getAbsolutePath();
            File unpackDir = new File(unpackPath);
            if (!unpackDir.exists()) {
                unpackDir.mkdirs();
            }
            byte[] bytes = new byte[1024];
            zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            while (zipEntry != null) {
                // Any entry whose name contains .. is logged and skipped before resolveEntryFile
                // is tried.
                if (zipEntry.getName().contains("../") || zipEntry.getName().contains("..")) {
                    DynamicArtLog.logError("Skip illegal file:" + zipFile.getName());
                    zipEntry = zipInputStream.getNextEntry();
                    continue;
                }
                File unzipFile = resolveEntryFile(unpackDir, zipEntry);
                // Entries that resolveEntryFile rejects, including directory entries, are skipped
                // without writing.
                if (unzipFile != null && !unzipFile.isDirectory()) {
                    FileOutputStream fos = new FileOutputStream(unzipFile);
                    int len;
                    // read on a ZipInputStream stops at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((len = zipInputStream.read(bytes)) > 0) {
                        fos.write(bytes, 0, len);
                    }
                    fos.close();
                }
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.closeEntry();
            zipInputStream.close();
            // The assets dir is name_version/flutter_assets inside the unpack dir that was just
            // filled.
            return unmaskKbFile(ArtPaths.getAssetsDir(pluginInfo));
        } catch (Exception e) {
            e.printStackTrace();
            DynamicArtLog.logError("安装包解压出错：" + Arrays.toString(e.getStackTrace()));
            return false;
        } finally {
            // Closing again after a normal close does no harm; this close covers the exception
            // path.
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
