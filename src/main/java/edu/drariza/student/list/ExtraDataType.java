/*
 * Lists the kinds of extra data an ExtraData message can carry, tying each kind to the integer
 * written on the wire; ADAPTER converts in both directions.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ExtraDataType implements WireEnum {
  ExtraDataTypeUnkown(0),

  ExtraDataTypeOnlineUserCount(1),

  ExtraDataTypeTotalUserCount(2),

  ExtraDataTypeHandUpUserCount(3);

  public static final ProtoAdapter<ExtraDataType> ADAPTER = new ProtoAdapter_ExtraDataType();

  private final int value;

  ExtraDataType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number outside 0 to 3 returns null. ADAPTER reports that as an unknown constant, and
   * ExtraData's decode then keeps the number as an unknown field.
   */
  public static ExtraDataType fromValue(int value) {
    switch (value) {
      case 0: return ExtraDataTypeUnkown;
      case 1: return ExtraDataTypeOnlineUserCount;
      case 2: return ExtraDataTypeTotalUserCount;
      case 3: return ExtraDataTypeHandUpUserCount;
      default: return null;
    }
  }

  private static final class ProtoAdapter_ExtraDataType extends EnumAdapter<ExtraDataType> {
    ProtoAdapter_ExtraDataType() {
      super(ExtraDataType.class);
    }

    @Override
    protected ExtraDataType fromValue(int value) {
      return ExtraDataType.fromValue(value);
    }
  }
}
