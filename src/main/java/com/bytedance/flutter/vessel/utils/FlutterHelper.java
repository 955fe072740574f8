/*
 * Static helpers for the Flutter host. They probe the APK assets through the VesselManager context
 * to tell which engine build is packaged, and they decide whether on-device debug bundles should
 * override the packaged ones. They also manage those files, the window's display mode and
 * reflective plugin registration. isFlutterDebugModeEnable combines a shared preference, the test
 * channel and isDebugFileValid. deleteDebugFiles clears the same four locations that
 * isDebugFileValid inspects, so after deletion and a restart debug mode reports off. Each asset
 * probe opens a fixed path and treats an IOException as absence.
 */
package com.bytedance.flutter.vessel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.utils.log.VesselLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.util.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterHelper {

    public static Map<String, Long> traceMap = new HashMap<>();

    /**
     * Returns true only when flutter_assets/host_manifest.json can be opened; the stream is closed
     * at once because only its existence matters.
     */
    public static boolean isDynamicEngine() {
        boolean result;
        AssetManager assets = VesselManager.getInstance().getContext().getAssets();
        try {
            assets.open("flutter_assets/host_manifest.json").close();
            result = true;
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    /**
     * Reports precompiled when flutter_assets/kernel_blob.bin is absent, so a missing asset
     * returns true and a present one returns false.
     */
    public static boolean isPrecompiledEngine() {
        AssetManager assets = VesselManager.getInstance().getContext().getAssets();
        try {
            assets.open("flutter_assets/kernel_blob.bin").close();
            return false;
        } catch (IOException ignored) {
            return true;
        }
    }


    /**
     * Returns the first line of flutter_assets/flutter_version, null if that file is empty, and an
     * empty string if it cannot be opened or read.
     */
    public static String getEngineRevision() {
        AssetManager assets = VesselManager.getInstance().getContext().getAssets();
        try {
            InputStream open = assets.open("flutter_assets/flutter_version");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
            String line = null;
            line = bufferedReader.readLine();
            bufferedReader.close();
            return line;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isFlutterDebugModeEnable() {
        final Context context = VesselManager.getInstance().getContext();
        SharedPreferences pref = context.getSharedPreferences("flutter_config", Context.MODE_PRIVATE);
        // The preference defaults to true, so debug mode is on for test-channel builds unless the
        // flag was stored as false.
        boolean enabled = pref.getBoolean("flutter_debug_enable", true) && VesselEnvironment.isTestChannel();

        // Even when the preference enables it, empty debug locations force the packaged files to
        // be used.
        if (enabled && !isDebugFileValid()) {
            Log.e("DebugMode", "Debug File invalid, still use file the file in the apk");
            enabled = false;
        }

        return enabled;
    }

    /**
     * 对flutter资源的修改时间进行重置
     */
    public static void resetFlutterAssetsTimestamp() {
        try {
            PackageInfo pi = VesselManager.getInstance().getContext().getPackageManager().getPackageInfo(
                    VesselManager.getInstance().getContext().getPackageName(), 0);
            if (pi == null) {
                return;
            }

            // For example, versionCode 120 and lastUpdateTime 1700 give the name
            // res_timestamp-120-1700, so only the marker for the current install is targeted.
            String flutterVersion = "res_timestamp-" + pi.versionCode + "-" + pi.lastUpdateTime;

            File dataDir = new File(PathUtils.getDataDirectory(VesselManager.getInstance().getContext()));
            File flutterAssets = new File(dataDir + File.separator + flutterVersion);
            // File.delete returns false without throwing when the marker is absent, so repeated
            // calls have no further effect.
            flutterAssets.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any of four directories exists and has at least one entry:
     * flutter_debug and flutter_dynamic under external files, the private flutter_libs dir, and
     * .flutter_copied under internal files.
     */
    private static boolean isDebugFileValid() {
        File externalDir = VesselManager.getInstance().getContext().getExternalFilesDir(null);
        // Without external storage the method returns false, even if the internal locations hold
        // files.
        if (externalDir == null) {
            return false;
        }
        File flutterDebugDir = new File(externalDir.getAbsolutePath() + File.separator + "flutter_debug");
        File flutterLib = VesselManager.getInstance().getContext().getDir("flutter_libs", Context.MODE_PRIVATE);
        if (flutterDebugDir.exists()) {
            // list returns null for a non-directory or an I/O error, which counts as empty here
            // and in the three checks below.
            String[] children = flutterDebugDir.list();
            if (children != null && children.length > 0) {
                return true;
            }
        }
        if (flutterLib.exists()) {
            String[] children = flutterLib.list();
            if (children != null && children.length > 0) {
                return true;
            }
        }
        File flutterDynamicDir = new File(externalDir.getAbsolutePath() + File.separator + "flutter_dynamic");
        File flutterDynamicCopied = new File(VesselManager.getInstance().getContext().getFilesDir() + File.separator + ".flutter_copied");
        if (flutterDynamicDir.exists()) {
            String[] children = flutterDynamicDir.list();
            if (children != null && children.length > 0) {
                return true;
            }
        }
        if (flutterDynamicCopied.exists()) {
            String[] children = flutterDynamicCopied.list();
            if (children != null && children.length > 0) {
                return true;
            }
        }
        return false;
    }


    public static ComponentName getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; its top activity is returned, or null when the
        // list is null or empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = manager.getRunningTasks(1);
        if (runningTaskInfoList == null || runningTaskInfoList.size() == 0) {
            return null;
        }
        return runningTaskInfoList.get(0).topActivity;
    }

    public static void callGeneratedPluginRegistrant(PluginRegistry pluginRegistry) {
        //通过反射调用生成的插件注册类
        try {
            // Reflection lets this class compile without the generated registrant; a missing class
            // or a missing registerWith(PluginRegistry) overload is only logged at info level, and
            // registration is skipped.
            Class<?> clazz = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
            Method method = clazz.getMethod("registerWith", new Class[]{PluginRegistry.class});
            method.invoke(null, pluginRegistry);
        } catch (Exception e) {
            VesselLog.i("", e.toString());
        }
    }

    public static void callGeneratedPluginRegistrant(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
        //通过反射调用生成的插件注册类
        try {
            Class<?> clazz = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
            // Same lookup, but for the two-argument registerWith overload, with the engine passed
            // first.
            Method method = clazz.getMethod("registerWith", new Class[]{FlutterEngine.class, PluginRegistry.class});
            method.invoke(null, flutterEngine, pluginRegistry);
        } catch (Exception e) {
            VesselLog.i("", e.toString());
        }
    }

    public static void deleteDebugFiles(Context context) {
        File externalDir = context.getExternalFilesDir(null);
        // Nothing is deleted when external storage is unavailable, including the internal
        // flutter_libs and .flutter_copied locations.
        if(externalDir == null) {
            Toast.makeText(context, "删除失败：getExternalFilesDir==null", Toast.LENGTH_SHORT).show();
            return;
        }
        Utils.deletePath(externalDir.getAbsolutePath() + File.separator + "flutter_debug");
        Utils.deletePath(externalDir.getAbsolutePath() + File.separator + "flutter_dynamic");

        // getDir creates flutter_libs if it is missing, so the path can always be resolved before
        // deletion.
        Utils.deletePath(context.getDir("flutter_libs", Context.MODE_PRIVATE).getAbsolutePath());
        Utils.deletePath(context.getFilesDir() + File.separator + ".flutter_copied");
        Toast.makeText(context, "已删除，重启后生效", Toast.LENGTH_SHORT).show();
    }

    public static void updateDisplayMode(Activity activity) {
        if(activity==null){
            return;
        }
        // Display.Mode and preferredDisplayModeId exist only from API 23.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return;
        }
        Window win=activity.getWindow();
        Display display=((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Display.Mode[] modes = display.getSupportedModes();
        // With a single supported mode there is nothing to choose, so the window is left alone.
        if (modes != null && modes.length > 1) {
            Display.Mode mode = display.getMode();
            if (mode != null) {
                WindowManager.LayoutParams params = win.getAttributes();
                // Pins the window to the display's current mode; setAttributes runs only when the
                // stored preference differs, which avoids a redundant window update.
                if (params.preferredDisplayModeId != mode.getModeId()) {
                    params.preferredDisplayModeId=mode.getModeId();
                    win.setAttributes(params);
                }
            }
        }
    }
}
