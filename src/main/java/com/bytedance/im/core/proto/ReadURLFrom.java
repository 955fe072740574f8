// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Two protocol enum values; getValue gives the number written on the wire for each.
 */
public enum ReadURLFrom implements WireEnum {
    URL_VSDK(1),
    URL_IMAGEX(2);

    public static final ProtoAdapter<ReadURLFrom> ADAPTER = ProtoAdapter.newEnumAdapter(ReadURLFrom.class);

    private final int value;

    ReadURLFrom(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number back to a constant; numbers not listed, such as 0 or 3, give null, so
     * callers must check the result.
     */
    public static ReadURLFrom fromValue(int value) {
        switch (value) {
            case 1: return URL_VSDK;
            case 2: return URL_IMAGEX;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
