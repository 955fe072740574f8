/*
 * Lists the two trace kinds with their wire numbers 0 and 1, and supplies the adapter that maps a
 * decoded number back to its constant.
 */
package edu.drariza.board;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TraceType implements WireEnum {
    Unknown(0),
    Eraser(1);

    public static final ProtoAdapter<TraceType> ADAPTER = new ProtoAdapter_TraceType();
    private final int value;

    private TraceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any number except 0 or 1 gives null, which the enum adapter turns into the
     * EnumConstantNotFoundException that Trace's decoder catches.
     */
    public static TraceType fromValue(int value) {
        switch (value) {
            case 0:
                return Unknown;
            case 1:
                return Eraser;
            default:
                return null;
        }
    }

    private static final class ProtoAdapter_TraceType extends EnumAdapter<TraceType> {
        ProtoAdapter_TraceType() {
            super(TraceType.class);
        }

        protected TraceType fromValue(int value) {
            return TraceType.fromValue(value);
        }
    }
}
