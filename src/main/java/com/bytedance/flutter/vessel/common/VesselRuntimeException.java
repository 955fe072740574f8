package com.bytedance.flutter.vessel.common;

/**
 * Unchecked error of the vessel: a bad set-up or a failed host call.
 */
public class VesselRuntimeException extends RuntimeException {
    public VesselRuntimeException(String message) {
        super(message);
    }

    public VesselRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public VesselRuntimeException(Throwable cause) {
        super(cause);
    }
}
