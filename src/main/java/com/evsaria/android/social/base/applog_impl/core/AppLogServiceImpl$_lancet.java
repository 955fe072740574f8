/*
 * Static helper that stands in for a direct TelephonyManager.getDeviceId call. When a.c() is true
 * it logs and returns an empty string without touching the manager; otherwise it logs and returns
 * the real device ID.
 */
package com.evsaria.android.social.base.applog_impl.core;

import android.telephony.TelephonyManager;

import com.bytedance.ep.ebase.privacy.a;
import com.evsaria.android.utils.log.Logger;

public class AppLogServiceImpl$_lancet {
    private AppLogServiceImpl$_lancet() {

    }

    static String com_bytedance_ep_ebase_privacy_PrivacyAopImpl_getDeviceId(TelephonyManager obj) {
        if (a.c()) {
            Logger.log("LogApiLancet", "getDeviceId--hooked");
            return "";
        } else {
            Logger.log("LogApiLancet", "getDeviceId");
            return obj.getDeviceId();
        }
    }
}
