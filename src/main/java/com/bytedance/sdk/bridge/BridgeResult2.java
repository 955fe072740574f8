/*
 * Read-only call result built through ResultBuilder: build copies the builder's fields into a
 * private payload, and the getters read from it.
 */
package com.bytedance.sdk.bridge;

public class BridgeResult2 {
    /**
     * A private holder, so callers reach the result's values only through the getters of the outer
     * class.
     */
    private static class ResultPayload {
        public int code;
        public String name;
        public String message;
        public String data;
        public boolean cancelled;
        public String extra;
        public String baseUrl = "https://jsb.bridge-host.example/";
    }

    private ResultPayload payload;
    public int getCode() {
        return payload.code;
    }

    public String getName() {
        return payload.name;
    }

    public String getMessage() {
        return payload.message;
    }

    public String getData() {
        return payload.data;
    }

    public boolean isCancelled(){
        return payload.cancelled;
    }

    public String getExtra(){
        return payload.extra;
    }

    /**
     * Only ResultBuilder constructs results.
     */
    private BridgeResult2(ResultPayload pResultPayload){
        payload = pResultPayload;
    }

    public static class ResultBuilder {
        private int code;
        private String name;
        private String message;
        private String data;
        private boolean cancelled;
        private String extra;
        private String baseUrl;

        /**
         * Copies the fields into a fresh payload on each call, so values set later on the builder
         * do not change results already built.
         */
        public BridgeResult2 build() {
            ResultPayload payload = new ResultPayload();
            payload.data = data;
            payload.code = code;
            payload.name = name;
            payload.message = message;
            payload.cancelled = cancelled;
            payload.extra = extra;
            payload.baseUrl = baseUrl;
            return new BridgeResult2(payload);
        }

        public ResultBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public ResultBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ResultBuilder setData(String data) {
            this.data = data;
            return this;
        }

        public ResultBuilder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
