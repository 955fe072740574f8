/*
 * Bridges the Vessel monitoring interface to the host crash reporter Npth, the APM monitors
 * UrlMonitor and EnsureManager, and ALog file upload. Construction tags crash reports with Flutter
 * engine and framework build facts and registers the engine revision under three fixed ids, so
 * these tags exist only once an instance is created. Most methods forward straight through.
 * reportDartError adds a page category first. uploadLog flushes and uploads log files on a
 * background thread. dynamicPackageLoadMonitor builds a JSON record and sends it through
 * monitorCommonLog.
 */
package com.bytedance.flutter.vessel.impl.monitor;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.apm.alog.AlogFlushCallback;
import com.bytedance.crash.Npth;
import com.bytedance.crash.UploadCallback;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.FlutterVersion;
import com.bytedance.framwork.core.monitor.ApplicationHolder;
import com.bytedance.framwork.core.monitor.UrlMonitor;
import com.bytedance.services.apm.api.EnsureManager;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.ss.android.agilelogger.ALog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HostMonitorImpl implements IHostMonitorService {

    private static final String TAG = "HostMonitorImpl";

    private static final String ALOG_CONFIG_ERROR = "Alog Configuration file exception";

    public HostMonitorImpl() {
        initializeFlutterInfoForMonitor();
    }

    /**
     * A null or empty engine revision becomes "unknown" before registration; the FlutterVersion
     * values are put into the map as returned, without that substitution.
     */
    private void initializeFlutterInfoForMonitor() {
        String flutterEngineRevision = FlutterHelper.getEngineRevision();
        if (TextUtils.isEmpty(flutterEngineRevision)) {
            flutterEngineRevision = "unknown";
        }
        // Booleans are turned into "true"/"false" strings because the tag map holds only strings.
        String isDynamicEngine = FlutterHelper.isDynamicEngine() ? "true" : "false",
                isPrecompiledEngine = FlutterHelper.isPrecompiledEngine() ? "true" : "false",
                isDebugMode = FlutterHelper.isFlutterDebugModeEnable() ? "true" : "false",
                channel = FlutterVersion.getFlutterChannel(),
                dart_sdk_version = FlutterVersion.getDartSdkVersion(),
                framework_commit_date = FlutterVersion.getFrameworkCommitDate(),
                framework_revision = FlutterVersion.getFrameworkRevision(),
                framework_version = FlutterVersion.getFrameworkVersion();

        Map<String, String> map = new HashMap<>();
        map.put("flutter_is_dynamic_engine", isDynamicEngine);
        map.put("flutter_is_precompiled_engine", isPrecompiledEngine);
        map.put("flutter_is_debug_mode", isDebugMode);
        map.put("flutter_channel", channel);
        map.put("flutter_dart_sdk_version", dart_sdk_version);
        map.put("flutter_framework_commit_date", framework_commit_date);
        map.put("flutter_framework_revision", framework_revision);
        map.put("flutter_framework_version", framework_version);

        Npth.addTags(map);

        Npth.registerSdk(2180, flutterEngineRevision);
        Npth.registerSdk(3523, flutterEngineRevision);
        Npth.registerSdk(4908, flutterEngineRevision);

        Log.d(TAG, "initializeFlutterInfoForMonitor() ok, flutter_revision: " + flutterEngineRevision);
    }

    @Override
    public void addTags(Map<? extends String, ? extends String> map) {
        Npth.addTags(map);
    }

    @Override
    public void ensureNotReachHere(Throwable throwable, String content) {
        EnsureManager.ensureNotReachHere(throwable, content);
    }

    @Override
    public void monitorCommonLog(String s, JSONObject jsonObject) {
        UrlMonitor.monitorCommonLog(s, jsonObject);
    }

    @Override
    public void monitorDuration(String s, JSONObject jsonObject, JSONObject jsonObject1) {
        UrlMonitor.monitorDuration(s, jsonObject, jsonObject1);
    }

    @Override
    public void monitorStatusRate(String s, int i, JSONObject jsonObject) {
        UrlMonitor.monitorStatusRate(s, i, jsonObject);
    }

    @Override
    public void monitorEvent(String s, JSONObject jsonObject, JSONObject jsonObject1, JSONObject jsonObject2) {
        UrlMonitor.monitorEvent(s, jsonObject, jsonObject1, jsonObject2);
    }

    @Override
    public void monitorStatusAndDuration(String s, int i, JSONObject jsonObject, JSONObject jsonObject1) {
        UrlMonitor.monitorStatusAndDuration(s, i, jsonObject, jsonObject1);
    }

    @Override
    public void reportDartError(String type, Map<String, String> logType, Map<String, String> customInfoMaps, final Calls.RCallBack<Boolean> callback) {
        // Any exception while adding the category is swallowed, so the Dart error is still
        // reported.
        try {
            String page = (logType != null) ? logType.get("flt_page_name") : null;
            // An empty or missing flt_page_name falls back to the current top page name.
            JSONObject obj = PageLaunchMonitor.getCategory(TextUtils.isEmpty(page) ? PageLaunchMonitor.currentTopUniquePageName : page);
            if (obj != null && obj.length() > 0) {
                // The category is written into logType itself, so the caller's map is changed.
                logType.put("flt_category", obj.toString());
            }
        } catch (Throwable t) {
        }

        // callback must be non-null, since afterUpload passes the reporter's status straight to
        // onResult.
        Npth.reportDartError(type, logType, customInfoMaps, new UploadCallback() {
            @Override
            public void afterUpload(boolean status) {
                callback.onResult(status);
            }
        });
    }

    @Override
    public void uploadLog(final String scene, final int beginTime, final int endTime, final Calls.RCallBack<Boolean> callback) {
        // Checked before any work is queued, so a missing log directory throws to the caller
        // instead of reaching callback.onError.
        if (ALog.sConfig == null || TextUtils.isEmpty(ALog.sConfig.getLogDirPath())) {
            throw new VesselRuntimeException(ALOG_CONFIG_ERROR);
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    ALog.flush();
                    ALog.forceLogSharding();
                    // Waits one second after flush and sharding, presumably so the files settle
                    // before upload. If this step throws, onError is called and nothing more runs.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                // Both times are divided by 1000 with integer division, e.g. 1500 and 9999 become
                // 1 and 9.
                ApplicationHolder.uploadAlogFiles(ALog.sConfig.getLogDirPath(), beginTime / 1000, endTime / 1000, scene, new AlogFlushCallback() {
                    // Left empty because the flush has already happened earlier in this runnable.
                    @Override
                    public void flushAlogDataToFile() {
                    }
                });

                // Reported as true once uploadAlogFiles returns; no status from the upload is
                // checked.
                callback.onResult(true);
            }
        };

        // Runs on the shared AsyncTask pool, so uploadLog returns before the sleep and upload
        // finish, and the callback fires on a pool thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);

    }

    @Override
    public void monitorPerformance(String s, String s1, JSONObject jsonObject, JSONObject jsonObject1, JSONObject jsonObject2) {
        UrlMonitor.monitorPerformance(s, s1, jsonObject, jsonObject1, jsonObject2);
    }

    @Override
    public void dynamicPackageLoadMonitor(String packageName, int version, long duration, long timeStamp, int type) {
        JSONObject data = new JSONObject();
        try {
            // putOpt skips null values, so a null packageName leaves plugin_name out of the
            // record.
            data.putOpt("timestamp", timeStamp);
            data.putOpt("plugin_name",packageName);
            data.putOpt("version_code",version);
            data.putOpt("status",30000);
            data.putOpt("duration",duration);
            data.put("load_type",type);
            Log.d("dynamicPackageLoad", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.monitorCommonLog("flutter_plugin_monitor", data);
    }
}
