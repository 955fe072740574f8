// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Wire numbers are not in declaration order: MESSAGE_TYPE_AUDIO is the fourth constant (ordinal 3)
 * but encodes as 17. Code must therefore use getValue() or fromValue(), never ordinal() or
 * values()[n].
 */
public enum MessageType implements WireEnum {
    MESSAGE_TYPE_NOT_USED(0),
    MESSAGE_TYPE_TEXT(7),
    MESSAGE_TYPE_IMAGE(27),
    MESSAGE_TYPE_AUDIO(17),
    MESSAGE_TYPE_VIDEO(30),
    MESSAGE_TYPE_USER_ACTION(50),
    MESSAGE_TYPE_COMMAND(1000);

    public static final ProtoAdapter<MessageType> ADAPTER = ProtoAdapter.newEnumAdapter(MessageType.class);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    /**
     * Switches on the wire number; for example, fromValue(30) yields MESSAGE_TYPE_VIDEO. A number
     * with no case, such as 8, returns null, and only 0 maps to MESSAGE_TYPE_NOT_USED.
     */
    public static MessageType fromValue(int value) {
        switch (value) {
            case 0: return MESSAGE_TYPE_NOT_USED;
            case 7: return MESSAGE_TYPE_TEXT;
            case 27: return MESSAGE_TYPE_IMAGE;
            case 17: return MESSAGE_TYPE_AUDIO;
            case 30: return MESSAGE_TYPE_VIDEO;
            case 50: return MESSAGE_TYPE_USER_ACTION;
            case 1000: return MESSAGE_TYPE_COMMAND;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
