/*
 * Process-wide push setup. initPush takes a PushDepend once and wires it into the push libraries,
 * reading channel credentials from the manifest meta-data into a map shared with MessageDepend.
 * The PushDepend sits in a static field so MessageHandler can reach it through getPushDepend.
 * After setup, the notify methods forward app-log, activity and user changes to the push and
 * red-badge libraries, returning early while appContext or pushDepend is still null. Wakeup
 * interrupt and reset, tied to WakeupManager, flip the same group of push settings in opposite
 * directions.
 */
package com.evsaria.android.social.base.push_impl.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.i_2;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.ss.android.pushmanager.client.e_2;
import com.ss.android.pushmanager.h_2;
import com.evsaria.android.social.base.push.depend.PushDepend;
import com.evsaria.android.social.base.push.service.PushService;
import com.evsaria.android.social.base.push_impl.account.AccountSyncHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushImpl implements PushService, PushBridge {

    private static final String TAG = "PushImpl";

    private static volatile PushImpl instance;
    protected static PushDepend pushDepend;
    protected MessageDepend messageDepend;
    protected Context appContext;
    /**
     * Set only as initPush's last step, so a call that returns early or throws leaves it false,
     * and a later call runs the whole setup again.
     */
    private static volatile boolean inited;

    /**
     * Passed by reference to MessageDepend before configPushChannel fills it; entries are only
     * ever added, never removed.
     */
    private final Map<Integer, Pair<String, String>> messageDependMap = new HashMap<>();

    protected PushImpl() {
    }

    private void configPushChannel() {
        i_2.a(TAG, "configPushChannel");
        ApplicationInfo appInfo = null;
        try {
            // If the package lookup fails, appInfo stays null and the meta-data block is skipped,
            // but the four flags at the end are still set.
            appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (appInfo != null && appInfo.metaData != null) {
                // umeng
                String umeng_appkey = appInfo.metaData.getString("UMENG_APPKEY");
                String umeng_appsecret = appInfo.metaData.getString("UMENG_MESSAGE_SECRET");
                // Umeng needs both key and secret; if either is missing, g(false) is set and no
                // entry 6 is stored.
                if (!TextUtils.isEmpty(umeng_appkey) && !TextUtils.isEmpty(umeng_appsecret)) {
                    messageDependMap.put(6, new Pair<>(umeng_appkey, umeng_appsecret));
                    com.ss.android.pushmanager.i_2.b(appContext).g(true);
                } else {
                    com.ss.android.pushmanager.i_2.b(appContext).g(false);
                }

                // oppo
                String keyOppo = appInfo.metaData.getString("PUSH_OPPO_APPKEY");
                String secretOppo = appInfo.metaData.getString("PUSH_OPPO_APPSECRET");
                // Unlike the other channels, Oppo has no else branch, so a missing key or secret
                // leaves f unchanged.
                if (!TextUtils.isEmpty(keyOppo) && !TextUtils.isEmpty(secretOppo)) {
                    messageDependMap.put(10, new Pair<>(keyOppo, secretOppo));
                    com.ss.android.pushmanager.i_2.b(appContext).f(true);
                }

                // mi
                String miId = appInfo.metaData.getString("MI_APPID");
                String miKey = appInfo.metaData.getString("MI_APPKEY");
                if (!TextUtils.isEmpty(miId) && !TextUtils.isEmpty(miKey)) {
                    // Both values lose their first character before being stored under key 1, so
                    // "X123" becomes "123".
                    String miIdArrays = miId.substring(1);
                    String miKeyArrays = miKey.substring(1);
                    messageDependMap.put(1, new Pair<>(miIdArrays, miKeyArrays));
                    com.ss.android.pushmanager.i_2.b(appContext).c(true);
                } else {
                    com.ss.android.pushmanager.i_2.b(appContext).c(false);
                }

                // meizu
                String mzAppiId = String.valueOf(appInfo.metaData.getInt("MZ_APPID"));
                String mzAppSecret = appInfo.metaData.getString("MZ_APPSECRET");
                if (!TextUtils.isEmpty(mzAppiId) && !TextUtils.isEmpty(mzAppSecret)) {
                    messageDependMap.put(8, new Pair<>(mzAppiId, mzAppSecret));
                    com.ss.android.pushmanager.i_2.b(appContext).e(true);
                } else {
                    com.ss.android.pushmanager.i_2.b(appContext).e(false);
                }
            }
            // These four run whether or not meta-data existed, but a Throwable from any earlier
            // step skips them because the whole block shares one catch.
            com.ss.android.pushmanager.i_2.b(appContext).b(true);
            com.ss.android.pushmanager.i_2.b(appContext).d(false);
            com.ss.android.pushmanager.i_2.b(appContext).a(false);
            com.ss.android.pushmanager.i_2.b(appContext).h(true);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static PushImpl getInstance() {
        if (instance == null) {
            synchronized (PushImpl.class) {
                if (instance == null) {
                    instance = new PushImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so code without a PushImpl reference, such as MessageHandler, can reach the
     * dependency; returns null until initPush stores it.
     */
    public static PushDepend getPushDepend() {
        i_2.a(TAG, "initPush inited:" + inited);
        return pushDepend;
    }

    private boolean isVivo() {
        // Manufacturer and brand are compared ignoring case, but the model check is case-sensitive
        // and matches only lowercase "vivo".
        if ("vivo".equalsIgnoreCase(android.os.Build.MANUFACTURER) || "vivo".equalsIgnoreCase(android.os.Build.BRAND)
                || (android.os.Build.MODEL != null && android.os.Build.MODEL.contains("vivo"))) {
            return true;
        }
        return false;
    }

    /**
     * Subclasses can override this to supply a different MessageDepend; initPush calls it before
     * giving it the map and the PushDepend.
     */
    protected void createMessageDepend() {
        messageDepend = new MessageDepend();
    }

    /**
     * synchronized, so concurrent calls run one after another and only the first to complete sets
     * inited. The null checks return before anything is stored, which allows a retry.
     */
    public synchronized void initPush(PushDepend pushDepend) {
        i_2.a(TAG, "initPush inited:" + inited);
        if (inited) {
            return;
        }
        if (pushDepend == null || pushDepend.getContext() == null) {
            return;
        }

        appContext = pushDepend.getContext().getApplicationContext();
        if (appContext == null) {
            return;
        }

        // From here on getPushDepend returns this object, even if a later step throws and inited
        // stays false.
        PushImpl.pushDepend = pushDepend;
        i_2.a(TAG, "initPush pushDepend is not null:" + (PushImpl.pushDepend != null));

        WakeupManager.getInstance().setCallback(this);
        // The answer is read now but acted on only at the end, through onWakeupInterrupt, after
        // the push libraries are initialized.
        boolean needInterruptWakeup = WakeupManager.getInstance().needInterruptWakeup();
        i_2.b(TAG, "initPush needInterruptWakeup:" + needInterruptWakeup);

        createMessageDepend();
        if (messageDepend != null) {
            messageDepend.setMessageDependMap(messageDependMap);
        }
        messageDepend.setPushDepend(pushDepend);
        com.ss.android.pushmanager.a.a = pushDepend.getPrimaryPushConfig();
        pushDepend.onPrimaryPushConfigSet();

        com.ss.android.pushmanager.a.b = pushDepend.getSecondaryPushConfig();
        pushDepend.onSecondaryPushConfigSet();
        // Credentials are read only now, after the map was handed to messageDepend, and
        // MessageDepend sees them through the shared map.
        configPushChannel();

        h_2.a(messageDepend);
        tryInitExtraImpl();

        // The anonymous d_2 captures the initPush parameter rather than the static field, and
        // reads aid, version, name and channel from it on each call.
        MessageAppManager.inst().initOnApplication(appContext, new com.ss.android.pushmanager.d_2() {
            @Override
            public int getAid() {
                return pushDepend.getAid();
            }

            @Override
            public String getVersion() {
                return pushDepend.getVersionName();
            }

            @Override
            public int getVersionCode() {
                return pushDepend.getVersionCode();
            }

            @Override
            public String getAppName() {
                return pushDepend.getAppName();
            }

            @Override
            public String getTweakedChannel() {
                return pushDepend.getChannel();
            }

            @Override
            public Context getContext() {
                return appContext;
            }
        });

        e_2.a().b(appContext, false);
        com.ss.android.newmedia.redbadge.i.a.a(appContext).a(true);
        com.ss.android.newmedia.redbadge.i.a.a(appContext).b(true);
        // On vivo devices a(appContext, false) is applied here, and onResetWakeup later leaves it
        // off for them.
        if (isVivo()) {
            e_2.a().a(appContext, false);
        }
        if (needInterruptWakeup) {
            onWakeupInterrupt();
        }

        new AccountSyncHelper() {
            @Override
            public String getAuthority() {
                // The authority is the package name plus ".account.provider", so package x.y gives
                // x.y.account.provider.
                return appContext.getPackageName() + ".account.provider";
            }
        }.setupAccount(appContext);

        inited = true;
    }

    protected void tryInitExtraImpl() {
    }

    @Override
    public void updateRedbadgeSetting(String types) {
        if (appContext == null) {
            return;
        }
        // Null or empty types becomes "{}", an empty JSON object.
        com.ss.android.newmedia.redbadge.i.a.a(appContext).a(TextUtils.isEmpty(types) ? "{}" : types);
    }

    @Override
    public void notifyAppLogUpdated() {
        if (appContext == null || pushDepend == null) {
            return;
        }
        MessageAppManager.inst().handleAppLogUpdate(appContext, pushDepend.getAppLogParams());
        com.ss.android.newmedia.redbadge.b.a(appContext).a();
    }

    @Override
    public void notifyActivityOnPause(Activity activity) {
        if (appContext == null) {
            return;
        }
        com.ss.android.newmedia.redbadge.b.a(appContext).b();
    }

    @Override
    public void notifyActivityOnResume(Activity activity) {
        if (appContext == null) {
            return;
        }
        com.ss.android.newmedia.redbadge.b.a(appContext).c();
    }

    @Override
    public void notifyUserInfoChanged() {
        if (pushDepend == null || appContext == null) {
            return;
        }
        com.ss.android.newmedia.redbadge.i.a.a(appContext).e(pushDepend.getSessionKey());
    }

    /**
     * Puts five settings into their interrupted state and then notifies WakeupManager;
     * onResetWakeup applies the opposite values. It uses appContext without a check, so it needs
     * initPush to have set it.
     */
    public void onWakeupInterrupt() {
        e_2.a().a(appContext, false);
        e_2.a().c(appContext, false);
        com.ss.android.pushmanager.setting.b.J().f(false);
        com.ss.android.pushmanager.setting.b.J().e(true);
        com.ss.android.pushmanager.setting.b.J().g(false);
        WakeupManager.getInstance().onWakeupInterrupted();
    }

    @Override
    public void onResetWakeup() {
        // vivo keeps the a(appContext, false) set during initPush, so only other devices get it
        // switched back on.
        if (!isVivo()) {
            e_2.a().a(appContext, true);
        }
        e_2.a().c(appContext, true);
        com.ss.android.pushmanager.setting.b.J().f(true);
        com.ss.android.pushmanager.setting.b.J().e(false);
        com.ss.android.pushmanager.setting.b.J().g(true);
        WakeupManager.getInstance().onWakeupReset();
    }

    public void trackClickPush(long id, boolean isAutoClick, String type, JSONObject extra) {
        // Clicks tracked before initPush sets appContext are ignored.
        if (appContext == null) {
            return;
        }
        MessageAppManager.inst().trackClickPush(appContext, id, isAutoClick, type, extra);
    }
}
