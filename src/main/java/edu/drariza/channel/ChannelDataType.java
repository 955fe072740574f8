/*
 * Maps the three channel payload kinds (unknown, JSON and protobuf) to the integers 0, 1 and 2 and
 * back, with a Wire ADAPTER built on fromValue.
 */
package edu.drariza.channel;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChannelDataType implements WireEnum {

    ChannelDataTypeUnknown(0),

    ChannelDataTypeJson(1),

    ChannelDataTypeProto(2);

    public static final ProtoAdapter<ChannelDataType> ADAPTER = new ProtoAdapter_ChannelDataType();

    private final int value;

    ChannelDataType(int value) {
        this.value = value;
    }

    @Override public int getValue() {
        return value;
    }

    /**
     * Any other number, such as 3, returns null; through the adapter, that null becomes the
     * library's enum-not-found error on decode.
     */
    public static ChannelDataType fromValue(int value) {
        switch (value) {
            case 0:
                return ChannelDataTypeUnknown;
            case 1:
                return ChannelDataTypeJson;
            case 2:
                return ChannelDataTypeProto;
            default:
                return null;
        }
    }

    private static final class ProtoAdapter_ChannelDataType extends EnumAdapter<ChannelDataType> {
        ProtoAdapter_ChannelDataType() {
            super(ChannelDataType.class);
        }

        @Override
        protected ChannelDataType fromValue(int value) {
            return ChannelDataType.fromValue(value);
        }
    }
}
