/*
 * Lists the room teaching modes known to the wire protocol, each encoded as its fixed number, with
 * ADAPTER converting between numbers and constants through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomTeachType implements WireEnum {
  RoomTeachTypeUnknown(0),

  RoomTeachTypeLive(1),

  RoomTeachTypeRecord(2);

  public static final ProtoAdapter<RoomTeachType> ADAPTER = new ProtoAdapter_RoomTeachType();

  private final int value;

  RoomTeachType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number other than 0, 1 or 2 returns null, which EnumAdapter turns into an
   * unrecognised-value error for the caller to handle.
   */
  public static RoomTeachType fromValue(int value) {
    switch (value) {
      case 0: return RoomTeachTypeUnknown;
      case 1: return RoomTeachTypeLive;
      case 2: return RoomTeachTypeRecord;
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoomTeachType extends EnumAdapter<RoomTeachType> {
    ProtoAdapter_RoomTeachType() {
      super(RoomTeachType.class);
    }

    @Override
    protected RoomTeachType fromValue(int value) {
      return RoomTeachType.fromValue(value);
    }
  }
}
