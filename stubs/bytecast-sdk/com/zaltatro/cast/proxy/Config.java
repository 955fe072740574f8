/*
 * Stand-in for the maker's cast proxy SDK's missing parts (com.zaltatro.cast.proxy: its settings,
 * logger and implementation), which are not fetched: only the members the project calls. The
 * proxy is an HTTP server on this machine (127.0.0.1) that hands each proxied address on to its
 * source with a redirect.
 */
package com.zaltatro.cast.proxy;

/** The proxy's settings. */
public class Config {
    public final String appId;
    public final boolean debug;
    public final ILogger logger;
    public final IMonitor monitor;
    public final CastProxyType castProxyType;

    private Config(Builder b) {
        appId = b.appId;
        debug = b.debug;
        logger = b.logger;
        monitor = b.monitor;
        castProxyType = b.castProxyType;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private ILogger logger;
        private IMonitor monitor;
        private CastProxyType castProxyType = CastProxyType.CastProxyTypeGeneral;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder enableDebug(boolean debug) { this.debug = debug; return this; }
        public Builder logger(ILogger logger) { this.logger = logger; return this; }
        public Builder monitor(IMonitor monitor) { this.monitor = monitor; return this; }
        public Builder castProxyType(CastProxyType type) { this.castProxyType = type; return this; }

        public Config build() {
            return new Config(this);
        }
    }
}
