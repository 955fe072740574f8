/*
 * Implements IAppLogService by forwarding lifecycle calls, events and id queries to AppLog,
 * TeaAgentHelper, AppLogNewUtils and com.ss.android.common.lib.a_2, and keeps listeners waiting
 * for a device id and install id. init must run before getUDID can return anything but an empty
 * string, since it sets appContext; it wires the app context, network client, log callbacks,
 * TeaAgent and a settings listener, and sets isInitialized only after all of them. The callback
 * given to f.a in the constructor feeds notifyDidAndIIdAcquired, which runs and then drops the
 * waiting listeners. Each public method first asks PatchProxy and returns its result when
 * isSupported.
 */
package com.bytedance.ep.applog.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.bdinstall.Level;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.ep.applog.context.AppContextProvider;
import com.bytedance.ep.applog.utils.AppLogHelper;
import com.bytedance.ep.applog.utils.AppLogNetworkClient;
import com.bytedance.ep.i_applog.IAppLogService;
import com.bytedance.ep.i_applog.config.AppLogConfig;
import com.bytedance.ep.i_applog.config.DidAcquiredListener;
import com.bytedance.ep.settings.SettingsFacade;
import com.bytedance.ep.settings.TouristModeChecker;
import com.bytedance.ep.settings.callback.EventListener2;
import com.bytedance.ep.utils.AbiUtils;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.services.apm.api.EnsureManager;
import com.ss.android.common.a_2;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.LogTrace;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaAgentHelper;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.applog.UrlConfig;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.deviceregister.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppLogService implements IAppLogService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag for the two size-overflow warnings in init's log callback.
     */
    private static final String TAG = "AppLogServiceInternal";
    /**
     * Set by init from AppContextProvider, so it is the shared process-wide instance; stays null
     * until init gets a non-null config.
     */
    private a_2 appContext;
    /**
     * False while init runs and after an init with a null config; true only once init has finished
     * every step through the settings listener.
     */
    private boolean isInitialized = false;
    /**
     * Listeners waiting only for a device id; each is kept once and the list is emptied after they
     * are notified. Guarded by its own monitor.
     */
    private final List<DidAcquiredListener> didAcquiredListeners = new ArrayList<>();
    /**
     * Listeners waiting for both a device id and an install id; same locking and one-shot rule as
     * the list above.
     */
    private final List<DidAcquiredListener> didAndIIdAcquiredListeners = new ArrayList<>();

    @Override
    public boolean isInitialized() {
        return this.isInitialized;
    }

    public AppLogService() {
        // The callback is handed to f.a at construction, before init is called; each of its three
        // methods turns its arguments into two booleans for notifyDidAndIIdAcquired.
        f.a(new f.a_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDeviceRegistrationInfoChanged(String str, String str2) {
                if (!PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 74).isSupported) {
                    // An empty or null string marks its id as not acquired; for example ("123",
                    // "") notifies only the device-id listeners.
                    AppLogService.this.notifyDidAndIIdAcquired(!TextUtils.isEmpty(str), !TextUtils.isEmpty(str2));
                }
            }

            @Override
            public void onDidLoadLocally(boolean z) {
                // Only a true flag counts; the device id is then taken as present and the install
                // id is read back from AppLog.
                if (!PatchProxy.proxy(new Object[]{z ? (byte) 1 : 0}, this, changeQuickRedirect, false, 76).isSupported && z) {
                    AppLogService.this.notifyDidAndIIdAcquired(true, !TextUtils.isEmpty(AppLog.getInstallId()));
                }
            }

            @Override
            public void onRemoteConfigUpdate(boolean z, boolean z2) {
                // Only the first flag matters; z2 is ignored, and on true the install id is
                // checked the same way as in onDidLoadLocally.
                if (!PatchProxy.proxy(new Object[]{z ? (byte) 1 : 0, z2 ? (byte) 1 : 0}, this, changeQuickRedirect, false, 75).isSupported && z) {
                    AppLogService.this.notifyDidAndIIdAcquired(true, !TextUtils.isEmpty(AppLog.getInstallId()));
                }
            }
        });
    }

    @Override
    public String getClientId() {
        PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 103);
        if (changeQuickRedirectResult.isSupported) {
            return (String) changeQuickRedirectResult.result;
        }
        return AppLog.getClientId();
    }

    @Override
    public String getDeviceId() {
        PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 82);
        if (changeQuickRedirectResult.isSupported) {
            return (String) changeQuickRedirectResult.result;
        }
        // Reads the server device id, the same value registerDidAcquiredListener tests to decide
        // whether a listener can be called at once.
        return AppLog.getServerDeviceId();
    }

    @Override
    public String getInstallId() {
        PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 97);
        if (changeQuickRedirectResult.isSupported) {
            return (String) changeQuickRedirectResult.result;
        }
        return AppLog.getInstallId();
    }

    @Override
    public String getSessionKey() {
        PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 104);
        if (changeQuickRedirectResult.isSupported) {
            return (String) changeQuickRedirectResult.result;
        }
        return AppLog.getSessionKey();
    }

    @Override
    public String getUserId() {
        PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 96);
        if (changeQuickRedirectResult.isSupported) {
            return (String) changeQuickRedirectResult.result;
        }
        return AppLog.getUserId();
    }

    @Override
    public void onQuit() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 89).isSupported) {
            AppLog.onQuit();
        }
    }

    @Override
    public void onTryInit() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 88).isSupported) {
            AppLog.tryWaitDeviceInit();
        }
    }

    @Override
    public String getOpenUDID() {
        PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 81);
        if (changeQuickRedirectResult.isSupported) {
            return (String) changeQuickRedirectResult.result;
        }
        Map<String, String> hashMap = new HashMap<>();
        // getSSIDs fills the map passed in; the openudid entry is then read, and null or empty
        // becomes "" so callers never get null.
        AppLog.getSSIDs(hashMap);
        String openUdid = hashMap.get("openudid");
        return TextUtils.isEmpty(openUdid) ? "" : openUdid;
    }

    @Override
    public String getUDID() {
        PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 83);
        if (changeQuickRedirectResult.isSupported) {
            return (String) changeQuickRedirectResult.result;
        }
        a_2 appContext = this.appContext;
        // Before init appContext is null, and without a Context g would return null, so both cases
        // yield ""; g can still return null in other cases.
        if (appContext == null || appContext.a() == null) {
            return "";
        }
        return this.appContext.g();
    }

    @Override
    public void onActivityCreate(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 106).isSupported) {
            AppLog.onActivityCreate(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 99).isSupported) {
            com.ss.android.common.lib.a_2.b(context);
        }
    }

    @Override
    public void registerDidAcquiredListener(DidAcquiredListener didAcquiredListener) {
        if (!PatchProxy.proxy(new Object[]{didAcquiredListener}, this, changeQuickRedirect, false, 100).isSupported) {
            // If a device id already exists, the listener is called at once on this thread and is
            // not stored, so it will not be called again later.
            if (!TextUtils.isEmpty(AppLog.getServerDeviceId())) {
                didAcquiredListener.onAcquired();
                return;
            }
            synchronized (this.didAcquiredListeners) {
                // contains relies on equals, so registering the same listener twice keeps one
                // entry and gives one later callback.
                if (!this.didAcquiredListeners.contains(didAcquiredListener)) {
                    this.didAcquiredListeners.add(didAcquiredListener);
                }
            }
        }
    }

    @Override
    public void registerDidAndIIdAcquiredListener(DidAcquiredListener didAcquiredListener) {
        if (!PatchProxy.proxy(new Object[]{didAcquiredListener}, this, changeQuickRedirect, false, 93).isSupported) {
            // Stored unless both ids are non-empty; only when both already exist is the listener
            // called at once and left out of the list.
            if (TextUtils.isEmpty(AppLog.getServerDeviceId()) || TextUtils.isEmpty(AppLog.getInstallId())) {
                synchronized (this.didAndIIdAcquiredListeners) {
                    if (!this.didAndIIdAcquiredListeners.contains(didAcquiredListener)) {
                        this.didAndIIdAcquiredListeners.add(didAcquiredListener);
                    }
                }
                return;
            }
            didAcquiredListener.onAcquired();
        }
    }

    @Override
    public void unRegisterDidAcquiredListener(DidAcquiredListener didAcquiredListener) {
        if (!PatchProxy.proxy(new Object[]{didAcquiredListener}, this, changeQuickRedirect, false, 101).isSupported) {
            synchronized (this.didAcquiredListeners) {
                // Removing a listener that was never added, or was already notified and cleared,
                // does nothing.
                if (this.didAcquiredListeners.contains(didAcquiredListener)) {
                    this.didAcquiredListeners.remove(didAcquiredListener);
                }
            }
        }
    }

    @Override
    public void unRegisterDidAndIIdAcquiredListener(DidAcquiredListener didAcquiredListener) {
        if (!PatchProxy.proxy(new Object[]{didAcquiredListener}, this, changeQuickRedirect, false, 90).isSupported) {
            synchronized (this.didAndIIdAcquiredListeners) {
                if (this.didAndIIdAcquiredListeners.contains(didAcquiredListener)) {
                    this.didAndIIdAcquiredListeners.remove(didAcquiredListener);
                }
            }
        }
    }

    @Override
    public void onResume(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 94).isSupported) {
            // Errors from the resume call are logged and reported to EnsureManager instead of
            // propagating to the caller.
            try {
                AppLogger.info("AppLog", "AppLogServiceInternal onResume start");
                com.ss.android.common.lib.a_2.a(context);
                AppLogger.info("AppLog", "AppLogServiceInternal onResume end");
            } catch (Exception e) {
                AppLogger.info("AppLog", "AppLogServiceInternal onResume error start");
                EnsureManager.ensureNotReachHere(e, "AppLog onResume error!");
                AppLogger.info("AppLog", "AppLogServiceInternal onResume error:" + e.getMessage());
            }
        }
    }

    @Override
    public void onEvent(Context context, String str) {
        if (!PatchProxy.proxy(new Object[]{context, str}, this, changeQuickRedirect, false, 95).isSupported) {
            com.ss.android.common.lib.a_2.a(context, str);
        }
    }

    @Override
    public void onEventV3(String str, JSONObject jSONObject) {
        if (!PatchProxy.proxy(new Object[]{str, jSONObject}, this, changeQuickRedirect, false, 85).isSupported) {
            AppLogNewUtils.onEventV3(str, jSONObject);
        }
    }

    @Override
    public void onEventV3Bundle(String str, Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{str, bundle}, this, changeQuickRedirect, false, 102).isSupported) {
            AppLogNewUtils.a(str, bundle);
        }
    }

    @Override
    public String addCommonParams(String str, boolean z) {
        // The boolean is boxed as a byte 1 or 0 for PatchProxy, as in every method here with a
        // boolean argument.
        PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[]{str, z ? (byte) 1 : 0}, this, changeQuickRedirect, false, 87);
        if (changeQuickRedirectResult.isSupported) {
            return (String) changeQuickRedirectResult.result;
        }
        try {
            // Tourist mode raises the level from L0 to L1; putCommonParams always uses L0.
            Level level = Level.L0;
            if (TouristModeChecker.isTouristMode()) {
                level = Level.L1;
            }
            return TeaAgentHelper.addNetCommonParamsWithLevel(str, z, level);
        } catch (Throwable th) {
            return str;
        }
    }

    @Override
    public void putCommonParams(Map<String, String> map, boolean z) {
        if (!PatchProxy.proxy(new Object[]{map, z ? (byte) 1 : 0}, this, changeQuickRedirect, false, 86).isSupported) {
            try {
                // Fills the caller's map in place; any Throwable is swallowed, so the caller
                // cannot tell whether params were added.
                TeaAgentHelper.putCommonParamsWithLevel(map, z, Level.L0);
            } catch (Throwable th) {
            }
        }
    }

    private void notifyDidAndIIdAcquired(boolean didAcquired, boolean iidAcquired) {
        // Nothing happens when both flags are false. Install-id listeners are reached only inside
        // the didAcquired branch, so a call with (false, true) notifies no one.
        if (!PatchProxy.proxy(new Object[]{didAcquired ? (byte) 1 : 0, iidAcquired ? (byte) 1 : 0}, this, changeQuickRedirect, false, 84).isSupported && (didAcquired || iidAcquired)) {
            if (didAcquired) {
                synchronized (this.didAcquiredListeners) {
                    // Listeners run while the list lock is held. A listener that registers or
                    // unregisters on another thread will block until the loop ends. The loop runs
                    // over a copy, so a listener calling back on this same thread is safe.
                    for (DidAcquiredListener listener : new ArrayList<>(this.didAcquiredListeners)) {
                        listener.onAcquired();
                    }
                    // Clearing after the loop makes each registration one-shot; a listener must
                    // register again to hear about a later id.
                    this.didAcquiredListeners.clear();
                }
                if (iidAcquired) {
                    // Taken after the first lock is released, so the two monitors are never held
                    // together here.
                    synchronized (this.didAndIIdAcquiredListeners) {
                        for (DidAcquiredListener listener : new ArrayList<>(this.didAndIIdAcquiredListeners)) {
                            listener.onAcquired();
                        }
                        this.didAndIIdAcquiredListeners.clear();
                    }
                }
            }
        }
    }

    @Override
    public void init(boolean z, AppLogConfig appLogConfig) {
        if (!PatchProxy.proxy(new Object[]{z ? (byte) 1 : 0, appLogConfig}, this, changeQuickRedirect, false, 80).isSupported) {
            // Reset first so an init with a null config, or one that throws part way, leaves the
            // flag false.
            this.isInitialized = false;
            if (appLogConfig != null) {
                this.appContext = AppContextProvider.getAppContext(appLogConfig.getAppLogParams(), new AppLogHelper());
                NetworkClient.setDefault(new AppLogNetworkClient());
                // Only the two overflow callbacks log; the other five are left empty.
                AppLog.registerLogRequestCallback(new LogTrace.LogRequestTraceCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onEventInsertResult(boolean z, long j) {
                    }

                    @Override
                    public void onLogRequestResult(boolean z, List<Long> list) {
                    }

                    @Override
                    public void onLogDataStateChange(String str, String str2, String str3, boolean z, String str4) {
                    }

                    @Override
                    public void onEventExpired(List<Long> list) {
                    }

                    @Override
                    public void onEventDiscard(int i) {
                    }

                    @Override
                    public void onPackSizeOverflow(String str) {
                        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 78).isSupported) {
                            AppLogger.warn(AppLogService.TAG, "onPackSizeOverflow packSizeMsg : " + str);
                        }
                    }

                    @Override
                    public void onEventSizeOverflow(String str, String str2, String str3, int i) {
                        if (!PatchProxy.proxy(new Object[]{str, str2, str3, new Integer(i)}, this, changeQuickRedirect, false, 77).isSupported) {
                            AppLogger.warn(AppLogService.TAG, "onEventSizeOverflow category : " + str + " tag : " + str2 + " label : " + str3 + " extSize : " + i);
                        }
                    }
                });
                Bundle bundle = new Bundle();
                // The host_abi header is added only when AbiUtils reports a non-empty ABI;
                // otherwise the bundle stays empty.
                String hostAbi = AbiUtils.getHostAbi();
                if (!TextUtils.isEmpty(hostAbi)) {
                    bundle.putString("host_abi", hostAbi);
                }
                // Builds the config from the config's context and channel, the flag z,
                // UrlConfig.CHINA and appContext; all three encryption switches are fixed to true,
                // and tourist mode is read once here.
                TeaAgent.init(TeaConfigBuilder.create(appLogConfig.getContext(), z, UrlConfig.CHINA, this.appContext).setReleaseBuild(appLogConfig.getChannel()).setEncryptConfig(new AppLog.ILogEncryptConfig() {
                    @Override
                    public boolean getEventV3Switch() {
                        return true;
                    }

                    @Override
                    public boolean getRecoverySwitch() {
                        return true;
                    }

                    @Override
                    public boolean getEncryptSwitch() {
                        return true;
                    }
                }).setCustomerHeader(bundle).setTouristMode(TouristModeChecker.isTouristMode()).build());
                f.a(false, true);
                // Keeps the privacy-consent header and tourist mode in step with the local setting.
                SettingsFacade.getInstance().addEventListener(new EventListener2() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    final String consentKey = "user_is_consent_privacy";
                    final Bundle consentBundle = new Bundle();
                    final String touristModeKey = "is_tourist_mode";

                    {
                        // Consent is the inverse of the local is_tourist_mode setting, which
                        // defaults to false: not tourist gives 1, tourist gives 0. Runs once when
                        // the listener is built, so the header is set before any setting change
                        // arrives.
                        this.consentBundle.putInt("user_is_consent_privacy", !SettingsFacade.getInstance().getSettingOrDefault("is_tourist_mode", (Boolean) false, "local_settings").booleanValue() ? 1 : 0);
                        AppLog.setCustomerHeader(this.consentBundle);
                    }

                    @Override
                    public void onSettingChanged(boolean z, String str, Object obj, String... strArr) {
                        // Only changes to is_tourist_mode act; other keys are ignored. obj is cast
                        // to Boolean, so that setting's value must be a Boolean.
                        if (!PatchProxy.proxy(new Object[]{z ? (byte) 1 : 0, str, obj, strArr}, this, changeQuickRedirect, false, 79).isSupported && "is_tourist_mode".equals(str)) {
                            // Reuses the same bundle, overwriting its one key, then pushes the
                            // header and the tourist flag to AppLog.
                            this.consentBundle.putInt("user_is_consent_privacy", !((Boolean) obj).booleanValue() ? 1 : 0);
                            AppLog.setCustomerHeader(this.consentBundle);
                            AppLog.setTouristMode(((Boolean) obj).booleanValue());
                        }
                    }
                });
                // Reached only when every step above completed without throwing.
                this.isInitialized = true;
            }
        }
    }

    @Override
    public void recordMiscLog(Context context, String str, JSONObject jSONObject) {
        if (!PatchProxy.proxy(new Object[]{context, str, jSONObject}, this, changeQuickRedirect, false, 92).isSupported) {
            // Passes straight to AppLog with no null checks.
            AppLog.recordMiscLog(context, str, jSONObject);
        }
    }

    @Override
    public void onEvent(Context context, String str, String str2) {
        if (!PatchProxy.proxy(new Object[]{context, str, str2}, this, changeQuickRedirect, false, 108).isSupported) {
            com.ss.android.common.lib.a_2.a(context, str, str2);
        }
    }

    @Override
    public void onEvent(Context context, String str, String str2, long j, long j2) {
        if (!PatchProxy.proxy(new Object[]{context, str, str2, new Long(j), new Long(j2)}, this, changeQuickRedirect, false, 98).isSupported) {
            // The onEvent overloads differ only in how many arguments they hand on to the matching
            // a_2.a overload.
            com.ss.android.common.lib.a_2.a(context, str, str2, j, j2);
        }
    }

    @Override
    public void onEvent(Context context, String str, String str2, long j, long j2, JSONObject jSONObject) {
        if (!PatchProxy.proxy(new Object[]{context, str, str2, new Long(j), new Long(j2), jSONObject}, this, changeQuickRedirect, false, 109).isSupported) {
            com.ss.android.common.lib.a_2.a(context, str, str2, j, j2, jSONObject);
        }
    }

    @Override
    public void onEvent(Context context, String str, String str2, String str3, long j, long j2) {
        if (!PatchProxy.proxy(new Object[]{context, str, str2, str3, new Long(j), new Long(j2)}, this, changeQuickRedirect, false, 107).isSupported) {
            com.ss.android.common.lib.a_2.a(context, str, str2, str3, j, j2);
        }
    }

    @Override
    public void onEvent(Context context, String str, String str2, String str3, long j, long j2, JSONObject jSONObject) {
        if (!PatchProxy.proxy(new Object[]{context, str, str2, str3, new Long(j), new Long(j2), jSONObject}, this, changeQuickRedirect, false, 91).isSupported) {
            com.ss.android.common.lib.a_2.a(context, str, str2, str3, j, j2, jSONObject);
        }
    }
}
