// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MediaTokenType implements WireEnum {
    VSDK(1),
    IMAGEX(2),
    VSDK_V5(3),
    IMAGEX_V5(4);

    public static final ProtoAdapter<MediaTokenType> ADAPTER = ProtoAdapter.newEnumAdapter(MediaTokenType.class);

    private final int value;

    MediaTokenType(int value) {
        this.value = value;
    }

    public static MediaTokenType fromValue(int value) {
        switch (value) {
            case 1: return VSDK;
            case 2: return IMAGEX;
            case 3: return VSDK_V5;
            case 4: return IMAGEX_V5;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
