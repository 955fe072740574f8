/*
 * Lists the stroke kinds as protobuf enum constants, each carrying the fixed number used on the
 * wire, with an adapter that maps numbers back to constants.
 */
package edu.drariza.board;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StrokeType implements WireEnum {
  /**
   * default;
   */
  StrokeTypeUnknown(0),

  StrokeTypeNormal(1),

  StrokeTypeMagic(2);

  public static final ProtoAdapter<StrokeType> ADAPTER = new ProtoAdapter_StrokeType();

  private final int value;

  private StrokeType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for numbers other than 0, 1 and 2; the EnumAdapter turns that null into
   * EnumConstantNotFoundException, which Stroke's decoder catches.
   */
  public static StrokeType fromValue(int value) {
    switch (value) {
      case 0: return StrokeTypeUnknown;
      case 1: return StrokeTypeNormal;
      case 2: return StrokeTypeMagic;
      default: return null;
    }
  }

  private static final class ProtoAdapter_StrokeType extends EnumAdapter<StrokeType> {
    ProtoAdapter_StrokeType() {
      super(StrokeType.class);
    }

    @Override
    protected StrokeType fromValue(int value) {
      return StrokeType.fromValue(value);
    }
  }
}
