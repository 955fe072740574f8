/*
 * Callback contract that hands an implementer a traffic config, plain or flagged messages, and a
 * two-boolean state change.
 */
package com.bytedance.apm.internal.callback;

import com.bytedance.apm.traffic.config.TrafficConfig;

public interface ResultCallback {
    void onPayload(TrafficConfig trafficConfig);

    void onMessage(String message);

    void onMessageFlag(String message, boolean flag);

    void onStateChanged(boolean first, boolean second);
}
