/*
 * Configures and starts the APM monitoring library in two steps. initMonitor registers a fixed
 * configuration with the context. startMonitorWhenReady starts monitoring, waiting for a
 * DidAcquiredListener callback when f.b(context) is true. startMonitor moves itself off the main
 * thread and then assembles a runtime config before handing it to com.bytedance.apm.a_2.a(). That
 * config holds a header from buildHeaderInfo, app config values, the device id, an
 * ApmCommonParamsProvider, log forwarding to ALog, a memory-event hook and optional resource
 * lists. Each named method first asks PatchProxy and skips its body when the result is supported.
 */
package com.bytedance.ep.shell.monitor;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ep.business_utils.appconfig.AppConfig;
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil;
import com.bytedance.ep.i_applog.AppLogServiceLocator;
import com.bytedance.ep.i_applog.IAppLogService;
import com.bytedance.ep.i_applog.config.DidAcquiredListener;
import com.bytedance.ep.shell.ShellBuildConfig;
import com.bytedance.ep.shell.ShellResources;
import com.bytedance.ep.shell.cache.MemoryTrimRegistry;
import com.bytedance.ep.utils.ChannelUtil;
import com.bytedance.ep.utils.TaskExecutor;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.memory.MemoryWidget;
import com.bytedance.memory.model.MemoryWidgetConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.ss.android.agilelogger.ALog;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.util.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MonitorInitializer {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * This is reached through the leak callback wired in initMonitor. It only logs the activity's
     * local class name, so it expects a non-null activity.
     */
    private static void onActivityLeaked2(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 29296).isSupported) {
            return;
        }
        AppLogger.debug("ActivityLeak", "onActivityLeaked():" + activity.getLocalClassName());
    }

    /**
     * Only the type "reach_top_java" acts, asking MemoryTrimRegistry to trim with
     * OnCloseToDalvikHeapLimit. Any other type, including null, is ignored, because equals is
     * called on the literal.
     */
    private static void handleMemoryEvent(String type) {
        if (PatchProxy.proxy(new Object[]{type}, null, patchRedirect, true, 29299).isSupported) {
            return;
        }
        if ("reach_top_java".equals(type)) {
            try {
                MemoryTrimRegistry.getInstance().trim(MemoryTrimType.OnCloseToDalvikHeapLimit);
            } catch (Exception e) {
                AppLogDebugUtil.sendDebugEvent("MonitorInitializer", "memoryReachTop error", e);
            }
        }
    }

    /**
     * Both the context and a registered app-log service are required. If either is missing, the
     * error is logged and monitoring is not started by this call. startMonitor relies on the
     * service check.
     */
    public static void startMonitorWhenReady(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 29293).isSupported) {
            return;
        }
        if (context == null) {
            AppLogger.error("MonitorInitializer", "monitor start failed context is null");
            return;
        }
        if (AppLogServiceLocator.getService() == null) {
            AppLogger.error("MonitorInitializer", "monitor start failed AppLogService is null");
            return;
        }
        // When f.b(context) is true, startMonitor is deferred until onAcquired fires. Otherwise it
        // runs at once on the calling thread. The final context is captured for the listener.
        if (f.b(context)) {
            AppLogServiceLocator.getService().registerDidAcquiredListener(new DidAcquiredListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAcquired() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29284).isSupported) {
                        return;
                    }
                    // This can run on whatever thread delivers the callback, because startMonitor
                    // re-posts itself when that thread is the main thread.
                    startMonitor(context);
                }
            });
        } else {
            startMonitor(context);
        }
    }

    public static void initMonitor(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 29297).isSupported) {
            return;
        }
        // With a null context nothing is configured; only the error is logged.
        if (context == null) {
            AppLogger.error("MonitorInitializer", "monitor init failed context is null");
            return;
        }
        // The builder methods have one-letter names, so their arguments are passed as they stand.
        // The leak lambda is the only hook here that calls back into this class.
        com.bytedance.apm.config.b_2.a_2 mainConfigBuilder = com.bytedance.apm.config.b_2.t()
                .a(1000)
                .c(true)
                .b(1)
                .b(30000L)
                .a(true)
                .a(1000L)
                .b(true)
                .a(com.bytedance.apm.config.a_2
                        .f()
                        .a(false)
                        .b(true)
                        .a(100000L)
                        .c(true)
                        .a(activity -> onActivityLeaked2(activity))
                        .a())
                .a(new com.bytedance.apm.launch.c_2.a_2()
                        .b()
                        .a()
                        .c()
                        .d()
                        .e()
                        .a(10000l)
                        .f())
        ;
        // mainConfigBuilder.a() produces the final config, which is registered together with the
        // context.
        com.bytedance.apm.a_2.a().a(context, mainConfigBuilder.a());
    }

    /**
     * Returns TeaAgent's header copy, or else a new JSONObject built from common params, so the
     * result is non-null unless a patch result says otherwise.
     */
    private static JSONObject buildHeaderInfo(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 29295);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject headerInfo = null;
        // f.b(context) is evaluated once, and its value alone decides whether the loop below waits
        // for the header at all.
        boolean networkAvailable = f.b(context);
        headerInfo = TeaAgent.getHeaderCopy();
        if (headerInfo == null && networkAvailable) {
            // 等待 header 就绪，最多重试 4 次
            int retry = 0;
            // There are at most 4 sleeps of 100 ms, about 400 ms of waiting, before falling back.
            // startMonitor keeps this call off the main thread.
            while (headerInfo == null && retry < 4) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // No operation.
                }
                headerInfo = TeaAgent.getHeaderCopy();
                retry++;
            }
        }
        if (headerInfo == null) {
            // header 不可用时用公共参数构造
            Map<String, String> commonParams = new HashMap<>();
            IAppLogService service = AppLogServiceLocator.getService();
            if (service != null) {
                // The flag passed here is false, unlike ApmCommonParamsProvider.a, which passes
                // true.
                service.putCommonParams(commonParams, false);
            } else {
                NetUtil.putCommonParams(commonParams, false);
            }
            headerInfo = new JSONObject();
            // Common-param names are mapped to header names, for example "ac" to "access",
            // "device_type" to "device_model", "version_name" to "app_version" and "dpi" to
            // "density_dpi". A missing param yields null, and org.json's put with a null value
            // leaves the key absent. One exception skips every put after it.
            try {
                headerInfo.put("manifest_version_code", commonParams.get("manifest_version_code"));
                headerInfo.put("access", commonParams.get("ac"));
                headerInfo.put("os_version", commonParams.get("os_version"));
                headerInfo.put("channel", commonParams.get("channel"));
                headerInfo.put("version_code", commonParams.get("version_code"));
                headerInfo.put("device_model", commonParams.get("device_type"));
                headerInfo.put("language", commonParams.get("language"));
                headerInfo.put("resolution", commonParams.get("resolution"));
                headerInfo.put("update_version_code", commonParams.get("update_version_code"));
                headerInfo.put("app_version", commonParams.get("version_name"));
                headerInfo.put("os_api", commonParams.get("os_api"));
                headerInfo.put("device_brand", commonParams.get("device_brand"));
                headerInfo.put("os", commonParams.get("device_platform"));
                headerInfo.put("density_dpi", commonParams.get("dpi"));
                headerInfo.put("aid", commonParams.get("aid"));
            } catch (Exception e) {
                // Ignored.
            }
            // optString returns "" for both an absent and an empty channel. Either case falls back
            // to ChannelUtil.getChannel().
            if (TextUtils.isEmpty(headerInfo.optString("channel"))) {
                try {
                    headerInfo.put("channel", ChannelUtil.getChannel());
                } catch (Exception e) {
                    // Ignored.
                }
            }
        }
        return headerInfo;
    }

    /**
     * AppLogServiceLocator.getService() must be non-null here, because getDeviceId is called on it
     * directly. startMonitorWhenReady checks this before reaching this point.
     */
    private static void startMonitor(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 29294).isSupported) {
            return;
        }
        // On the main thread the call re-submits itself to TaskExecutor and returns. The
        // re-entered call then sees a different looper, or none, which is null and so also
        // unequal, and proceeds to the blocking setup below.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29285).isSupported) {
                        return;
                    }
                    startMonitor(context);
                }
            });
            return;
        }
        com.bytedance.apm.config.c_2.a_2 apmConfigBuilder = com.bytedance.apm.config.c_2.a();
        // Values are gathered in this order: header, app id, device id, update version code as a
        // string, app version, then the providers and flags.
        apmConfigBuilder
                .a(buildHeaderInfo(context))
                .a(AppConfig.getAppId())
                .a(AppLogServiceLocator.getService().getDeviceId())
                .c(String.valueOf(AppConfig.getUpdateVersionCode()))
                .b(AppConfig.getAppVersion())
                .a(new ApmCommonParamsProvider())
                .a(new ApmTTNetImpl())
                .e(true)
                .f(true)
                .a(
                        new MemoryWidget(
                                MemoryWidgetConfig.newBuilder().build(),
                                null
                        )
                )
                .a(new com.monitor.cloudmessage.b_2())
                .c(true)
                .a(2500L)
                .d(true)
                .a(true);
        // The extra b(true) setting is applied only when ShellBuildConfig reports enabled.
        if (ShellBuildConfig.instance.isEnabled()) {
            apmConfigBuilder.b(true);
        }
        // This adapter forwards tag and message to ALog: a goes to ALog.e, b to ALog.d and c to
        // ALog.i.
        apmConfigBuilder.a(new com.bytedance.apm.f.c_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(String s, String s2) {
                if (PatchProxy.proxy(new Object[]{s, s2}, this, changeQuickRedirect, false, 29286).isSupported) {
                    return;
                }
                ALog.e(s, s2);
            }

            @Override
            public void b(String s, String s2) {
                if (PatchProxy.proxy(new Object[]{s, s2}, this, changeQuickRedirect, false, 29288).isSupported) {
                    return;
                }
                ALog.d(s, s2);
            }

            @Override
            public void c(String s, String s2) {
                if (PatchProxy.proxy(new Object[]{s, s2}, this, changeQuickRedirect, false, 29289).isSupported) {
                    return;
                }
                ALog.i(s, s2);
            }
        });

        // Memory events arrive as type strings and are routed to handleMemoryEvent.
        apmConfigBuilder.a(s -> handleMemoryEvent(s));
        // Both lists come from string-array resources, and an empty array leaves the builder
        // untouched. One exception, such as a missing resource id, skips both lists but startup
        // still continues.
        try {
            ArrayList<String> whiteList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(ShellResources.ConfigResIds.whiteListResId)));
            if (whiteList.size() > 0) {
                apmConfigBuilder.b(whiteList);
            }

            ArrayList<String> configUrlList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(ShellResources.ConfigResIds.configUrlListResId)));
            if (configUrlList.size() > 0) {
                apmConfigBuilder.a(configUrlList);
            }
        } catch (Exception e) {
            AppLogDebugUtil.sendDebugEvent("MonitorInitializer", "startMonitor configUrl error", e);
        }

        com.bytedance.apm.trace.a.b_2.a(true);
        // apmConfigBuilder.a() builds the config, which is then handed to the library.
        com.bytedance.apm.a_2.a().a(apmConfigBuilder.a());

    }

    /**
     * Supplies the library, on request, with the session id from b, a common-params map from a and
     * a numeric user id from c.
     */
    private static class ApmCommonParamsProvider implements com.bytedance.apm.core.b_2 {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public String b() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 29291);
            if (result.isSupported) {
                return (String) result.result;
            }

            return AppLog.getCurrentSessionId();
        }

        @Override
        public Map<String, String> a() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 29290);
            if (result.isSupported) {
                return (Map) result.result;
            }

            // A fresh map is filled on each call, by the registered service when there is one and
            // otherwise by NetUtil. The flag is true here, while buildHeaderInfo passes false.
            HashMap<String, String> parameters = new HashMap<>();
            IAppLogService service = AppLogServiceLocator.getService();
            if (service != null) {
                service.putCommonParams(parameters, true);
            } else {
                NetUtil.putCommonParams(parameters, true);
            }
            return parameters;
        }

        @Override
        public long c() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 29292);
            if (result.isSupported) {
                return (long) result.result;
            }

            // The user id stays 0 when no service exists or when the id is not a parseable long.
            // For example, "12345" gives 12345, while null or "abc" throws, prints its stack trace
            // and gives 0.
            long userId = 0;
            if (AppLogServiceLocator.getService() != null) {
                try {
                    userId = Long.parseLong(AppLogServiceLocator.getService().getUserId());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            return userId;
        }
    }

}
