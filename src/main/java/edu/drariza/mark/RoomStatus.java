/*
 * Numbers the six room states from 0 to 5 for the wire and supplies the Wire adapter that writes a
 * status as its number and reads it back through fromValue.
 */
package edu.drariza.mark;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomStatus implements WireEnum {
  /**
   * 未知
   */
  ROOM_STATUS_UNKNOWN(0),

  /**
   * 未激活
   */
  ROOM_STATUS_INACTIVE(1),

  /**
   * 未开始授课
   */
  ROOM_STATUS_BEFORE_TEACHING(2),

  /**
   * 正在授课
   */
  ROOM_STATUS_DURING_TEACHING(3),

  ROOM_STATUS_AFTER_TEACHING(4),

  ROOM_STATUS_CLOSED(5);

  public static final ProtoAdapter<RoomStatus> ADAPTER = new ProtoAdapter_RoomStatus();

  private final int value;

  RoomStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static RoomStatus fromValue(int value) {
    switch (value) {
      case 0: return ROOM_STATUS_UNKNOWN;
      case 1: return ROOM_STATUS_INACTIVE;
      case 2: return ROOM_STATUS_BEFORE_TEACHING;
      case 3: return ROOM_STATUS_DURING_TEACHING;
      case 4: return ROOM_STATUS_AFTER_TEACHING;
      case 5: return ROOM_STATUS_CLOSED;
      // Any number outside 0 to 5 maps to null; the enum adapter turns that into an
      // EnumConstantNotFoundException, which a caller decoding a message can catch to keep the raw
      // number as an unknown field.
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoomStatus extends EnumAdapter<RoomStatus> {
    ProtoAdapter_RoomStatus() {
      super(RoomStatus.class);
    }

    @Override
    protected RoomStatus fromValue(int value) {
      return RoomStatus.fromValue(value);
    }
  }
}
