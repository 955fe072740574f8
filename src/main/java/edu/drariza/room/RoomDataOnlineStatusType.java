/*
 * Maps the online-status numbers 0 to 2 onto Java constants for Wire. getValue supplies the number
 * written for a constant, and fromValue turns a number read back into one.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomDataOnlineStatusType implements WireEnum {
  RoomDataOnlineStatusTypeUnknown(0),
  RoomDataOnlineStatusTypeForeground(1),
  RoomDataOnlineStatusTypeBackground(2);

  public static final ProtoAdapter<RoomDataOnlineStatusType> ADAPTER = new ProtoAdapter_RoomDataOnlineStatusType();

  private final int value;

  RoomDataOnlineStatusType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static RoomDataOnlineStatusType fromValue(int value) {
    switch (value) {
      case 0: return RoomDataOnlineStatusTypeUnknown;
      case 1: return RoomDataOnlineStatusTypeForeground;
      case 2: return RoomDataOnlineStatusTypeBackground;
      // For example, 3 or -1 returns null rather than the Unknown constant, which is chosen only
      // for 0.
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoomDataOnlineStatusType extends EnumAdapter<RoomDataOnlineStatusType> {
    ProtoAdapter_RoomDataOnlineStatusType() {
      super(RoomDataOnlineStatusType.class);
    }

    @Override
    protected RoomDataOnlineStatusType fromValue(int value) {
      // Decoding delegates here, so the adapter and direct callers share one mapping.
      return RoomDataOnlineStatusType.fromValue(value);
    }
  }
}
