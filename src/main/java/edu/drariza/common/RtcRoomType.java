/*
 * Maps three room-kind constants to fixed protobuf integer values and back, and gives Wire an
 * adapter that decodes through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RtcRoomType implements WireEnum {
  /**
   * 占位
   */
  RtcRoomTypeUnknown(0),

  /**
   * 主房间 
   */
  RtcRoomTypeMainRoom(1),

  /**
   * mini group 房间
   */
  RtcRoomTypeMiniGroup(2);

  public static final ProtoAdapter<RtcRoomType> ADAPTER = new ProtoAdapter_RtcRoomType();

  private final int value;

  RtcRoomType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RtcRoomType fromValue(int value) {
    // Any other number gives null; for example fromValue(3) returns null, and the adapter's decode
    // then reports an unknown constant rather than a value.
    switch (value) {
      case 0: return RtcRoomTypeUnknown;
      case 1: return RtcRoomTypeMainRoom;
      case 2: return RtcRoomTypeMiniGroup;
      default: return null;
    }
  }

  private static final class ProtoAdapter_RtcRoomType extends EnumAdapter<RtcRoomType> {
    ProtoAdapter_RtcRoomType() {
      super(RtcRoomType.class);
    }

    @Override
    protected RtcRoomType fromValue(int value) {
      return RtcRoomType.fromValue(value);
    }
  }
}
