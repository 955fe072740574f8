/*
 * Supplies DynamicArt with the host Application and the update version code read from
 * VesselEnvironment.
 */
package com.bytedance.flutter.vessel.impl.dynamic;

import android.app.Application;

import com.bytedance.flutter.dynamicart.DynamicArtConfig;
import com.bytedance.flutter.vessel.VesselEnvironment;

public class DynamicartAdapterImpl extends DynamicArtConfig {
    private Application mApplication;

    /**
     * Package-private; HostDynamicImpl.initDynamic creates it and passes it to DynamicArt.
     */
    DynamicartAdapterImpl(Application application){
        this.mApplication = application;
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    @Override
    public int getUpdateVersionCode() {
        return VesselEnvironment.getUpdateVersionCode();
    }



}
