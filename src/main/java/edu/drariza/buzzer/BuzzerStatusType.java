/*
 * Maps the four buzzer states to the protobuf integers 0 to 3 and back, and exposes a Wire ADAPTER
 * for reading and writing them as enum values. fromValue is the one decode table, and the adapter
 * delegates to it.
 */
package edu.drariza.buzzer;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum BuzzerStatusType implements WireEnum {

    BuzzerUnknown(0),

    BuzzerOn(1),

    BuzzerEnd(2),

    BuzzerOff(3);

    public static final ProtoAdapter<BuzzerStatusType> ADAPTER = new ProtoAdapter_BuzzerStatusType();

    private final int value;

    BuzzerStatusType(int value) {
        this.value = value;
    }

    @Override public int getValue() {
        return value;
    }

    /**
     * Any number outside 0 to 3 returns null rather than throwing; for example, fromValue(4) gives
     * null. Through the adapter, that null becomes the library's enum-not-found error on decode.
     */
    public static BuzzerStatusType fromValue(int value) {
        switch (value) {
            case 0:
                return BuzzerUnknown;
            case 1:
                return BuzzerOn;
            case 2:
                return BuzzerEnd;
            case 3:
                return BuzzerOff;
            default:
                return null;
        }
    }

    private static final class ProtoAdapter_BuzzerStatusType extends EnumAdapter<BuzzerStatusType> {
        ProtoAdapter_BuzzerStatusType() {
            super(BuzzerStatusType.class);
        }

        @Override
        protected BuzzerStatusType fromValue(int value) {
            return BuzzerStatusType.fromValue(value);
        }
    }
}
