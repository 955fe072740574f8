package com.bytedance.flutter.vessel_extra.pay;

/**
 * A pay request of a way (trade_info.way) that is neither WeChat nor Alipay.
 */
public class UnsupportedPayException extends Exception {
    public UnsupportedPayException() {
        super("unsupported pay type");
    }
}
