package com.bytedance.mobsec.metasec.ml;

/**
 * Stand-in for the maker's device-security SDK (a risk-control service, not rebuilt): the settings
 * an SDK instance starts with, made by its builder {@link a_3}.
 */
public final class a_2 {
    final String appId;
    final String license;
    final int collectMode;
    final String deviceId;
    final String installId;
    final String channel;
    final int region;

    private a_2(a_3 builder) {
        appId = builder.appId;
        license = builder.license;
        collectMode = builder.collectMode;
        deviceId = builder.deviceId;
        installId = builder.installId;
        channel = builder.channel;
        region = builder.region;
    }

    /** The builder: app id, licence and collect mode, then the optional ids, region and channel. */
    public static final class a_3 {
        private final String appId;
        private final String license;
        private final int collectMode;
        private String deviceId;
        private String installId;
        private String channel;
        private int region;

        public a_3(String appId, String license, int collectMode) {
            this.appId = appId;
            this.license = license;
            this.collectMode = collectMode;
        }

        /** The device id. */
        public a_3 a(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /** The install id. */
        public a_3 c(String installId) {
            this.installId = installId;
            return this;
        }

        /** The region the data goes to. */
        public a_3 a(int region) {
            this.region = region;
            return this;
        }

        /** The app's channel. */
        public a_3 b(String channel) {
            this.channel = channel;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
