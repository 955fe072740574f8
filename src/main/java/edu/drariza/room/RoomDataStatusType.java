/*
 * Maps status numbers 0 to 2 onto Java constants, with ADAPTER letting Wire read and write fields
 * of this type by number.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomDataStatusType implements WireEnum {
  RoomDataStatusTypeUnknown(0),
  RoomDataStatusTypeEnable(1),
  RoomDataStatusTypeDisable(2);

  public static final ProtoAdapter<RoomDataStatusType> ADAPTER = new ProtoAdapter_RoomDataStatusType();

  private final int value;

  RoomDataStatusType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static RoomDataStatusType fromValue(int value) {
    switch (value) {
      case 0: return RoomDataStatusTypeUnknown;
      case 1: return RoomDataStatusTypeEnable;
      case 2: return RoomDataStatusTypeDisable;
      // Unlisted numbers such as 3 give null, which callers of fromValue must check. Only 0 maps
      // to Unknown.
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoomDataStatusType extends EnumAdapter<RoomDataStatusType> {
    ProtoAdapter_RoomDataStatusType() {
      super(RoomDataStatusType.class);
    }

    @Override
    protected RoomDataStatusType fromValue(int value) {
      // The adapter's decoding uses this same switch, so both paths agree.
      return RoomDataStatusType.fromValue(value);
    }
  }
}
