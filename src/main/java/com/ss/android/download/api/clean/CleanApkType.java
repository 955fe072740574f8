/*
 * Collects APK files as one clean category. Each added CleanFile is wrapped in an ApkCleanFile
 * whose ApkInfo is filled from the archive's package metadata. The group's size grows by the
 * file's size for each accepted item.
 */
package com.ss.android.download.api.clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.util.package_info.PackageInfoHelper;

import java.io.File;

public class CleanApkType extends CleanType {

    public static final String CLEAN_APK_TYPE = "clean_apk_type";

    @Override
    public String getClassifyType() {
        return CLEAN_APK_TYPE;
    }

    public void addCleanItem(Context context, CleanFile item) {
        if (item == null || context == null) {
            return;
        }
        ApkCleanFile cleanFile = new ApkCleanFile();
        cleanFile.setFolderName(item.getFolderName());
        cleanFile.setName(item.getName());
        cleanFile.setAbsolutePath(item.getAbsolutePath());
        try {
            PackageInfo packageInfo = PackageInfoHelper.getArchivePackageInfo(context,
                    new File(item.getAbsolutePath()), 0);
            // Files whose archive yields no package info or no package name are dropped without
            // being added.
            if (packageInfo == null || TextUtils.isEmpty(packageInfo.packageName)) {
                return;
            }
            ApkInfo apkInfo = new ApkInfo();
            apkInfo.setName(item.getName());
            apkInfo.setPackageName(packageInfo.packageName);
            apkInfo.setVersionName(packageInfo.versionName);
            cleanFile.setApkInfo(apkInfo);
            boolean result = cleanFile.addCleanFile(item);
            cleanFile.setParent(this);
            // The wrapper is added as a child and its size counted only when it accepted the file.
            if (result){
                cleanFolders.add(cleanFile);
                this.size += item.getSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
