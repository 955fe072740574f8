package com.bytedance.bdturing;

import android.app.Activity;

import com.bytedance.bdturing.verify.a.l;

/**
 * Stand-in for the maker's captcha SDK (a sign-in service, not rebuilt): the verification
 * manager. No verification service can be reached here, so every verification ends as not passed
 * (ERROR_NO_SERVICE) and no captcha is ever shown.
 */
public final class b_2 {
    public static final int ERROR_NO_SERVICE = -1;

    private static final b_2 INSTANCE = new b_2();

    private final a_3 config = new a_3();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    /** The ids the verifications are sent with. */
    public a_3 c() {
        return config;
    }

    public void a(Activity activity, l task, c_2 callback) {
        if (callback != null) {
            callback.b(ERROR_NO_SERVICE, null);
        }
    }

    /** Releases the verification view; none is ever shown. */
    public void b() {
    }

    /** The device and install ids that the verifications are sent with. */
    public static final class a_3 {
        private String deviceId;
        private String installId;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setInstallId(String installId) {
            this.installId = installId;
        }
    }
}
