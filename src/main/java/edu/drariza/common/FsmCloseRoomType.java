/*
 * Gives each close room type its protobuf enum number; ADAPTER writes getValue() and maps numbers
 * back through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FsmCloseRoomType implements WireEnum {
  FsmCloseRoomTypeUnknown(0),

  FsmCloseRoomTypeAudit(1),

  FsmCloseRoomTypeEndTutor(2);

  public static final ProtoAdapter<FsmCloseRoomType> ADAPTER = new ProtoAdapter_FsmCloseRoomType();

  private final int value;

  FsmCloseRoomType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static FsmCloseRoomType fromValue(int value) {
    switch (value) {
      case 0: return FsmCloseRoomTypeUnknown;
      case 1: return FsmCloseRoomTypeAudit;
      case 2: return FsmCloseRoomTypeEndTutor;
      // Any number other than 0, 1 or 2 gives null, which EnumAdapter turns into
      // EnumConstantNotFoundException for the message decoder to keep as an unknown field.
      default: return null;
    }
  }

  private static final class ProtoAdapter_FsmCloseRoomType extends EnumAdapter<FsmCloseRoomType> {
    ProtoAdapter_FsmCloseRoomType() {
      super(FsmCloseRoomType.class);
    }

    @Override
    protected FsmCloseRoomType fromValue(int value) {
      return FsmCloseRoomType.fromValue(value);
    }
  }
}
