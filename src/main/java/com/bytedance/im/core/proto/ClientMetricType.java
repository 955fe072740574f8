// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Names two metric kinds with fixed wire numbers 1 and 2; ADAPTER encodes an entry as its
 * getValue() number.
 */
public enum ClientMetricType implements WireEnum {
    COUNTER(1),
    TIMER(2);

    public static final ProtoAdapter<ClientMetricType> ADAPTER = ProtoAdapter.newEnumAdapter(ClientMetricType.class);

    private final int value;

    ClientMetricType(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number back to its entry; any other number, such as 3, gives null, so callers
     * must handle that case.
     */
    public static ClientMetricType fromValue(int value) {
        switch (value) {
            case 1: return COUNTER;
            case 2: return TIMER;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
