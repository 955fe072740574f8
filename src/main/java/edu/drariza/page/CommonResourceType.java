/*
 * Defines the three CommonResourceType constants with wire numbers 0 to 2, and the adapter that
 * CommonResource uses to read and write its tag 3 field as a varint.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CommonResourceType implements WireEnum {
  CommonResourceTypeUnknown(0),

  CommonResourceTypeH5(1),

  CommonResourceTypeCocos(2);

  public static final ProtoAdapter<CommonResourceType> ADAPTER = new ProtoAdapter_CommonResourceType();

  private final int value;

  /**
   * Returns null for any number except 0, 1 or 2. EnumAdapter reports that as
   * EnumConstantNotFoundException, which CommonResource's decoder catches so the number survives
   * as an unknown field.
   */
  public static CommonResourceType fromValue(int value) {
    switch (value) {
      case 0: return CommonResourceTypeUnknown;
      case 1: return CommonResourceTypeH5;
      case 2: return CommonResourceTypeCocos;
      default: return null;
    }
  }

  CommonResourceType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_CommonResourceType extends EnumAdapter<CommonResourceType> {
    ProtoAdapter_CommonResourceType() {
      super(CommonResourceType.class);
    }

    @Override
    protected CommonResourceType fromValue(int value) {
      return CommonResourceType.fromValue(value);
    }
  }
}
