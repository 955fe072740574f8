/*
 * Handles each package in the list in turn: download, activate, then clean the old versions.
 * Listener events are sent in that order. The zip is written to
 * rootDir/.tmp/accessKey/channel/version.zip and deleted once activation has run, whatever the
 * result. A download that fails part way keeps its partial file and records a breakpoint with
 * ResumeFileManager. The next try for the same version can then go on from that byte. Only
 * packages that were activated are passed on to the next step.
 */
package com.bytedance.geckox.interceptors;

import com.bytedance.geckox.ClientConfig;
import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.listener.CheckUpdateListener;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.policy.check.UpdatePolicy.UpdateConfig;
import com.bytedance.geckox.policy.resume.ResumeFileManager;
import com.bytedance.geckox.policy.storage.StoragePolicyChecker;
import com.bytedance.geckox.utils.FileUtils2;
import com.bytedance.geckox.utils.GeckoExecutors;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Pipeline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Brings each package in: the storage limits are checked, the zip is downloaded (going on from a
 * breakpoint an earlier try left), its md5 checked, and it is unpacked to
 * rootDir/accessKey/channel/version; older versions of the channel are then removed. A package
 * that fails leaves the others going; the packages brought in are handed on.
 */
public class UpdatePackagesInterceptor extends Pipeline<List<UpdatePackage>, List<UpdatePackage>> {
    /**
     * Converts usable bytes to MB for the storage check. For example, 524288000 bytes / MB =
     * 500.0.
     */
    private static final float MB = 1024f * 1024f;

    private ClientConfig config;
    private OptionCheckUpdateParams options;

    @Override
    protected void configure(Object... args) {
        super.configure(args);
        config = (ClientConfig) args[0];
        options = (OptionCheckUpdateParams) args[1];
    }

    @Override
    public Object intercept(Chain<List<UpdatePackage>> chain, List<UpdatePackage> packages) throws Throwable {
        // Using an empty listener lets every event call below skip a null check.
        CheckUpdateListener listener = options.getListener() != null ? options.getListener() : new CheckUpdateListener() {
        };
        List<UpdatePackage> updated = new ArrayList<>();
        for (UpdatePackage updatePackage : packages) {
            listener.onUpdateStart(updatePackage);
            File zip;
            try {
                zip = download(updatePackage);
            } catch (Throwable t) {
                GeckoLogger.error("gecko-debug-tag", "download failed: " + updatePackage, t);
                listener.onDownloadFail(updatePackage, t);
                listener.onUpdateFailed(updatePackage.getChannel(), t);
                // A failed download skips this package only. The next package is still tried.
                continue;
            }
            listener.onDownloadSuccess(updatePackage);
            try {
                activate(updatePackage, zip);
            } catch (Throwable t) {
                GeckoLogger.error("gecko-debug-tag", "activate failed: " + updatePackage, t);
                listener.onActivateFail(updatePackage, t);
                listener.onUpdateFailed(updatePackage.getChannel(), t);
                continue;
            } finally {
                // Runs on success, and also after the catch's continue, so the zip never outlives
                // activation.
                zip.delete();
            }
            listener.onActivateSuccess(updatePackage);
            listener.onUpdateSuccess(updatePackage.getChannel(), updatePackage.getVersion());
            // Old versions are removed only once the new version folder is in place.
            if (cleanOldVersions(updatePackage)) {
                listener.onClean(updatePackage.getChannel());
            }
            updated.add(updatePackage);
        }
        return chain.proceed(updated);
    }

    private File channelDir(UpdatePackage updatePackage) {
        return new File(new File(config.getResRootDir(), updatePackage.getAccessKey()), updatePackage.getChannel());
    }

    /**
     * Returns a downloaded zip whose md5 matches when an md5 is given. Otherwise it throws, and
     * intercept reports that as a failed download.
     */
    private File download(UpdatePackage updatePackage) throws Exception {
        UpdatePackage.Content content = updatePackage.getContent();
        // A package with no URLs fails here, before any folder is made.
        if (content == null || content.urlList == null || content.urlList.isEmpty()) {
            throw new IOException("package has no download url");
        }
        UpdateConfig settings = GeckoExecutors.getInstance().getConfig();
        File tmpRoot = new File(new File(config.getResRootDir(), ".tmp"), updatePackage.getAccessKey());
        tmpRoot.mkdirs();
        // Checked before any bytes are fetched. If enforceAll throws, the package counts as a
        // failed download.
        new StoragePolicyChecker(tmpRoot.getUsableSpace() / MB, updatePackage,
                settings.extremeLowStorageEnabled, settings.lowStorageThreshold, settings.lowStorageWhitelist,
                settings.sensitiveStorageThreshold, settings.sensitiveBlocklist).enforceAll();

        String fileName = updatePackage.getVersion() + ".zip";
        File dir = new File(tmpRoot, updatePackage.getChannel());
        dir.mkdirs();
        long offset = ResumeFileManager.INSTANCE.recoverBreakpoint(tmpRoot,
                updatePackage.getChannel() + File.separator + fileName);
        File zip = new File(dir, fileName);
        // A breakpoint is used only when it matches the bytes actually on disk. For example, a
        // breakpoint of 4096 with a 3000-byte file falls back to 0, and offset 0 makes the
        // download overwrite the file.
        if (offset != zip.length()) {
            offset = 0;
        }
        Throwable last = null;
        // URLs are tried in order until one succeeds.
        for (String url : content.urlList) {
            try {
                config.getNetStack().downloadFile(url, offset, zip);
                last = null;
                break;
            } catch (Throwable t) {
                last = t;
                // The next URL resumes from whatever bytes the failed try left in the file.
                offset = zip.length();
            }
        }
        if (last != null) {
            // Partial bytes are kept with a breakpoint for a later run. An empty file is removed.
            if (zip.length() > 0) {
                ResumeFileManager.INSTANCE.recordBreakpoint(zip, zip.length());
            } else {
                zip.delete();
            }
            // Anything that is not an Exception is wrapped, because this method only declares
            // Exception.
            throw last instanceof Exception ? (Exception) last : new IOException(last);
        }
        // The check is skipped when the answer has no md5, and hex case does not matter. On a
        // mismatch the file is deleted, so the next run starts from 0.
        if (content.md5 != null && !content.md5.equalsIgnoreCase(FileUtils2.md5(zip))) {
            zip.delete();
            throw new IOException("md5 of the package does not match");
        }
        return zip;
    }

    /**
     * Unpacks into a folder beside the channel's versions and renames it to the version, so a
     * version folder is always whole.
     */
    private void activate(UpdatePackage updatePackage, File zip) throws IOException {
        File channelDir = channelDir(updatePackage);
        File target = new File(channelDir, String.valueOf(updatePackage.getVersion()));
        // For example, version 5 unpacks into "5--updating" and is then renamed to "5".
        File unpacking = new File(channelDir, updatePackage.getVersion() + "--updating");
        // Removes anything left by an earlier activation that stopped part way.
        FileUtils2.delete(unpacking);
        unpacking.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // The trailing separator means a sibling path such as ".../5--updatingX" does not
            // count as inside the folder.
            String base = unpacking.getCanonicalPath() + File.separator;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(unpacking, entry.getName());
                // An entry such as "../x" resolves outside the folder and stops the unpacking. The
                // partly filled folder is removed by the delete above on the next activation.
                if (!(file.getCanonicalPath() + File.separator).startsWith(base)) {
                    throw new IOException("zip entry outside the package folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry can come before its folder's entry, or without one, so its parent
                // folders are made here.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    // Reads only to the end of the current entry, not the whole zip.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
        // An existing folder for the same version is deleted first, because renameTo can fail when
        // the target exists.
        FileUtils2.delete(target);
        if (!unpacking.renameTo(target)) {
            FileUtils2.delete(unpacking);
            throw new IOException("can not activate " + target);
        }
    }

    /**
     * Deletes every entry in the channel folder except the new version's folder. For example, with
     * 3, 4 and a new 5, it deletes 3 and 4. It returns true if any delete returned true. A missing
     * folder, or one that cannot be listed, returns false.
     */
    private boolean cleanOldVersions(UpdatePackage updatePackage) {
        File[] versions = channelDir(updatePackage).listFiles();
        boolean cleaned = false;
        if (versions == null) {
            return false;
        }
        for (File version : versions) {
            if (!version.getName().equals(String.valueOf(updatePackage.getVersion()))) {
                cleaned |= FileUtils2.delete(version);
            }
        }
        return cleaned;
    }
}
