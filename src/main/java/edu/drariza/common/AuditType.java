/*
 * Wire protobuf enum with three audit types numbered 0, 1 and 2; ADAPTER maps wire numbers back to
 * constants through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuditType implements WireEnum {
    AuditTypeUnknown(0),

    AuditTypeAudio(1),

    AuditTypeVideo(2);

    public static final ProtoAdapter<AuditType> ADAPTER = new ProtoAdapter_AuditType();

    private final int value;

    AuditType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Any number other than 0, 1 or 2 yields null, which the EnumAdapter below reports as
     * EnumConstantNotFoundException when decoding.
     */
    public static AuditType fromValue(int value) {
        switch (value) {
            case 0: return AuditTypeUnknown;
            case 1: return AuditTypeAudio;
            case 2: return AuditTypeVideo;
            default: return null;
        }
    }

    private static final class ProtoAdapter_AuditType extends EnumAdapter<AuditType> {
        ProtoAdapter_AuditType() {
            super(AuditType.class);
        }

        @Override
        protected AuditType fromValue(int value) {
            return AuditType.fromValue(value);
        }
    }
}
