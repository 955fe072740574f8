package com.bytedance.ep.uikit.image;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.components.RetryManager;

/**
 * The retry manager installed by FrescoHelper.injectRetryManager. Its answer follows the base
 * class: tap-to-retry must be enabled and the attempt limit not yet reached.
 */
public class ImageRetryManager extends RetryManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldRetryOnTap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30318);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Defers to the base class's logic, which honours isTapToRetryEnabled() and the attempt limit.
        return super.shouldRetryOnTap();
    }
}
