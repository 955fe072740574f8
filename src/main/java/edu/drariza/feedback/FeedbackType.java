/*
 * Maps the two feedback type codes, 0 and 1, to enum constants and back, with a Wire adapter used
 * for fields such as tag 10 of FeedbackQueryOpt.
 */
package edu.drariza.feedback;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FeedbackType implements WireEnum {
    FeedbackTypeInRoom(0),
    FeedbackTypeDeviceDetect(1);

    public static final ProtoAdapter<FeedbackType> ADAPTER = new ProtoAdapter_FeedbackType();

    private final int value;

    /**
     * Any number other than 0 or 1 yields null. Decoding then fails for that value, and
     * FeedbackQueryOpt stores the number among its unknown fields instead.
     */
    public static FeedbackType fromValue(int value) {
        switch (value) {
            case 0:
                return FeedbackTypeInRoom;
            case 1:
                return FeedbackTypeDeviceDetect;
            default:
                return null;
        }
    }

    public int getValue() {
        return value;
    }

    FeedbackType(int value) {
        this.value = value;
    }

    private static final class ProtoAdapter_FeedbackType extends EnumAdapter<FeedbackType> {
        ProtoAdapter_FeedbackType() {
            super(FeedbackType.class);
        }

        protected FeedbackType fromValue(int value) {
            return FeedbackType.fromValue(value);
        }
    }
}
