package com.bytedance.ep.business_utils;

/**
 * Resource ids of the app's configuration, under the names the code reads them by.
 */
public final class ApplicationHolder {

    public static final class ConfigKeys {
        /** The APM service that debug logs are reported under. */
        public static final int apmServiceNameRes = R.string.apm_service_name;
    }
}
