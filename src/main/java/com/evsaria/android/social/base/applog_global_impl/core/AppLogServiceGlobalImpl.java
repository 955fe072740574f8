/*
 * Wraps an app-logging SDK behind a process-wide singleton that device-info and event-logging
 * callers use. A single init call checks the config, builds the app context and URL config, and
 * pushes settings into AppLog and EventAgent. It then starts AppLog fully only in the main
 * process, where it also sets the inited flag. Almost every other method does nothing or returns
 * null until that flag is set. Device-id and install-id listeners are held in two guarded lists
 * and fired from device-registration callbacks. Events raised in other processes are forwarded to
 * the main process over a binder.
 */
package com.evsaria.android.social.base.applog_global_impl.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UtilityConfig;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.UrlConfig;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventAgent;
import com.ss.android.deviceregister.DeviceRegisterManager;
import com.evsaria.android.social.base.applog.AppLogHostProvider;
import com.evsaria.android.social.base.applog.api.AcquiredListener;
import com.evsaria.android.social.base.applog.api.AppLogConfig;
import com.evsaria.android.social.base.applog.api.ExtendedAppLogConfig;
import com.evsaria.android.social.base.applog.service.DeviceInfoProvider;
import com.evsaria.android.social.base.applog_global_impl.IIPCAppLogService;
import com.evsaria.android.social.base.applog_global_impl.account.AccountSynchronizer;
import com.evsaria.android.social.base.applog_global_impl.util.ProcessUtils;
import com.evsaria.android.social.base.applog_global_impl.util.RomInfoUtils;
import com.evsaria.android.tools.ipc.BinderFetcher;
import framework.common.base.app.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppLogServiceGlobalImpl implements AppLogService, DeviceInfoProvider {

    private static final String TAG = "AppLogServiceGlobalImpl";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private static volatile AppLogServiceGlobalImpl instance;

    /**
     * Waiting for a device id only; each list is guarded by its own monitor and emptied once its
     * listeners have fired.
     */
    private final List<AcquiredListener> didAcquiredListeners = new ArrayList<>();
    /**
     * Waiting until both the device id and the install id exist; fired only by a callback that
     * reports both.
     */
    private final List<AcquiredListener> didAndIIdAcquiredListeners = new ArrayList<>();

    private AppContext appContext;
    private UrlConfig mUrlConfig;

    // set once AppLog has been initialized in the main process
    private static volatile boolean inited = false;

    /**
     * Protected rather than private, so subclasses can override methods such as getIMEI or
     * setUmengAgent while callers still go through getInstance.
     */
    protected AppLogServiceGlobalImpl() {
    }

    public static AppLogServiceGlobalImpl getInstance() {
        if (instance == null) {
            synchronized (AppLogServiceGlobalImpl.class) {
                if (instance == null) {
                    instance = new AppLogServiceGlobalImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String getUUID() {
        // Before init has set appContext there is no context to read, so the empty string is
        // returned.
        if (appContext == null) return "";
        Context context = appContext.getContext();
        if (context == null) return "";
        // Whatever getIMEI gives is returned, which in this class is the empty string.
        return getIMEI(context);
    }

    @Override
    public String getIMEI(Context context) {
        return "";
    }

    @Override
    public String getOpenUUID() {
        // Before init, AppLog holds no ids, so the empty string is returned rather than querying
        // it.
        if (inited) {
            Map<String, String> ssids = new HashMap<>();

            AppLog.getSSIDs(ssids);
            String openUUID = ssids.get("openudid");
            // A missing or empty "openudid" entry becomes the empty string, so callers never get
            // null.
            if (TextUtils.isEmpty(openUUID)) {
                openUUID = "";

            }
            return openUUID;
        }
        return "";
    }

    /**
     * Needs init to have set appContext. A fresh binder is fetched on every call and not cached;
     * null means the main process's provider could not be reached.
     */
    private IIPCAppLogService fetchIPCService() {
        AppContext appContext = this.appContext;
        Context context = appContext.getContext();
        Uri uri = Uri.parse(String.format("content://%s%s", context.getPackageName(), ".applog.ipc"));
        IBinder iBinder = BinderFetcher.fetchBinder(context, uri);
        if (iBinder != null) {
            return IIPCAppLogService.Stub.asInterface(iBinder);
        }
        return null;
    }

    public void init(final boolean isTestChannel, final AppLogConfig appLogConfig) {
        // Each of the three required parts is checked in turn; a missing one logs an empty message
        // and returns without changing any state.
        if (appLogConfig == null || appLogConfig.getContext() == null) {
            Log.e(TAG, "");
            return;
        }

        if (appLogConfig.getAppInfo() == null) {
            Log.e(TAG, "");
            return;
        }

        if (appLogConfig.getUrlConfigInfo() == null) {
            Log.e(TAG, "");
            return;
        }

        // Double-checked on the class monitor with the volatile flag. The flag is set only in the
        // main process, so in other processes a later init call runs this setup again.
        if (!inited) {
            synchronized (AppLogServiceGlobalImpl.class) {
                if (!inited) {
                    //init appcontext
                    appContext = AppContextFactory.create(appLogConfig.getAppInfo(), this);
                    // Built before any AppLog call because the main-process branch below needs it
                    // for AppLog.init.
                    mUrlConfig = UrlConfigFactory.create(appLogConfig.getUrlConfigInfo());

                    //register did_ and install_id load listener
                    DeviceRegisterManager.addDeviceConfigUpdateListener(deviceConfigUpdateListener);

                    //init applog
                    AppLog.setHostI(AppLogHostProvider.getHost());
                    // Storage names, anonymity and the app context are handed to AppLog before
                    // AppLog.init runs further down.
                    AppLog.setSPName(appLogConfig.getSPName());
                    AppLog.setDBNamme(appLogConfig.getDBName());
                    AppLog.setEncryptCountSPName(appLogConfig.getEncryptCountSPName());
                    AppLog.setAnonymous(appLogConfig.isAnonymous());
                    // Only the extended config carries the ad-id switch and the custom header; a
                    // plain config skips both.
                    boolean isExtendedAppLogConfig = appLogConfig instanceof ExtendedAppLogConfig;
                    ExtendedAppLogConfig extendedAppLogConfig = isExtendedAppLogConfig ?
                            (ExtendedAppLogConfig) appLogConfig : null;
                    if (extendedAppLogConfig != null) {
                        AppLog.setUseGoogleAdId(extendedAppLogConfig.isUseGoogleAdId());
                    }
                    AppLog.setAppContext(appContext);

                    // AppLog gets the tweaked channel while EventAgent gets the plain one.
                    AppLog.setChannel(appContext.getTweakedChannel());
                    AppLog.setAppId(appContext.getAid());
                    AppLog.setReleaseBuild(appLogConfig.isReleaseBuild());

                    //init event agent
                    EventAgent.setChannel(appContext.getChannel());
                    EventAgent.setVersion(appContext.getVersion(), appContext.getVersionCode());
                    setUmengAgent();
                    UtilityConfig.setCallback(new UtilityCallback());
                    //avoid redundant initialization
                    if (ProcessUtils.isMainProcess(appLogConfig.getContext())) {
                        //init statistics
                        EventAgent.init(appContext.getAppName(), appLogConfig.getContext(), "", false);

                        // Thrown inside the lock before inited is set, so a later init call would
                        // try again.
                        if (mUrlConfig == null) {
                            throw new RuntimeException(
                                    "empty UrlConfig, please set valid UrlConfig by calling "
                                            + "setUrlConfig(UrlConfig urlConfig) before init()");
                        }
                        // The account sync runs before AppLog.init, so AppLog already has the
                        // account when it starts.
                        autoSyncAccount(appLogConfig.getContext());
                        //init AppLog
                        AppLog.init(appLogConfig.getContext(), isTestChannel, mUrlConfig);

                        // Set only after AppLog.init returns; if it throws, the flag stays false.
                        inited = true;
                    }

                    // The custom header and language/region are applied in every process, after
                    // the main-process start. The pair is read only when the header switch is on.
                    if (extendedAppLogConfig != null) {
                        if (extendedAppLogConfig.isCustomerHeaderEnabled()) {
                            AppLog.setCustomerHeader(extendedAppLogConfig.getCustomerHeader());
                            if (extendedAppLogConfig.getAppLanguageAndRegion() != null) {
                                AppLog.setAppLanguageAndRegion(extendedAppLogConfig.getAppLanguageAndRegion().first,
                                                               extendedAppLogConfig.getAppLanguageAndRegion().second);
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isDeviceIdInvalid() {
        // Treats both an empty id and the literal "0" as no device id.
        String serverDeviceId = AppLog.getServerDeviceId();
        return TextUtils.isEmpty(serverDeviceId) || "0".equals(serverDeviceId);
    }

    public boolean isBadDeviceId(String id) {
        // Before init this always answers false rather than asking AppLog.
        if (inited) {
            return AppLog.isBadDeviceId(id);
        }
        return false;
    }

    public boolean isInit() {
        return inited;
    }

    @Override
    public void onTryInit() {
        // Delegated straight to AppLog without checking the inited flag.
        AppLog.tryWaitDeviceInit();
    }

    @Override
    public void registerDidAcquiredListener(AcquiredListener acquiredListener) {
        // If a device id already exists, the listener runs at once on the caller's thread and is
        // never stored. Otherwise it is stored once, and duplicates are ignored.
        if (!TextUtils.isEmpty(AppLog.getServerDeviceId())) {
            acquiredListener.onAcquired();
        } else {
            synchronized (didAcquiredListeners) {
                if (!didAcquiredListeners.contains(acquiredListener)) {
                    didAcquiredListeners.add(acquiredListener);
                }
            }
        }
    }

    /**
     * Removing a listener that was never added, or has already fired, does nothing.
     */
    public void unRegisterDidAcquiredListener(AcquiredListener acquiredListener) {
        synchronized (didAcquiredListeners) {
            if (didAcquiredListeners.contains(acquiredListener)) {
                didAcquiredListeners.remove(acquiredListener);
            }
        }
    }

    @Override
    public void registerDidAndIIdAcquiredListener(AcquiredListener acquiredListener) {
        // Runs at once only when both ids are present; otherwise it waits in the second list.
        if (!TextUtils.isEmpty(AppLog.getServerDeviceId()) && !TextUtils.isEmpty(AppLog.getInstallId())) {
            acquiredListener.onAcquired();
        } else {
            synchronized (didAndIIdAcquiredListeners) {
                if (!didAndIIdAcquiredListeners.contains(acquiredListener)) {
                    didAndIIdAcquiredListeners.add(acquiredListener);
                }
            }
        }
    }

    @Override
    public void unRegisterDidAndIIdAcquiredListener(AcquiredListener acquiredListener) {
        // Same as the device-id removal, against the second list.
        synchronized (didAndIIdAcquiredListeners) {
            if (didAndIIdAcquiredListeners.contains(acquiredListener)) {
                didAndIIdAcquiredListeners.remove(acquiredListener);
            }
        }
    }

    /**
     * Created with the object, so it already exists when init registers it. Each callback turns a
     * registration event into the two flags that notifyDidAndIIdAcquired takes.
     */
    private DeviceRegisterManager.DeviceConfigUpdateListener deviceConfigUpdateListener = new DeviceRegisterManager.DeviceConfigUpdateListener() {
        @Override
        public void onDidLoadLocally(boolean isFirstLoaded) {
            // A first local load is taken to mean a device id now exists; only the install id is
            // checked.
            if (isFirstLoaded) {
                notifyDidAndIIdAcquired(true, !TextUtils.isEmpty(AppLog.getInstallId()));
            }
        }

        @Override
        public void onDeviceRegistrationInfoChanged(String deviceId, String installId) {
            // An empty id in the change report counts as absent.
            notifyDidAndIIdAcquired(!TextUtils.isEmpty(deviceId), !TextUtils.isEmpty(installId));
        }

        @Override
        public void onRemoteConfigUpdate(boolean isSucceed, boolean hasUpdate) {
            // A failed remote update fires nothing, and listeners keep waiting.
            if (isSucceed) {
                notifyDidAndIIdAcquired(true, !TextUtils.isEmpty(AppLog.getInstallId()));
            }
        }
    };

    /**
     * Only an install id, with no device id, fires nothing. A device id alone fires only the first
     * list, and both ids fire both lists.
     */
    private void notifyDidAndIIdAcquired(boolean hasDeviceId, boolean hasInstallId) {
        if (!hasDeviceId && !hasInstallId) {
            return;
        } else if (hasDeviceId) {
            synchronized (didAcquiredListeners) {
                // Iterates over a copy, so a listener that unregisters from inside onAcquired does
                // not disturb the loop. Clearing afterwards makes each listener fire at most once.
                for (AcquiredListener acquiredListener : new ArrayList<>(didAcquiredListeners)) {
                    acquiredListener.onAcquired();
                }
                didAcquiredListeners.clear();
            }

            // Reached only when a device id is also present.
            if (hasInstallId) {
                synchronized (didAndIIdAcquiredListeners) {
                    for (AcquiredListener acquiredListener : new ArrayList<>(didAndIIdAcquiredListeners)) {
                        acquiredListener.onAcquired();
                    }
                    didAndIIdAcquiredListeners.clear();
                }
            }
        }
    }

    /**
     * Called by init before the main-process check; empty here so that a subclass can add its own
     * setup.
     */
    protected void setUmengAgent() {
    }

    private void autoSyncAccount(Context context) {
        // Sync comes first; only an account that the lookup then finds is passed to AppLog.
        AccountSynchronizer.sync(context);
        Account account = getAccount(context);
        if (account != null) {
            AppLog.setAccount(context, account);
        }
    }

    /**
     * Looks for an account whose type is the package name and whose name is the app's label
     * string, comparing names exactly.
     */
    private Account getAccount(Context context) {
        try {
            AccountManager accountManager = AccountManager.get(context);
            String packageName = context.getPackageName();
            // If labelRes is 0 or missing, getString throws; the catch below turns that into null.
            String name = context.getString(context.getApplicationInfo().labelRes);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(packageName)) {
                Account[] accounts = accountManager.getAccountsByType(packageName);
                for (Account account : accounts) {
                    if (account != null && name.equals(account.name)) {
                        return account;
                    }
                }
                return null;
            } else {
                return null;
            }
        } catch (Throwable e) {
            Logger.log(TAG, "error to get account");
        }
        return null;
    }

    /**********
     * The following APIs forward to the AppLog SDK once it has been initialized.
     **************/

    public String getClientId() {
        // This and the getters below return null before init, not an empty string.
        if (inited) {
            return AppLog.getClientId();
        }
        return null;
    }

    public String getRomInfo() {
        if (inited) {
            // Joins the ROM name and the incremental build string with no separator. If getting
            // the name throws, the result is the empty string.
            StringBuilder romInfo = new StringBuilder();
            try {
                romInfo.append(RomInfoUtils.getRomName());
                romInfo.append(Build.VERSION.INCREMENTAL);
            } catch (Exception e) {
            }

            return romInfo.toString();
        }
        return null;
    }

    @Override
    public String getSessionKey() {
        if (inited) {
            return AppLog.getSessionKey();
        }
        return null;
    }

    @Override
    public String getDeviceId() {
        if (inited) {
            return AppLog.getServerDeviceId();
        }
        return null;
    }

    @Override
    public String getInstallId() {
        if (inited) {
            return AppLog.getInstallId();
        }
        return null;
    }

    @Override
    public String getUserId() {
        if (inited) {
            return AppLog.getUserId();
        }
        return null;
    }

    public void onQuit() {
        // Does nothing before init, so quitting never starts AppLog.
        if (inited) {
            AppLog.onQuit();
        }
    }

    @Override
    public void putCommonParams(Map<String, String> pParams, boolean pPostBody) {
        // AppLog fills in the common parameters first. The fallback ids are added only while the
        // server device id is still empty or "0".
        if (inited) {
            NetUtil.putCommonParams(pParams, pPostBody);
            if (isDeviceIdInvalid()) {
                putParamsInsteadOfDid(pParams);
            }
        }
    }

    @Override
    public String addCommonParams(String url, boolean postBody) {
        if (inited) {
            // Without a valid device id, the fallback pairs are appended after AppLog's own query.
            // Their order follows HashMap iteration, which is not fixed. E.g. "u?x=1" could become
            // "u?x=1&imei=&android_id=…&build_serial=…".
            if (isDeviceIdInvalid()) {
                StringBuilder builder = new StringBuilder(AppLog.addCommonParams(url, postBody));
                // Sized for the three fallback keys.
                Map<String, String> params = new HashMap<>(3);
                putParamsInsteadOfDid(params);
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    builder.append('&').append(entry.getKey()).append('=').append(entry.getValue());
                }
                return builder.toString();
            }
            // With a valid device id, the URL from AppLog is returned unchanged.
            return AppLog.addCommonParams(url, postBody);
        }
        // Before init the URL comes back exactly as passed in.
        return url;
    }

    private void putParamsInsteadOfDid(Map<String, String> params) {
        // Callers reach this only after init, so appContext is set here.
        final Context context = appContext.getContext();
        // Checked again here, so an id that became valid in the meantime adds nothing.
        if (isDeviceIdInvalid()) {

            // Each lookup has its own try, so one failure does not stop the keys after it.
            try {
                String imei = getIMEI(context);
                params.put("imei", imei);
            } catch (Exception e) {
                Logger.log(TAG, "", e);
            }

            try {
                final String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
                params.put("android_id", androidId);
            } catch (Exception e) {
                Logger.log(TAG, "", e);
            }

            // Put outside any try, so this key is added even when the two lookups above fail.
            params.put("build_serial", Build.SERIAL);
        }
    }

    @Override
    public void onResume(Context context) {
        // The lifecycle and onEvent overloads below are dropped before init, with no queueing.
        if (inited) {
            EventAgent.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (inited) {
            EventAgent.onPause(context);
        }
    }

    @Override
    public void onEvent(Context context, String tag, String label) {
        if (inited) {
            EventAgent.onEvent(context, tag, label);
        }
    }

    public void onEvent(Context context, String tag) {
        if (inited) {
            EventAgent.onEvent(context, tag);
        }
    }

    public void onEvent(Context context, String tag, String label, long duration, long value) {
        if (inited) {
            EventAgent.onEvent(context, tag, label, duration, value);
        }
    }

    public void onEvent(Context context, String category, String tag, String label, long duration, long value) {
        if (inited) {
            EventAgent.onEvent(context, category, tag, label, duration, value);
        }
    }

    @Override
    public void onEvent(Context context, String category, String tag, String label, long duration, long value, JSONObject ext) {
        if (inited) {
            EventAgent.onEvent(context, category, tag, label, duration, value, ext);
        }
    }

    @Override
    public void onEvent(Context context, String label, String tag, long duration, long value, JSONObject ext) {
        if (inited) {
            EventAgent.onEvent(context, label, tag, duration, value, ext);
        }
    }

    public void recordMiscLog(Context context, String type, JSONObject log) {
        if (inited) {
            AppLog.recordMiscLog(context, type, log);
        }
    }

    @Override
    public void onActivityCreate(Context context) {
        // Passed to AppLog whether or not init has run.
        AppLog.onActivityCreate(context);
    }

    @Override
    public void onEventV3(String event, JSONObject params) {
        // the main process logs directly, other processes forward over IPC
        if (ProcessUtils.isMainProcess(appContext.getContext())) {
            // In the main process an event raised before init is dropped.
            if (inited) {
                AppLogNewUtils.onEventV3(event, params);
            }
        } else {
            // Outside the main process a null payload is dropped, because it could not be turned
            // into a string for the binder call.
            if (params == null) {
                return;
            }
            // Needs init to have run in this process; otherwise the appContext calls above fail
            // first.
            IIPCAppLogService appLogService = fetchIPCService();
            if (appLogService != null) {
                try {
                    // The JSON is sent as a string. A RemoteException is ignored, so the event is
                    // lost.
                    appLogService.onEventV3(event, params.toString());
                } catch (RemoteException e) {
                }
            }
        }
    }

    public void onEventV3Bundle(String event, Bundle params) {
        // the main process logs directly, other processes forward over IPC
        if (ProcessUtils.isMainProcess(appContext.getContext())) {
            // Same routing as onEventV3, but the Bundle goes across as it is.
            if (inited) {
                AppLogNewUtils.onEventV3Bundle(event, params);
            }
        } else {
            // Unlike onEventV3, a null Bundle is not checked here and goes to the main process as
            // null.
            IIPCAppLogService appLogService = fetchIPCService();
            if (appLogService != null) {
                try {
                    appLogService.onEventV3Bundle(event, params);
                } catch (RemoteException e) {
                }
            }
        }
    }
}
