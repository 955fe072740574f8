/*
 * Lazily created singleton app-log service that adds a cached device-ID lookup, an online-config
 * refresh throttled on activity creation, and an adapter that forwards analytics calls to
 * MobclickAgent. getIMEI goes through AppLogServiceImpl$_lancet, and setUmengAgent registers the
 * adapter defined here.
 */
package com.evsaria.android.social.base.applog_impl.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.ApplogServiceImpl;
import com.ss.android.common.lib.a;
import com.evsaria.android.social.base.applog_global_impl.core.AppLogServiceGlobalImpl;
import com.umeng.analytics.MobclickAgent;

public class AppLogServiceImpl extends AppLogServiceGlobalImpl {
    private static final String TAG = ApplogServiceImpl.class.getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AppLogServiceImpl instance = null;

    /**
     * Static, so the two-hour throttle in onActivityCreate is shared by all calls; starting at
     * zero makes the first call always refresh.
     */
    private static long sMobileAgentConfigTime = 0L;
    private String imei = null;

    private AppLogServiceImpl() {}

    public static AppLogServiceImpl getInstance() {
        if (instance == null) {
            synchronized (AppLogServiceImpl.class) {
                if (instance == null) {
                    instance = new AppLogServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String getIMEI(Context context) {
        // The first result is cached, including an empty string from the hooked path, so later
        // calls never query the telephony service again.
        if (imei == null) {
            try {
                imei = AppLogServiceImpl$_lancet.com_bytedance_ep_ebase_privacy_PrivacyAopImpl_getDeviceId((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            } catch (Exception e) {
                com.bytedance.common.utility.i_2.b(TAG, "getIMEI failed ", e);
            }
        }
        // Null here means the lookup threw or returned null; storing an empty string keeps this
        // method from ever returning null.
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    @Override
    public void onActivityCreate(Context context) {
        AppLog.onActivityCreate(context);
        long timeNow = System.currentTimeMillis();
        // 2 * 3600 * 1000 is 7,200,000 ms, so the online config refreshes at most once every two
        // hours.
        if (timeNow - sMobileAgentConfigTime > (2 * 3600 * 1000)) {
            MobclickAgent.updateOnlineConfig(context);
            sMobileAgentConfigTime = timeNow;
        }
    }

    /**
     * Adapter whose init does nothing and whose other methods pass their arguments unchanged to
     * u.aly.i_2 or MobclickAgent; setUmengAgent is where it gets registered.
     */
    private a.a_2 sUmengAgent = new a.a_2() {

        @Override
        public void init(Context paramContext) {
        }

        @Override
        public void setCustomVersionCode(int verCode) {
            u.aly.i_2.a(verCode);
        }

        @Override
        public void setCustomVersion(String verName) {
            u.aly.i_2.a(verName);
        }

        @Override
        public void setUmengChannel(String channel) {
            u.aly.i_2.b(channel);
        }

        @Override
        public void onEvent(Context paramContext, String paramString) {
            MobclickAgent.onEvent(paramContext, paramString);
        }

        @Override
        public void onEvent(Context paramContext, String paramString1, String paramString2) {
            MobclickAgent.onEvent(paramContext, paramString1, paramString2);
        }

        @Override
        public void onPause(Context paramContext) {
            MobclickAgent.onPause(paramContext);
        }

        @Override
        public void onResume(Context paramContext) {
            MobclickAgent.onResume(paramContext);
        }
    };

    @Override
    protected void setUmengAgent() {
        a.a(sUmengAgent);
    }
}
