package com.ss.video.rtc.oner.configure;

/**
 * Immutable-by-convention snapshot of provider settings, built only through Builder since the
 * constructor is private.
 */
public class ConfigParameters {

    public String providerAppId;
    public String providerToken;
    public String providerChannel;
    public String providerUserId;
    public String subSdk;
    public String traceId;
    public boolean enableInteractIntIdMode;
    public String providerSign;
    public boolean useGlobalServer = false;
    public boolean useTestEnvironment = false;

    /**
     * Leaves out useGlobalServer and useTestEnvironment, so logged output does not show which
     * environment was chosen; it also prints providerToken and providerSign in full.
     */
    @Override
    public String toString() {
        return "ConfigParameters{" +
                "providerAppId='" + providerAppId + '\'' +
                ", providerToken='" + providerToken + '\'' +
                ", providerChannel='" + providerChannel + '\'' +
                ", providerUserId='" + providerUserId + '\'' +
                ", subSdk='" + subSdk + '\'' +
                ", traceId='" + traceId + '\'' +
                ", enableInteractIntIdMode=" + enableInteractIntIdMode +
                ", providerSign=" + providerSign +
                '}';
    }

    /**
     * Copies every builder field once; later changes to the builder do not affect an already built
     * instance, though the public fields can still be reassigned directly.
     */
    private ConfigParameters(Builder builder) {
        providerAppId = builder.providerAppId;
        providerToken = builder.providerToken;
        providerChannel = builder.providerChannel;
        providerUserId = builder.providerUserId;
        subSdk = builder.subSdk;
        traceId = builder.traceId;
        providerSign = builder.providerSign;
        enableInteractIntIdMode = builder.enableInteractIntIdMode;
        useTestEnvironment = builder.useTestEnvironment;
        useGlobalServer = builder.useGlobalServer;
    }

    /**
     * Fluent builder; every setter returns this so calls can be chained, and unset strings stay
     * null in the built object.
     */
    public static class Builder {

        private String providerAppId;
        private String providerToken;
        private String providerChannel;
        private String providerUserId;
        private String subSdk;
        private String traceId;
        private String providerSign;
        private boolean enableInteractIntIdMode;
        /**
         * Both environment flags default to false, so omitting them selects the normal, non-global
         * server.
         */
        private boolean useTestEnvironment = false;
        private boolean useGlobalServer = false;

        /**
         * Constructor
         */
        public Builder() {
        }

        /**
         * Get provider app id
         *
         * @return The provider app id
         */
        public String getProviderAppId() {
            return providerAppId;
        }

        /**
         * Get provider channel
         *
         * @return The provider channel
         */
        public String getProviderChannel() {
            return providerChannel;
        }

        /**
         * Get provider sign
         *
         * @return The provider sign
         */
        public String getProviderSign(){
            return providerSign;
        }

        /**
         * Get provider token
         *
         * @return The provider token
         */
        public String getProviderToken() {
            return providerToken;
        }

        /**
         * Get provider user identity
         *
         * @return The provider user identity
         */
        public String getProviderUserId() {
            return providerUserId;
        }

        /**
         * Get sub SDK identity
         *
         * @return The sub SDK identity
         */
        public String getSubSdk() {
            return subSdk;
        }

        /**
         * Get trace identity
         *
         * @return The trace identity
         */
        public String getTraceId() {
            return traceId;
        }

        /**
         * Check interact int-id mode is enabled
         *
         * @return True: enabled, otherwise: disabled
         */
        public boolean isEnableInteractIdMode() {
            return enableInteractIntIdMode;
        }

        /**
         * Check global server is used
         *
         * @return True: enabled global server, otherwise: disabled
         */
        public boolean isUseGlobalServer() {
            return useGlobalServer;
        }

        /**
         * Check test environment is used
         *
         * @return True: use test environment, otherwise: disabled
         */
        public boolean isUseTestEnvironment() { return useTestEnvironment; }

        /**
         * Build configuration parameters
         *
         * @return The configuration parameters
         */
        public ConfigParameters build() {
            return new ConfigParameters(this);
        }

        /**
         * Use interact int-id mode.
         *
         * @param value The int-id mode
         * @return The configuration builder
         */
        public Builder setEnableInteractIdMode(boolean value) {
            enableInteractIntIdMode = value;
            return this;
        }

        /**
         * Set provider app id
         *
         * @param value The provider app id
         * @return The configuration builder
         */
        public Builder setProviderAppId(String value) {
            providerAppId = value;
            return this;
        }

        /**
         * Set provider channel identity
         *
         * @param value The provider channel identity
         * @return The configuration builder
         */
        public Builder setProviderChannel(String value) {
            providerChannel = value;
            return this;
        }

        /**
         * Set provider sign
         *
         * @param providerSign The provider sign
         * @return The configuration builder
         */
        public Builder setProviderSign(String providerSign) {
            this.providerSign = providerSign;
            return this;
        }

        /**
         * Set provider token
         *
         * @param value The provider token
         * @return The configuration builder
         */
        public Builder setProviderToken(String value) {
            providerToken = value;
            return this;
        }

        /**
         * Set provider user identity
         *
         * @param value The provider user identity
         * @return The configuration builder
         */
        public Builder setProviderUserId(String value) {
            providerUserId = value;
            return this;
        }

        /**
         * Set sub SDK identity
         *
         * @param value The sub SDK identity
         * @return The configuration builder
         */
        public Builder setSubSdk(String value) {
            subSdk = value;
            return this;
        }

        /**
         * Set trace identity
         *
         * @param value The trace identity
         * @return The configuration builder
         */
        public Builder setTraceId(String value) {
            traceId = value;
            return this;
        }

        /**
         * Use global server
         *
         * @param value The global server flag
         * @return The configuration builder
         */
        public Builder setUseGlobalServer(boolean value) {
            useGlobalServer = value;
            return this;
        }

        /**
         * Use test environment
         *
         * @param value The test environment flag
         * @return The configuration builder
         */
        public Builder useTestEnvironment(boolean value){
            useTestEnvironment = value;
            return this;
        }
    }
}
