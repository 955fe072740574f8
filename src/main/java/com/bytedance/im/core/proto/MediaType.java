// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MediaType implements WireEnum {
    IMG(1),
    VIDEO(2),
    AUDIO(3),
    FILE(4),
    OTHER(5);

    public static final ProtoAdapter<MediaType> ADAPTER = ProtoAdapter.newEnumAdapter(MediaType.class);

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    public static MediaType fromValue(int value) {
        switch (value) {
            case 1: return IMG;
            case 2: return VIDEO;
            case 3: return AUDIO;
            case 4: return FILE;
            case 5: return OTHER;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
