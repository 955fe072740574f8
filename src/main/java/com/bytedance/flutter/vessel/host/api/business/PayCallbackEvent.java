package com.bytedance.flutter.vessel.host.api.business;

/**
 * Posted on the app's message bus when a payment ends, with the pay result code.
 */
public class PayCallbackEvent {
    public final int code;

    public PayCallbackEvent(int code) {
        this.code = code;
    }
}
