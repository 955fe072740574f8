// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Wire enum of typing states, each sent as its int value.
 */
public enum UserActionType implements WireEnum {
    TYPING(1),
    STOP_TYPING(2);

    /**
     * Maps wire ints to constants through fromValue.
     */
    public static final ProtoAdapter<UserActionType> ADAPTER = ProtoAdapter.newEnumAdapter(UserActionType.class);

    private final int value;

    UserActionType(int value) {
        this.value = value;
    }

    /**
     * Unknown numbers, for example 3 or 0, give null, so callers must handle null.
     */
    public static UserActionType fromValue(int value) {
        switch (value) {
            case 1: return TYPING;
            case 2: return STOP_TYPING;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
