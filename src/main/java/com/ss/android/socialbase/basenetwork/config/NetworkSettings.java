/*
 * Abstract settings contract that an app subclasses to feed the network stack with URLs, domains,
 * config lookups, logging sinks and certificates. The methods that have a body give fallbacks:
 * null, false, a fixed host map, an image domain or a default config string. getCommonParams is
 * final, and it is the only one that fetches data from elsewhere, by asking the app-log service
 * locator to fill an ordered map. The adapters TTNetDependImpl and TTNetInitCallback each hold one
 * instance and forward calls to it, so a null returned by a default here reaches them unchanged.
 */
package com.ss.android.socialbase.basenetwork.config;

import android.app.Application;
import android.content.Context;

import com.bytedance.ep.i_applog.AppLogServiceLocator;
import com.bytedance.ep.i_applog.IAppLogService;
import com.bytedance.ep.i_applog.config.AppLogParams;
import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.ss.android.socialbase.basenetwork.api.ApiChecker;
import com.ss.android.socialbase.basenetwork.api.NetworkDepend;
import com.ss.android.socialbase.basenetwork.connection.FeatureFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class NetworkSettings implements NetworkDepend {

    public abstract void sendMonitor(
            long startTime, long endTime, String uri, String ipAddress, String tag, int responseStatus,
            JSONObject jsonObject);

    public abstract Application getApplication();

    public abstract void setUserKey(String userKey);

    public abstract String[] getUrls();

    public abstract String getDomain();

    public abstract boolean isCronetInstalled();

    public String getHostSuffix() {
        return null;
    }

    public abstract void loadLibrary(String libraryName);

    public abstract FeatureFilter getNetworkMonitor();

    public List<String> getAllowedHosts() {
        return null;
    }

    public abstract boolean isFeatureEnabled(String feature);

    /**
     * Builds a new HashMap on each call, so callers may change the result without affecting later
     * calls. The three entries match the fallback map TTNetDependImpl builds when it has no
     * settings object.
     */
    public Map<String, String> getHostMap() {
        Map<String, String> map = new HashMap<>();
        map.put("httpdns", "dig.httpdns.example");
        map.put("netlog", "crash.netlog.example");
        map.put("boe", ".test-gateway.example");
        return map;
    }

    public abstract int getIntConfig(Context context, String name, int defaultValue);

    public abstract String getStringConfig(Context context, String name, String defaultValue);

    public abstract String buildUrl(String domain, Map<String, String> params);

    public String getChannel() {
        return null;
    }

    public abstract void sendAppLog(long startTime, long endTime, String url, String ip, String method, int result, JSONObject log);

    public abstract void updateConfig(Context context, Map<String, ?> map);

    public abstract void onMobEvent(String key, JSONObject object);

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    /**
     * Defaults to false, but TTNetDependImpl answers isEnabled with true on its own and does not
     * consult this method.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    public List<ApiChecker> getRequestItems() {
        return null;
    }

    public abstract AppLogParams getAppLogContext();

    public String getBypassBoeJson() {
        return null;
    }

    public String getUserAgent() {
        return null;
    }

    public abstract ArrayList<byte[]> getCertBytes();

    public HttpConfig.HostListProvider getInterceptor() {
        return null;
    }

    /**
     * Final, so subclasses cannot change how common parameters are gathered. LinkedHashMap keeps
     * the order in which the log service inserts entries. When no service is registered the map
     * comes back empty rather than null, and refresh is passed through unchanged.
     */
    @Override
    public final Map<String, String> getCommonParams(boolean refresh) {
        LinkedHashMap<String, String> linkedMap = new LinkedHashMap<>();
        IAppLogService logService = AppLogServiceLocator.getService();
        if (logService != null) {
            logService.putCommonParams(linkedMap, refresh);
        }
        return linkedMap;
    }

    public String getImageDomain() {
        return "img.example";// default image domain
    }

    /**
     * Fallback configuration as a JSON string: a data object whose six switches are each 1, plus a
     * message of success. Override to supply other defaults.
     */
    public String getDefaultConfigJson() {
        return "{  \"data\": {    \"chromium_open\": 1,    \"ttnet_http_dns_enabled\": 1,    \"ttnet_http_dns_prefer\": 1,    \"ttnet_tt_http_dns\": 1,    \"http_dns_enabled\": 1,    \"opaque_data_enabled\": 1  },  \"message\": \"success\"}";
    }
}
