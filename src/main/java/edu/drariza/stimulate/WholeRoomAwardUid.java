/*
 * Defines a protobuf enum whose only constant is numbered 0, with a Wire adapter that maps wire
 * numbers back to constants through fromValue.
 */
package edu.drariza.stimulate;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WholeRoomAwardUid implements WireEnum {
    WholeRoomAwardUidPlaceHolder(0);

    public static final ProtoAdapter<WholeRoomAwardUid> ADAPTER = new ProtoAdapter_WholeRoomAwardUid();
    private final int value;

    WholeRoomAwardUid(int value) {
        this.value = value;
    }

    /**
     * Only 0 maps to a constant; every other number returns null, which EnumAdapter treats as an
     * unrecognised value.
     */
    public static WholeRoomAwardUid fromValue(int value) {
        switch (value) {
            case 0:
                return WholeRoomAwardUidPlaceHolder;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Delegates number-to-constant lookup to the enum's static fromValue, so adding a constant
     * requires a new case there.
     */
    private static final class ProtoAdapter_WholeRoomAwardUid extends EnumAdapter<WholeRoomAwardUid> {
        ProtoAdapter_WholeRoomAwardUid() {
            super(WholeRoomAwardUid.class);
        }

        protected WholeRoomAwardUid fromValue(int value) {
            return WholeRoomAwardUid.fromValue(value);
        }
    }
}
