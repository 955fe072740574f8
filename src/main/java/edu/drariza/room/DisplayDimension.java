/*
 * Maps three display dimensions (unknown, room and group) to the protobuf numbers 0, 1 and 2, and
 * supplies a Wire adapter for encoding and decoding them.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum DisplayDimension implements WireEnum {
  DisplayDimensionUnknown(0),

  DisplayDimensionRoom(1),

  DisplayDimensionGroup(2);

  public static final ProtoAdapter<DisplayDimension> ADAPTER = new ProtoAdapter_DisplayDimension();

  /**
   * The wire number, returned by getValue and written by ADAPTER when encoding.
   */
  private final int value;

  DisplayDimension(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any other number. Wire's EnumAdapter turns that null into
   * EnumConstantNotFoundException, which a message decoder can catch to keep the raw number.
   */
  public static DisplayDimension fromValue(int value) {
    switch (value) {
      case 0: return DisplayDimensionUnknown;
      case 1: return DisplayDimensionRoom;
      case 2: return DisplayDimensionGroup;
      default: return null;
    }
  }

  private static final class ProtoAdapter_DisplayDimension extends EnumAdapter<DisplayDimension> {
    ProtoAdapter_DisplayDimension() {
      super(DisplayDimension.class);
    }

    @Override
    protected DisplayDimension fromValue(int value) {
      return DisplayDimension.fromValue(value);
    }
  }
}
