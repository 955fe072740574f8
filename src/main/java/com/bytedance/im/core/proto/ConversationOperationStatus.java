// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Two-valued protobuf enum whose constants carry the wire numbers 0 and 1; getValue() exposes the
 * number and fromValue() reads it back into a constant.
 */
public enum ConversationOperationStatus implements WireEnum {
    OP_SUCCEED(0),
    OP_FAILED(1);

    public static final ProtoAdapter<ConversationOperationStatus> ADAPTER = ProtoAdapter.newEnumAdapter(ConversationOperationStatus.class);

    private final int value;

    ConversationOperationStatus(int value) {
        this.value = value;
    }

    /**
     * Any number other than 0 or 1 yields null, so callers must check the result before switching
     * on it.
     */
    public static ConversationOperationStatus fromValue(int value) {
        switch (value) {
            case 0: return OP_SUCCEED;
            case 1: return OP_FAILED;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
