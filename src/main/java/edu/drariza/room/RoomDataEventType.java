/*
 * Maps the protobuf event-type numbers 0 to 5 onto Java constants for the Wire library. ADAPTER
 * writes a constant as its getValue number and reads a number back through fromValue.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomDataEventType implements WireEnum {
  RoomDataEventTypeUnknown(0),
  RoomDataEventTypeHeartbeat(1),
  RoomDataEventTypeSwitchBackground(2),
  RoomDataEventTypeSwitchForeground(3),
  RoomDataEventTypeEnterRoom(4),
  RoomDataEventTypeLeaveRoom(5);

  /**
   * Shared adapter for fields of this type. It is built after all constants exist, because enum
   * constants are initialised before the other static fields.
   */
  public static final ProtoAdapter<RoomDataEventType> ADAPTER = new ProtoAdapter_RoomDataEventType();

  private final int value;

  RoomDataEventType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static RoomDataEventType fromValue(int value) {
    switch (value) {
      case 0: return RoomDataEventTypeUnknown;
      case 1: return RoomDataEventTypeHeartbeat;
      case 2: return RoomDataEventTypeSwitchBackground;
      case 3: return RoomDataEventTypeSwitchForeground;
      case 4: return RoomDataEventTypeEnterRoom;
      case 5: return RoomDataEventTypeLeaveRoom;
      // Any number outside 0 to 5 gives null, so a new constant needs its own case here as well as
      // its constructor number.
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoomDataEventType extends EnumAdapter<RoomDataEventType> {
    ProtoAdapter_RoomDataEventType() {
      super(RoomDataEventType.class);
    }

    @Override
    protected RoomDataEventType fromValue(int value) {
      return RoomDataEventType.fromValue(value);
    }
  }
}
