/*
 * Holds one signalling configuration (host, path, TLS flag, short-link hosts and the time it was
 * fetched) along with constant defaults for each environment. OnerConfigureManager fills in these
 * public fields directly and also converts them to and from JSON.
 */
package com.ss.video.rtc.oner.configure;

import com.ss.video.rtc.oner.onerengine.BuildConfig;

public class Configure {
    public static final String BOE_DEFAULT_HOST = "staging-signal.example";
    public static final String PRODUCT_DEFAULT_HOST_OVERSEA = "signal.example";
    public static final String PRODUCT_DEFAULT_HOST_DOMESTIC = "signal.example";
    public static final String TEST_DEFAULT_HOST = "test-signal.example";
    public static final String DEFAULT_PATH = "/ws_fusion/";
    /**
     * Each key listed here is requested from the configuration center; entry 0 also names the JSON
     * object read back.
     */
    public static final String[] sConfigKeys = {"fusionDomain"};
    // signalling host
    public String host = PRODUCT_DEFAULT_HOST_OVERSEA;
    // default path
    public String path = DEFAULT_PATH;
    //  enable tls
    public boolean secure = true;
    public String[] shortLinkHost = BuildConfig.PRODUCT_HOST_LIST;
    /**
     * Milliseconds since the epoch when fetched; at 0 the configure already counts as expired,
     * since now minus 0 exceeds one hour.
     */
    public long time = 0L;

    @Override
    public String toString() {
        return "Domain{" +
                "host='" + host + '\'' +
                ", path='" + path + '\'' +
                ", secure=" + secure + '\'' +
                '}';
    }
}
