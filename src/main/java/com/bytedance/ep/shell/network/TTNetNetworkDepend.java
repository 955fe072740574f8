/*
 * Supplies NetworkSettings with the app's own answers: identity, hosts, extra request parameters,
 * certificate bytes, native library loading, and hooks that pass monitoring and logging events on
 * to MonitorReporter. Settings written by updateConfig go into MultiProcessSharedProvider under
 * their keys, and getIntConfig and getStringConfig read that same store. Most methods first call
 * PatchProxy.proxy with their own numeric id. When the result reports isSupported, that result is
 * returned and the method's body is skipped. The only instance state is the Application given to
 * the constructor, which getApplication returns and loadLibrary hands to the loader.
 */
package com.bytedance.ep.shell.network;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.ep.business_utils.appconfig.AppConfig;
import com.bytedance.ep.business_utils.monitor.MonitorReporter;
import com.bytedance.ep.i_applog.config.AppLogParams;
import com.bytedance.ep.shell.env.ShellEnvironment;
import com.bytedance.ep.utils.AbiUtils;
import com.bytedance.ep.utils.ChannelUtil;
import com.bytedance.ep.utils.keva.KevaRepoKtKt;
import com.bytedance.framwork.core.monitor.UrlMonitor;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.librarian.NativeLibraryLoader;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.socialbase.basenetwork.api.ApiChecker;
import com.ss.android.socialbase.basenetwork.connection.FeatureFilter;
import com.ss.android.socialbase.basenetwork.config.NetworkSettings;
import com.ss.android.socialbase.basenetwork.impl.DefaultFeatureFilter;
import com.ss.android.token.TokenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class TTNetNetworkDepend extends NetworkSettings {
    /**
     * Static, so one value serves every instance; each PatchProxy.proxy call below passes it along
     * with the method's own id.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only by the constructor; loadLibrary passes it to NativeLibraryLoader as is.
     */
    private Application application;

    @Override
    public Application getApplication() {
        return this.application;
    }

    public String getAppName() {
        // The app name reported here is the build variant string, not a separate name value.
        return AppConfig.buildVariant;
    }

    @Override
    public AppLogParams getAppLogContext() {
        // The empty array and the false flag match an instance method with no arguments; each
        // method in this class passes its own id, 29316 here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29316);
        if (proxy.isSupported) {
            return (AppLogParams) proxy.result;
        }
        return ShellEnvironment.INSTANCE.getAppLogParams();
    }

    @Override
    public FeatureFilter getNetworkMonitor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29312);
        if (proxy.isSupported) {
            return (FeatureFilter) proxy.result;
        }
        // A new filter is built on every call, so callers never share one instance.
        return new DefaultFeatureFilter();
    }

    @Override
    public String[] getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29321);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        return com.bytedance.ep.shell.ShellConfig.getTncHosts();
    }

    @Override
    public String getChannel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29325);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return AppConfig.getChannel();
    }

    @Override
    public String getDomain() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29304);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return com.bytedance.ep.shell.ShellConfig.getServerHost();
    }

    @Override
    public List<String> getAllowedHosts() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29314);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return com.bytedance.ep.shell.ShellConfig.getExtraDomains();
    }

    public String getVersionName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29306);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return AppConfig.getVersionName();
    }

    @Override
    public boolean isEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29327);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Reports disabled until NetworkRequestRegistry says it has initialized, so the same
        // object can answer differently before and after that point.
        return NetworkRequestRegistry.INSTANCE.getInitialized();
    }

    @Override
    public List<ApiChecker> getRequestItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29324);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // The registry's checkers are copied into a fresh list, so a caller that changes the
        // returned list leaves the registry's collection as it was.
        ArrayList arrayList = new ArrayList();
        for (ApiChecker checker : NetworkRequestRegistry.INSTANCE.getRequests()) {
            arrayList.add(checker);
        }
        return arrayList;
    }

    @Override
    public ArrayList<byte[]> getCertBytes() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29311);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        // When the keva repo has no stored value, the switch defaults to true on every channel
        // except local test, where it defaults to false.
        if (KevaRepoKtKt.getValue("ttnet_ca_store_switch", Boolean.valueOf(true ^ ChannelUtil.isLocalTest()), "keva_xuelang_default_repo").booleanValue()) {
            ArrayList<byte[]> opaqueData = OpaqueCertificateStore.INSTANCE.getOpaqueData();
            // The key store is prepared from the very list that is then returned, so both always
            // hold the same certificates.
            OpaqueCertificateStore.INSTANCE.prepareKeyStore(opaqueData);
            return opaqueData;
        }
        // A switched-off store is signalled by null, not by an empty list.
        return null;
    }

    @Override
    public void loadLibrary(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 29315).isSupported) {
            return;
        }
        try {
            // Any Exception from NativeLibraryLoader falls back to System.loadLibrary; an Error
            // such as UnsatisfiedLinkError is not an Exception, so it is not caught here, and
            // neither is anything the fallback throws.
            NativeLibraryLoader.loadLibrary(str, this.application);
        } catch (Exception e) {
            System.loadLibrary(str);
        }
    }

    @Override
    public Map<String, String> getExtraParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29313);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // A fresh map is built on each call, so the time zone and user group are read anew every
        // time; numbers become strings by concatenation with "", e.g. 123 becomes "123".
        HashMap hashMap = new HashMap();
        hashMap.put("time_zone", TimeZone.getDefault().getID());
        hashMap.put("last_update_version_code", "" + AppConfig.getLastUpdateVersionCode());
        hashMap.put("last_channel", AppConfig.getLastChannel());
        hashMap.put("ep_source", "client");
        hashMap.put("user_group", "" + com.bytedance.ep.shell.UserGroupManager.INSTANCE.getUserGroup());
        String hostAbi = AbiUtils.getHostAbi();
        // When the ABI is null or empty, the host_abi key is left out rather than sent blank.
        if (!TextUtils.isEmpty(hostAbi)) {
            hashMap.put("host_abi", hostAbi);
        }
        return hashMap;
    }

    @Override
    public void setUserKey(String str) {
        // Null or empty input returns before TokenManager is touched.
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 29302).isSupported || TextUtils.isEmpty(str)) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        // The input is a comma list of hosts: ".a.com,,b.com" yields ["a.com", "b.com"], because
        // empty pieces are dropped and one leading dot is stripped.
        String[] split = str.split(",");
        if (split != null && split.length > 0) {
            for (String host : split) {
                if (!TextUtils.isEmpty(host)) {
                    // The length check keeps a lone "." as it is instead of cutting it to an empty
                    // string.
                    if (host.length() > 1 && host.startsWith(".")) {
                        host = host.substring(1);
                    }
                    arrayList.add(host);
                }
            }
        }
        // An input made only of commas, such as ",,", still reaches this call, with an empty list.
        TokenManager.addKeys(arrayList);
        Logger.d("NetworkTTNetDepend", "cookieHostList: " + arrayList.toString());
    }

    @Override
    public boolean isFeatureEnabled(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 29320);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // The feature name is used as the key for UrlMonitor, so a feature counts as enabled
        // exactly when that string is monitored.
        return UrlMonitor.isMonitored(str);
    }

    @Override
    public void sendMonitor(long j, long j2, String str, String str2, String str3, int i, JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{new Long(j), new Long(j2), str, str2, str3, new Integer(i), jSONObject}, this, patchRedirect, false, 29303).isSupported) {
            return;
        }
        // Every argument is passed through unchanged as an SLA report.
        MonitorReporter.reportSla(j, j2, str, str2, str3, i, jSONObject);
    }

    @Override
    public boolean isCronetInstalled() {
        // Reports true without checking anything.
        return true;
    }

    @Override
    public void sendAppLog(long j, long j2, String str, String str2, String str3, int i, JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{new Long(j), new Long(j2), str, str2, str3, new Integer(i), jSONObject}, this, patchRedirect, false, 29309).isSupported) {
            return;
        }
        // Despite the method's name, these events go to MonitorReporter as API errors.
        MonitorReporter.reportApiError(j, j2, str, str2, str3, i, jSONObject);
    }

    @Override
    public void onMobEvent(String str, JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{str, jSONObject}, this, patchRedirect, false, 29323).isSupported) {
            return;
        }
        MonitorReporter.reportCommonLog(str, jSONObject);
    }

    @Override
    public String buildUrl(String str, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, map}, this, patchRedirect, false, 29317);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A rewrite happens only when the channel is local_test, the plugin host version is above
        // zero and the URL is a plugin config v2 request; e.g.
        // "channel=local_test&update_version_code=500" with plugin host version 700 becomes
        // "channel=local_dev&update_version_code=700".
        if ("local_test".equals(AppConfig.getChannel()) && com.bytedance.ep.shell.ShellConfig.getPluginHostVersion() > 0 && str.contains("/api/plugin/config/v2/")) {
            return str.replace("channel=local_test", "channel=local_dev").replace("update_version_code=" + AppConfig.getUpdateVersionCode(), "update_version_code=" + com.bytedance.ep.shell.ShellConfig.getPluginHostVersion());
        }
        // Every other URL comes back untouched.
        return str;
    }

    public TTNetNetworkDepend(Application application) {
        this.application = application;
    }

    @Override
    public void updateConfig(Context context, Map<String, ?> map) {
        if (PatchProxy.proxy(new Object[]{context, map}, this, patchRedirect, false, 29308).isSupported) {
            return;
        }
        try {
            // All entries go into one editor and are applied together after the loop; values of
            // other types, such as Double, are skipped without notice.
            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(context);
            if (map != null) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof Integer) {
                        editor.putInt(entry.getKey(), ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        editor.putLong(entry.getKey(), ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        editor.putFloat(entry.getKey(), ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), ((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        editor.putString(entry.getKey(), (String) value);
                    }
                }
                // A null map opens an editor but never applies it.
                editor.apply();
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public int getIntConfig(Context context, String str, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, new Integer(i)}, this, patchRedirect, false, 29307);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Reads the same store that updateConfig writes; the default i is returned when the key is
        // absent.
        return MultiProcessSharedProvider.getPreferences(context).getInt(str, i);
    }

    @Override
    public String getStringConfig(Context context, String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, str2}, this, patchRedirect, false, 29322);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return MultiProcessSharedProvider.getPreferences(context).getString(str, str2);
    }
}
