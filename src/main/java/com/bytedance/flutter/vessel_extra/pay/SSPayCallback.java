package com.bytedance.flutter.vessel_extra.pay;

/**
 * Receives a session's result code, one of SSPaySession's RESULT constants, plus the provider's
 * raw error code.
 */
public interface SSPayCallback {
    void onPayResult(int type, String errCode);
}
