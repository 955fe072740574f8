/*
 * Lists three image-format choices with fixed protobuf numbers 0 to 2, plus an adapter that maps
 * wire integers back to these constants.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SpecifyImg implements WireEnum {
  SpecifyImgUnknown(0),

  SpecifyImgPng(1),

  SpecifyImgWebp(2);

  public static final ProtoAdapter<SpecifyImg> ADAPTER = new ProtoAdapter_SpecifyImg();

  private final int value;

  SpecifyImg(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number other than 0, 1 or 2, so the adapter and other callers must handle
   * an unrecognized value.
   */
  public static SpecifyImg fromValue(int value) {
    switch (value) {
      case 0: return SpecifyImgUnknown;
      case 1: return SpecifyImgPng;
      case 2: return SpecifyImgWebp;
      default: return null;
    }
  }

  private static final class ProtoAdapter_SpecifyImg extends EnumAdapter<SpecifyImg> {
    ProtoAdapter_SpecifyImg() {
      super(SpecifyImg.class);
    }

    @Override
    protected SpecifyImg fromValue(int value) {
      return SpecifyImg.fromValue(value);
    }
  }
}
