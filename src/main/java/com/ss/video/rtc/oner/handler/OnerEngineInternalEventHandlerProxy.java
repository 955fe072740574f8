/*
 * Records whether the engine reported ICE multiplexing on the peer connection, and logs each
 * report.
 */
package com.ss.video.rtc.oner.handler;

import com.ss.video.rtc.oner.utils.OnerLogUtil;

/**
 * Receives the vendor engine's internal transport events.
 */
public class OnerEngineInternalEventHandlerProxy {
    private static final String TAG = "OnerEngineInternalEventHandlerProxy";

    /**
     * Stays false until the first report. It is volatile so that a value written on the callback
     * thread is visible to readers on other threads.
     */
    private volatile boolean mIceMuxEnabled = false;

    public void onPeerConnectionICEMux(boolean enabledMux) {
        mIceMuxEnabled = enabledMux;
        OnerLogUtil.i(TAG, "onPeerConnectionICEMux : " + enabledMux);
    }

    public boolean isIceMuxEnabled() {
        return mIceMuxEnabled;
    }
}
