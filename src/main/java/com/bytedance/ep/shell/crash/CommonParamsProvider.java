/*
 * Supplies crash-report parameters through the ICommonParams methods: session id, user and device
 * ids, patch info and a merged map of common parameters. Construction queues, via TaskExecutor,
 * registration of an AppLog session hook. That hook's batch-event callback stores the latest
 * session name in sessionId, so getSessionId returns null until the task has run and a batch event
 * has arrived. Each proxied method returns PatchProxy's result instead when isSupported is set.
 * Parameters added with addParam are merged into every getCommonParams result.
 */
package com.bytedance.ep.shell.crash;

import android.content.Context;

import com.bytedance.crash.ICommonParams;
import com.bytedance.ep.i_applog.AppLogServiceLocator;
import com.bytedance.ep.shell.ShellBuildConfig;
import com.bytedance.ep.utils.ChannelUtil;
import com.bytedance.ep.utils.TaskExecutor;
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.common.applog.AppLog;
import com.bytedance.crash.util.ProcessUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommonParamsProvider implements ICommonParams {

    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Written from the AppLog hook callback and read by getSessionId callers, so volatile makes
     * the latest write visible across threads.
     */
    private volatile String sessionId = null;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public CommonParamsProvider(Context context) {
        this.context = context;
        // Registration happens on a queued task, so batch events that occur before that task runs
        // are not seen by this provider.
        registerSessionHook();
    }

    private void registerSessionHook() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29095).isSupported) {
            return;
        }
        TaskExecutor.getInstance().executeWithType(2, new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29088).isSupported) {
                    return;
                }
                AppLog.addSessionHook(new AppLog.ILogSessionHook() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onLogSessionStart(long id) {
                    }

                    @Override
                    public void onLogSessionTerminate(long id, String session, JSONObject json) {
                    }

                    @Override
                    public void onLogSessionBatchEvent(long id, String session, JSONObject json) {
                        if (PatchProxy.proxy(new Object[]{new Long(id), session, json}, this, patchRedirect, false, 29087).isSupported) {
                            return;
                        }
                        // Each batch event overwrites the previous value; the id argument is only
                        // logged.
                        sessionId = session;
                        AppLogger.debug("onLogSessionBatchEvent", id + "-->" + session);
                    }
                });
            }
        });
    }

    @Override
    public List<String> getPatchInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29093);
        if (proxyResult.isSupported) {
            return (List<String>) proxyResult.result;
        }
        return ShellBuildConfig.shellDepend.getPatchInfo();
    }

    @Override
    public long getUserId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29092);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        return ShellBuildConfig.shellDepend.getUserId();
    }

    private String getDeviceIdFromSp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29089);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns the empty string when no "device_id" has been saved under AppLog.PREFS.
        return SharedPrefsUtil.getPreferences(AppLog.PREFS).getString("device_id", "");
    }

    @Override
    public String getDeviceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29091);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The main process asks AppLog directly, and any other process falls back to the value
        // stored in shared preferences.
        if (ProcessUtils.isMainProcess()) {
            return AppLog.getServerDeviceId();
        }
        return getDeviceIdFromSp();
    }

    @Override
    public Map<String, Object> getCommonParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29090);
        if (proxyResult.isSupported) {
            return (Map<String, Object>) proxyResult.result;
        }
        // Precedence runs as follows: AppLog service values first, then extraParams overwrite
        // equal keys, then channel and release_build fill in only when missing. For example, a
        // service channel "a" plus addParam("channel", "b") yields "b".
        Map<String, String> commonParams = new HashMap<>();
        try {
            if (AppLogServiceLocator.getService() != null) {
                AppLogServiceLocator.getService().putCommonParams(commonParams, true);
            }
        } catch (Exception e) {
            // A failing service call is logged, and the method continues with whatever entries
            // were added before the failure.
            AppLogger.errorWithThrowable("BaseApplication", "", e);
        }
        Map<String, Object> paramsMap = new HashMap(commonParams);
        paramsMap.putAll(extraParams);
        String channel = AppLog.getChannel();
        if (channel == null || channel.isEmpty()) {
            channel = ChannelUtil.getChannel();
        }
        // channel and release_build are added only if neither source gave them. The channel falls
        // back to ChannelUtil when AppLog.getChannel() returns null or empty.
        if (!paramsMap.containsKey("channel")) {
            paramsMap.put("channel", channel);
        }
        if (!paramsMap.containsKey("release_build")) {
            paramsMap.put("release_build", AppLog.getReleaseBuild());
        }
        return paramsMap;
    }

    @Override
    public Map<String, Integer> getPluginInfo() {
        // Always null, so callers must handle a missing plugin map.
        return null;
    }

    /**
     * Field initializers run before the constructor body, so this map exists even though it is
     * declared after the constructor.
     */
    private Map<String, String> extraParams = new HashMap<>();

    /**
     * Returns this so calls can be chained. A repeated key replaces the earlier value, and the map
     * is read again on every getCommonParams call.
     */
    public CommonParamsProvider addParam(String key, String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect,
                false, 29094);
        if (proxyResult.isSupported) {
            return (CommonParamsProvider) proxyResult.result;
        }
        this.extraParams.put(key, value);
        return this;
    }
}
