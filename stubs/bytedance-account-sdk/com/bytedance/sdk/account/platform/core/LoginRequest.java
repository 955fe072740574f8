package com.bytedance.sdk.account.platform.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's platform sign-in SDK (sign-in is not rebuilt): an authorisation
 * request to a platform: its scopes, the platform and the activity that gets the answer.
 */
public final class LoginRequest {
    public final List<String> scopes;
    public final String platform;
    public final String activity;

    private LoginRequest(LoginRequestBuilder builder) {
        scopes = Collections.unmodifiableList(new ArrayList<>(builder.scopes));
        platform = builder.platform;
        activity = builder.activity;
    }

    public static final class LoginRequestBuilder {
        private final List<String> scopes = new ArrayList<>();
        private String platform;
        private String activity;

        public LoginRequestBuilder setScopes(List<String> scopes) {
            this.scopes.addAll(scopes);
            return this;
        }

        public LoginRequestBuilder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public LoginRequestBuilder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public LoginRequest build() {
            return new LoginRequest(this);
        }
    }
}
