package com.bytedance.flutter.vessel_extra.pay;

/**
 * A WeChat pay request on a device without WeChat (or without the WeChat API).
 */
public class WXNotInstalledException extends Exception {
    public WXNotInstalledException() {
        super("WeChat is not installed");
    }
}
