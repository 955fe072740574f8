/*
 * Wire enum for the kinds of client, each bound to a fixed protobuf number; ADAPTER converts
 * between the number on the wire and the constant through fromValue.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ClientType implements WireEnum {
    ClientTypeUnknown(0),
    ClientTypeTeacherNormal(1),
    ClientTypeTeacherPush(2),
    ClientTypeStudentNormal(3),
    ClientTypeSupervisor(4);

    public static final ProtoAdapter<ClientType> ADAPTER = new EnumAdapter<ClientType>(ClientType.class) {
        protected ClientType fromValue(int value) {
            return ClientType.fromValue(value);
        }
    };
    private final int value;

    private ClientType(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number back to its constant, so 3 gives ClientTypeStudentNormal; any number
     * without a constant, such as 5 or -1, yields null instead of an exception.
     */
    public static ClientType fromValue(int value) {
        if (value != 0) {
            switch (value) {
                case 1:
                    return ClientTypeTeacherNormal;
                case 2:
                    return ClientTypeTeacherPush;
                case 3:
                    return ClientTypeStudentNormal;
                case 4:
                    return ClientTypeSupervisor;
                default:
                    return null;
            }
        } else {
            return ClientTypeUnknown;
        }
    }

    public int getValue() {
        return this.value;
    }
}
