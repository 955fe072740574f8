/*
 * Maps the wire numbers 0, 1 and 2 to three constants and back, with an adapter that lets messages
 * read and write the field as a varint.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveVersion implements WireEnum {
    InteractiveVersionUnknown(0),

    InteractiveVersionDefault(1),

    InteractiveVersionLego(2);

    public static final ProtoAdapter<InteractiveVersion> ADAPTER = new ProtoAdapter_InteractiveVersion();

    private final int value;

    InteractiveVersion(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Returns null for any other number. The adapter then throws EnumConstantNotFoundException,
     * which message decoders catch so they can keep the raw value.
     */
    public static InteractiveVersion fromValue(int value) {
        switch (value) {
            case 0: return InteractiveVersionUnknown;
            case 1: return InteractiveVersionDefault;
            case 2: return InteractiveVersionLego;
            default: return null;
        }
    }

    private static final class ProtoAdapter_InteractiveVersion extends EnumAdapter<InteractiveVersion> {
        ProtoAdapter_InteractiveVersion() {
            super(InteractiveVersion.class);
        }

        @Override
        protected InteractiveVersion fromValue(int value) {
            return InteractiveVersion.fromValue(value);
        }
    }
}
