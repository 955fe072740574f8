// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Three protocol enum values numbered 0 to 2; getValue gives the number written on the wire.
 */
public enum Refer implements WireEnum {
    WEB(0),
    ANDROID(1),
    IOS(2);

    public static final ProtoAdapter<Refer> ADAPTER = ProtoAdapter.newEnumAdapter(Refer.class);

    private final int value;

    Refer(int value) {
        this.value = value;
    }

    /**
     * fromValue(0) returns WEB and fromValue(2) returns IOS; any number outside 0 to 2 returns
     * null, so callers must check.
     */
    public static Refer fromValue(int value) {
        switch (value) {
            case 0: return WEB;
            case 1: return ANDROID;
            case 2: return IOS;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
