/*
 * HonorType gives each honor kind a protobuf integer number for Wire. fromValue turns a wire
 * number back into a constant and returns null for numbers it does not list. The nested
 * EnumAdapter relies on that null to reject the number while decoding.
 */
package edu.drariza.chat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HonorType implements WireEnum {
  HonorTypeUnknown(0),

  /**
   * 连对荣誉
   */
  HonorTypeContinuousRight(1);

  public static final ProtoAdapter<HonorType> ADAPTER = new ProtoAdapter_HonorType();

  private final int value;

  private HonorType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static HonorType fromValue(int value) {
    // Each case must match a constant's constructor argument. A constant added without a case here
    // would be treated as unknown when decoded.
    switch (value) {
      case 0: return HonorTypeUnknown;
      case 1: return HonorTypeContinuousRight;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_HonorType extends EnumAdapter<HonorType> {
    ProtoAdapter_HonorType() {
      super(HonorType.class);
    }

    @Override
    protected HonorType fromValue(int value) {
      return HonorType.fromValue(value);
    }
  }
}
