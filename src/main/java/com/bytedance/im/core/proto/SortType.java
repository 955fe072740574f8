// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Each constant's number is its wire value. The enum ADAPTER writes getValue() and maps decoded
 * ints back through these numbers.
 */
public enum SortType implements WireEnum {
    JOIN_TIME(0),
    CREATE_TIME(1);

    public static final ProtoAdapter<SortType> ADAPTER = ProtoAdapter.newEnumAdapter(SortType.class);

    private final int value;

    SortType(int value) {
        this.value = value;
    }

    /**
     * Maps 0 and 1 to constants and any other int to null; fromValue(2), for example, returns
     * null, so callers must check for null.
     */
    public static SortType fromValue(int value) {
        switch (value) {
            case 0: return JOIN_TIME;
            case 1: return CREATE_TIME;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
