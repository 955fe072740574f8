/*
 * Lists the room screen layouts known to the wire protocol, each tied to a fixed number that is
 * what gets encoded. fromValue maps numbers back to constants and returns null for any other
 * number, which EnumAdapter reports as an unrecognised value.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomScreenType implements WireEnum {
  RoomScreenTypeUnknown(0),

  RoomScreenTypeTriSplit(1),

  RoomScreenTypeHalf(2),

  RoomScreenTypeAccompany(3);

  public static final ProtoAdapter<RoomScreenType> ADAPTER = new ProtoAdapter_RoomScreenType();

  private final int value;

  RoomScreenType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Cases must stay in step with the constants' values; for example, 4 returns null.
   */
  public static RoomScreenType fromValue(int value) {
    switch (value) {
      case 0: return RoomScreenTypeUnknown;
      case 1: return RoomScreenTypeTriSplit;
      case 2: return RoomScreenTypeHalf;
      case 3: return RoomScreenTypeAccompany;
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoomScreenType extends EnumAdapter<RoomScreenType> {
    ProtoAdapter_RoomScreenType() {
      super(RoomScreenType.class);
    }

    @Override
    protected RoomScreenType fromValue(int value) {
      return RoomScreenType.fromValue(value);
    }
  }
}
