/*
 * Lists gesture kinds, numbered 0 through 4 on the wire, and pairs them with an adapter that reads
 * and writes them as protobuf enum values.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 手势类型
 */
public enum GestureType implements WireEnum {
  GestureTypeUnknown(0),

  GestureTypeHighFive(1),

  GestureTypeHeart(2),

  GestureTypeLike(3),

  GestureType666(4);

  public static final ProtoAdapter<GestureType> ADAPTER = new ProtoAdapter_GestureType();

  private final int value;

  GestureType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Each number is matched explicitly, so a new constant also needs a case here; an unmatched
   * number, such as 5, yields null.
   */
  public static GestureType fromValue(int value) {
    switch (value) {
      case 0: return GestureTypeUnknown;
      case 1: return GestureTypeHighFive;
      case 2: return GestureTypeHeart;
      case 3: return GestureTypeLike;
      case 4: return GestureType666;
      default: return null;
    }
  }

  private static final class ProtoAdapter_GestureType extends EnumAdapter<GestureType> {
    ProtoAdapter_GestureType() {
      super(GestureType.class);
    }

    @Override
    protected GestureType fromValue(int value) {
      return GestureType.fromValue(value);
    }
  }
}
