/*
 * Lists network connection kinds, each paired with the integer written on the wire, and supplies
 * the Wire adapter that turns those integers back into constants when messages are decoded.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum NetWorkType implements WireEnum {
    NetWorkTypeUnknown(0),
    NetWorkTypeCellular4G(1),
    NetWorkTypeCellular5G(2),
    NetWorkTypeWifi(3),
    NetWorkTypeCable(4),
    /**
     * Its wire number is 255, leaving 5 to 254 unassigned.
     */
    NetWorkTypeOther(255);
    
    public static final ProtoAdapter<NetWorkType> ADAPTER;
    private final int value;

    /**
     * Maps a wire integer to its constant. 0 to 4 and 255 match. Any other number, such as 5 or
     * 254, returns null, which the adapter reports as an unknown constant to the decoding message.
     */
    public static NetWorkType fromValue(int i) {
        if (i == 0) {
            return NetWorkTypeUnknown;
        }
        if (i == 1) {
            return NetWorkTypeCellular4G;
        }
        if (i == 2) {
            return NetWorkTypeCellular5G;
        }
        if (i == 3) {
            return NetWorkTypeWifi;
        }
        if (i == 4) {
            return NetWorkTypeCable;
        }
        if (i != 255) {
            return null;
        }
        return NetWorkTypeOther;
    }

    private NetWorkType(int i) {
        this.value = i;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    static {
        ADAPTER = new ProtoAdapter_NetWorkType();
    }

    private static final class ProtoAdapter_NetWorkType extends EnumAdapter<NetWorkType> {
        ProtoAdapter_NetWorkType() {
            super(NetWorkType.class);
        }

        @Override
        protected NetWorkType fromValue(int i) {
            return NetWorkType.fromValue(i);
        }
    }
}
