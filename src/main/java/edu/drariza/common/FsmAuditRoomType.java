/*
 * Maps each audit room type to its protobuf enum number. ADAPTER encodes a constant as getValue()
 * and decodes a number through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FsmAuditRoomType implements WireEnum {
  FsmAuditRoomTypeUnknown(0),

  FsmAuditRoomInterrupt(1),

  FsmAuditRoomRecover(2),

  FsmAuditRoomClose(3);

  public static final ProtoAdapter<FsmAuditRoomType> ADAPTER = new ProtoAdapter_FsmAuditRoomType();

  private final int value;

  FsmAuditRoomType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static FsmAuditRoomType fromValue(int value) {
    switch (value) {
      case 0: return FsmAuditRoomTypeUnknown;
      case 1: return FsmAuditRoomInterrupt;
      case 2: return FsmAuditRoomRecover;
      case 3: return FsmAuditRoomClose;
      // Numbers outside 0 to 3 give null; during decoding, EnumAdapter reports that as
      // EnumConstantNotFoundException, which the message decoders keep as an unknown field.
      default: return null;
    }
  }

  private static final class ProtoAdapter_FsmAuditRoomType extends EnumAdapter<FsmAuditRoomType> {
    ProtoAdapter_FsmAuditRoomType() {
      super(FsmAuditRoomType.class);
    }

    @Override
    protected FsmAuditRoomType fromValue(int value) {
      return FsmAuditRoomType.fromValue(value);
    }
  }
}
