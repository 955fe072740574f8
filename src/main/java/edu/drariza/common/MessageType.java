/*
 * Lists the message categories a MessageInfo can carry, each paired with the integer written on
 * the wire, and supplies the Wire adapter that turns those integers back into constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MessageType implements WireEnum {
    MessageTypeUnknown(0),
    MessageTypeAuditWarn(1),
    MessageTypeAuditInterrupt(2),
    MessageTypeAuditRecover(3);
    
    public static final ProtoAdapter<MessageType> ADAPTER;
    private final int value;

    /**
     * Maps a wire integer to its constant. Any value outside 0 to 3 gives null, which the adapter
     * reports as an unknown constant, so the decoder in MessageInfo keeps the raw number.
     */
    public static MessageType fromValue(int i) {
        if (i == 0) {
            return MessageTypeUnknown;
        }
        if (i == 1) {
            return MessageTypeAuditWarn;
        }
        if (i == 2) {
            return MessageTypeAuditInterrupt;
        }
        if (i != 3) {
            return null;
        }
        return MessageTypeAuditRecover;
    }

    private MessageType(int i) {
        this.value = i;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    static {
        ADAPTER = new ProtoAdapter_MessageType();
    }

    private static final class ProtoAdapter_MessageType extends EnumAdapter<MessageType> {
        ProtoAdapter_MessageType() {
            super(MessageType.class);
        }

        @Override
        protected MessageType fromValue(int i) {
            return MessageType.fromValue(i);
        }
    }
}
