package com.ss.video.rtc.oner.event;

/**
 * An error the SDK raises on its own, outside the vendor's callbacks.
 */
public class SdkErrorEvent {
    public final int type;
    public final int errorCode;
    public final String message;

    public SdkErrorEvent(int type, int errorCode, String message) {
        this.type = type;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "SdkErrorEvent{type=" + type + ", errorCode=" + errorCode + ", message='" + message + "'}";
    }
}
