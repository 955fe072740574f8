package com.bytedance.ep.uikit.image;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.components.RetryManager;

/**
 * The retry manager installed by FrescoHelper.injectRetryManager. Its answer is the negation of
 * isTapToRetryEnabled().
 */
public class ImageRetryManager extends RetryManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldRetryOnTap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30318);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns the opposite of isTapToRetryEnabled() and keeps nothing else from the base class's logic.
        return !isTapToRetryEnabled();
    }
}
