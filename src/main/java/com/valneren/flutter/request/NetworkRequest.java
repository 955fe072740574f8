/*
 * Holds the settings of one network request in public fields, filled once from a Builder. The
 * builder collects values through chained setters that each return the same builder, and build
 * copies them into a new instance; fields never set stay null. The fields stay public and can be
 * changed after construction.
 */
package com.valneren.flutter.request;

import java.util.Map;

import org.json.JSONObject;

import com.valneren.flutter.callback.ResultCallback;

public class NetworkRequest {
    public String url;
    /**
     * The Builder has no setter for jsonBody or extras, so build always leaves them null; they can
     * only be assigned on the built object.
     */
    public JSONObject jsonBody;
    public String method;
    public String mimeType;
    /**
     * Timeouts are stored as Number, so any boxed numeric type is accepted, and no unit is fixed
     * here.
     */
    public Number connectTimeout;
    public Number readTimeout;
    public String fileName;
    public Map extras;
    public ResultCallback callback;
    public String directory;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies references from the builder, so a builder reused for several builds hands the same
     * callback and other objects to each request.
     */
    private NetworkRequest(Builder builder) {
        this.url = builder.url;
        this.jsonBody = builder.jsonBody;
        this.method = builder.method;
        this.mimeType = builder.mimeType;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.fileName = builder.fileName;
        this.extras = builder.extras;
        this.callback = builder.callback;
        this.directory = builder.directory;
    }

    public static final class Builder {
        private String url;
        private JSONObject jsonBody;
        private String method;
        private String mimeType;
        private Number connectTimeout;
        private Number readTimeout;
        private String fileName;
        private Map extras;
        private ResultCallback callback;
        private String directory;

        /**
         * Private, so builder() is the only way to get a Builder.
         */
        private Builder() {
        }

        /**
         * Each call creates a new request with no validation; url, method and callback may all be
         * null.
         */
        public NetworkRequest build() {
            return new NetworkRequest(this);
        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setReadTimeout(Number readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setConnectTimeout(Number connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
