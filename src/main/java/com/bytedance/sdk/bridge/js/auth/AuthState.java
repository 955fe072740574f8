/*
 * Serves as the JS privilege filter's delegate. contains always returns false, so the legacy path
 * in PrivilegeAuthFilter grants non-public bridges only through checkPrivilege. checkPrivilege
 * looks the whole URL up in AuthUrlStore.privilegeMap and accepts a bridge found in that URL's
 * suffix or exact lists. clear asks JsAuthRequester for the access key instead of clearing
 * anything.
 */
package com.bytedance.sdk.bridge.js.auth;

import android.text.TextUtils;

import com.bytedance.sdk.bridge.BridgeEnvironment;
import com.bytedance.sdk.bridge.BridgeLogger;
import com.bytedance.sdk.bridge.BridgeOptions;
import com.bytedance.sdk.bridge.auth.privilege.PrivilegeRegistry;

import java.util.List;

public class AuthState extends PrivilegeRegistry<String, JsPrivilegeInfo> {
    private static final String LOG_TAG = "e";

    @Override
    public boolean contains(String targetUri) {
        return false;
    }

    @Override
    public boolean checkPrivilege(String targetUri, String privilege) {
        // The privilege argument receives the bridge name from PrivilegeAuthFilter, and an unknown
        // URL is denied.
        JsPrivilegeInfo info = AuthUrlStore.privilegeMap.get(targetUri);
        if (info != null) {
            boolean privilegeAllowed = info.suffixMethods.contains(privilege) || info.exactMethods.contains(privilege);
            BridgeOptions options = BridgeEnvironment.Companion.getOptions();
            if (options != null && options.getCacheEnabled()) {
                // With caching on, a bridge also matches when it equals the last segment of a
                // suffix entry, e.g. entry "app.share" admits "share".
                return privilegeAllowed || matchesLastSegment(privilege, info.suffixMethods);
            } else {
                return privilegeAllowed;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        JsAuthRequester.getInstance().requestAuth();
    }

    /**
     * Entries without a dot are skipped, and a RuntimeException during the scan is logged and
     * counts as no match.
     */
    private boolean matchesLastSegment(String privilege, List<String> methods) {
        try {
            for (int i = 0; i < methods.size(); i++) {
                String[] segments = methods.get(i).split("\\.");
                if (segments == null || segments.length <= 1) {
                    continue;
                }
                if (TextUtils.equals(segments[segments.length - 1], privilege)) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            BridgeLogger.INSTANCE.debug(LOG_TAG, e.getMessage());
        }
        return false;
    }
}
