// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ActionType implements WireEnum {
    READ(0),
    HIDE(1),
    REPLY(2),
    HOST_COMMENT(3),
    LOAD_MORE(4);

    public static final ProtoAdapter<ActionType> ADAPTER = ProtoAdapter.newEnumAdapter(ActionType.class);

    private final int value;

    ActionType(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number back to the constant carrying that same number; any number outside 0 to
     * 4, such as 5, yields null rather than an exception, so callers must check for null.
     */
    public static ActionType fromValue(int value) {
        switch (value) {
            case 0: return READ;
            case 1: return HIDE;
            case 2: return REPLY;
            case 3: return HOST_COMMENT;
            case 4: return LOAD_MORE;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
