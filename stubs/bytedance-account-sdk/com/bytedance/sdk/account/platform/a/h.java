package com.bytedance.sdk.account.platform.a;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the maker's platform sign-in SDK (sign-in is not rebuilt): an authorisation
 * request to a platform, with its scopes, state and the activity that gets the answer. Built
 * with h.a_2.
 */
public class h {
    public final Set<String> scopes;
    public final Set<String> optionalScopes;
    public final String state;
    public final String callerActivity;

    private h(a_2 builder) {
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(builder.scopes));
        this.optionalScopes = Collections.unmodifiableSet(new LinkedHashSet<>(builder.optionalScopes));
        this.state = builder.state;
        this.callerActivity = builder.callerActivity;
    }

    public static class a_2 {
        private final Set<String> scopes = new LinkedHashSet<>();
        private final Set<String> optionalScopes = new LinkedHashSet<>();
        private String state;
        private String callerActivity;

        /** Adds the scopes that the user must grant. */
        public a_2 a(Set<String> scopes) {
            this.scopes.addAll(scopes);
            return this;
        }

        /** Adds the scopes that the user may grant. */
        public a_2 b(Set<String> scopes) {
            this.optionalScopes.addAll(scopes);
            return this;
        }

        /** The state sent with the request and returned with the answer. */
        public a_2 a(String state) {
            this.state = state;
            return this;
        }

        /** The class name of the activity that receives the platform's answer. */
        public a_2 b(String callerActivity) {
            this.callerActivity = callerActivity;
            return this;
        }

        public h a() {
            return new h(this);
        }
    }
}
