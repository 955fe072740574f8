package com.bytedance.im.core.client;

/**
 * Constants shared by the IM SDK and its callers.
 */
public final class IMEnum {

    private IMEnum() {
    }

    public static final class ConversationType {
        public static final int SINGLE_CHAT = 1;
        public static final int GROUP_CHAT = 2;
        public static final int BROADCAST_CHAT = 4;
    }

    /**
     * Status codes of a response envelope; 0 is success.
     */
    public static final class StatusCode {
        public static final int OK = 0;
        public static final int INVALID_TOKEN = 5;
        public static final int EXPIRED_TOKEN = 6;
        public static final int INVALID_TICKET = 7;
    }
}
