// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ConversationType implements WireEnum {
    SINGLE_CHAT(1),
    GROUP_CHAT(2),
    BROADCAST_CHAT(4);

    public static final ProtoAdapter<ConversationType> ADAPTER = ProtoAdapter.newEnumAdapter(ConversationType.class);

    private final int value;

    ConversationType(int value) {
        this.value = value;
    }

    public static ConversationType fromValue(int value) {
        switch (value) {
            case 1: return SINGLE_CHAT;
            case 2: return GROUP_CHAT;
            case 4: return BROADCAST_CHAT;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
