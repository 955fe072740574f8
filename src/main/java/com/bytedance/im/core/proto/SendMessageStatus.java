// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Closed set of three wire numbers, 0 to 2, each tied to exactly one constant through value.
 * ADAPTER reads and writes these numbers.
 */
public enum SendMessageStatus implements WireEnum {
    SEND_SUCCEED(0),
    SEND_FAILED(1),
    CHECK_MSG_NOT_PASS_BUT_SELF_VISIBLE(2);

    public static final ProtoAdapter<SendMessageStatus> ADAPTER = ProtoAdapter.newEnumAdapter(SendMessageStatus.class);

    private final int value;

    SendMessageStatus(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number back to its constant, for example 1 gives SEND_FAILED. Any number outside
     * 0 to 2 yields null, so callers must check for it.
     */
    public static SendMessageStatus fromValue(int value) {
        switch (value) {
            case 0: return SEND_SUCCEED;
            case 1: return SEND_FAILED;
            case 2: return CHECK_MSG_NOT_PASS_BUT_SELF_VISIBLE;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
