// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Enum of group roles ALL, OWNER and MEMBER, numbered 0 to 2 on the wire; fromValue turns a
 * decoded number back into a constant and returns null for anything else, so 1 gives OWNER and 3
 * gives null.
 */
public enum GroupRole implements WireEnum {
    ALL(0),
    OWNER(1),
    MEMBER(2);

    public static final ProtoAdapter<GroupRole> ADAPTER = ProtoAdapter.newEnumAdapter(GroupRole.class);

    private final int value;

    GroupRole(int value) {
        this.value = value;
    }

    public static GroupRole fromValue(int value) {
        switch (value) {
            case 0: return ALL;
            case 1: return OWNER;
            case 2: return MEMBER;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
