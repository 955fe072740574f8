package com.bytedance.bdturing;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdturing.twiceverify.TwiceVerifyHandler;

import org.json.JSONObject;

/**
 * Stand-in for the maker's captcha SDK (a sign-in service, not rebuilt): the app's description
 * that the verifier is started with (ids, versions, region, its event listener and the handlers
 * it asks for a sign-in or a second verification). It is kept; no captcha is shown.
 */
public final class BdTuringConfig {
    public enum RegionType {
        REGION_CN, REGION_BOE
    }

    /** Asks the app to sign the user in when a verification needs it. */
    public interface LoginVerifyHandler {
        void login(Activity activity, int type, LoginVerifyCallback callback);
    }

    /** The outcome of the sign-in asked for: the session's token, or an error. */
    public interface LoginVerifyCallback {
        void onSuccess(String token);

        void onError(int code, JSONObject data);
    }

    public final Context context;
    public final String appId;
    public final String appName;
    public final String versionName;
    public final String versionCode;
    public final String language;
    public final String channel;
    public final String deviceId;
    public final String installId;
    public final RegionType region;
    public final EventListener2 eventListener;
    public final LoginVerifyHandler loginVerifyHandler;
    public final TwiceVerifyHandler twiceVerifyHandler;

    private BdTuringConfig(Builder builder, Context context) {
        this.context = context;
        appId = builder.appId;
        appName = builder.appName;
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        language = builder.language;
        channel = builder.channel;
        deviceId = builder.deviceId;
        installId = builder.installId;
        region = builder.region;
        eventListener = builder.eventListener;
        loginVerifyHandler = builder.loginVerifyHandler;
        twiceVerifyHandler = builder.twiceVerifyHandler;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private String versionName;
        private String versionCode;
        private String language;
        private String channel;
        private String deviceId;
        private String installId;
        private RegionType region = RegionType.REGION_CN;
        private EventListener2 eventListener;
        private LoginVerifyHandler loginVerifyHandler;
        private TwiceVerifyHandler twiceVerifyHandler;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setRegion(RegionType region) {
            this.region = region;
            return this;
        }

        public Builder setEventListener(EventListener2 eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder setLoginVerifyHandler(LoginVerifyHandler loginVerifyHandler) {
            this.loginVerifyHandler = loginVerifyHandler;
            return this;
        }

        public Builder setTwiceVerifyHandler(TwiceVerifyHandler twiceVerifyHandler) {
            this.twiceVerifyHandler = twiceVerifyHandler;
            return this;
        }

        public BdTuringConfig build(Context context) {
            return new BdTuringConfig(this, context);
        }
    }
}
