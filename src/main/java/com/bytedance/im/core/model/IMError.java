/*
 * Carries a failed request's error details, made either from a RequestItem through from or field
 * by field through the Builder; once built, only getters are exposed.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.internal.queue.RequestItem;

/**
 * Why a request failed: the status code, the server's message and check result, and its log id.
 */
public class IMError {

    private int code;
    private String statusMsg;
    private long checkCode;
    private String checkMsg;
    private String logId;

    /**
     * A null item still yields an error rather than null, with code 0, check code 0 and every
     * string null.
     */
    public static IMError from(RequestItem item) {
        Builder builder = newBuilder();
        if (item != null) {
            builder.code(item.getCode()).statusMsg(item.getErrorMsg()).logId(item.getResponseLogId())
                    .checkCode(item.getCheckCode()).checkMsg(item.getCheckMsg());
        }
        return builder.build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getCode() {
        return code;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public long getCheckCode() {
        return checkCode;
    }

    public String getCheckMsg() {
        return checkMsg;
    }

    public String getLogId() {
        return logId;
    }

    @Override
    public String toString() {
        return "IMError{code=" + code + ", statusMsg=" + statusMsg + ", checkCode=" + checkCode
                + ", checkMsg=" + checkMsg + ", logId=" + logId + "}";
    }

    public static class Builder {
        /**
         * Each setter writes straight into this one instance, so fields never set keep Java's
         * defaults.
         */
        private final IMError error = new IMError();

        public Builder code(int code) {
            error.code = code;
            return this;
        }

        public Builder statusMsg(String statusMsg) {
            error.statusMsg = statusMsg;
            return this;
        }

        public Builder checkCode(long checkCode) {
            error.checkCode = checkCode;
            return this;
        }

        public Builder checkMsg(String checkMsg) {
            error.checkMsg = checkMsg;
            return this;
        }

        public Builder logId(String logId) {
            error.logId = logId;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy: setter calls on the same builder after
         * build change the error already handed out.
         */
        public IMError build() {
            return error;
        }
    }
}
