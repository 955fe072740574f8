/*
 * Provides the single PrivilegeAuthFilter for JS bridges, keyed by URL string. Its delegate is
 * AuthManager's state, or a new AuthState when that is null, chosen once when getInstance first
 * loads the holder.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.privilege.PrivilegeAuthFilter;
import com.bytedance.sdk.bridge.auth.privilege.PrivilegeRegistry;

public class JsPrivilegeFilter extends PrivilegeAuthFilter<String, JsPrivilegeInfo> {
    private JsPrivilegeFilter(PrivilegeRegistry<String, JsPrivilegeInfo> delegate) {
        super(delegate);
    }

    public static JsPrivilegeFilter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * A state that AuthManager receives after this holder loads does not reach the filter.
         */
        public static JsPrivilegeFilter INSTANCE = new JsPrivilegeFilter(
                AuthManager.INSTANCE.getState() == null ? new AuthState() : AuthManager.INSTANCE.getState());
    }
}
