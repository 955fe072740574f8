/*
 * Assembles the device registration header as a JSONObject from a set of HeaderItem providers, and
 * absorbs server register responses in accept(). accept() checks the device and install ids,
 * writes them into the header, preferences and an InstallStore, and reports changes through a
 * Monitor, a HeaderCallback and an EventBus. The header is never edited in place: each change
 * merges it into a fresh object and swaps the reference under the class lock. The constructor
 * schedules migration detection on a looper thread, and buildIdentity blocks until that job has
 * set the loaded flag. init() replaces the InstallConfig, the store and several providers, so
 * later header loads use the new config.
 */
package com.bytedance.bdinstall.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.bdinstall.AppConfig;
import com.bytedance.bdinstall.BdUtils;
import com.bytedance.bdinstall.DeviceParams;
import com.bytedance.bdinstall.InstallConfig;
import com.bytedance.bdinstall.InstallConfigs;
import com.bytedance.bdinstall.Logger2;
import com.bytedance.bdinstall.Monitor;
import com.bytedance.bdinstall.RegisterService;
import com.bytedance.bdinstall.Cleaner;
import com.bytedance.bdinstall.ThreadManager;
import com.bytedance.bdinstall.sender.EventSender;
import com.bytedance.bdinstall.event.EventBus;
import com.bytedance.bdinstall.event.RecordFilter;
import com.bytedance.bdinstall.event.model.HeaderChanged;
import com.bytedance.bdinstall.event.model.IdentityEvent;
import com.bytedance.bdinstall.event.model.RegisterEvent;
import com.bytedance.bdinstall.service.InstallFactory;
import com.bytedance.bdinstall.service.JsonRecord;
import com.bytedance.bdinstall.service.Services;
import com.bytedance.bdinstall.store.InstallStore;
import com.bytedance.bdinstall.store.PrefInstallStore;
import com.bytedance.bdinstall.store.Starter;
import com.bytedance.bdinstall.migrate.MigrateHelper;
import com.bytedance.bdinstall.util.HeaderCallback;
import com.bytedance.bdinstall.util.LazyInstance;
import com.bytedance.bdinstall.util.PrefsUtils;
import com.bytedance.bdinstall.util.SenderRegistry;
import com.bytedance.bdinstall.util.Tidy;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the RecordFilter for register responses; accept's return value is true only when both
 * the device id and the install id in the response are valid.
 */
public class DeviceRegister implements RecordFilter {

    private static final AtomicBoolean sFirstCall = new AtomicBoolean(true);
    /**
     * Shared by every instance; newIdentity casts its arguments by position, so callers must pass
     * Context, AppConfig, InstallConfig in that order.
     */
    private static final LazyInstance<Identity> sIdentityFactory = new LazyInstance<Identity>() {
        @Override
        protected Identity create(Object... args) {
            return newIdentity(args);
        }

        protected Identity newIdentity(Object... args) {
            return new Identity((Context)args[0], (AppConfig)args[1], (InstallConfig)args[2]);
        }
    };

    /**
     * One provider per class, and iteration order is load order; putting an existing key replaces
     * the provider but keeps its original position in the LinkedHashMap.
     */
    private final Map<Class<?>, HeaderItem> subProviders = new LinkedHashMap<>(32);
    /**
     * Monitor for the loaded flag: runMigrateDetect sets it and calls notifyAll, and waitForLoaded
     * waits on it.
     */
    private final Object lock = new Object();
    private volatile boolean loaded = false;

    /**
     * Guarded by the subProviders monitor, so the default providers are added at most once.
     */
    private boolean subsInitialized = false;
    /**
     * Replaced as a whole by accept, updateHeader and loadHeader, so a reference obtained from
     * getHeader is not modified by later updates.
     */
    private JSONObject header;
    private boolean newUser;
    private boolean headerReady;
    private InstallConfig registerInfo;
    private EventBus listener;
    private final HeaderStore headerStore;
    private MigrateHelper migrateHelper;
    private final AtomicBoolean migrateStarted = new AtomicBoolean(false);
    protected final AppConfig appConfig;
    private HeaderCallback headerCallback = null;
    /**
     * Grows when required providers keep failing with SecurityException; once it is above 10, a
     * failing required item is forced to ready.
     */
    private int failCount = 0;
    protected final Context context;
    private InstallStore installStore;

    public JSONObject getHeader() {
        return header;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public InstallConfig getRegisterInfo() {
        return registerInfo;
    }

    @Override
    public boolean accept(JSONObject record, InstallConfig registerInfo, JsonRecord saver) {
        if (record == null) {
            return false;
        }
        String did = record.optString("device_id_str", "");
        String iid = record.optString("install_id_str", "");
        String token = record.optString("device_token", "");
        String ssid = record.optString("ssid", "");
        String cd = record.optString("cd", "");
        // Set before any validation, so it reflects the latest response even when the ids in it
        // are rejected.
        newUser = record.optInt("new_user", 0) > 0;
        if (Logger2.isDebug()) {
            Logger2.d("saveRegisterInfo, " + did + ", " + iid + ", " + ssid + ", " +
                    ", " + cd + ", " + record);
        }

        boolean isDidValid = BdUtils.isValid(did);
        boolean isIdValid = BdUtils.isValid(iid);
        boolean isCdValid = BdUtils.isValid(cd);
        boolean isSsidValid;

        // Two editors are used: the ids go to the app config prefs, and the dr_* values go to the
        // PrefsUtils prefs; both are applied only if no JSONException occurs first.
        SharedPreferences.Editor installEditor = appConfig.getPrefs().edit();
        SharedPreferences prefs = PrefsUtils.getPrefs(context, appConfig);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            isSsidValid = BdUtils.isValid(ssid);
            // The saved version code is what isVersionCodeChanged and getRegisterStatus compare
            // against the header later.
            long oldVC = prefs.getLong("dr_install_vc", 0);
            long newVC = getHeader().optLong("version_code", 0);
            if (oldVC != newVC) {
                editor.putLong("dr_install_vc", newVC);
            }
            editor.putString("dr_channel", appConfig.getChannel());
            editor.putString("dr_aid", String.valueOf(appConfig.getAppId()));
            // The old device id comes from JsonRecord or the store, while the old install id and
            // ssid come from the header; all three are read before any update.
            String oldDid = getDeviceId();
            String oldIid = getHeader().optString("install_id", "");
            String oldSsid = getHeader().optString("ssid", "");

            if (Logger2.isDebug()) {
                Logger2.d("od=" + oldDid + " nd=" + did + " ck=" + isDidValid);
            }

            // An invalid device id reports the whole response to the monitor as
            // tt_fetch_did_error; no id fields are changed for it.
            if (!isDidValid) {
                JSONObject data = new JSONObject();
                data.put("response", record);
                Monitor monitor = appConfig.getMonitor();
                if (monitor != null) {
                    monitor.event("tt_fetch_did_error", data);
                }
            }

            // anyChange also covers a device id that differs only from the stored one
            boolean anyChange = false;
            // change marks header edits and triggers a HeaderChanged post; anyChange is passed to
            // the header callback.
            boolean change = false;

            if (isDidValid) {
                String d0 = did;
                // The new id is checked against the header copy; on a mismatch a merged copy with
                // the new id replaces the header under the class lock, and the id is then pushed
                // to the saver.
                if (!d0.equals(header.optString("device_id"))) {
                    change = true;
                    anyChange = true;
                    synchronized (DeviceRegister.class) {
                        JSONObject jh = header;
                        JSONObject h2 = new JSONObject();
                        BdUtils.merge(h2, jh);
                        h2.put("device_id", did);
                        header = h2;
                    }
                    saver.setDeviceId(did);
                }

                // The did_change monitor event is sent only when a previous non-empty device id
                // existed, but a first-time id still sets anyChange.
                if (!did.equals(oldDid)) {
                    if (!TextUtils.isEmpty(oldDid)) {
                        notifyDidChange(saver, did, oldDid);
                    }
                    anyChange = true;
                }
            }

            if (isIdValid) {
                String n2 = iid;
                // updateHeader returns true only when the header value actually differs, so the
                // store write and the iid_change event happen once per new id.
                if (updateHeader("install_id", n2)) {
                    change = true;
                    anyChange = true;
                    installStore.put("install_id", n2);

                    if (!TextUtils.isEmpty(oldIid)) {
                        JSONObject data = new JSONObject();
                        data.put("old_id", oldIid);
                        data.put("new_id", n2);
                        Monitor monitor = appConfig.getMonitor();
                        if (monitor != null) {
                            monitor.event("iid_change", data);
                        }

                    }
                }
            }

            // Written only when valid, so an empty or bad id in the response keeps the saved one.
            if (isDidValid) {
                installEditor.putString("device_id", did);
            }
            if (isIdValid) {
                installEditor.putString("install_id", iid);
            }
            if (isSsidValid) {
                String n3 = ssid;
                // The ssid is written to the store only when it changes the header value.
                if (updateHeader("ssid", n3)) {
                    installStore.put("ssid", ssid);
                    change = true;
                    anyChange = true;
                }
            }

            // Extras are added to the same editor before apply, so they are saved together with
            // the dr_* values.
            appConfig.saveExtras(editor);
            editor.apply();
            installEditor.apply();

            RegisterService registerService = Services.get(RegisterService.class, String.valueOf(appConfig.getAppId()));
            registerService.register(token, registerInfo);
            // Example: old "" and new "123" gives true; old "123" and new "" gives false, because
            // an empty new id never counts as a change.
            boolean hasDeviceIdChanged = !TextUtils.equals(did, oldDid) && !TextUtils.isEmpty(did);
            boolean hasInstallIdChanged = !TextUtils.equals(iid, oldIid) && !TextUtils.isEmpty(iid);

            if (change && listener != null) {
                listener.post(new HeaderChanged(getHeader()));
            }
            if (hasDeviceIdChanged || hasInstallIdChanged) {
                // checkIdentityChanged goes through buildIdentity, which blocks this thread until
                // runMigrateDetect has finished.
                checkIdentityChanged();
                MigrateHelper.migrate(context, appConfig, null, false);
            }
            if (headerCallback != null) {
                headerCallback.onChange(anyChange, oldDid, did, oldIid, iid, oldSsid, ssid);
            }

            EventSender eventSender = SenderRegistry.instance().getSender(appConfig.getAppId());
            if (eventSender != null) {
                // New-user mode is switched on only when the device id changed and the header's
                // new_user_mode flag is not true.
                eventSender.setNewUserMode(hasDeviceIdChanged && !header.optBoolean("new_user_mode"));
            }

        } catch (JSONException e) {
            // A JSONException skips every remaining step, including both editor applies, but the
            // validity result below is still returned.
            Logger2.e(e);
        }

        // Only the two ids decide validity; ssid and cd do not affect the return value or the
        // RegisterEvent.
        boolean valid = isDidValid && isIdValid;
        if (valid && listener != null) {
            listener.post(new RegisterEvent(record));
        }
        return valid;
    }

    private String getStoredSsid() {
        return installStore.get("ssid");
    }

    private String getStoredInstallId() {
        return installStore.get("install_id");
    }

    private String getStoredClientUdid() {
        return PrefsUtils.getPrefs(context, appConfig).getString("clientudid", null);
    }

    private String getStoredOpenUdid() {
        return PrefsUtils.getPrefs(context, appConfig).getString("openudid", null);
    }

    /**
     * Must run while holding lock, because Object.wait requires the monitor. The loop handles
     * spurious wakeups, and an interrupt is logged and then waited out again.
     */
    private void waitForLoaded() {
        while (!loaded) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                Logger2.e(e);
            }
        }
    }

    /**
     * Returns null until loadHeader has found every required provider ready or an identity
     * available.
     */
    public JSONObject getHeaderIfReady() {
        return headerReady ? getHeader() : null;
    }

    /**
     * Posts HeaderChanged after every reload, whether or not any value actually changed.
     */
    public void refreshHeader() {
        loadHeader();
        if (listener != null) {
            listener.post(new HeaderChanged(getHeader()));
        }
        checkIdentityChanged();
    }

    /**
     * Prefers the per-app JsonRecord; if none exists, the store value for "device_id" is used,
     * defaulting to "".
     */
    public String getDeviceId() {
        // Prefers the per-app JsonRecord; the store fallback reads "device_id" with default "".
        JsonRecord saver = Services.get(JsonRecord.class, appConfig.getAppKey());
        if (saver != null) {
            return saver.getDeviceId();
        } else {
            return installStore.getOrDefault("device_id", "");
        }
    }

    /**
     * Before any response has been accepted, no channel is stored, so this returns true unless the
     * config channel is also null.
     */
    public boolean isDrChannelChanged() {
        return !TextUtils.equals(PrefsUtils.getPrefs(context, appConfig).getString("dr_channel", null),
                appConfig.getChannel());
    }

    public boolean isDrAidChanged() {
        return !TextUtils.equals(PrefsUtils.getPrefs(context, appConfig).getString("dr_aid", null),
                String.valueOf(appConfig.getAppId()));
    }

    /**
     * The finally block sets loaded even if a migration throws; without it, every buildIdentity
     * caller would wait forever.
     */
    protected void runMigrateDetect(){
        Context context = this.context;
        try{
            boolean isOneKeyMigrate = false;
            if(!appConfig.isOneKeyMigrateEnabled()){
                Logger2.d("disable OneKeyMigrateDetect");
            }else{
                isOneKeyMigrate = tryOneKeyMigrate(context, registerInfo);
            }

            // MigrateChecker runs whenever a one-key migration did not take place, including when
            // that feature is disabled.
            if (!isOneKeyMigrate) {
                MigrateChecker.migrate(context, registerInfo, appConfig);
            }
        }finally {
            synchronized (lock) {
                this.loaded = true;
                lock.notifyAll();
            }
        }
    }

    public boolean isVersionCodeChanged() {
        return PrefsUtils.getPrefs(context, appConfig).getLong("dr_install_vc", 0) != getHeader()
                .optLong("version_code", 0);
    }

    /**
     * Posts an IdentityEvent only when both ids in the built identity are non-empty.
     */
    public void checkIdentityChanged() {
        DeviceParams identity = buildIdentity();
        if (identity != null && !TextUtils.isEmpty(identity.getDeviceId()) &&
                !TextUtils.isEmpty(identity.getInstallId())) {
            if (listener != null) {
                listener.post(new IdentityEvent(identity));
            }
        }
    }

    /**
     * Clears the per-app JsonRecord when one exists, then runs the wider cleanup.
     */
    public void clearCaches() {
        JsonRecord jsonRecord = Services.get(JsonRecord.class, String.valueOf(appConfig.getAppId()));
        if (jsonRecord != null) {
            jsonRecord.clear();
        }
        Cleaner.clean(context, appConfig);
        Tidy.run();
    }


    /**
     * Returns 0 when the install id is invalid or both device_id and bd_did are invalid. Returns 2
     * when the ids are valid but the saved version code differs. Returns 1 otherwise. Example: the
     * header has no version_code and nothing is saved, so 0 is compared with -1 and the result is
     * 2.
     */
    public int getRegisterStatus() {
        String deviceId = getHeader().optString("device_id", "");
        String installId = getHeader().optString("install_id", "");
        String bdDeviceId = getHeader().optString("bd_did", "");

        if ((!BdUtils.isValid(deviceId) && !BdUtils.isValid(bdDeviceId)) || !BdUtils.isValid(installId)) {
            return 0;
        }

        SharedPreferences prefs = PrefsUtils.getPrefs(context, appConfig);
        long oldVc = prefs.getLong("dr_install_vc", 0);
        long newVc = getHeader().optLong("version_code", -1);
        if (oldVc != newVc) {
            return 2;
        }

        return 1;
    }

    /**
     * Blocks until migration detection has finished. The device id and install id are normalized
     * to "", but the udids and ssid may be null.
     */
    public DeviceParams buildIdentity() {
        synchronized (lock) {
            waitForLoaded();
        }
        String did = getDeviceId();
        String iid = getStoredInstallId();
        String openUDID = getStoredOpenUdid();
        String cdUDID = getStoredClientUdid();
        String ssid = getStoredSsid();
        DeviceParams identity = new DeviceParams();
        identity.setDeviceId(TextUtils.isEmpty(did) ? "" : did);
        identity.setInstallId(TextUtils.isEmpty(iid) ? "" : iid);
        identity.setClientUdid(cdUDID);
        identity.setOpenUdid(openUDID);
        identity.setSsid(ssid);
        return identity;
    }

    /**
     * The callback always receives the current values, even empty ones; the event is posted only
     * when both ids are present.
     */
    public void notifyIdentity() {
        DeviceParams identity = buildIdentity();
        String did = identity != null ? identity.getDeviceId() : null;
        String iid = identity != null ? identity.getInstallId() : null;
        String ssid = identity != null ? identity.getSsid() : null;
        if (headerCallback != null) {
            headerCallback.onIdentity(did, iid, ssid);
        }
        if (identity != null && !TextUtils.isEmpty(identity.getDeviceId()) &&
                !TextUtils.isEmpty(identity.getInstallId())) {
            if (listener != null) {
                listener.post(new IdentityEvent(identity));
            }
        }
    }

    /**
     * Runs Starter at most once per instance through migrateStarted, although init also calls
     * Starter.start directly.
     */
    public void startAutoUpdate() {
        if (!migrateStarted.getAndSet(true)) {
            Starter.start(context, registerInfo, appConfig);
        }
    }

    /**
     * Default providers are created on the first call. If init has already put some keys, those
     * providers are replaced by fresh instances here but keep their earlier load positions.
     */
    public boolean loadHeader() {
        synchronized (subProviders) {
            if (!subsInitialized) {
                subsInitialized = true;
                subProviders.put(RegisterProvider.class, new RegisterProvider(context, appConfig, registerInfo));
                subProviders.put(AppHeader.class, new AppHeader(context, appConfig));
                subProviders.put(InstallHeader.class, new InstallHeader(appConfig, registerInfo));
                subProviders.put(ClientIdHeader.class, new ClientIdHeader(context));
                subProviders.put(EventReporter.class, new EventReporter(context, appConfig));
                subProviders.put(ConfigHeader.class, new ConfigHeader(context, appConfig));
                subProviders.put(SelectableList.class, new SelectableList(context));
                subProviders.put(DisplayUtils.class, new DisplayUtils(appConfig));
                subProviders.put(ExtraHeader.class, new ExtraHeader(context, appConfig));
                subProviders.put(DeviceCategoryHeader.class, new DeviceCategoryHeader(context, appConfig));
            }
        }
        synchronized (DeviceRegister.class) {
            JSONObject jh = getHeader();
            JSONObject h2 = new JSONObject();
            BdUtils.merge(h2, jh);
            boolean noIdentity;
            // When the shared identity is ready, its params seed the header and required providers
            // no longer gate readiness.
            if (sIdentityFactory.get(context, appConfig, registerInfo).isReady()) {
                BdUtils.merge(h2, sIdentityFactory.get(context, appConfig, registerInfo).getParams());
                noIdentity = false;
            } else {
                noIdentity = true;
            }
            boolean ready = true;
            int notReadyCount = 0;
            int partReady = 0;
            for (HeaderItem item : subProviders.values()) {
                // An item is loaded if it is not yet ready, if it always loads, or if a sync key
                // is set and the item syncs from sub.
                if (!item.ready || item.alwaysLoad || needSyncFromSub(item)) {
                    try {
                        item.fill(h2);
                        item.ready = item.load(h2);
                    } catch (JSONException e) {
                        Logger2.e(e);
                    } catch (SecurityException e) {
                        // Optional items that throw SecurityException are ignored; required ones
                        // are counted, and after more than 10 failed rounds they are forced to
                        // ready.
                        if (!item.optional) {
                            notReadyCount++;
                            Logger2.e("loadHeader, " + failCount, e);
                            if (!item.ready && failCount > 10) {
                                item.ready = true;
                            }
                        }
                    }
                    // partReady counts required items that are still not ready while no identity
                    // is available, whether they threw or simply returned false.
                    if (!item.ready && !item.optional && noIdentity) {
                        partReady++;
                    }
                }

                // Example: with no identity, one required item not ready makes the whole header
                // not ready; with an identity, the header is ready regardless of the items.
                ready = ready && (!noIdentity || item.optional || item.ready);
            }
            header = h2;
            this.headerReady = ready;
            if (Logger2.isDebug()) {
                Logger2.d("loadHeader, " + headerReady + ", " + failCount + ", " + header);
            } else {
                Logger2.w("loadHeader, " + headerReady + ", " + failCount, null);
            }
            // failCount rises only when every required unready item is one that threw. If the
            // device is already registered, 10 more are added, so failCount goes from 0 to 11 and
            // the next load forces failing items to ready.
            if (notReadyCount > 0 && notReadyCount == partReady) {
                failCount++;
                if (getRegisterStatus() != 0) {
                    failCount += 10;
                }
            }
        }

        return headerReady;
    }

    public void setListener(EventBus listener) {
        this.listener = listener;
    }

    /**
     * Resets register_time to 0 in the register prefs on each init.
     */
    private void clearRegisterTime(InstallConfig registerInfo) {
        SharedPreferences prefs = registerInfo.getRegisterPrefs(appConfig);
        if (prefs != null) {
            prefs.edit().putLong("register_time", 0).apply();
        }
    }

    private boolean needSyncFromSub(HeaderItem item) {
        // True only when a non-blank sync key is configured and the item is marked to sync from
        // sub.
        boolean shouldPick = !BdUtils.isBlank(appConfig.getSyncKey()) && item.syncFromSub;
        if (Logger2.isDebug()) {
            Logger2.d("needSyncFromSub " + item + " " + shouldPick);
        }
        return  shouldPick;
    }

    public void syncRegisterInfo(JSONObject response, InstallConfig registerInfo) {
        try {
            // Save failures are printed and swallowed, so callers get no failure signal.
            headerStore.save(response, registerInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private InstallStore createInstallStore(Context context, InstallConfig registerInfo) {
        InstallFactory factory = Services.get(InstallFactory.class, String.valueOf(appConfig.getAppId()));
        PrefInstallStore prefStore = new PrefInstallStore(context, registerInfo.getRegisterPrefs(appConfig),
                appConfig);
        // A registered InstallFactory may wrap the preference store; without one, the preference
        // store is used directly.
        return factory != null ? factory.create(InstallStore.class, prefStore) : prefStore;
    }

    private boolean tryOneKeyMigrate(Context context, InstallConfig registerInfo) {
        // A new helper is created for each attempt and released before returning.
        migrateHelper = new MigrateHelper(context, appConfig);
        boolean isOneKeyMigrate = migrateHelper.isOneKeyMigrate();
        Logger2.d("is one key migrate：" + isOneKeyMigrate);
        if (isOneKeyMigrate) {
            MigrateHelper.migrate(context, appConfig, getDeviceId(), true);
            OneKeyMigrateHandler.onMigrated(context, appConfig, registerInfo);
        }
        migrateHelper.release();
        return isOneKeyMigrate;
    }

    /**
     * The config and store are replaced before Starter runs and the providers are rebuilt, so both
     * use the new InstallConfig; the header is reloaded only when refreshHeader is true.
     */
    public void init(InstallConfig registerInfo, boolean refreshHeader) {
        this.registerInfo = registerInfo;
        this.installStore = createInstallStore(context, registerInfo);
        Starter.start(context, registerInfo, appConfig);
        synchronized (subProviders) {
            subProviders.put(InstallHeader.class, new InstallHeader(appConfig, registerInfo));
            subProviders.put(ResetHeader.class, new ResetHeader(context, appConfig, registerInfo));
            subProviders.put(RegisterProvider.class, new RegisterProvider(context, appConfig, registerInfo));
            subProviders.put(EventReporter.class, new EventReporter(context, appConfig));
        }
        clearRegisterTime(registerInfo);
        if (refreshHeader) {
            refreshHeader();
        }
    }

    public boolean updateHeader(String name, Object value) {
        boolean change = false;
        Object rawValue = getHeader().opt(name);
        // Example: the header holds "ssid":"a" and value is "a", so there is no change and the
        // result is false. A null value for a present key counts as a change, and JSONObject.put
        // with null removes that key.
        if (value != null && !value.equals(rawValue) || value == null && rawValue != null) {
            synchronized (DeviceRegister.class) {
                try {
                    JSONObject jh = header;
                    JSONObject h2 = new JSONObject();
                    BdUtils.merge(h2, jh);
                    h2.put(name, value);
                    header = h2;
                } catch (JSONException e) {
                    Logger2.e(e);
                }
                change = true;
            }
        }
        if (Logger2.isDebug()) {
            Logger2.d("updateHeader, " + name + ", " + rawValue + ", " + value);
        }
        return change;
    }

    /**
     * The header starts empty until loadHeader fills it. Migration detection is queued on the
     * looper for the app key, and until it finishes buildIdentity blocks.
     */
    public DeviceRegister(Context context, AppConfig appConfig, InstallConfig registerInfo) {
        this.context = context;
        this.registerInfo = registerInfo;
        this.appConfig = appConfig;
        header = new JSONObject();
        headerStore = new HeaderStore(appConfig);
        this.installStore = createInstallStore(context, registerInfo);
        headerCallback = InstallConfigs.forKey(String.valueOf(appConfig.getAppId())).getConfig();
        ThreadManager.runOnLooper(appConfig.getAppKey(), new Runnable() {
            @Override
            public void run() {
                runMigrateDetect();
            }
        });

    }

    private void notifyDidChange(JsonRecord saver, String did, String oldDid) throws JSONException {
        String oldCd = saver.getClientUdid();
        JSONObject data = new JSONObject();
        data.put("old_id", oldDid);
        data.put("new_id", did);
        // The openudid is left out of the did_change event when the register config is restricted.
        if (!registerInfo.isRestricted()) {
            data.put("openudid", saver.getOpenUdid(true));
        }
        data.put("clientudid", oldCd);
        Monitor monitor = appConfig.getMonitor();
        if (monitor != null) {
            monitor.event("did_change", data);
        }
    }
}
