/*
 * Lists the kinds of room use known to the wire protocol, numbered 0 through 4; ADAPTER writes
 * these numbers via getValue and reads them back through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomUseType implements WireEnum {
  UnknownRoom(0),

  FormalRoom(1),

  TemporaryRoom(2),

  AccompanyRoom(3),

  GrindingRoom(4);

  public static final ProtoAdapter<RoomUseType> ADAPTER = new ProtoAdapter_RoomUseType();

  private final int value;

  RoomUseType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Each case must match a constant's value. A number like 5 gives null, which EnumAdapter treats
   * as unknown rather than falling back to UnknownRoom.
   */
  public static RoomUseType fromValue(int value) {
    switch (value) {
      case 0: return UnknownRoom;
      case 1: return FormalRoom;
      case 2: return TemporaryRoom;
      case 3: return AccompanyRoom;
      case 4: return GrindingRoom;
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoomUseType extends EnumAdapter<RoomUseType> {
    ProtoAdapter_RoomUseType() {
      super(RoomUseType.class);
    }

    @Override
    protected RoomUseType fromValue(int value) {
      return RoomUseType.fromValue(value);
    }
  }
}
