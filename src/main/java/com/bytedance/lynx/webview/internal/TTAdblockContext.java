/*
 * Routes the host app's adblock calls to either AdblockManager or TTAdblockClient, chosen by a
 * global switch that is resolved once per process and kept in static state shared by all
 * instances. The first isAdblockEnabled call resolves the switch: it creates the provider, then
 * reads the sdk_adblock_mode setting and, in the default mode, a whitelist pattern. Later queries,
 * rule removals and enable toggles branch on that cached result. Rule additions always go to
 * AdblockManager, and intercept notifications are posted as tasks to a listener.
 */
package com.bytedance.lynx.webview.internal;

import android.webkit.ValueCallback;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.adblock.TTAdblockClient;
import com.bytedance.lynx.webview.glue.TTWebProviderWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 这个类用来管理TTWeb中的广告拦截功能
 * 广告拦截有两个部分，一个是AdblockManager，一个是TTAdblockClient
 * 由总开关决定使用哪一个。
 * */
public class TTAdblockContext {
    // whether the sdk_adblock_mode is initialized or not.
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    // Whether the adblock is enabled or not.
    // 处理流程参考 resolveAdblockEnabled()
    private static final AtomicBoolean adblockEnabled = new AtomicBoolean(false);

    // Whether adblock status has been reported or not.
    private final AtomicBoolean statusReported = new AtomicBoolean(false);

    // Notified when a request is intercepted.
    private volatile TTWebSdk.AdblockInterceptListener interceptListener = null;

    public boolean isAdblockAllowed() {
        return TTWebContext.getInstance().getSdkSharedPrefs().isAdblockAllowed();
    }

    /**
     * Makes sure the factory provider exists before any adblock query or rule change. It does
     * nothing when the library loader has no provider wrapper yet.
     */
    private static void ensureProviderCreated() {
        TTWebProviderWrapper provider = TTWebContext.getInstance().getLibraryLoader().getProviderWrapper();
        if (provider != null) {
            provider.ensureFactoryProviderCreated(false);
        }
    }

    /**
     * 查询广告拦截的总开关状态。
     * 需要使用的时候，先初始化 TTWebProvider，然后初始化 adblockEnabled.
     * @return 为true代表广告拦截功能全局开启，为false代表此功能在全局被关闭。
     */
    public boolean isAdblockEnabled() {
        // Holding the lock during resolution makes a second caller wait for the result. With
        // compareAndSet alone, that caller could see initialized as true and read the default
        // false before set runs.
        synchronized (initialized) {
            if (initialized.compareAndSet(false, true)) {
                adblockEnabled.set(resolveAdblockEnabled());
            }
            return adblockEnabled.get();
        }
    }

    /**
     * 判断广告拦截功能是否开启。
     */
    public boolean isAdblockActive() {
        // 1) The provider should be initialized.
        ensureProviderCreated();
        // 2) Whether the ad block is enabled or not.
        if (isAdblockEnabled()) {
            return AdblockManager.getInstance().isEnabled();
        }
        // 3) Otherwise fall back to TTAdblockClient.
        return TTAdblockClient.getInstance().isEnabled();
    }

    /**
     * 判断广告拦截功能是否有效。
     * Whether the ad block feature is effective or not.
     */
    public boolean isAdblockEffective() {
        if (isAdblockEnabled()) {
            return AdblockManager.getInstance().isEffective();
        }
        return TTAdblockClient.getInstance().isEffective();
    }

    public void reportAdblockStatus() {
        // statusReported belongs to the instance, so each instance reports at most once: one
        // immediate event and one delayed event.
        if (!statusReported.compareAndSet(false, true)) {
            return;
        }
        // Directly reported status.
        EventReporter.report(EventType.ADBLOCK_EFFECTIVE, isAdblockEffective());
        // With the default of 10, the delayed report runs 10 * 1000L = 10000 ms later and
        // re-evaluates effectiveness at that time.
        int delaySeconds = SdkSettings.getInstance().getInt("report_adblock_status_delay", 10);
        // Delayed reported status.
        TTWebContext.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                EventReporter.report(EventType.ADBLOCK_EFFECTIVE_DELAY, isAdblockEffective());
            }
        }, delaySeconds * 1000L);
    }

    private enum AdblockMode {
        // 0 代表按照从服务端获取到的规则来进行开启和关闭。默认模式
        SMART_MODE(0),
        // 1 代表完全采用sdk adblock逻辑
        SDK_ADBLOCK_MODE(1),
        // 2 代表完全采用chromium逻辑
        TTWEBVIEW_ADBLOCK_MODE(2);
        private final int code;

        public int getCode() {
            return code;
        }

        /**
         * Any code without a matching constant, such as 5 or -1, falls back to SMART_MODE, the
         * same as an unset setting.
         */
        public static AdblockMode getModeFromInt(int mode) {
            if (mode == SMART_MODE.code) {
                return SMART_MODE;
            } else if (mode == SDK_ADBLOCK_MODE.code) {
                return SDK_ADBLOCK_MODE;
            } else if (mode == TTWEBVIEW_ADBLOCK_MODE.code) {
                return TTWEBVIEW_ADBLOCK_MODE;
            }
            return SMART_MODE;
        }

        AdblockMode(int code) {
            this.code = code;
        }
    }

    private boolean resolveAdblockEnabled() {
        // The provider should be initialized.
        ensureProviderCreated();
        // The stored integer selects the branch: 1 forces TTAdblockClient, 2 forces
        // AdblockManager, and 0 or any unknown value uses the whitelist and support check below.
        int mode = SdkSettings.getInstance().getInt("sdk_adblock_mode", AdblockMode.SMART_MODE.getCode());
        switch (AdblockMode.getModeFromInt(mode)) {
            case SMART_MODE: {
                // 1、获取用于白名单匹配的字符串。
                String uwl = TTWebContext.getInstance().getHostAppName();
                // 2、获取白名单正则。
                String pattern = SdkSettings.getInstance().getString("sdk_adblock_whitelist");
                // 3、将1中获取到的字符串跟2中的白名单做一次正则的匹配，如果在白名单中，则直接关闭广告拦截的功能。不进行下一步的判断。
                try {
                    // If the host app name matches the whitelist regex, adblock is off. An
                    // exception from matching, such as one caused by a null or malformed pattern,
                    // is swallowed, and the decision falls through to step 4.
                    if (uwl.matches(pattern)) {
                        return false;
                    }
                } catch (Exception exception) {
                }
                // 4、TTWebView 可用且 AdblockManager 支持时才打开广告拦截功能。
                return TTWebContext.isTTWebView() && AdblockManager.getInstance().isSupported();
            }
            case SDK_ADBLOCK_MODE:
                return false;
            case TTWEBVIEW_ADBLOCK_MODE:
                return true;
        }
        return false;
    }

    public void setInterceptListener(TTWebSdk.AdblockInterceptListener listener) {
        this.interceptListener = listener;
    }

    public void notifyIntercept(final String action) {
        TTWebContext.postTask(new Runnable() {
            @Override
            public void run() {
                // The listener field is read when the task runs, not when it is posted, so a
                // listener set in between is the one notified.
                if (interceptListener == null) return;
                if (action == null || !action.equals("intercept")) return;
                // Only the exact action "intercept" notifies the listener, and the listener always
                // receives null.
                interceptListener.onIntercept(null);
            }
        });
    }

    /**
     * Unlike rule removal, adding rules ignores the global switch and always goes to
     * AdblockManager.
     */
    public boolean addFilterRule(String filterRule, String type) {
        // The provider should be initialized.
        ensureProviderCreated();
        return AdblockManager.getInstance().addRule(filterRule, type);
    }

    public boolean addFilterRules(String[] filterRules, String[] types) {
        // The provider should be initialized.
        ensureProviderCreated();
        return AdblockManager.getInstance().addRules(filterRules, types);
    }

    public boolean removeFilterRules(String[] uids, String[] types, ValueCallback<Boolean> callback) {
        // The provider should be initialized.
        ensureProviderCreated();
        // In the AdblockManager branch the callback runs synchronously with the result. In the
        // other branch TTAdblockClient receives the callback and decides when to call it.
        if (isAdblockEnabled()) {
            boolean ret = AdblockManager.getInstance().removeRules(uids, types);
            if (callback != null) {
                callback.onReceiveValue(ret);
            }
            return ret;
        } else {
            return TTAdblockClient.getInstance().removeRules(uids, types, callback);
        }
    }

    public boolean setAdblockEnabled(boolean enabled, ValueCallback<Boolean> callback) {
        // The provider should be initialized.
        ensureProviderCreated();
        if (isAdblockEnabled()) {
            boolean ret = AdblockManager.getInstance().setEnabled(enabled);
            if (callback != null) {
                callback.onReceiveValue(ret);
            }
        } else {
            TTAdblockClient.getInstance().setEnabled(enabled, callback);
        }
        // The requested state is stored in preferences whatever the backend returned, and the
        // method always returns true.
        TTWebContext.getInstance().getSdkSharedPrefs().setAdblockEnabled(enabled);
        return true;
    }
}
