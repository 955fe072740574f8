/*
 * Static helpers for class lookup, URL hosts, recursive deletion, listing and reading files, map
 * lookup and package checks through the PackageManager. The methods share no state, and several
 * turn failures into a fallback value (false, null or "") instead of throwing.
 */
package com.bytedance.flutter.vessel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

public class Utils {

    public static boolean hasClass(String name) {
        try {
            // Catches Throwable, so a missing class and a failure in the class's static
            // initializer both give false.
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            //ignore
        }
        return false;
    }

    public static String getDomainFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    /**
     * Deletes a file, or a directory tree depth first: children go before their parent because
     * File.delete fails on a non-empty directory. A missing path does nothing, and failed deletes
     * are ignored.
     */
    public static void deletePath(String path) {
        File fp = new File(path);
        if (!fp.exists()) {
            return;
        }
        if (fp.isFile()) {
            fp.delete();
            return;
        }
        String[] fileList = fp.list();
        if (fileList == null) {
            return;
        }
        for (String tmp : fileList) {
            if (tmp == null)
                continue;
            // Adds a separator only when needed, so "/tmp/x" and "/tmp/x/" both give
            // "/tmp/x/child".
            String newPath = path.endsWith(File.separator) ? (path + tmp) : (path + File.separator + tmp);
            File fpTmp = new File(newPath);
            if (fpTmp.isFile()) {
                fpTmp.delete();
            }
            if (fpTmp.isDirectory()) {
                deletePath(newPath);
            }
        }
        fp.delete();
    }

    /**
     * Maps each direct child's name to its absolute path across comma-separated directories,
     * without recursion. A path that is not a readable directory is skipped, and a later
     * directory's entry replaces an earlier one: "a,b" with a/x and b/x keeps b/x.
     */
    public static JSONObject getFilesMap(String sPathList) {
        if (TextUtils.isEmpty(sPathList)) {
            return null;
        }
        JSONObject hashMap = new JSONObject();
        try {
            String[] pathList = sPathList.split(",");
            for (String spath : pathList) {
                File file = new File(spath);
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        hashMap.put(files[i].getName(), files[i].getAbsolutePath());
                    }
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return hashMap;
    }

    public static String readFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        StringBuilder data = null;
        try {
            // A missing or empty file has length 0, so data stays null and the method returns null
            // rather than "".
            if (file.length() != 0) {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                data = new StringBuilder();
                String line = "";
                // readLine strips line terminators and they are not re-added, so a file holding
                // "a\nb" reads back as "ab".
                while ((line = br.readLine()) != null) {
                    data.append(line);
                }
                br.close();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            return null;
        }
        return String.valueOf(data);
    }

    public static String getSafeStringFromMap(Object key, Map map) {
        // An absent or null value gives ""; a non-String value makes the cast throw
        // ClassCastException.
        Object result = map.get(key);
        if (result == null) {
            return "";
        }
        return (String) result;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is not installed; the exception is logged and
            // packageInfo stays null, giving false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 134217728);
        } catch (Exception e) {
            Log.w("isAppInstalled", "isAppInstalled: ", e);
        }
        return packageInfo != null;
    }

    /**
     * 是否未安装APP或者APP需要更新
     *
     * @return true if app needs to upgrade
     */
    public static boolean isAppNeedUpgrade(Context context, String scheme) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return true;
        }
        Intent intent = new Intent();
        intent.setAction(scheme);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Uses the scheme string as an Intent action. The result is true when no activity resolves
        // for that action with the default category.
        ActivityInfo resolve = intent.resolveActivityInfo(context.getPackageManager(), 65536);
        if (resolve == null) {
            return true;
        }
        return false;
    }

}
