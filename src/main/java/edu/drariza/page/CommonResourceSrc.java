/*
 * Defines the three CommonResourceSrc constants with wire numbers 0 to 2, and the adapter that
 * CommonResource uses to read and write its tag 4 field as a varint.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CommonResourceSrc implements WireEnum {
  CommonResourceSrcUnknown(0),

  CommonResourceSrcNPY(1),

  CommonResourceSrcLego(2);

  public static final ProtoAdapter<CommonResourceSrc> ADAPTER = new ProtoAdapter_CommonResourceSrc();

  private final int value;

  /**
   * Returns null for any number except 0, 1 or 2. EnumAdapter reports that as
   * EnumConstantNotFoundException, which CommonResource's decoder catches to keep the raw number
   * as an unknown field.
   */
  public static CommonResourceSrc fromValue(int value) {
    switch (value) {
      case 0: return CommonResourceSrcUnknown;
      case 1: return CommonResourceSrcNPY;
      case 2: return CommonResourceSrcLego;
      default: return null;
    }
  }

  CommonResourceSrc(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_CommonResourceSrc extends EnumAdapter<CommonResourceSrc> {
    ProtoAdapter_CommonResourceSrc() {
      super(CommonResourceSrc.class);
    }

    @Override
    protected CommonResourceSrc fromValue(int value) {
      return CommonResourceSrc.fromValue(value);
    }
  }
}
