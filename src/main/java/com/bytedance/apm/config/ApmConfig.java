/*
 * Holds the APM reporting settings: a Builder collects a JSON header of report fields, URL lists,
 * service objects and feature flags, and build() runs ParamChecker on four header entries before
 * handing itself to the private constructor. The constructor copies each builder field by
 * reference and also registers the builder's logger and selectable list with ReportHookRegistry,
 * so building a config has a global side effect. Most fields are final, but the three URL lists
 * and serviceC are not, and the lists can be swapped after construction through the setters at the
 * end of the class. The builder supplies a default encryptor backed by Encryptor and a default
 * device info bridge over NetworkInterface and TelephonyManager.
 */
package com.bytedance.apm.config;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bytedance.apm.ApmEnv;
import com.bytedance.apm.constant.MonitorUrls;
import com.bytedance.apm.core.ApmCore;
import com.bytedance.apm.core.CoreProvider;
import com.bytedance.apm.hook.ApmLogger;
import com.bytedance.apm.hook.ReportHookRegistry;
import com.bytedance.apm.service.ServiceA;
import com.bytedance.apm.service.ServiceB;
import com.bytedance.apm.service.ServiceC;
import com.bytedance.apm.service.ServiceD;
import com.bytedance.apm.service.ServiceE;
import com.bytedance.apm.service.ServiceF;
import com.bytedance.apm.util.JsonUtils;
import com.bytedance.apm.util.ParamChecker;
import com.bytedance.apm6.foundation.SelectableList;
import com.bytedance.frameworks.security.encrypt.Encryptor;
import com.bytedance.services.apm.api.IDeviceInfoBridge;
import com.bytedance.services.apm.api.IEncrypt;
import com.bytedance.services.apm.api.IHttpService;
import com.bytedance.services.apm.api.IRequestTagHeaderProvider;
import com.bytedance.services.apm.api.IWidget;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class ApmConfig {
    private final boolean debugMode;
    private final boolean loggable;
    /**
     * Same JSONObject instance the builder filled through putInt, putString and mergeJson; it is
     * not copied, so it holds the aid, app_version, update_version_code and device_id entries that
     * build() checked.
     */
    private final JSONObject header;
    /**
     * The three list fields are not final because setSomeList, setWhiteList and setBlackList
     * replace them after construction.
     */
    private List<String> blackList;
    private List<String> extraList;
    private List<String> whiteList;
    private final IHttpService httpService;
    private final Set<IWidget> widgets;
    private final long timeout;
    private final long interval;
    private final boolean sampled;
    private final boolean headerEnabled;
    private final boolean enabledC;
    private final boolean enabledB;
    private final boolean enabledA;
    private final boolean enableNetworkLog;
    private final ExecutorService executor;

    private final ApmCore apmCore;
    private final ServiceA serviceA;
    private final ServiceB serviceB;
    private ServiceC serviceC;
    private final ServiceD serviceD;
    private final ServiceE serviceE;

    private final ServiceF serviceF;
    private final IRequestTagHeaderProvider tagHeaderProvider;
    private final IEncrypt encrypt;
    private final boolean enableTrace;
    private final boolean privacyMode;
    private final IDeviceInfoBridge deviceInfoBridge;

    private final CoreProvider coreProvider;

    private final boolean enableStack;
    private final String deviceId;

    /**
     * Reached through Builder.build(), after the header checks have run; each field is assigned by
     * reference from the builder.
     */
    private ApmConfig(Builder builder) {
        this.header = builder.header;
        this.debugMode = builder.debugMode;
        this.loggable = builder.loggable;
        this.apmCore = builder.apmCore;
        this.whiteList = builder.whiteList;
        this.httpService = builder.httpService;
        this.enableStack = builder.enableStack;
        this.enableTrace = builder.enableTrace;
        this.enabledA = builder.enabledA;
        this.enabledB = builder.enabledB;
        this.enabledC = builder.enabledC;
        this.timeout = builder.timeout;
        this.sampled = builder.sampled;
        this.widgets = builder.widgets;
        this.blackList = builder.blackList;
        this.extraList = builder.extraList;
        this.interval = builder.interval;
        this.headerEnabled = builder.headerEnabled;
        this.enableNetworkLog = builder.enableNetworkLog;
        this.serviceA = builder.serviceA;
        this.serviceB = builder.serviceB;
        this.serviceE = builder.serviceE;
        this.executor = builder.executor;
        this.serviceC = builder.serviceC;
        this.encrypt = builder.encrypt;
        this.privacyMode = builder.privacyMode;
        this.deviceId = builder.deviceId;
        this.serviceF = builder.serviceF;
        this.coreProvider = builder.coreProvider;
        this.serviceD = builder.serviceD;
        this.tagHeaderProvider = builder.tagHeaderProvider;
        this.deviceInfoBridge = builder.deviceInfoBridge;

        // Runs on every construction, so every config built registers the builder's logger and
        // selectable list again, passing whatever the builder holds, which is null for a field
        // never assigned.
        ReportHookRegistry.register(builder.logger);
        ReportHookRegistry.register(builder.selectableList);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ServiceF getAppVersion() {
        return serviceF;
    }

    public IDeviceInfoBridge getDeviceInfoBridge() {
        return deviceInfoBridge;
    }

    public CoreProvider getCoreProvider() {
        return coreProvider;
    }

    public ServiceD getServiceD() {
        return serviceD;
    }

    public ApmCore getApmCore() {
        return apmCore;
    }

    public ServiceC getServiceC() {
        return serviceC;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isLoggable() {
        return loggable;
    }

    public List<String> getBlackList() {
        return blackList;
    }

    public List<String> getExtraList() {
        return extraList;
    }

    public JSONObject getHeader() {
        return header;
    }

    public IHttpService getHttpService() {
        return httpService;
    }

    public IRequestTagHeaderProvider getTagHeaderProvider() {
        return tagHeaderProvider;
    }

    public Set<IWidget> getWidgets() {
        return widgets;
    }

    public boolean isEnabledA() {
        return enabledA;
    }

    public boolean isEnabledB() {
        return enabledB;
    }

    public boolean isEnabledC() {
        return enabledC;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isSampled() {
        return sampled;
    }

    public ServiceB getConfigB() {
        return serviceB;
    }

    public ServiceA getConfigA() {
        return serviceA;
    }

    public ServiceE getConfigE() {
        return serviceE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public IEncrypt getEncrypt() {
        return encrypt;
    }

    public boolean isPrivacyMode() {
        return privacyMode;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Replaces the list that getBlackList returns.
     */
    public void setSomeList(List<String> someList) {
        this.blackList = someList;
    }

    /**
     * Replaces the list that getWhiteList returns.
     */
    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }

    /**
     * Replaces the list that getExtraList returns, despite the parameter being passed in as a
     * black-list setter.
     */
    public void setBlackList(List<String> extraList) {
        this.extraList = extraList;
    }



    /**
     * Fields are package-private so the ApmConfig constructor reads them directly; every setter
     * returns this for chaining.
     */
    public static final class Builder {
        boolean debugMode = false;
        boolean loggable = false;
        boolean enableTrace = false;
        boolean enableStack = true;
        /**
         * The defaults point at the shared MonitorUrls lists rather than copies.
         */
        List<String> whiteList = MonitorUrls.settingUrls;
        List<String> blackList = MonitorUrls.batchUrls;
        List<String> extraList = MonitorUrls.exceptionUrls;
        JSONObject header;
        ApmCore apmCore;
        ApmLogger logger;
        SelectableList selectableList;
        Set<IWidget> widgets;
        IHttpService httpService;

        long interval = 0L;
        long timeout = 2500;

        boolean sampled;
        boolean headerEnabled;
        boolean enableNetworkLog;
        boolean enabledA;
        boolean enabledC;
        boolean enabledB;

        ServiceA serviceA;
        ServiceB serviceB;
        ServiceE serviceE;

        boolean privacyMode;
        ExecutorService executor;
        IRequestTagHeaderProvider tagHeaderProvider;
        IDeviceInfoBridge deviceInfoBridge;
        ServiceC serviceC;
        ServiceD serviceD;
        String deviceId;
        ServiceF serviceF;
        CoreProvider coreProvider;

        /**
         * Default encryptor hands the whole array to Encryptor by passing bytes.length; a null
         * array fails on that length read before Encryptor is called.
         */
        IEncrypt encrypt = new IEncrypt() {
            @Override
            public byte[] encrypt(byte[] bytes) {
                return Encryptor.encrypt(bytes, bytes.length);
            }
        };

        /**
         * Three flags start from DisplayUtils defaults rather than false; the header and widget
         * set are created here so each builder fills its own objects.
         */
        Builder() {
            enabledA = DisplayUtils.defaultEnabledA;
            headerEnabled = DisplayUtils.defaultHeaderEnabled;
            enableTrace = DisplayUtils.defaultEnableTrace;

            header = new JSONObject();
            widgets = new HashSet<>();

            // Default bridge forwards straight to the platform calls, which lets callers swap in
            // their own source for interface and network-type lookups.
            deviceInfoBridge = new IDeviceInfoBridge() {
                @Override
                public Enumeration<NetworkInterface> NetworkInterface_getNetworkInterfaces() throws SocketException {
                    return NetworkInterface.getNetworkInterfaces();
                }

                @Override
                public int TelephonyManager_getNetworkType(Context ctx) {
                    // Returns -1 when the context yields no telephony service, instead of
                    // throwing.
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        return tm.getNetworkType();
                    } else {
                        return -1;
                    }
                }
            };
        }

        public Builder setEnableTrace(boolean val) {
            enableTrace = val;
            return this;
        }

        public Builder setBlackList(List<String> val) {
            this.blackList = val;
            return this;
        }

        public Builder setTimeout(long val) {
            timeout = val;
            return this;
        }

        public Builder setWhiteList(List<String> whiteList) {
            this.whiteList = whiteList;
            return this;
        }

        public Builder setHeaderEnabled(boolean headerEnabled) {
            this.headerEnabled = headerEnabled;
            return this;
        }

        /**
         * Merges the given object into the header through JsonUtils; a JSONException is swallowed,
         * so the call still returns this and build() later decides whether the required keys are
         * present.
         */
        public Builder mergeJson(JSONObject local) {
            try {
                JsonUtils.merge(header, local);
            } catch (JSONException e) {
                // ignore
            }
            return this;
        }

        /**
         * Stored under "aid", the key build() checks with ParamChecker.checkInt.
         */
        public Builder setAid(int aid) {
            return putInt("aid", aid);
        }

        public Builder setAppVersion(String appVersion) {
            return putString("app_version", appVersion);
        }

        public Builder setUpdateVersionCode(String versionCode) {
            return putString("update_version_code", versionCode);
        }

        public Builder setApmCore(ApmCore apmCore) {
            this.apmCore = apmCore;
            return this;
        }

        public Builder setEnableNetworkLog(boolean enableNetworkLog) {
            this.enableNetworkLog = enableNetworkLog;
            return this;
        }

        /**
         * The flag ends up true only when requested and the device runs API 21 (LOLLIPOP) or
         * later; for example setEnabledA(true) on API 19 stores false.
         */
        public Builder setEnabledA(boolean enabledA) {
            if (!enabledA) {
                this.enabledA = false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.enabledA = true;
            } else {
                this.enabledA = false;
            }
            return this;
        }

        /**
         * Same API 21 gate as setEnabledA: a true request on an older device is stored as false.
         */
        public Builder setEnabledC(boolean enabledC) {
            if (!enabledC) {
                this.enabledC = false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.enabledC = true;
            } else {
                this.enabledC = false;
            }
            return this;
        }

        /**
         * Same API 21 gate: sampling requested on a pre-LOLLIPOP device stays false.
         */
        public Builder setSampled(boolean sampled) {
            if (!sampled) {
                this.sampled = false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.sampled = true;
            } else {
                this.sampled = false;
            }
            return this;
        }

        public Builder setServiceC(ServiceC serviceC) {
            this.serviceC = serviceC;
            return this;
        }

        public Builder setLogger(ApmLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setHttpService(IHttpService httpService) {
            this.httpService = httpService;
            return this;
        }

        /**
         * A null widget is ignored, and a widget that reports isOnlyMainProcess() is dropped when
         * ApmEnv says this is not the main process; the HashSet keeps at most one of any widgets
         * that are equal.
         */
        public Builder addWidget(IWidget widget) {
            if (widget != null) {
                if (!ApmEnv.isMainProcess()) {
                    if (widget.isOnlyMainProcess()) {
                        return this;
                    }
                }
                widgets.add(widget);
            }
            return this;
        }

        /**
         * The id goes both to the deviceId field returned by getDeviceId() and into the header
         * under "device_id", which build() checks.
         */
        public Builder setDeviceId(String did) {
            this.deviceId = did;
            return putString("device_id", did);
        }

        public Builder putInt(String key, int value) {
            try {
                header.put(key, value);
            } catch (JSONException e) {
                //ignore
            }
            return this;
        }

        /**
         * In org.json a null value removes the key instead of storing it, so setAppVersion(null)
         * leaves no "app_version" entry for build() to find; exceptions from put are ignored.
         */
        public Builder putString(String key, String value) {
            try {
                header.put(key, value);
            } catch (JSONException e) {
                //ignore
            }
            return this;
        }

        /**
         * Each required entry is read back as text through optString, so aid is checked as a
         * string: setAid(1234) reaches checkInt as "1234". The checks run before the constructor,
         * so the registry side effect happens only after them.
         */
        public ApmConfig build() {
            //check params
            ParamChecker.checkInt(header.optString("aid"), "aid");
            ParamChecker.checkString(header.optString("app_version"), "app_version");
            ParamChecker.checkString(header.optString("update_version_code"), "update_version_code");
            ParamChecker.checkString(header.optString("device_id"), "device_id");
            return new ApmConfig(this);
        }
    }
}
