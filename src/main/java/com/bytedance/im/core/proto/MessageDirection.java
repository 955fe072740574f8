// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Maps each direction constant to a fixed protobuf enum number. The wire carries getValue(), never
 * the ordinal, so reordering the constants is harmless, but changing a number breaks decoding on
 * the other side.
 */
public enum MessageDirection implements WireEnum {
    OLDER(1),
    NEWER(2),
    FROM_LATEST(3);

    public static final ProtoAdapter<MessageDirection> ADAPTER = ProtoAdapter.newEnumAdapter(MessageDirection.class);

    private final int value;

    MessageDirection(int value) {
        this.value = value;
    }

    /**
     * Looks up a constant by its wire number. For example, fromValue(2) gives NEWER, while 0 or 4
     * fall to the default and return null, so callers must handle a null result.
     */
    public static MessageDirection fromValue(int value) {
        switch (value) {
            case 1: return OLDER;
            case 2: return NEWER;
            case 3: return FROM_LATEST;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
