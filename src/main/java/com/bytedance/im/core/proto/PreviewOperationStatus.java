// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Two-constant status enum whose getValue() number is what travels on the wire; 0, the proto
 * default, maps to PREVIEW_OP_SUCCEED.
 */
public enum PreviewOperationStatus implements WireEnum {
    PREVIEW_OP_SUCCEED(0),
    PREVIEW_OP_FAILED(1);

    /**
     * Encodes a constant as its getValue() number and decodes numbers through fromValue.
     */
    public static final ProtoAdapter<PreviewOperationStatus> ADAPTER = ProtoAdapter.newEnumAdapter(PreviewOperationStatus.class);

    private final int value;

    PreviewOperationStatus(int value) {
        this.value = value;
    }

    /**
     * Returns null for any number other than 0 or 1, so fromValue(2) is null and callers must
     * check before use.
     */
    public static PreviewOperationStatus fromValue(int value) {
        switch (value) {
            case 0: return PREVIEW_OP_SUCCEED;
            case 1: return PREVIEW_OP_FAILED;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
