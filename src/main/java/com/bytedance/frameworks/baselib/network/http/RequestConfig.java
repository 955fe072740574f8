/*
 * Mutable per-request settings with public fields that other code reads directly, and it is passed
 * to UrlProcessor.processUrl. Gzip and keep-alive default to on, while proxy, debug, retry and
 * IPv4 preference default to off. retryAttempts starts at 0, and HttpConfig.isDebugRequest reads
 * debug.
 */
package com.bytedance.frameworks.baselib.network.http;

public class RequestConfig{
    public String host;
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
    public long retryIntervalMs;
    public long maxRetryDelay;
    public int retryAttempts = 0;
    public long totalTimeout;
    public int maxConnections;
    public boolean followRedirects;
    public boolean useCache;
    public long cacheMaxAge;
    public boolean verifySsl;
    public int maxRetries;
    public int bufferSize;
    public long idleTimeout;
    public boolean enableGzip = true;
    public boolean enableProxy = false;
    public boolean keepAlive = true;
    public boolean debug = false;
    public boolean allowRetry = false;
    public boolean preferIpv4 = false;
    public AuthCredentials options;

    /**
     * Username and password carried with a config through its options field.
     */
    public static class AuthCredentials {
        public String username;
        public String password;

        @Override
        public String toString() {
            return "AuthCredentials{" +
                    "username=" + username +
                    ", password=" + password +
                    '}';
        }
    }
}
