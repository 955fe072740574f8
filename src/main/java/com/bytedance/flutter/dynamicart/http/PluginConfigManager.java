/*
 * Fetches plugin configuration from a remote endpoint and queues downloads for plugins that are
 * not already installed or downloaded. init stores the Application, registers a foreground
 * listener that refetches, and then fetches once. fetchConfig, forceFetch and fetchPluginByName
 * each start a QueryServerTask on the configured executor, and all three do nothing until init has
 * run. The task posts the installed plugin list and hands the response's "flutter" array to
 * processConfigs (every entry) or processNamedPlugin (one name). The static inProcess flag and
 * lastFetchTime are shared by every task: the first allows one fetch at a time, the second limits
 * unforced fetches to one per five minutes.
 */
package com.bytedance.flutter.dynamicart.http;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.a.PluginDownloadManager;
import com.bytedance.flutter.dynamicart.b.DynamicArtLog;
import com.bytedance.flutter.dynamicart.install.ArtPaths;
import com.bytedance.flutter.dynamicart.util.NetworkChecker;
import com.bytedance.flutter.dynamicart.manage.PluginInfo;
import com.bytedance.flutter.dynamicart.manage.PluginManager;
import com.bytedance.flutter.dynamicart.state.AppForegroundMonitor;
import com.bytedance.flutter.dynamicart.state.AppStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginConfigManager {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance never
     * publishes a half-built object.
     */
    private static volatile PluginConfigManager instance;
    private static final String logTag = "morpheus-" + PluginConfigManager.class.getSimpleName();
    /**
     * Shared by all QueryServerTask instances; it is set under the class lock and cleared on each
     * return path of performFetch, so overlapping tasks return at once.
     */
    private static volatile boolean inProcess = false;

    /**
     * Null until init runs; every fetch entry point checks it and returns silently, so init must
     * be called first.
     */
    private Application application;


    private PluginConfigManager() {
    }

    public static PluginConfigManager getInstance() {
        if (instance == null) {
            synchronized (PluginConfigManager.class) {
                if (instance == null) {
                    instance = new PluginConfigManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        application = DynamicArt.getConfig().getApplication();
        AppForegroundMonitor.getInstance().addListener(new AppStateListener() {
            @Override
            public void onEnterForeground() {
                fetchConfig();
            }

            @Override
            public void onEnterBackground() {
            }

            @Override
            public void onFirstStart() {
            }
        });
        // The initial fetch is not forced, so it obeys the same five-minute window as the
        // foreground refetch.
        fetchConfig();
    }

    public void fetchConfig() {
        if (application == null) {
            return;
        }
        // Unforced task with an empty parameter array, so the whole response is processed and the
        // call is skipped if the last successful fetch was under five minutes ago.
        new QueryServerTask().executeOnExecutor(DynamicArt.getConfig().getExecutor(), new String[0]);
    }


    public void forceFetch() {
        if (application == null) {
            return;
        }
        // A forced task skips the five-minute window but still returns at once if another fetch is
        // in progress.
        new QueryServerTask(true).executeOnExecutor(DynamicArt.getConfig().getExecutor(), new String[0]);

    }

    /**
     * 将任务添加到下载队列
     *
     * @param queueTask DownloadTask2配置信息
     */
    private void enqueueDownload(DownloadTask2 queueTask) {
        PluginDownloadManager.getInstance().startDownload(queueTask);
    }

    private void processConfigs(JSONArray array) {
        // An empty config array returns early.
        if (array.length() <= 0) {
            return;
        }
        downloadPlugins(parsePlugins(array));
    }

    private void downloadPlugins(List<DownloadTask2> downloadTasks) {
        // Each entry is checked on its own; an exception while checking or enqueuing one entry,
        // for example while hashing a file, is printed and the loop goes on.
        for (final DownloadTask2 configModel : downloadTasks) {
            try {
                if (!isPluginCached(configModel)) {
                    enqueueDownload(configModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when an installed plugin with the same display name has the same version, or
     * when the download directory already holds a zip whose md5 matches the config. Example:
     * config version 3 with version 2 installed and a matching downloaded zip gives true; without
     * that zip it gives false and the entry is enqueued. A config without md5 never counts as
     * downloaded.
     */
    private boolean isPluginCached(DownloadTask2 configModel) {
        boolean isVersionTheSame = false;
        boolean allPackageExist = false;
        boolean allZipExist = false;
        PluginInfo hasLoadPlugin = PluginManager.getInstance().getPlugin(configModel.displayName);
        if (hasLoadPlugin != null && hasLoadPlugin.getPluginVersion() == configModel.versionCode) {
            isVersionTheSame = true;
            DynamicArtLog.logDebug("下发的配置已被安装过，不再下载：" + configModel.toString());
        }

        // 此处的结果只用于日志，不参与是否跳过下载的判断
        File packageFile = new File(ArtPaths.getInstalledDir(), ArtPaths.formatZipName(configModel.displayName, configModel.versionCode));
        if (packageFile.exists() && !TextUtils.isEmpty(configModel.md5)) {
            String md5 = DigestUtils.md5Hex(packageFile);
            if (configModel.md5.equals(md5)) {
                allPackageExist = true;
            }
        }
        if (allPackageExist) {
            DynamicArtLog.logDebug("下发的配置已被下载，不再下载：" + configModel.toString());
        }

        // Same file name as the installed package, but looked up in the download directory.
        File zipFile = new File(ArtPaths.getDownloadedDir(), ArtPaths.formatZipName(configModel.displayName, configModel.versionCode));
        if (zipFile.exists() && !TextUtils.isEmpty(configModel.md5)) {
            String md5 = DigestUtils.md5Hex(zipFile);
            if (configModel.md5.equals(md5)) {
                allZipExist = true;
            }
        }
        if (allZipExist) {
            DynamicArtLog.logDebug("下发的配置已被下载，不再下载：" + configModel.toString());
        }

        return isVersionTheSame || allZipExist;
    }


    /**
     * 发起请求后返回的configModel集合
     */
    private List<DownloadTask2> parsePlugins(JSONArray pluginConfig) {
        List<DownloadTask2> result = new ArrayList<>();
        // An entry that getJSONObject rejects is printed and skipped; the rest are still parsed.
        for (int i = 0; i < pluginConfig.length(); i++) {
            try {
                JSONObject pluginJson = pluginConfig.getJSONObject(i);
                if (pluginJson != null) {
                    DownloadTask2 queueTask = PluginConfigParser.parse(pluginJson);
                    // Revert entries are never downloaded; they discard the named version instead.
                    if (queueTask.revert) {
                        PluginManager.getInstance().discardVersion(queueTask.displayName, queueTask.versionCode);
                    } else {
                        int currentJsVersionCode = DynamicArt.getConfig().getUpdateVersionCode();
                        // Inclusive range check on the host update version code. Example: code 500
                        // with min 400 and max 600 is kept; code 700 is logged and reported
                        // through the error notifier.
                        if (currentJsVersionCode >= queueTask.minAppVersion && currentJsVersionCode <= queueTask.maxAppVersion) {
                            result.add(queueTask);
                        } else {
                            DynamicArtLog.logDebug("下发的配置不满足宿主版本号：" + queueTask.toString());
                            DynamicArt.getConfig().getErrorInfoNotifier()
                                    .onErrorInfo("下发的配置不满足宿主版本号：" + queueTask.displayName + "|" + queueTask.versionCode);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Forced, and the name is the only task parameter, which routes the response to
     * processNamedPlugin instead of processConfigs.
     */
    public void fetchPluginByName(final String pluginName) {
        if (application == null) {
            return;
        }
        new QueryServerTask(true).executeOnExecutor(DynamicArt.getConfig().getExecutor(), new String[]{pluginName});
    }

    private void processNamedPlugin(JSONArray array, String pluginName) {
        // An empty array or null name returns without parsing.
        if (array.length() <= 0 || pluginName == null) {
            return;
        }
        List<DownloadTask2> downloadTasks = parseNamedPlugin(array, pluginName);
        // parseNamedPlugin returns at most one entry; only that single-entry case is downloaded.
        if (downloadTasks != null && downloadTasks.size() == 1) {
            downloadPlugins(downloadTasks);
        }
    }


    /**
     * Stops at the first entry whose "name" equals pluginName, returning after a revert, an
     * accepted entry or a rejected one alike; later entries with the same name are ignored.
     */
    private List<DownloadTask2> parseNamedPlugin(JSONArray pluginConfig, String pluginName) {
        List<DownloadTask2> result = new ArrayList<>();
        for (int i = 0; i < pluginConfig.length(); i++) {
            try {
                JSONObject pluginJson = pluginConfig.getJSONObject(i);
                if (pluginJson != null && pluginJson.optString("name").equals(pluginName)) {
                    DownloadTask2 queueTask = PluginConfigParser.parse(pluginJson);
                    if (queueTask.revert) {
                        PluginManager.getInstance().discardVersion(queueTask.displayName, queueTask.versionCode);
                        return result;
                    }
                    int currentJsVersionCode = DynamicArt.getConfig().getUpdateVersionCode();
                    if (currentJsVersionCode >= queueTask.minAppVersion && currentJsVersionCode <= queueTask.maxAppVersion) {
                        result.add(queueTask);
                    } else {
                        DynamicArtLog.logDebug("下发的配置不满足宿主版本号：" + queueTask.toString());
                        DynamicArt.getConfig().getErrorInfoNotifier()
                                .onErrorInfo("下发的配置不满足宿主版本号：" + queueTask.displayName + "|" + queueTask.versionCode);
                    }
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Raw AsyncTask; doInBackground gets the String array passed to executeOnExecutor and casts it
     * back.
     */
    private static class QueryServerTask extends AsyncTask {

        /**
         * Static, so shared by all tasks; it starts at 0, so the first fetch always passes the
         * window, and it is set only after a "success" response, so failed fetches do not start
         * it.
         */
        private static long lastFetchTime;
        /**
         * True for forceFetch and fetchPluginByName, which skip the five-minute window.
         */
        private boolean force = false;

        public QueryServerTask() {
        }

        /**
         * Builds {"flutter":{"type":"all","package":[{"id":id,"version":[version]},...]}} from
         * every installed plugin; on a JSONException an empty body is returned instead.
         */
        byte[] buildRequestBody() {
            JSONObject params = new JSONObject();
            JSONObject flutterPackage = new JSONObject();
            try {
                flutterPackage.put("type", "all");
                JSONArray packageArray = new JSONArray();
                List<PluginInfo> plugins = PluginManager.getInstance().getAllPlugins();
                for (PluginInfo plugin : plugins) {
                    JSONObject pluginInfo = new JSONObject();
                    pluginInfo.put("id", plugin.getPluginId());
                    JSONArray versionArray = new JSONArray();
                    versionArray.put(plugin.getPluginVersion());
                    pluginInfo.put("version", versionArray);
                    packageArray.put(pluginInfo);
                }
                flutterPackage.put("package", packageArray);
                params.put("flutter", flutterPackage);
                return params.toString().getBytes();
            } catch (JSONException e) {
                DynamicArtLog.logDebug("QueryServerTask.generateBody()方法异常：" + e.getMessage());
                e.printStackTrace();
            }
            return new byte[0];
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because every caller passes a String array.
            return performFetch((String[]) params);
        }

        public QueryServerTask(boolean nonAuto) {
            super();
            this.force = nonAuto;
        }

        protected Void performFetch(String... params) {
            // A task that finds another run in progress quits and leaves the flag to that run.
            synchronized (PluginConfigManager.class) {
                if (inProcess) {
                    DynamicArtLog.logDebug(logTag, "isTaskInProcess");
                    return null;
                }
                inProcess = true;
            }
            // 5 * 60 * 1000 is 300000 ms. Example: an unforced task 120000 ms after the last
            // success clears the flag and returns.
            if (System.currentTimeMillis() - lastFetchTime < 5 * 60 * 1000 && !force) {
                inProcess = false;
                return null;
            }
            DynamicArtLog.logDebug(logTag, "autoDownload start");
            // Without a network the flag is cleared and the task returns before any request.
            if (!NetworkChecker.isNetworkAvailable(DynamicArt.getContext())) {
                inProcess = false;
                return null;
            }
            // Up to two attempts; the loop breaks on the first "success" reply, while an empty
            // reply, any other message or an exception moves on to the next attempt.
            for (int i = 0; i < 2; i++) {
                try {
                    String response = DynamicArt.getConfig().getHttpClient()
                            .post(2 << 24, getConfigUrl(), buildRequestBody(), "application/json; charset=utf-8");
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject responseObj = new JSONObject(response);
                        // A missing "message" key throws inside the try and counts as a failed
                        // attempt.
                        if (responseObj.getString("message").equals("success")) {
                            DynamicArtLog.logDebug("SaveuResponse：" + response);
                            JSONObject dataObj = responseObj.getJSONObject("data");
                            // A success reply without a "flutter" array still ends the loop and
                            // updates lastFetchTime.
                            JSONArray result = dataObj.optJSONArray("flutter");
                            if (result != null) {
                                if (params == null || params.length == 0) {
                                    PluginConfigManager.getInstance().processConfigs(result);
                                } else {
                                    PluginConfigManager.getInstance().processNamedPlugin(result, params[0]);
                                }
                            }
                            lastFetchTime = System.currentTimeMillis();
                            break;
                        } else {
                            DynamicArtLog.logError("Dynamicart", "Request plugin config failed!!!");
                        }
                    }
                } catch (Exception e) {
                    DynamicArtLog.logError("Dynamicart", "Request plugin config failed!!!", e);
                }
            }
            // Reached after both attempts fail or after a success, so the flag is cleared either
            // way.
            inProcess = false;
            return null;
        }
    }

    private static String getConfigUrl() {
        return "https://plugin-config.example/api/plugin/config/v4/";
    }
}
