package com.bytedance.ug.sdk.deeplink;

import android.app.Application;

/**
 * Stand-in for the deep-link SDK's set-up (the maker's SDK, a plain stand-in): what the app hands
 * to ZlinkApi.init, built with its Builder. Debug and auto-check (the clipboard check) are taken
 * and not used: the stand-in reads no clipboard.
 */
public final class ZlinkDependAbility {
    private final Builder builder;

    private ZlinkDependAbility(Builder builder) {
        this.builder = builder;
    }

    public Application getApplication() {
        return builder.application;
    }

    public IZlinkDepend getZlinkDepend() {
        return builder.zlinkDepend;
    }

    public CallBackForAppLink getCallBackForAppLink() {
        return builder.callBackForAppLink;
    }

    public static final class Builder {
        private boolean debug;
        private Application application;
        private boolean autoCheck;
        private IZlinkDepend zlinkDepend;
        private CallBackForAppLink callBackForAppLink;

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder withAutoCheck(boolean autoCheck) {
            this.autoCheck = autoCheck;
            return this;
        }

        public Builder withZlinkDepend(IZlinkDepend zlinkDepend) {
            this.zlinkDepend = zlinkDepend;
            return this;
        }

        public <T> Builder withService(Class<T> type, T service) {
            // The stand-in resolves no link through the SDK's server, so it runs no work of its own.
            return this;
        }

        public Builder withLaunchLogForAppLink(boolean enabled, String activityName) {
            // No launch log is sent here.
            return this;
        }

        public Builder withCallBackForAppLink(CallBackForAppLink callBackForAppLink) {
            this.callBackForAppLink = callBackForAppLink;
            return this;
        }

        public ZlinkDependAbility build() {
            return new ZlinkDependAbility(this);
        }
    }
}
