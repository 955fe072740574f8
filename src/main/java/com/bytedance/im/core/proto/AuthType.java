// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuthType implements WireEnum {
    TOKEN_AUTH(1),
    COOKIE_AUTH(2);

    public static final ProtoAdapter<AuthType> ADAPTER = ProtoAdapter.newEnumAdapter(AuthType.class);

    private final int value;

    AuthType(int value) {
        this.value = value;
    }

    /**
     * Turns a wire number into its constant; only 1 and 2 are known, so 0, which no constant uses,
     * or any other number returns null, and the caller must handle that.
     */
    public static AuthType fromValue(int value) {
        switch (value) {
            case 1: return TOKEN_AUTH;
            case 2: return COOKIE_AUTH;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
