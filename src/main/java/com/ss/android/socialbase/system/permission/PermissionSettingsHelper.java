/*
 * Static helpers that lead the user to settings screens and sort out requested permissions. Each
 * availability check builds one settings intent and passes it to canResolveIntent, which accepts
 * only a concrete activity this app may launch. isSettingsUnavailable combines three of those
 * checks. The permission helpers report missing grants, whether a rationale should be shown, and
 * whether WRITE_APN_SETTINGS is among the requests.
 */
package com.ss.android.socialbase.system.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.ss.android.socialbase.permission.PermissionUtils;
import com.ss.android.socialbase.system.intent.SettingsIntentFactory;
import com.ss.android.socialbase.system.intent.VendorSettingsIntentFactory;

import java.util.ArrayList;
import java.util.List;

public final class PermissionSettingsHelper {

    public static Intent getAppSettingsIntent(Context context) { // 获取应用设置
        // Unlike the details intent, this one carries no package URI and opens the general
        // applications settings screen.
        return new Intent(Settings.ACTION_APPLICATION_SETTINGS);
    }

    public static boolean isWriteSettingsAvailable(Context context) { // 判断是否存在写入系统设置
        return canResolveIntent(context, getWriteSettingsIntent(context));
    }

    public static boolean isVendorSettingsAvailable(Context context) { // 判断是否存在对应的设置Intent
        return canResolveIntent(context, getVendorSettingsIntent(context));
    }

    public static boolean isAppDetailsAvailable(Context context) { // 判断应用详情设置页是否存在
        return canResolveIntent(context, getAppDetailsIntent(context));
    }

    public static boolean isAppSettingsAvailable(Context context) { // 判断APP设置页是否存在
        return canResolveIntent(context, getAppSettingsIntent(context));
    }

    public static Intent getVendorSettingsIntent(Context context) { // 获取对应厂商的设置页面意图
        // Uses the shared VendorSettingsIntentFactory instance, so the manufacturer-based choice
        // is made once for the process.
        SettingsIntentFactory f = VendorSettingsIntentFactory.getInstance();
        return f.createSettingsIntent(context);
    }

    public static Intent getWriteSettingsIntent(Context context) { // 获取写入系统设置意图
        Uri uri = Uri.parse("package:" + context.getPackageName());
        return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
    }

    public static Intent getAppDetailsIntent(Context context) { // 获取应用详细设置页的意图
        Uri uri = Uri.parse("package:" + context.getPackageName());
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    /**
     * True only when none of the vendor, app-details and app-settings intents resolves; the
     * write-settings intent is not part of this check. Evaluation stops at the first intent that
     * resolves.
     */
    public static boolean isSettingsUnavailable(Context context) {
        return !isVendorSettingsAvailable(context)
                && !isAppDetailsAvailable(context)
                && !isAppSettingsAvailable(context);
    }

    public static boolean isWriteApnSettingsPermission(String permission) {
        // Null or empty input yields false before the string comparison runs.
        return !TextUtils.isEmpty(permission)
                && permission.equals("android.permission.WRITE_APN_SETTINGS");
    }

    public static boolean containsWriteApnSettingsPermission(String... permissions) {
        // Stops at the first match, and an empty argument list yields false.
        for (String permission : permissions) {
            if (isWriteApnSettingsPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Results keep argument order, and a permission listed twice and not granted appears twice; an
     * empty list means every requested permission is granted.
     */
    public static List<String> getMissingPermissions(Context context, String... permissions) {
        List<String> missingPerms = new ArrayList<String>();
        for (String permission : permissions) {
            if (!PermissionUtils.isGranted(context, permission)) { // 查看是否缺乏权限
                missingPerms.add(permission); // 是，设为缺乏，加入缺乏权限集合
            }
        }
        return missingPerms;
    }

    public static boolean shouldShowPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            // True as soon as any one permission needs a rationale; false for an empty argument
            // list.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean canResolveIntent(Context context, Intent intent) { // 判断传来的Intent是否可以解析
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, which
        // startActivity requires.
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // The class name is lowercased before the check, so a chooser such as ResolverActivity
        // counts as no single resolved target.
        if (info == null
                || info.activityInfo == null
                || info.activityInfo.name.toLowerCase().contains("resolver")) { // 没有解析结果、没有对应的activity或只解析到选择器
            return false;
        }
        // A permission declared on the activity means launching it needs that permission, so the
        // check below looks for a grant to this process or its caller.
        String perm = info.activityInfo.permission;
        return TextUtils.isEmpty(perm) || context.checkCallingOrSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;  // Activity没有声明权限，或声明了权限且已授予
    }
}
