/*
 * Sets up the APM monitoring component in two stages. initMonitor applies a base configuration.
 * startMonitorIfReady then either starts monitoring at once or registers a listener that starts it
 * when the app log service reports the did as acquired. startMonitor does its real work only off
 * the main looper, spawning a thread when called on it, and builds the start configuration from
 * header parameters, app identifiers, debug state and URL lists from resources.
 * MonitorCommonParams and MonitorHttpService are handed to that builder to supply common
 * parameters, the user id and GET/POST traffic.
 */
package com.evsaria.android.shell.monitor;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.log.d_2;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.services.apm.api.IHttpService;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.util.e_2;
import com.ss.android.socialbase.basenetwork.model.HttpException;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.evsaria.android.business_utils.app.AppInfo2;
import com.evsaria.android.business_utils.log.ErrorLogger;
import com.evsaria.android.shell.R;
import com.evsaria.android.shell.config.ShellConfig;
import com.evsaria.android.social.base.applog.AppLog2;
import com.evsaria.android.social.base.applog.callback.DidAcquiredListener;
import com.evsaria.android.social.base.applog.service.DeviceInfoProvider;
import com.evsaria.android.utils.AppMetaConfig;
import com.evsaria.android.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能： 初始化monitor组件
 **/
public class MonitorInitializer {

    /**
     * Plain pass-through to startMonitor. Both the did listener and the background thread spawned
     * in startMonitor call through here.
     */
    static void startMonitorAfterAcquired(final Context context) {
        MonitorInitializer.startMonitor(context);
    }

    /**
     * Each a() call builds a fresh parameter map, preferring the app log service and falling back
     * to NetUtil when that service is absent; both paths pass true.
     */
    private static class MonitorCommonParams implements com.bytedance.apm.core.b {
        @Override
        public Map<String, String> a() {
            Map<String, String> commonParams = new HashMap<String, String>();
            DeviceInfoProvider provider = AppLog2.getAppLogService();
            if (provider != null) {
                provider.putCommonParams(commonParams, true);
            } else {
                NetUtil.putCommonParams(commonParams, true);
            }
            return commonParams;
        }

        @Override
        public String b() {
            return null;
        }

        @Override
        public long getUid() {
            // A null or non-numeric user id makes parseLong throw; the error is printed and 0 is
            // returned, the same result as when there is no app log service.
            if (AppLog2.getAppLogService() != null) {
                try {
                    return Long.parseLong(AppLog2.getAppLogService().getUserId());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }
    }

    private static class MonitorHttpService implements IHttpService {
        private String convertToHttps(String url) {
            return url.replaceFirst("http://mon", "https://mon");
        }

        @Override
        public com.bytedance.services.apm.api.b doGet(String url, Map<String, String> params) {
            // Each params entry becomes one element of the list handed to the request; a null map
            // gives an empty list.
            List<com.ss.android.socialbase.basenetwork.model.a> headers = new ArrayList<>();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    headers.add(new com.ss.android.socialbase.basenetwork.model.a(param.getKey(), param.getValue()));
                }
            }

            try {
                f.g.b.j.a.c_2 request = f.g.b.j.a.d_2.a(convertToHttps(url));
                request.a(headers);
                // Success is reported as status 200 with the result string's bytes in the platform
                // default charset. HttpException and CronetIOException keep their own status code
                // with a null body. Any other failure, including a null result, returns null.
                String result = request.a();
                return new com.bytedance.services.apm.api.b(200, result.getBytes());
            } catch (HttpException e) {
                return new com.bytedance.services.apm.api.b(e.getStatusCode(), null);
            } catch (CronetIOException e) {
                return new com.bytedance.services.apm.api.b(e.getStatusCode(), null);
            } catch (Throwable e) {
                return null;
            }
        }

        @Override
        public com.bytedance.services.apm.api.b doPost(String url, byte[] postData, Map<String, String> params) {
            List<com.ss.android.socialbase.basenetwork.model.a> headers = new ArrayList<>();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    headers.add(new com.ss.android.socialbase.basenetwork.model.a(param.getKey(), param.getValue()));
                }
            }

            try {
                // Same flow as doGet, except that postData is set on the request before the list
                // and the result comes from c() rather than a().
                f.g.b.j.a.c_2 request = f.g.b.j.a.d_2.a(convertToHttps(url));
                request.a(postData);
                request.a(headers);
                String result = request.c();
                return new com.bytedance.services.apm.api.b(200, result.getBytes());
            } catch (HttpException e) {
                return new com.bytedance.services.apm.api.b(e.getStatusCode(), null);
            } catch (CronetIOException e) {
                return new com.bytedance.services.apm.api.b(e.getStatusCode(), null);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * 初始化Monitor的基础监控模块
     */
    public static void initMonitor(Context context) {
        if (context == null) {
            Logger.error("MonitorInitializer", "monitor init failed context is null");
            return;
        }

        d_2.a(BaseNetworkUtils::c);

        // The builder values go straight into the APM init config, which is then passed with the
        // context to the APM singleton.
        com.bytedance.apm.k.b.b_2 initConfigBuilder = com.bytedance.apm.k.b.m();
        initConfigBuilder.a(1000);
        initConfigBuilder.b(1);
        initConfigBuilder.b(30000L);
        initConfigBuilder.a(true);
        initConfigBuilder.a(1000L);

        com.bytedance.apm.a.a().a(context, initConfigBuilder.a());
    }

    /**
     * 拿到AppLogService后开始监控，需要时等待did获取后再开始
     */
    public static void startMonitorIfReady(final Context context) {
        if (context == null) {
            Logger.error("MonitorInitializer", "monitor start failed context is null");
            return;
        }
        // startMonitor later reads the device id from this service without a null check, so
        // starting is refused here when the service is missing.
        if (AppLog2.getAppLogService() == null) {
            Logger.error("MonitorInitializer", "monitor start failed AppLogService is null");
            return;
        }
        // When e_2.c(context) is true, the start waits for the did listener; otherwise monitoring
        // starts immediately.
        if (e_2.c(context)) {
            AppLog2.getAppLogService().registerDidAcquiredListener(new DidAcquiredListener() {
                @Override
                public void onDidAcquired() {
                    MonitorInitializer.startMonitorAfterAcquired(context);
                }
            });
        } else {
            startMonitor(context);
        }
    }

    /**
     * Prefers a copy of the TeaAgent header and builds one from common parameters only when that
     * copy is null. When e_2.c(context) is true, it first polls up to 4 more times 100 ms apart,
     * so the caller may block about 400 ms before falling back.
     */
    private static JSONObject buildHeaderParams(Context context) {
        boolean onMainThread = e_2.c(context);
        JSONObject customJson = TeaAgent.getHeaderCopy();
        if (customJson == null && onMainThread) {
            final int tryTime = 4;
            int time = 0;

            while (customJson == null && time < tryTime) {
                // An interrupt only ends the current sleep; polling continues until the try count
                // runs out.
                try {
                    //noinspection BusyWait
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    // ignore
                }
                customJson = TeaAgent.getHeaderCopy();
                time++;
            }
        }
        if (customJson == null) {
            // This fallback passes false, unlike the true used by MonitorCommonParams. It also
            // renames keys for the header: ac becomes access, device_type becomes device_model,
            // version_name becomes app_version, device_platform becomes os, and dpi becomes
            // density_dpi.
            Map<String, String> commonParameters = new HashMap<String, String>();
            DeviceInfoProvider provider = AppLog2.getAppLogService();
            if (provider != null) {
                provider.putCommonParams(commonParameters, false);
            } else {
                NetUtil.putCommonParams(commonParameters, false);
            }

            customJson = new JSONObject();
            // A key missing from the map is put as null, which org.json treats as a removal, so
            // that field is simply absent. An exception stops the remaining puts but keeps the
            // fields already set.
            try {
                customJson.put("manifest_version_code", commonParameters.get("manifest_version_code"));
                customJson.put("access", commonParameters.get("ac"));
                customJson.put("os_version", commonParameters.get("os_version"));
                customJson.put("channel", commonParameters.get("channel"));
                customJson.put("version_code", commonParameters.get("version_code"));
                customJson.put("device_model", commonParameters.get("device_type"));
                customJson.put("language", commonParameters.get("language"));
                customJson.put("resolution", commonParameters.get("resolution"));
                customJson.put("update_version_code", commonParameters.get("update_version_code"));
                customJson.put("app_version", commonParameters.get("version_name"));
                customJson.put("os_api", commonParameters.get("os_api"));
                customJson.put("device_brand", commonParameters.get("device_brand"));
                customJson.put("os", commonParameters.get("device_platform"));
                customJson.put("density_dpi", commonParameters.get("dpi"));
                customJson.put("aid", commonParameters.get("aid"));
            } catch (Exception e) {
                // Empty
            }

            // An absent or empty channel is read from the manifest meta value, defaulting to
            // "unknown"; if that lookup throws, channel stays unset.
            if (TextUtils.isEmpty(customJson.optString("channel"))) {
                String channel = "unknown";
                try {
                    AppMetaConfig util = AppMetaConfig.getInstance(context);
                    channel = util.getString("meta_umeng_channel", channel);
                    customJson.put("channel", channel);
                } catch (Exception e) {
                    // Empty
                }
            }
        }
        return customJson;
    }

    /**
     * 在非主线程中配置并启动APM监控
     */
    private static void startMonitor(final Context context) {
        // On the main looper the work is moved to a new background thread and this method returns;
        // everything below runs only off the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MonitorInitializer.startMonitorAfterAcquired(context);
                }
            }).start();
            return;
        }

        // The builder gets the header JSON, aid, device id, update version code as a string,
        // channel, and both helper classes. d(true) is added only when ShellConfig.isDebug() is
        // true.
        com.bytedance.apm.k.c_2.b builder = com.bytedance.apm.k.c_2.v();
        builder.a(buildHeaderParams(context));
        builder.a(AppInfo2.getAid());
        // startMonitorIfReady checked this service only at the time of its own call; a service
        // that has since become null would throw here.
        builder.b(AppLog2.getAppLogService().getDeviceId());
        builder.c(String.valueOf(AppInfo2.getUpdateVersionCode()));
        builder.a(AppInfo2.getChannel());
        builder.a(new MonitorCommonParams());
        builder.a(new MonitorHttpService());
        builder.a(true);
        builder.a(new f.f.a.b());
        builder.b(false);
        builder.c(true);
        if (ShellConfig.isDebug()) {
            builder.d(true);
        }
        // An empty resource array leaves the matching builder list untouched. A resource failure
        // is logged, and monitoring still starts with whatever was already set.
        try {
            //设置后台monitor上报地址
            List<String> configUrlList = new ArrayList<>(Arrays.asList(
                    context.getResources().getStringArray(R.array.monitor_config_urls)
            ));
            if (configUrlList.size() > 0) {
                builder.a(configUrlList);
            }

            List<String> monitorUrlList = new ArrayList<>(Arrays.asList(
                    context.getResources().getStringArray(R.array.monitor_report_urls)
            ));
            if (monitorUrlList.size() > 0) {
                builder.b(monitorUrlList);
            }
        } catch (Exception e) {
            ErrorLogger.log("MonitorInitializer", "startMonitor configUrl error", e);
        }

        // Monitoring is started only here, after every builder field has been applied.
        com.bytedance.apm.a.a().a(builder.a());
    }

}
