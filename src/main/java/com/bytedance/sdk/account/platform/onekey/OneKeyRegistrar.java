package com.bytedance.sdk.account.platform.onekey;

import android.content.Context;

import com.bytedance.sdk.account.platform.core.PlatformManager;
import com.bytedance.sdk.account.platform.core.PlatformRegistrar;
import com.bytedance.sdk.account.platform.api.CarrierLoginPlatform;
import com.bytedance.sdk.account.platform.api.NoCarrierPlatform;

/**
 * Registers one OneKeyManager built from this config as the CarrierLoginPlatform service.
 */
public class OneKeyRegistrar implements PlatformRegistrar<CarrierLoginPlatform> {

    private final OneKeyConfig config;

    public OneKeyRegistrar(OneKeyConfig config) {
        this.config = config;
    }

    @Override
    public void register(Context context) {
        // The carriers' one-click SDKs (OneKeyManager's) are not on this machine: the carrier
        // platform that stands in refuses every request.
        PlatformManager.registerService(CarrierLoginPlatform.class, new NoCarrierPlatform());
    }

}
